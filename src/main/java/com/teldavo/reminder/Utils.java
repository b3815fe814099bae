/*
 * String helpers that turn separator-joined text into an integer set or a string list, plus an
 * error log that prints only when the debug flag is on.
 */
package com.teldavo.reminder;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class Utils {

    /**
     * When false, e() writes nothing.
     */
    public static boolean debug = true;

    /**
     * The TreeSet keeps values sorted and unique, so "3,1,,x,3" with "," gives {1, 3}: the empty
     * entry is skipped and "x" fails parsing.
     */
    public static SortedSet<Integer> parseAsIntegerSet(String text,String separator) {
        SortedSet<Integer> temp = new TreeSet<>();
        if (!isEmpty(text)) {
            // The separator is a regular expression, so "." or "|" would need escaping to split on
            // the literal character.
            String[] split = text.split(separator);
            for (String s : split) {
                // Empty entries are skipped, unparsable ones are logged and skipped
                try {
                    if (!TextUtils.isEmpty(s))
                        temp.add(Integer.parseInt(s));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return temp;
    }

    public static List<String> parseAsStringList(String text, String separator) {
        List<String> temp = null;
        // Blank or null text gives null; otherwise the result is a fixed-size list backed by the
        // split array.
        if (!isEmpty(text)) {
            String[] split = text.split(separator);
            temp = Arrays.asList(split);
        }
        return temp;
    }

    public static boolean isEmpty(String s) {
        // Text made only of whitespace counts as empty.
        return s == null || TextUtils.isEmpty(s.trim());
    }

    public static void e(String s) {
        if (debug) Log.e(IConstants.TAG, s);
    }
}
