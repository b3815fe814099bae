package com.teldavo.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

/**
 * Looks up the app's resources by name (layouts, ids, drawables, colors, strings, styles, raw files) and reads
 * control attributes whose values may be resource references.
 */
public final class CITResourceUtils {

    private static final String LOG = "CITResourceUtils";

    private CITResourceUtils() {
    }

    /**
     * Resource id of the given type, or 0. Accepts plain names and references such as "@drawable/name" or "@+id/name".
     */
    private static int getResourceId(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        String resName = name.trim();
        if (resName.startsWith("@")) {
            resName = resName.substring(resName.startsWith("@+") ? 2 : 1);
        }
        if (resName.startsWith(type + "/")) {
            resName = resName.substring(type.length() + 1);
        }
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    public static int getlayoutIdFromName(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getIdFromName(Context context, String idName) {
        return getResourceId(context, idName, "id");
    }

    public static int getControlIdFromName(Context context, String controlName) {
        return getIdFromName(context, controlName);
    }

    public static int getStyleId(Context context, String styleName) {
        return getResourceId(context, styleName, "style");
    }

    public static int getRawResourceIdFromName(Context context, String rawName) {
        return getResourceId(context, rawName, "raw");
    }

    /**
     * Drawable (or mipmap) id for an image name; a file extension such as ".png" is ignored.
     */
    public static int getDrawableResourceIdFromName(Context context, String imageName) {
        if (TextUtils.isEmpty(imageName)) {
            return 0;
        }
        String name = imageName.trim();
        if (name.startsWith("@")) {
            name = name.substring(1);
        }
        if (name.startsWith("drawable/") || name.startsWith("mipmap/")) {
            name = name.substring(name.indexOf('/') + 1);
        }
        name = CommonUtils.getFormatedImageName(name);
        int resId = getResourceId(context, name, "drawable");
        return resId != 0 ? resId : getResourceId(context, name, "mipmap");
    }

    public static String getNameFromId(Context context, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            LOGHB.e(LOG + "#getNameFromId", e.getMessage());
        }
        return "";
    }

    public static String getStringFromResource(Context context, int resId) {
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            LOGHB.e(LOG + "#getStringFromResource", e.getMessage());
        }
        return "";
    }

    /**
     * Text of the string resource with the given name; the name itself when there is no such resource.
     */
    public static String getStringValue(Context context, String name) {
        int resId = getResourceId(context, name, "string");
        if (resId != 0) {
            String value = getStringFromResource(context, resId);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return name;
    }

    /**
     * Color from "#RRGGBB"/"#AARRGGBB" (the "#" may be left out), a color resource name or a color name
     * such as "red". Throws IllegalArgumentException when the value is none of these.
     */
    public static int getColorFromName(Context context, String colorName) {
        int resId = colorName.trim().startsWith("#") ? 0 : getResourceId(context, colorName, "color");
        if (resId != 0) {
            return ContextCompat.getColor(context, resId);
        }
        return parseColor(colorName);
    }

    public static int getColorFromName(Context context, String colorName, int defaultColor) {
        if (TextUtils.isEmpty(colorName)) {
            return defaultColor;
        }
        try {
            return getColorFromName(context, colorName);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    private static int parseColor(String color) {
        String value = color.trim();
        if (!value.startsWith("#") && value.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
            value = "#" + value;
        }
        return Color.parseColor(value);
    }

    /**
     * Text colors for the normal, pressed (highlight) and selected/checked states; an empty highlight color
     * falls back to the normal one, an empty selected color to the highlight one.
     */
    public static ColorStateList getColorState(String normalColor, String highlightColor, String selectedColor) {
        int normal = parseColor(normalColor);
        int highlight = TextUtils.isEmpty(highlightColor) ? normal : parseColor(highlightColor);
        int selected = TextUtils.isEmpty(selectedColor) ? highlight : parseColor(selectedColor);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{highlight, selected, selected, normal});
    }

    public static StateListDrawable getStateDrawableFromColor(String normalColor, String selectedColor, String highlightColor, String borderColor) {
        return getStateDrawableFromColor(normalColor, selectedColor, highlightColor, borderColor, 0, TextUtils.isEmpty(borderColor) ? 0 : 1, 0, 0);
    }

    public static StateListDrawable getStateDrawableFromColor(String normalColor, String selectedColor, String highlightColor, String borderColor,
                                                              int radius, int strokeWidth) {
        return getStateDrawableFromColor(normalColor, selectedColor, highlightColor, borderColor, radius, strokeWidth, 0, 0);
    }

    /**
     * Background for the normal, pressed and selected/checked states, with corner radius and an optional
     * (dashed) border. An empty highlight color uses the selected one for the pressed state.
     */
    public static StateListDrawable getStateDrawableFromColor(String normalColor, String selectedColor, String highlightColor, String borderColor,
                                                              int radius, int strokeWidth, int dashWidth, int dashGap) {
        String pressedColor = TextUtils.isEmpty(highlightColor) ? selectedColor : highlightColor;
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getShape(pressedColor, borderColor, radius, strokeWidth, dashWidth, dashGap));
        Drawable selected = getShape(selectedColor, borderColor, radius, strokeWidth, dashWidth, dashGap);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selected);
        stateListDrawable.addState(new int[]{}, getShape(normalColor, borderColor, radius, strokeWidth, dashWidth, dashGap));
        return stateListDrawable;
    }

    private static GradientDrawable getShape(String color, String borderColor, int radius, int strokeWidth, int dashWidth, int dashGap) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(radius);
        shape.setColor(TextUtils.isEmpty(color) ? Color.TRANSPARENT : parseColor(color));
        if (strokeWidth > 0 && !TextUtils.isEmpty(borderColor)) {
            shape.setStroke(strokeWidth, parseColor(borderColor), dashWidth, dashGap);
        }
        return shape;
    }

    /**
     * Drawable for the pressed, normal, checked, disabled and focused states from drawable ids; -1 (or 0)
     * leaves a state out, the normal drawable is used for every other state.
     */
    public static Drawable getStateDrawable(Context context, int pressedId, int normalId, int checkedId, int disabledId, int focusedId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        addState(context, stateListDrawable, new int[]{android.R.attr.state_pressed}, pressedId);
        addState(context, stateListDrawable, new int[]{android.R.attr.state_checked}, checkedId);
        addState(context, stateListDrawable, new int[]{-android.R.attr.state_enabled}, disabledId);
        addState(context, stateListDrawable, new int[]{android.R.attr.state_focused}, focusedId);
        addState(context, stateListDrawable, new int[]{}, normalId);
        return stateListDrawable;
    }

    private static void addState(Context context, StateListDrawable stateListDrawable, int[] state, int drawableId) {
        if (drawableId > 0) {
            stateListDrawable.addState(state, ContextCompat.getDrawable(context, drawableId));
        }
    }

    /**
     * Value of a control attribute. A reference to a string, bool or integer resource gives its value, any other
     * reference ("@layout/x", "@id/x", "@drawable/x", "@color/x") the resource name; null when the attribute is not set.
     */
    public static String getAttrsValue(String nameSpace, AttributeSet attrs, String attrName, Context context) {
        if (attrs == null) {
            return null;
        }
        String value = attrs.getAttributeValue(nameSpace, attrName);
        int resId = attrs.getAttributeResourceValue(nameSpace, attrName, 0);
        if (resId != 0) {
            try {
                Resources resources = context.getResources();
                String type = resources.getResourceTypeName(resId);
                if ("string".equals(type)) {
                    value = resources.getString(resId);
                } else if ("bool".equals(type)) {
                    value = String.valueOf(resources.getBoolean(resId));
                } else if ("integer".equals(type)) {
                    value = String.valueOf(resources.getInteger(resId));
                } else {
                    value = resources.getResourceEntryName(resId);
                }
            } catch (Resources.NotFoundException e) {
                LOGHB.e(LOG + "#getAttrsValue", attrName + " " + e.getMessage());
            }
        }
        return value;
    }

    public static int getIntAttrsValue(String nameSpace, AttributeSet attrs, String attrName, Context context) {
        return getIntAttrsValueDefaultValue(nameSpace, attrs, attrName, context, 0);
    }

    /**
     * Integer attribute; a reference gives the integer or dimension (in pixels) it points to, or the
     * resource id itself for any other resource (e.g. a drawable).
     */
    public static int getIntAttrsValueDefaultValue(String nameSpace, AttributeSet attrs, String attrName, Context context, int defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        int resId = attrs.getAttributeResourceValue(nameSpace, attrName, 0);
        if (resId != 0) {
            try {
                Resources resources = context.getResources();
                String type = resources.getResourceTypeName(resId);
                if ("integer".equals(type)) {
                    return resources.getInteger(resId);
                } else if ("dimen".equals(type)) {
                    return resources.getDimensionPixelSize(resId);
                }
            } catch (Resources.NotFoundException e) {
                LOGHB.e(LOG + "#getIntAttrsValue", attrName + " " + e.getMessage());
            }
            return resId;
        }
        return attrs.getAttributeIntValue(nameSpace, attrName, defaultValue);
    }

    public static float getFloatAttrsValue(String nameSpace, AttributeSet attrs, String attrName, Context context, float defaultValue) {
        String value = getAttrsValue(nameSpace, attrs, attrName, context);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            LOGHB.e(LOG + "#getFloatAttrsValue", attrName + " " + e.getMessage());
        }
        return defaultValue;
    }
}
