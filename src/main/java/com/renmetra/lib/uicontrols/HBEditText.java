/*
 * Wraps one CITEditText child inside a Material TextInputLayout so the pair behaves as a single
 * configurable control. Each constructor builds the child first and then calls addEditText. That
 * method attaches the child at index 0, copies text colour, hint colour, hint and the floating
 * flag from XML, and strips the child's background. Nearly every ICommonControlWork and
 * CITFocusListner method is forwarded unchanged to the child, so data, animation, theme and focus
 * state live there. The layout itself keeps the last background it was given and recolours its own
 * label through reflection.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.widgets.CITEditText;
import com.teldavo.widgets.listener.CITFocusListner;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class HBEditText extends TextInputLayout implements ICommonControlWork, CITFocusListner {
    public static final int CONTROL_TYPE_ID = 129;
    private static final String IS_FLOATING_TEXT_FIELD = "isFloatingTextField";
    /**
     * The wrapped input that the delegating methods reach. It is assigned only after the
     * superclass constructor returns, so anything that constructor calls sees it as null.
     */
    private CITEditText hbEditText;
    private boolean isFloatingEnable;
    /**
     * Created only by the constructors that receive an AttributeSet. addEditText reads XML styling
     * only when this handler exists and attrs is non-null.
     */
    private AttributeHandler clsAttributeHandler;
    /**
     * Holds the background last set on this layout, captured by the setBackground and
     * setBackgroundDrawable overrides and returned by getBgDrawable. It has no initializer, so a
     * value stored while the superclass constructor runs is kept.
     */
    Drawable currDrawable;

    /**
     * Without attributes no AttributeHandler is made and addEditText receives null, so only the
     * child attachment and background stripping run.
     */
    public HBEditText(Context context) {
        super(context);
        hbEditText = new CITEditText(context);
        addEditText(null);
    }

    public HBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hbEditText = new CITEditText(context, attrs, false);
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    public HBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hbEditText = new CITEditText(context, attrs, false);
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    /**
     * Must run after hbEditText is assigned. The child is added at index 0 with MATCH_PARENT
     * params and no id, and XML attributes are then applied if present.
     */
    private void addEditText(AttributeSet attrs) {
        hbEditText.updateAttrs(getContext(), attrs, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        hbEditText.setId(NO_ID);
        addView(hbEditText, 0, params);
        if (attrs != null && clsAttributeHandler != null) {
            // A missing android:textColor yields 0, which setTextColor ignores, so the child keeps
            // its own colour. The hint colour falls back to this value: with textColor set and
            // textColorHint absent, the hint gets the text colour. With both absent, the 0 is
            // ignored again.
            int textColor = AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColor", 0);
            setTextColor(textColor);
            setHintTextColor(AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColorHint", textColor));
            // The hint goes through the overridden setHint, which reaches both the layout label
            // and the child. setFloatingTextField must come after it, because when floating is
            // enabled it clears the child's copy.
            setHint(AttrHelper.getStringAttribValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "hint"));
            setFloatingTextField(AttrHelper.getBooleanAttribValue(attrs, IS_FLOATING_TEXT_FIELD, false));
        }
        hbEditText.setVisibility(VISIBLE);
        // The child's background is removed through both the current and the deprecated setter,
        // and the layout's padding is zeroed, so the input draws flush with no background of its
        // own.
        hbEditText.setBackground(null);
        hbEditText.setBackgroundDrawable(null);
        setPadding(0, 0, 0, 0);
    }

    /**
     * Turns the layout's hint and its animation on or off together. When enabled, the child's hint
     * is cleared so the text is drawn only by the layout's label. When disabled, the child's hint
     * is left as it is.
     */
    public void setFloatingTextField(boolean isFloatingEnable) {
        this.isFloatingEnable = isFloatingEnable;
        setHintAnimationEnabled(isFloatingEnable);
        setHintEnabled(isFloatingEnable);
        if (isFloatingEnable && hbEditText != null) {
            hbEditText.setHint(null);
        }
    }

    @Override
    public void handleApiResponse(Object obj, ConfigTags.CONTROL_EVENTS controlEvent, String apiName) {
        hbEditText.handleApiResponse(obj, controlEvent, apiName);
    }

    @Override
    public void addAnimation(String animation, String duration,
                             String direction, String parentId, String toFrame,
                             String fromFrame) {
        hbEditText.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration,
                                String direction, String parentId, String toFrame) {
        hbEditText.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    @Override
    public String getKeyNameToDataSource() {
        return hbEditText.getKeyNameToDataSource();
    }

    @Override
    public void setData(String key) {
        hbEditText.setData(key);
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return hbEditText.getMapData();
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> hMap) {
        hbEditText.setMapData(hMap);
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return hbEditText.getCoreActivity();
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return hbEditText.getCoreFragment();
    }

    @Override
    public void initCoreSetup(CITCoreActivity clsCITCoreActivity, CITCoreFragment citCoreFragment) {
        hbEditText.initCoreSetup(clsCITCoreActivity, citCoreFragment);
    }

    @Override
    public String getData() {
        return hbEditText.getData();
    }

    public void setData(LinkedHashMap<String, Object> hm) {
        hbEditText.setData(hm);
    }

    @Override
    public String getKeyNameToData() {
        return hbEditText.getKeyNameToData();
    }

    @Override
    public String getKeyToDataSource() {
        return hbEditText.getKeyToDataSource();
    }

    @Override
    public void handleControlData(Object dataSource, String controlIdText,
                                  boolean isSuccess, String dataFrom) {
        hbEditText.handleControlData(dataSource, controlIdText, isSuccess, dataFrom);
    }

    public void setData(LinkedHashMap<String, Object> hm, String key) {
        hbEditText.setData(hm, key);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return hbEditText.getCommonHbControlDetails();
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonControlDetails) {
        hbEditText.setCommonHbControlDetails(commonControlDetails);
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object val) {
        // PLACE_HOLDER is routed through setHint so that the layout label and the child both
        // change. val must be a String or the cast throws ClassCastException. Every other property
        // goes to the child.
        switch (property) {
            case PLACE_HOLDER:
                setHint((String) val);
                break;
            default:
                if (hbEditText != null) {
                    hbEditText.changeObjectProperty(property, val);
                }
                break;
        }
    }

    @Override
    public void focusChanged(boolean hasFocus, int x, int y) {
        if (hbEditText != null) {
            hbEditText.focusChanged(hasFocus, x, y);
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {

    }

    private void removeFocus() {
        hbEditText.removeFocus();
    }

    public TextWatcher getTextWatcher() {
        return hbEditText.getTextWatcher();
    }

    public Context Context() {
        return hbEditText.Context();
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return hbEditText.isTextColorThemeEnable();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        if (hbEditText != null) {
            hbEditText.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
        }

    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }


    /**
     * Both background setters give the drawable to the layout and remember it in currDrawable for
     * getBgDrawable. The child's own background is not touched.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }


    /**
     * Narrows the return type to CITEditText so callers get the wrapped child without casting.
     */
    @Override
    public CITEditText getEditText() {
        return hbEditText;
    }

    public void setText(String text) {
        if (hbEditText != null) {
            hbEditText.setText(text);
        }
    }

    public Editable getText() {
        return hbEditText.getText();
    }

    public void setSelection(int pos) {
        if (hbEditText != null) {
            hbEditText.setSelection(pos);
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (hbEditText != null) {
            hbEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Sets the hint on the layout and on the child. The null check covers any call made while
     * hbEditText is still unassigned.
     */
    @Override
    public void setHint(CharSequence hint) {
        super.setHint(hint);
        if (hbEditText != null) {
            hbEditText.setHint(hint);
        }
    }

    /**
     * A colour of 0 counts as not set and is skipped, so fully transparent black cannot be applied
     * through this method.
     */
    public void setTextColor(int color) {
        if (color != 0 && hbEditText != null) {
            hbEditText.setTextColor(color);
        }
    }

    /**
     * Skips 0 like setTextColor. Otherwise it colours both the layout's floating label and the
     * child's hint text.
     */
    public void setHintTextColor(int color) {
        if (color != 0) {
            setUpperHintColor(color);
            if (hbEditText != null) {
                hbEditText.setHintTextColor(color);
            }
        }
    }

    public void setHintTextColor(ColorStateList colorStateList) {
        setUpperHintColor(colorStateList);
        if (hbEditText != null) {
            hbEditText.setHintTextColor(colorStateList);
        }
    }

    /**
     * Wraps one colour in a ColorStateList whose only state set is empty, which matches every view
     * state, so the colour applies whether the view is focused or not.
     */
    private void setUpperHintColor(int color) {
        try {
            int[][] states = new int[][]{new int[]{}};
            int[] colors = new int[]{color};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            setUpperHintColor(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the layout's private focused-label colour field by reflection, then invokes its
     * private updateLabelState(true) so the label is redrawn with the new colour. Any failure,
     * such as neither field name existing, is printed and swallowed, so the caller still goes on
     * to colour the child's hint.
     */
    private void setUpperHintColor(ColorStateList colorStateList) {
        try {
            Field field;
            try {
                field = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            } catch (NoSuchFieldException e) {
                // other library versions name the field without the "m" prefix
                field = TextInputLayout.class.getDeclaredField("focusedTextColor");
            }
            field.setAccessible(true);
            field.set(this, colorStateList);
            Method method = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * The typeface goes to the layout, which uses it for its label, and to the child.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (hbEditText != null) {
            hbEditText.setTypeface(tf);
        }
    }

    public void setFilters(InputFilter[] filters) {
        if (hbEditText != null) {
            hbEditText.setFilters(filters);
        }
    }

}
