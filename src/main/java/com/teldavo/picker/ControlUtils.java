/*
 * Static helpers for the picker that expand shorthand hex colors and turn a bound string such as
 * 1-10 or a-z into the values between its ends. They also test whether a bound is numeric, load a
 * font from assets, and build a ColorStateList from a hex color or a resource id.
 * getDataListBounds and isNumericBound split a bound the same way, at its first '-' after the
 * first character. getColorStateList expands shorthand through getFormattedColor before parsing.
 * The methods keep no state and report bad input through Log, often by returning null.
 */
package com.teldavo.picker;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utils class for get formatted String value, data list from a bound value, list text color for a list item, get typeface object etc.
 * <p>
 * Some methods can be helpful for common utility purposes of this. So, the developer can use this class to utilize some methods.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ControlUtils {

    // Doubles each digit of #RGB or #ARGB shorthand, e.g. #f0a becomes #ff00aa and #8f0a becomes
    // #88ff00aa. Any other string, including full-length codes, is returned unchanged, and null
    // gives null.
    public static String getFormattedColor(String colorCode) {
        if (colorCode == null) {
            Log.d("Bounds Error", "Color code is null");
            return null;
        }

        if (colorCode.length() == 4 && colorCode.charAt(0) == '#') {
            return "#" + colorCode.charAt(1) + colorCode.charAt(1) + colorCode.charAt(2) + colorCode.charAt(2) + colorCode.charAt(3) + colorCode.charAt(3);
        } else if (colorCode.length() == 5 && colorCode.charAt(0) == '#') {
            return "#" + colorCode.charAt(1) + colorCode.charAt(1) + colorCode.charAt(2) + colorCode.charAt(2) + colorCode.charAt(3) + colorCode.charAt(3) + colorCode.charAt(4) + colorCode.charAt(4);
        } else {
            return colorCode;
        }
    }

    // Expects lower-upper. The dash is searched from index 1 so a negative lower bound works, e.g.
    // -5-3 splits into -5 and 3. A string with no such dash makes substring throw
    // StringIndexOutOfBoundsException.
    public static List<String> getDataListBounds(String bounds, String stepStr, boolean isSorted) {
        if (bounds == null) {
            Log.d("Bounds Error", "Bound values must not be null");
            return null;
        }

        List<String> dataList = new ArrayList<>();

        String[] dataBound = new String[2];
        dataBound[0] = bounds.substring(0, bounds.trim().indexOf('-', 1));
        dataBound[1] = bounds.substring(bounds.trim().indexOf('-', 1) + 1);

        boolean isIntegerBounds = true;
        int lowerIndex = 0;
        int upperIndex = 0;
        int lowerChar = 'a';
        char upperChar = 'z';

        int step = 1;
        // The step stays 1 when stepStr is null or not an integer, a zero step becomes 1, and a
        // negative step is made positive, so -2 acts as 2.
        try {
            if (stepStr != null) {
                step = Integer.parseInt(stepStr);
                if (step < 0) {
                    step = -step;
                    Log.e("Picker Error", "Step shouldn't be negative that's why automatically converted to its absolute value.");
                } else if (step == 0) {
                    step = 1;
                    Log.e("Picker Error", "Step shouldn't be zero. So automatically taking step as 1.");
                }
            } else {
                Log.e("Picker Error", "Step is not given or null. So automatically taking step as 1.");
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        // If the first bound fails to parse, both indices stay 0; if only the second fails,
        // lowerIndex keeps its parsed value. Single-character bounds then switch to letter mode.
        // Longer unparsable bounds are only logged and fall to the integer branch with those
        // values.
        try {
            lowerIndex = Integer.parseInt(dataBound[0]);
            upperIndex = Integer.parseInt(dataBound[1]);
        } catch (NumberFormatException nfe) {
            if (dataBound[0].length() == 1 && dataBound[1].length() == 1) {
                lowerChar = dataBound[0].charAt(0);
                upperChar = dataBound[1].charAt(0);
                isIntegerBounds = false;
                if (!(Character.isLetter(lowerChar) && Character.isLetter(upperChar))) {
                    Log.e("Bound Value Error", "Un supported bound values " + bounds);
                }
            } else {
                Log.e("Bound Value Error", "Un supported bound values " + bounds);
            }
        }

        // Same-case letters step through character codes in either direction, e.g. a-e with step 2
        // gives a, c, e, and e-a gives e, c, a.
        if ((!isIntegerBounds && ((Character.isLowerCase(lowerChar) && Character.isLowerCase(upperChar)) || (Character.isUpperCase(lowerChar) && Character.isUpperCase(upperChar))))) {
            if (lowerChar < upperChar) {
                while (lowerChar <= upperChar) {
                    dataList.add("" + (char) lowerChar);
                    lowerChar += step;
                }
            } else {
                while (lowerChar >= upperChar) {
                    dataList.add("" + (char) lowerChar);
                    lowerChar -= step;
                }
            }
        } else if (!isIntegerBounds && Character.isLowerCase(lowerChar) && Character.isUpperCase(upperChar)) {
            for (int i = lowerChar; i <= 122; i += step) {
                dataList.add("" + (char) i);
            }
            for (int i = 64 + step - (122 - lowerChar) % step; i <= upperChar; i += step) {
                dataList.add("" + (char) i);
            }
        } else if (!isIntegerBounds) {
            for (int i = lowerChar; i <= 90; i += step) {
                dataList.add("" + (char) i);
            }
            for (int i = 96 + step - (90 - lowerChar) % step; i <= upperChar; i += step) {
                dataList.add("" + (char) i);
            }
        } else {
            // With isSorted, reversed integer bounds are swapped so the output ascends, e.g. 10-1
            // with step 3 gives 1, 4, 7, 10. Without it the list follows the given direction and
            // gives 10, 7, 4, 1.
            if (isSorted) {
                if (lowerIndex > upperIndex) {
                    int t = lowerIndex;
                    lowerIndex = upperIndex;
                    upperIndex = t;
                }
                while (lowerIndex <= upperIndex) {
                    dataList.add("" + lowerIndex);
                    lowerIndex += step;
                }
            } else {
                if (lowerIndex > upperIndex) {
                    while (lowerIndex >= upperIndex) {
                        dataList.add("" + lowerIndex);
                        lowerIndex -= step;
                    }
                } else {
                    while (lowerIndex <= upperIndex) {
                        dataList.add("" + lowerIndex);
                        lowerIndex += step;
                    }
                }
            }
        }

        // Integer bounds are already generated in ascending order when sorting is requested
        if (isSorted && !isIntegerBounds) {
            // Letter lists are sorted as strings by character code, so uppercase comes before
            // lowercase: x-C with step 1 sorts to A, B, C, x, y, z.
            Collections.sort(dataList);
        }

        return dataList;
    }

    // True only when both halves, split as in getDataListBounds, parse as int, so -5-3 is numeric
    // and a-z is not. Null returns false, and a string without a dash after its first character
    // throws.
    public static boolean isNumericBound(String bound) {
        if (bound == null) {
            return false;
        }

        String[] dataBound = new String[2];
        dataBound[0] = bound.substring(0, bound.trim().indexOf('-', 1));
        dataBound[1] = bound.substring(bound.trim().indexOf('-', 1) + 1);
        boolean isNumeric = true;

        try {
            Integer.parseInt(dataBound[0]);
            Integer.parseInt(dataBound[1]);
        } catch (NumberFormatException nfe) {
            isNumeric = false;
        }

        return isNumeric;
    }

    // Only names ending in .ttf or .otf are loaded, first from the assets root and then from
    // assets/fonts. Any other name, or a font missing from both places, yields null.
    // createFromAsset reports a missing asset with a RuntimeException, so both attempts catch that
    // type.
    public static Typeface getFont(Context context, String fontFamily){
        if(context==null){
            Log.d("Font Error", "Context is null");
            return null;
        }

        if(fontFamily==null){
            Log.d("Font Error", "Font name is null");
            return null;
        }

        AssetManager assetManager=context.getAssets();
        Typeface typeface=null;

        if(fontFamily!=null && (fontFamily.endsWith(".ttf") || fontFamily.endsWith(".otf"))){
            try{
                typeface=Typeface.createFromAsset(assetManager, fontFamily);
            }catch (RuntimeException re){
                Log.e("Font Error", "Font asset not found in assets folder. Looking for the font inside assets/fonts folder.");
                try{
                    typeface=Typeface.createFromAsset(assetManager, "fonts/" + fontFamily);
                }catch (RuntimeException re2){
                    Log.e("Font Error", "Font asset not found.");
                }
            }
        }

        return typeface;
    }

    public static ColorStateList getColorStateList(Context context, String color, Resources.Theme theme) {
        if (context == null) {
            Log.d("Font Error", "Context is null");
            return null;
        }

        if (color == null) {
            Log.d("Color Error", "Color code is null");
            return null;
        }

        // Strings starting with # become a single-color list; all other strings take the resource
        // branch below.
        if(color.startsWith("#")){
            int textColor=Color.BLACK;

            try {
                textColor = Color.parseColor(getFormattedColor(color));
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Color Error", "Color code: " + color + " is invalid. So, initializing with Black Color.");
            }
            // A single empty state set matches every view state, so textColor applies everywhere,
            // and it falls back to black when parsing failed.
            final int[][] states = new int[1][1];
            states[0]=new int[]{};
            final int[] colors = new int[] {textColor};

            return new ColorStateList(states, colors);
        }else {     // Everything after the first character is taken as a color resource id

            try{
                // The theme is passed only from Marshmallow on, where the themed overload exists.
                // Only NotFoundException is caught, so a non-numeric id still throws
                // NumberFormatException.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                    return context.getResources().getColorStateList(Integer.parseInt(color.substring(1)));
                }else {
                    return context.getResources().getColorStateList(Integer.parseInt(color.substring(1)), theme);
                }
            }catch (Resources.NotFoundException nfe){
                nfe.printStackTrace();
                return null;
            }
        }

    }
}
