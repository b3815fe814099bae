package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import java.util.ArrayList;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits text at every occurrence of the separator, taken literally (e.g. "|||" or ","). Trailing
     * empty parts are dropped; an empty text gives an empty array.
     */
    public static String[] split(String separator, String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        int size = parts.size();
        while (size > 0 && parts.get(size - 1).isEmpty()) {
            size--;
        }
        return parts.subList(0, size).toArray(new String[0]);
    }

    /**
     * Same as {@link #split(String, String)}; with skipEmpty every empty part is dropped, also leading ones.
     */
    public static String[] split(String separator, String text, boolean skipEmpty) {
        String[] parts = split(separator, text);
        if (!skipEmpty) {
            return parts;
        }
        ArrayList<String> nonEmpty = new ArrayList<>();
        for (String part : parts) {
            if (!part.isEmpty()) {
                nonEmpty.add(part);
            }
        }
        return nonEmpty.toArray(new String[0]);
    }

    /**
     * True when one of the values, written as text ("true"/"false"), equals the given one.
     */
    public static boolean contains(boolean[] values, String value) {
        for (boolean item : values) {
            if (String.valueOf(item).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
