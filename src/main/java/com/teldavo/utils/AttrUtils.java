package com.teldavo.utils;

import android.content.Context;

/**
 * Attribute lookups by name for com.androidplot.MyChart (androidplot's own com.androidplot.util.AttrUtils has no
 * getAttrInt; MyChart imports this class instead).
 */
public final class AttrUtils {

    private AttrUtils() {
    }

    /**
     * Id of the app attribute (R.attr) with the given name, or 0 when the app declares no such attribute.
     */
    public static int getAttrInt(Context context, String attrName) {
        return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
    }
}
