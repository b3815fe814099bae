/*
 * Turns a control's custom XML attributes, looked up by name in one namespace, into values the
 * control can use. getControlCommonDetail always sets the id, id text and type, then reads each
 * common attribute into an HBControlCommonDetails through getStringValue, getDimensionValue and
 * the AttributeSet getters. The public getValue and getColorValue overloads read any AttributeSet
 * passed in, but with this instance's namespace. toPixels converts layout-style dimension text to
 * pixels and needs no instance.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.teldavo.shapeimageview.shader.AttrHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;

/**
 * Reads the custom xml attributes of a control (by name, in the given namespace) and builds the
 * {@link HBControlCommonDetails} every control keeps.
 */
public class AttributeHandler {

    /**
     * Log tag; the ATTR_ constants below are attribute names looked up in the namespace given to
     * the constructor.
     */
    private static final String LOG = "AttributeHandler";
    // common attributes of every control
    public static final String ATTR_HB_DATA = "hbData";
    public static final String ATTR_LIST_VIEW_ID = "hbListViewId";
    public static final String ATTR_FONT_FAMILY = "setFontFamily";
    public static final String ATTR_ANIMATION = "hbAnimation";
    public static final String ATTR_UNDERLINE = "isUnderline";
    public static final String ATTR_CUSTOM_SHAPE = "isCustomShape";
    public static final String ATTR_TEXT_COLOR_THEME = "enableTextColorTheme";
    public static final String ATTR_BACKGROUND_COLOR_THEME = "enableBackgroundColorTheme";
    public static final String ATTR_BORDER_COLOR_THEME = "enableBorderColorTheme";
    public static final String ATTR_BORDER_WIDTH = "hbBorderWidth";
    public static final String ATTR_RADIUS = "hbRadius";
    public static final String ATTR_BORDER_DASH_WIDTH = "hbBorderDashWidth";
    public static final String ATTR_BORDER_SPACE_WIDTH = "hbBorderSpaceWidth";
    public static final String ATTR_BORDER_COLOR = "hbBorderColor";
    public static final String ATTR_THEME_BG_COLOR = "hbThemeBgColor";

    /**
     * Used to resolve resource references and the display metrics for dimensions.
     */
    private final Context context;
    private final AttributeSet attrs;
    private final String namespace;

    public AttributeHandler(Context context, AttributeSet attrs, String namespace) {
        this.context = context;
        this.attrs = attrs;
        this.namespace = namespace;
    }

    /**
     * Builds the common details of a control from its attributes.
     *
     * @param controlId     : android id of the control
     * @param controlIdText : resource entry name of the id
     * @param controlType   : CONTROL_TYPE_ID of the control class
     * @return HBControlCommonDetails
     */
    public HBControlCommonDetails getControlCommonDetail(int controlId, String controlIdText, int controlType) {
        // The id, id text and type are set outside the try, so they are present even when reading
        // an attribute fails.
        HBControlCommonDetails details = new HBControlCommonDetails();
        details.setControlID(controlId);
        details.setControlIDText(controlIdText);
        details.setControlType(controlType);
        // The first exception ends the reading; attributes already read stay set, later ones keep
        // their defaults, and the partly filled details are still returned.
        try {
            details.setHbData(getStringValue(ATTR_HB_DATA));
            details.setListViewId(getStringValue(ATTR_LIST_VIEW_ID));
            details.setFontTypePath(getStringValue(ATTR_FONT_FAMILY));
            ConfigTags.LISTVIEW_ANIMATION[] animations = ConfigTags.LISTVIEW_ANIMATION.values();
            // A missing attribute gives 0, the first LISTVIEW_ANIMATION constant.
            int animation = attrs.getAttributeIntValue(namespace, ATTR_ANIMATION, 0);
            // An index outside the enum, negative or too large, falls back to index 0 rather than
            // throwing.
            details.setAnimation(animations[animation >= 0 && animation < animations.length ? animation : 0]);
            details.setUnderlineEnable(attrs.getAttributeBooleanValue(namespace, ATTR_UNDERLINE, false));
            details.setCustomShapeEnable(attrs.getAttributeBooleanValue(namespace, ATTR_CUSTOM_SHAPE, false));
            details.setEnableTextColorTheme(attrs.getAttributeBooleanValue(namespace, ATTR_TEXT_COLOR_THEME, false));
            details.setEnableBackgroundColorTheme(attrs.getAttributeBooleanValue(namespace, ATTR_BACKGROUND_COLOR_THEME, false));
            details.setEnableBorderColorTheme(attrs.getAttributeBooleanValue(namespace, ATTR_BORDER_COLOR_THEME, false));
            details.setBorderWidth(getDimensionValue(ATTR_BORDER_WIDTH));
            details.setRadius(getDimensionValue(ATTR_RADIUS));
            details.setBorderDashWidth(getDimensionValue(ATTR_BORDER_DASH_WIDTH));
            details.setBorderSpaceWidth(getDimensionValue(ATTR_BORDER_SPACE_WIDTH));
            details.setBorderColor(getStringValue(ATTR_BORDER_COLOR));
            details.setThemeBgColor(getStringValue(ATTR_THEME_BG_COLOR));
        } catch (Exception e) {
            LOGHB.e(LOG + "#getControlCommonDetail", e.getMessage());
        }
        return details;
    }

    /**
     * The namespace comes from this instance, while the set is the one passed in.
     */
    public int getValue(AttributeSet attributeSet, String key, int defValue) {
        return attributeSet.getAttributeIntValue(namespace, key, defValue);
    }

    public float getValue(AttributeSet attributeSet, String key, float defValue) {
        return attributeSet.getAttributeFloatValue(namespace, key, defValue);
    }

    /**
     * Color of an attribute given as color name, #hex or color resource.
     */
    public int getColorValue(AttributeSet attributeSet, String key, int defValue) {
        // A return of 0 means the value is not a resource reference.
        int resId = attributeSet.getAttributeResourceValue(namespace, key, 0);
        if (resId != 0) {
            try {
                return context.getResources().getColor(resId);
            } catch (Resources.NotFoundException e) {
                LOGHB.e(LOG + "#getColorValue", e.getMessage());
            }
        }
        // Reached when the value is not a reference or the color resource was not found; the
        // default value is passed on for absent values.
        return AttrHelper.getColorValue(context, namespace, attributeSet, key, defValue);
    }

    /**
     * String value of an attribute ("" when absent); a string reference gives the string, any other reference its entry name.
     */
    private String getStringValue(String key) {
        String value = attrs.getAttributeValue(namespace, key);
        if (value == null) {
            return "";
        }
        // A leading "@" marks a reference: "@string/title" gives the string's text, and
        // "@color/red" gives the entry name "red".
        if (value.startsWith("@")) {
            int resId = attrs.getAttributeResourceValue(namespace, key, 0);
            // If the reference cannot be resolved to an id, the raw "@..." text is returned
            // unchanged.
            if (resId != 0) {
                Resources resources = context.getResources();
                value = "string".equals(resources.getResourceTypeName(resId)) ? resources.getString(resId) : resources.getResourceEntryName(resId);
            }
        }
        return value;
    }

    /**
     * Size in pixels of an attribute given as a dimension ("2dp", "3px") or a plain number of dp.
     */
    private int getDimensionValue(String key) {
        String value = attrs.getAttributeValue(namespace, key);
        // Absent or empty attributes give 0 pixels.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // The result is rounded to the nearest pixel: 1.3dp at density 1.5 is 1.95, which
            // gives 2.
            return Math.round(toPixels(context, value));
        } catch (NumberFormatException e) {
            LOGHB.e(LOG + "#getDimensionValue", key + " = " + value);
            return 0;
        }
    }

    /**
     * Pixels of a dimension written as in a layout ("2dp", "16.0sp", "3px") or a plain number of dp.
     *
     * @throws NumberFormatException for any other unit
     */
    public static float toPixels(Context context, String value) {
        // Dip is the default, so a bare number such as "4" is read as 4dp.
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        String number = value.trim();
        if (number.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            number = number.substring(0, number.length() - 2);
        } else if (number.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            number = number.substring(0, number.length() - 2);
        } else if (number.endsWith("dip")) {
            number = number.substring(0, number.length() - 3);
        } else if (number.endsWith("dp")) {
            number = number.substring(0, number.length() - 2);
        }
        // px is returned as is, dp is multiplied by the density, and sp by the scaled density:
        // "16sp" with a scaled density of 3.0 gives 48.
        return TypedValue.applyDimension(unit, Float.parseFloat(number), context.getResources().getDisplayMetrics());
    }
}
