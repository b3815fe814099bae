/*
 * Reads custom view attributes from an AttributeSet and turns the raw attribute text into ints,
 * floats, booleans, colors, resource ids and localized strings. Overloads with no namespace
 * argument read from the app's auto-resolved resource namespace. The typed getters hand parsing to
 * the AttributeSet's own parsers with a caller default. The string and color getters take the raw
 * text, resolve "@"-prefixed references or resource names through the Context, and fall back to a
 * default or to the raw text when that lookup fails. All methods are static and keep no state.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

public class AttrHelper {

    /**
     * This key and the si* names below are attribute names looked up with these getters, not
     * resource ids.
     */
    public static final String ATTR_KEY_TO_DATA_SOURCE_KEY = "hbDataSourceKey";
    public static final String SI_SHAPE = "setImageViewShape";

    public static final String siSquare = "siSquare";
    public static final String siForeground = "siForeground";
    public static final String siRadius = "siRadius";
    public static final String siBorderAlpha = "siBorderAlpha";
    public static final String siBorderColor = "siBorderColor";
    public static final String siBorderWidth = "siBorderWidth";
    public static final String siBorderType = "siBorderType";
    public static final String siTriangleHeight = "siTriangleHeight";
    public static final String siArrowPosition = "siArrowPosition";
    public static final String siStrokeJoin = "siStrokeJoin";
    public static final String siStrokeCap = "siStrokeCap";
    public static final String siStrokeMiter = "siStrokeMiter";
    public static final String siShapeResId = "siShapeResId";
    private static final String TAG = "AttrHelper";
    /**
     * Attributes declared under another namespace are not found through the namespace-less
     * overloads, which then return null or the caller's default.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    /**
     * Returns the text as written in XML, or null when the attribute is absent. A resource
     * reference comes back as "@" followed by its numeric id, which getId and getDrawableName
     * strip.
     */
    public static String getAttribValue(AttributeSet attrs, String key) {
        return attrs.getAttributeValue(NAMESPACE, key);
    }

    public static int getAttribValue(AttributeSet attrs, String key, int defValue) {
        return attrs.getAttributeIntValue(NAMESPACE, key, defValue);
    }

    public static float getAttribValue(AttributeSet attrs, String key, float defValue) {
        return attrs.getAttributeFloatValue(NAMESPACE, key, defValue);
    }

    public static boolean getAttribValue(AttributeSet attrs, String key, boolean defValue) {
        return attrs.getAttributeBooleanValue(NAMESPACE, key, defValue);
    }

    /**
     * Any exception thrown while resolving the color name is swallowed, and defValue is returned
     * instead.
     */
    public static int getColorValue(Context context, String value, int defValue) {
        try {

            return CITResourceUtils.getColorFromName(context, value, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static int getResourceId(Context context, AttributeSet attrs, String key, int defValue) {
        String value = getAttribValue(attrs, key);
        return defValue;
    }

    /**
     * Get string value from attribute
     *
     * @param context : context
     * @param attrs   : attribute set
     * @param key     : key to get value
     * @return : value corresponding to that key
     */
    public static String getStringValue(Context context, AttributeSet attrs, String key) {
        String value = attrs.getAttributeValue(NAMESPACE, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                // A value starting with "@" is a reference, so the referenced string replaces the
                // raw text. If that lookup throws, the raw "@" text is returned unchanged.
                if (value.startsWith("@")) {
                    try {
                        // The -1 default applies when the attribute is not a real reference.
                        // getString(-1) then throws and is caught below, leaving value as the raw
                        // text.
                        int resId = attrs.getAttributeResourceValue(NAMESPACE, key, -1);
                        value = "" + context.getResources().getString(resId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }

        return value;
    }

    public static String getDrawableName(Context context, String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                if (value.startsWith("@")) {
                    int resId;
                    try {
                        // Strips every "@" and parses the rest as an id, so "@" followed by digits
                        // becomes that resource's entry name without package or type. Non-numeric
                        // text fails the parse and is returned as given.
                        resId = Integer.parseInt(value.replace("@", ""));
                        value = "" + context.getResources().getResourceEntryName(resId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }

        return value;
    }

    /**
     * Converts given id to value base on current language settings
     *
     * @param context      : to get resources
     * @param valueOfKey : language key for corresponding value
     * @return value according to key
     */
    public static String getStringValue(Context context, String valueOfKey) {
        // Starting from the key means the key itself is returned in three cases: an empty key, a
        // key with no matching string resource, or a resource whose text is empty.
        String val = valueOfKey;
        try {
            if (CITActivity.isEmpty(valueOfKey))
                return val;

            // getIdentifier looks the key up as a string resource name in this app's package. It
            // returns 0 when no such resource exists, which skips the replacement.
            int toTitle = context.getResources().getIdentifier(valueOfKey, "string", context.getPackageName());
            if (toTitle != 0) {
                String tempValue = context.getString(toTitle);
                if (!CITActivity.isEmpty(tempValue))
                    val = tempValue;
            }

        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return val;
    }

    public static String getAttribValue(String namespace, AttributeSet attrs, String key) {
        return attrs.getAttributeValue(namespace, key);
    }

    public static int getDimenValue(Context context, AttributeSet attrs, String key, int defValue) {
        // The attribute is read as a plain int (defValue when absent), and the result of
        // CommonUtils.convertPixelToDp on that int is returned.
        int value = getAttribValue(attrs, key, defValue);
        return new CommonUtils().convertPixelToDp(value, context);
    }

    public static int getColorValue(Context context, AttributeSet attrs, String key, int defValue) {
        int value = -1;
        try {
            String valueStr = AttrHelper.getAttribValue(attrs, key);
            // An absent or empty attribute returns defValue. Otherwise the raw text is resolved as
            // a color name, and any exception there also returns defValue, so the initial -1 is
            // never returned from a failed lookup.
            if (TextUtils.isEmpty(valueStr))
                return defValue;
            value = CITResourceUtils.getColorFromName(context, valueStr);
        } catch (Exception e) {
            return defValue;
        }
        return value;
    }

    /**
     * Unlike the boolean getAttribValue overload, this reads the raw text and interprets it with
     * CommonUtils.getBooleanValue. defValue is kept only when the attribute is absent or empty.
     */
    public static boolean getBooleanAttribValue(AttributeSet attrs, String key, boolean defValue) {
        boolean value = defValue;
        String valueStr = attrs.getAttributeValue(NAMESPACE, key);
        if (!TextUtils.isEmpty(valueStr)) {
            value = CommonUtils.getBooleanValue(valueStr);
        }
        return value;
    }

    public static String getStringAttribValue(Context context, AttributeSet attrs, String key) {
        String value = null;
        String valueStr = attrs.getAttributeValue(NAMESPACE, key);
        if (!TextUtils.isEmpty(valueStr)) {
            value = CITResourceUtils.getStringValue(context, valueStr);
            // If the resource lookup yields nothing, the raw attribute text is kept. The final
            // null check returns valueStr (null or empty) when the attribute was missing.
            value = TextUtils.isEmpty(value) ? valueStr : value;
        }
        return value == null ? valueStr : value;
    }

    public static int getId(AttributeSet attrs, String key, int defaultId) {
        int id = defaultId;
        String value = getAttribValue(attrs, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                // Removing every "@" and the surrounding spaces lets a reference parse to its
                // numeric id. Non-numeric text throws, the exception is printed, and defaultId is
                // returned.
                value = value.replace("@", "").trim();
                id = Integer.parseInt(value);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }

    /**
     * Converts given id to value base on current language settings
     *
     * @param context      : to get resources
     * @param toTitleValue : language key for corresponding value
     * @param defValue     : value returned when the key is empty or not found
     * @return value according to key
     */
    public static String getStringValue(Context context, String toTitleValue, String defValue) {
        // Performs the same lookup as the two-argument overload. The fallback for an empty or
        // unresolved key is defValue rather than the key itself.
        String val = defValue;
        try {
            if (CITActivity.isEmpty(toTitleValue))
                return val;

            int toTitle = context.getResources().getIdentifier(toTitleValue, "string", context.getPackageName());
            if (toTitle != 0) {
                String tempValue = context.getString(toTitle);
                if (!CITActivity.isEmpty(tempValue))
                    val = tempValue;
            }

        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return val;
    }

    public static String getStringAttribValue(Context context, String nameSpace, AttributeSet attrs, String key) {
        String value = null;
        String valueStr = attrs.getAttributeValue(nameSpace, key);
        if (!TextUtils.isEmpty(valueStr)) {

            // Every "@" is removed before the lookup, so a reference is passed on as bare digits.
            // Otherwise this behaves like the three-argument getStringAttribValue but reads from
            // the caller's namespace.
            if (valueStr.startsWith("@"))
                valueStr = valueStr.replaceAll("@", "");

            value = CITResourceUtils.getStringValue(context, valueStr);
            value = TextUtils.isEmpty(value) ? valueStr : value;
        }
        return value == null ? valueStr : value;
    }

    /**
     * This namespace-specific color getter returns defValue when the attribute is empty or when
     * the color lookup throws.
     */
    public static int getColorValue(Context context, String nameSpace, AttributeSet attrs, String key, int defValue) {
        int value = -1;
        try {
            String valueStr = attrs.getAttributeValue(nameSpace, key);
            if (TextUtils.isEmpty(valueStr))
                return defValue;
            value = CITResourceUtils.getColorFromName(context, valueStr);
        } catch (Exception e) {
            return defValue;
        }
        return value;
    }


}
