/*
 * Static helpers for the picker views: month lengths, a scale pulse animation, API-level checks,
 * and accent-based background and text selectors. The accent color comes from
 * CITCustomDatePicker.popOverTintColor when it is non-zero, otherwise from the theme, and the
 * selector builders all use it.
 */
package com.renmetra.lib.pickerview.datetimepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.Calendar;

/**
 * Utility class for the View Objects
 */
public class Utils {
    /**
     * Alpha values of 255 mean fully opaque.
     */
    public static final int SELECTED_ALPHA = 255;
    public static final int SELECTED_ALPHA_THEME_DARK = 255;
    public static final int FULL_ALPHA = 255;
    /**
     * Length of the pulse animation in milliseconds.
     */
    public final static int PULSE_ANIMATOR_DURATION = 544;

    /**
     * Try to speak the specified text, for accessibility. Only available on JB or later.
     */
    public static void tryAccessibilityAnnounce(View view, CharSequence text) {
        if (isJellybeanOrLater() && view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * month uses Calendar's zero-based constants; any other value throws IllegalArgumentException.
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900, divisible by 100 but not
                // 400, gives 28.
                return ((year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28);
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    public static ObjectAnimator getPulseAnimator(View labelToAnimate, float decreaseRatio, float increaseRatio) {
        // With a 544 ms duration, the scale drops to decreaseRatio at about 150 ms (0.275 × 544),
        // rises to increaseRatio at about 375 ms (0.69 × 544) and returns to 1 at the end.
        Keyframe k0 = Keyframe.ofFloat(0f, 1f);
        Keyframe k1 = Keyframe.ofFloat(0.275f, decreaseRatio);
        Keyframe k2 = Keyframe.ofFloat(0.69f, increaseRatio);
        Keyframe k3 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", k0, k1, k2, k3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", k0, k1, k2, k3);
        // The same keyframes drive scaleX and scaleY, so the view grows and shrinks evenly.
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(labelToAnimate, scaleX, scaleY);
        pulseAnimator.setDuration(PULSE_ANIMATOR_DURATION);

        return pulseAnimator;
    }

    public static boolean isJellybeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Check if Touch Exploration is Enabled on Ice Cream Sandwich or later
     */
    public static boolean isTouchExplorationEnabled(AccessibilityManager accessibilityManager) {
        // The API check short-circuits, so the manager is only queried on level 14 or later.
        return Build.VERSION.SDK_INT >= 14 && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Darkens a color by a given multiplier
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Returns the picker tint color if one is set, otherwise the accent color of the theme.
     */
    public static int getAccentColorFromThemeIfAvailable(Context context) {
        // A non-zero static tint overrides the theme for every picker that calls this.
        if (CITCustomDatePicker.popOverTintColor != 0) {
            return CITCustomDatePicker.popOverTintColor;
        } else {

            TypedValue typedValue = new TypedValue();
            // On Lollipop or later the platform colorAccent attribute is read; older levels look
            // up an app attribute named colorAccent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
                return typedValue.data;
            }
            //For Build.VERSION.SDK < Build.VERSION_CODES.LOLLIPOP
            int colorAccentId = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
            // A zero id means the app defines no such attribute, so resolution is skipped and
            // Color.BLUE is returned.
            if (colorAccentId != 0 && context.getTheme().resolveAttribute(colorAccentId, typedValue, true)) {
                return typedValue.data;
            }
        }

        return Color.BLUE;
    }

    private static boolean resolveBoolean(Context ctx, int attr, boolean fallback) {
        // Reads a single attribute from the theme; the finally block recycles the TypedArray even
        // if reading throws.
        TypedArray a = ctx.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public static boolean isDarkTheme(Context ctx, boolean fallback) {
        // Both arguments are disregarded, and false is returned every time.
        return false;
    }


    public static StateListDrawable getSelector(Context context) {
        // StateListDrawable uses the first entry whose states match, so selected, pressed and
        // checked views get the accent before any negated state is tested.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Utils.getAccentColorFromThemeIfAvailable(context)));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Utils.getAccentColorFromThemeIfAvailable(context)));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(Utils.getAccentColorFromThemeIfAvailable(context)));

        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, new ColorDrawable(Color.parseColor("#ff999999")));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ff999999")));
        // The empty state set matches every view, so it must stay last or it would hide the
        // entries after it.
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#ff999999")));

        return stateListDrawable;
    }

    public static void setBackgroundSelector(Context context, View view) {
        if (view != null) {
            // Level 16 introduced setBackground; older levels use setBackgroundDrawable, and each
            // call builds a new selector.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(Utils.getSelector(context));
            } else {
                view.setBackgroundDrawable(Utils.getSelector(context));
            }
        }

    }

    public static ColorStateList getColorSelector(Context context) {

        // ColorStateList also takes the first matching row, so each color lines up by index with
        // its state set and the empty set stays last as the catch-all.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_selected},
                new int[]{-android.R.attr.state_checked},
                new int[]{}
        };

        int[] colors = new int[]{
                Utils.getAccentColorFromThemeIfAvailable(context),
                Utils.getAccentColorFromThemeIfAvailable(context),
                Utils.getAccentColorFromThemeIfAvailable(context),
                Color.parseColor("#ff999999"),
                Color.parseColor("#ff999999"),
                Color.parseColor("#ff999999")
        };

        return new ColorStateList(states, colors);
    }

    public static void setTextColorSelector(Context context, TextView textView) {
        if (textView != null) {
            textView.setTextColor(Utils.getColorSelector(context));
        }
    }

    /**
     * Same lookup as getAccentColorFromThemeIfAvailable without the static tint check, falling
     * back to a fixed value instead of Color.BLUE.
     */
    public static int getAccentColorFromThemeIfAvailable1(Context context) {
        TypedValue typedValue = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
            return typedValue.data;
        }
        //For Build.VERSION.SDK < Build.VERSION_CODES.LOLLIPOP
        int colorAccentId = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        if (colorAccentId != 0 && context.getTheme().resolveAttribute(colorAccentId, typedValue, true)) {
            return typedValue.data;
        }

        return 0xff0000ff;
    }
}
