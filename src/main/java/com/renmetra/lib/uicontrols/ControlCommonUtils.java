package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.teldavo.citanimation.CITAnimationUtils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.IAnimationAction;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Work shared by all controls: properties changed at run time, theme, animations and reload.
 * One instance per control, created in the control's constructor.
 */
public class ControlCommonUtils {

    private static final String LOG = "ControlCommonUtils";
    private static final long DEFAULT_ANIMATION_DURATION = 300;
    private final Context context;
    private final View view;
    private final int controlType;
    private final HBControlCommonDetails commonDetails;
    private String buttonType;

    public ControlCommonUtils(Context context, View view, int controlType, HBControlCommonDetails commonDetails) {
        this.context = context;
        this.view = view;
        this.controlType = controlType;
        this.commonDetails = commonDetails;
        if (commonDetails != null && commonDetails.isCustomShapeEnable()) {
            applyCustomShape();
        }
    }

    /**
     * Background shape of the control from its radius, border and theme background attributes.
     */
    private void applyCustomShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(commonDetails.getRadius());
        shape.setColor(getColor(commonDetails.getThemeBgColor(), 0));
        if (commonDetails.getBorderWidth() > 0) {
            shape.setStroke(commonDetails.getBorderWidth(), getColor(commonDetails.getBorderColor(), 0),
                    commonDetails.getBorderDashWidth(), commonDetails.getBorderSpaceWidth());
        }
        CommonUtils.setBackgroundToView(view, shape);
    }

    private int getColor(String colorName, int defValue) {
        return CITResourceUtils.getColorFromName(context, colorName, defValue);
    }

    /**
     * Changes a property of the control that the control does not handle itself.
     *
     * @param propertyType : property to change
     * @param value        : new value
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, String value) {
        try {
            switch (propertyType) {
                case HIDDEN:
                    view.setVisibility(CommonUtils.getBooleanValue(value) ? View.GONE : View.VISIBLE);
                    break;
                case VALUE:
                    if (view instanceof TextView) {
                        ((TextView) view).setText(value);
                    }
                    break;
                case HBDATA:
                    commonDetails.setHbData(value);
                    break;
                case FONT:
                    Typeface typeface = CITCoreFragment.findFontByName(value);
                    if (typeface != null && view instanceof TextView) {
                        ((TextView) view).setTypeface(typeface);
                    }
                    break;
                case TEXT_COLOR:
                    if (view instanceof TextView && !TextUtils.isEmpty(value)) {
                        ((TextView) view).setTextColor(getColor(value, ((TextView) view).getCurrentTextColor()));
                    }
                    break;
                case BG_COLOR:
                    if (!TextUtils.isEmpty(value)) {
                        int color = getColor(value, 0);
                        if (view.getBackground() instanceof GradientDrawable) {
                            ((GradientDrawable) view.getBackground().mutate()).setColor(color);
                        } else {
                            view.setBackgroundColor(color);
                        }
                    }
                    break;
                case BG_IMAGE:
                    if (TextUtils.isEmpty(value)) {
                        CommonUtils.setBackgroundToView(view, null);
                    } else {
                        CommonUtils.setBackgroundToView(context, view, CITResourceUtils.getDrawableResourceIdFromName(context, CommonUtils.getFormatedImageName(value)));
                    }
                    break;
                case PLACE_HOLDER:
                    if (view instanceof TextView) {
                        ((TextView) view).setHint(value);
                    }
                    break;
                case SELECTED:
                    view.setSelected(CommonUtils.getBooleanValue(value));
                    break;
                case EDIT:
                    view.setEnabled(CommonUtils.getBooleanValue(value));
                    break;
                case RESTRICTIONS:
                    applyRestrictions(value);
                    break;
                default:
                    LOGHB.w(LOG + "#changeObjectProperty", propertyType + " is not supported by control type " + controlType);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeObjectProperty", e.getMessage());
        }
    }

    /**
     * Restrictions are comma separated names: "copy", "paste" or "select" stop text selection,
     * "click" stops clicks, "singleline" keeps the text on one line.
     */
    private void applyRestrictions(String restrictions) {
        for (String restriction : restrictions.split(",")) {
            String name = restriction.trim().toLowerCase(Locale.US);
            if (name.equals("copy") || name.equals("paste") || name.equals("select")) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextIsSelectable(false);
                }
                view.setLongClickable(false);
            } else if (name.equals("click")) {
                view.setClickable(false);
            } else if (name.equals("singleline") && view instanceof TextView) {
                ((TextView) view).setSingleLine(true);
            }
        }
    }

    /**
     * Applies the screen theme to the control, for the theme parts the control has enabled.
     *
     * @param textColors      : text colors for the states
     * @param backgroundState : background (with border) for the states, may be null
     * @param bgColor         : normal background color
     * @param selectedBgColor : selected background color
     * @param borderColor     : border color
     */
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        try {
            boolean textTheme = commonDetails.isEnableTextColorTheme();
            boolean bgTheme = commonDetails.isEnableBackgroundColorTheme();
            boolean borderTheme = commonDetails.isEnableBorderColorTheme();
            if (view instanceof ICommonControlWork) {
                ICommonControlWork control = (ICommonControlWork) view;
                textTheme = control.isTextColorThemeEnable();
                bgTheme = control.isBackgroundColorThemeEnable();
                borderTheme = control.isBorderColorThemeEnable();
            }
            if (textTheme && textColors != null && view instanceof TextView) {
                ((TextView) view).setTextColor(textColors);
            }
            if ((bgTheme || borderTheme) && backgroundState != null) {
                // the drawable is cached for all controls of the theme: each view gets its own copy
                Drawable.ConstantState state = backgroundState.getConstantState();
                CommonUtils.setBackgroundToView(view, state != null ? state.newDrawable(context.getResources()) : backgroundState);
            } else if (bgTheme && !CITActivity.isEmpty(bgColor)) {
                changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, bgColor);
            } else if (borderTheme && !CITActivity.isEmpty(borderColor) && view.getBackground() instanceof GradientDrawable) {
                int width = commonDetails.getBorderWidth() > 0 ? commonDetails.getBorderWidth() : 1;
                ((GradientDrawable) view.getBackground().mutate()).setStroke(width, getColor(borderColor, 0),
                        commonDetails.getBorderDashWidth(), commonDetails.getBorderSpaceWidth());
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#applyTheme", e.getMessage());
        }
    }

    /**
     * Plays an animation that shows the control.
     *
     * @param animation : animation name (fade, frame, scale, rotate, flip, height, width or a CITAnimation name)
     * @param duration  : duration in seconds
     * @param direction : edge the control grows from for height/width (top, bottom, left, right)
     * @param parentId  : view the frames are relative to
     * @param toFrame   : frame "x,y,w,h" the control ends in
     * @param fromFrame : frame "x,y,w,h" the control starts from
     */
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        playAnimation(animation, duration, direction, fromFrame, toFrame, true);
    }

    /**
     * Plays an animation that hides the control.
     *
     * @param animation : animation name, as for {@link #addAnimation}
     * @param duration  : duration in seconds
     * @param direction : edge the control shrinks to for height/width
     * @param parentId  : view the frames are relative to
     * @param toFrame   : frame "x,y,w,h" the control leaves to
     */
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        playAnimation(animation, duration, direction, "", toFrame, false);
    }

    private void playAnimation(String animation, String duration, String direction, String fromFrame, String toFrame, boolean isAdd) {
        try {
            long millis = getDuration(duration);
            String name = TextUtils.isEmpty(animation) ? "" : animation.trim().toLowerCase(Locale.US);
            IAnimationAction action = getAnimationAction();
            switch (name) {
                case "fade":
                    CITAnimationUtils.startFadeAnimation(view, isAdd ? 0f : 1f, isAdd ? 1f : 0f, millis, action);
                    break;
                case "frame":
                case "move":
                case "slide":
                    CITAnimationUtils.processFrameAnimation(view, millis, fromFrame, toFrame, isAdd, action);
                    break;
                case "scale":
                case "zoom":
                    CITAnimationUtils.startScaleAnimation(view, isAdd ? 0f : 1f, isAdd ? 1f : 0f, millis, action);
                    break;
                case "rotate":
                    CITAnimationUtils.startRotateAnimation(view, 0f, isAdd ? 360f : -360f, millis, isAdd, action);
                    break;
                case "flip":
                    CITAnimationUtils.startFlipAnimation(view, 0f, isAdd ? 360f : -360f, millis, isAdd, action);
                    break;
                case "height":
                case "width":
                    startSizeAnimation(name.equals("height"), direction, millis, isAdd, action);
                    break;
                default:
                    CITAnimationUtils.CITAnimation citAnimation = null;
                    for (CITAnimationUtils.CITAnimation item : CITAnimationUtils.CITAnimation.values()) {
                        if (item.name().equalsIgnoreCase(name)) {
                            citAnimation = item;
                        }
                    }
                    if (citAnimation != null) {
                        CITAnimationUtils.applyObjectAnimation(view, millis, citAnimation, isAdd, action);
                    } else if (!TextUtils.isEmpty(fromFrame) || !TextUtils.isEmpty(toFrame)) {
                        CITAnimationUtils.processFrameAnimation(view, millis, fromFrame, toFrame, isAdd, action);
                    } else {
                        CITAnimationUtils.startFadeAnimation(view, isAdd ? 0f : 1f, isAdd ? 1f : 0f, millis, action);
                    }
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#playAnimation", e.getMessage());
        }
    }

    private long getDuration(String duration) {
        try {
            float seconds = Float.parseFloat(duration.trim());
            return seconds > 0 ? (long) (seconds * 1000) : DEFAULT_ANIMATION_DURATION;
        } catch (Exception e) {
            return DEFAULT_ANIMATION_DURATION;
        }
    }

    /**
     * Grows (or shrinks) the control in height or width from the given edge.
     */
    private void startSizeAnimation(boolean height, String direction, long millis, final boolean isAdd, final IAnimationAction action) {
        String edge = TextUtils.isEmpty(direction) ? "" : direction.toLowerCase(Locale.US);
        float pivot = (edge.equals("bottom") || edge.equals("right")) ? 1f : 0f;
        float from = isAdd ? 0f : 1f;
        float to = isAdd ? 1f : 0f;
        ScaleAnimation scale = height
                ? new ScaleAnimation(1f, 1f, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, pivot)
                : new ScaleAnimation(from, to, 1f, 1f, Animation.RELATIVE_TO_SELF, pivot, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(millis);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                action.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(isAdd ? View.VISIBLE : View.GONE);
                action.onAnimationComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setVisibility(View.VISIBLE);
        view.startAnimation(scale);
    }

    /**
     * Tells the screen when the animation of the control has finished.
     */
    private IAnimationAction getAnimationAction() {
        return new IAnimationAction() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationComplete() {
                if (view instanceof ICommonControlWork) {
                    CITCoreFragment fragment = ((ICommonControlWork) view).getCoreFragment();
                    if (fragment != null) {
                        fragment.onAnimationComplete(fragment.findControlByID(commonDetails.getControlIDText()), new ArrayList<Object>());
                    }
                }
            }
        };
    }

    /**
     * Runs the load event of the control again.
     *
     * @param reloadView  : the control
     * @param inputParams : input params for the load event
     */
    public void reloadView(View reloadView, ArrayList<?> inputParams) {
        if (reloadView instanceof ICommonControlWork) {
            ICommonControlWork control = (ICommonControlWork) reloadView;
            if (control.getCoreFragment() != null) {
                control.getCoreFragment().reloadView(control, inputParams != null ? new ArrayList<Object>(inputParams) : new ArrayList<Object>());
            }
        }
    }

    /**
     * Button type (ConfigTags.ButtonType name) of a button control; only a DEFAULT button is raised.
     */
    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
        setElevation(view);
    }

    public void setElevation(HBButton button) {
        setElevation((View) button);
    }

    private void setElevation(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevation = ConfigTags.ButtonType.DEFAULT.name().equals(buttonType)
                    ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()) : 0f;
            target.setElevation(elevation);
        }
    }

}
