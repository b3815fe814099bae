/*
 * Wraps one autocomplete text field and an optional clear button in a RelativeLayout, and passes
 * the field's editing events on to the screen's core fragment. When inflation finishes, the layout
 * finds its CITAutoCompletionTextView or CITMultiCompletionTextView child and links that child
 * back to itself. It keeps the child as completionTextView and, if clearButtonStyle allows, adds
 * the clear button. The child then calls onBeginEditing, onEndEditing and afterTextChanged. Each
 * call is forwarded, with the matching CITControl and a one-entry map of the field's id and text,
 * only while the child reports a core fragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Container of a CITAutoCompletionTextView or CITMultiCompletionTextView (its child in the layout) and of the clear
 * button. It tells the screen when the editing of the field begins and ends and what is being searched.
 * clearButtonStyle: 0 never shown, 1 while editing, 2 while not editing, 3 always (when there is text).
 */
public class HBAutoCompletionTextView extends RelativeLayout {
    private static final String LOG = "HBAutoCompletionTextView";
    /**
     * The attribute is read by raw namespace and name, so it must be set under the res-auto
     * namespace; when it is absent the value is 0 and no clear button is added.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String CLEAR_BUTTON_STYLE = "clearButtonStyle";

    public View citAutoCompleteCancelButton;
    public int clearButtonStyle;
    private TextView completionTextView;

    public HBAutoCompletionTextView(Context context) {
        // A view built from code keeps clearButtonStyle at 0.
        super(context);
    }

    public HBAutoCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearButtonStyle = attrs.getAttributeIntValue(NAMESPACE, CLEAR_BUTTON_STYLE, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each matching child is linked back to this container; if there are several, the last one
        // becomes completionTextView.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CITAutoCompletionTextView) {
                ((CITAutoCompletionTextView) child).setHbAutoCompletionTextView(this);
                completionTextView = (TextView) child;
            } else if (child instanceof CITMultiCompletionTextView) {
                ((CITMultiCompletionTextView) child).setHbAutoCompletionTextView(this);
                completionTextView = (TextView) child;
            }
        }
        // Without a completion child, or with style 0, nothing is added and
        // citAutoCompleteCancelButton stays null.
        if (completionTextView != null && clearButtonStyle != 0) {
            addClearButton();
        }
    }

    private void addClearButton() {
        ImageView clearButton = new ImageView(getContext());
        clearButton.setId(View.generateViewId());
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Only style 3 with existing text starts visible; styles 1 and 2 start invisible until
        // other code changes the visibility.
        clearButton.setVisibility(clearButtonStyle == 3 && !TextUtils.isEmpty(completionTextView.getText()) ? VISIBLE : INVISIBLE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A multi completion field is cleared through newText rather than setText, so its
                // own handling of the separated text runs.
                if (completionTextView instanceof CITMultiCompletionTextView) {
                    ((CITMultiCompletionTextView) completionTextView).newText("");
                } else {
                    completionTextView.setText("");
                }
                citAutoCompleteCancelButton.setVisibility(INVISIBLE);
            }
        });
        // Aligned right and centred vertically, and added after the field, so it draws over the
        // field's right end.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(clearButton, params);
        citAutoCompleteCancelButton = clearButton;
    }

    /**
     * Colour of a "#RRGGBB" / "#AARRGGBB" string or a colour name, else the default.
     */
    public static int getColourFromString(String colour, int defaultColour) {
        // For example, null or "" returns defaultColour, " red " is trimmed and parsed, and "nope"
        // throws IllegalArgumentException, which is logged and also yields defaultColour.
        if (TextUtils.isEmpty(colour)) {
            return defaultColour;
        }
        try {
            return Color.parseColor(colour.trim());
        } catch (IllegalArgumentException e) {
            LOGHB.e(LOG + "#getColourFromString", colour + ": " + e.getMessage());
            return defaultColour;
        }
    }

    public void onBeginEditing() {
        ICommonControlWork control = getCompletionControl();
        if (control == null) return;
        // Any exception from the fragment is logged and swallowed, so the editing event never
        // breaks the caller.
        try {
            control.getCoreFragment().onBeginEditing(getCITControl(control), getInputParams(control, null));
        } catch (Exception e) {
            LOGHB.e(LOG + "#onBeginEditing", e.getMessage());
        }
    }

    public void onEndEditing() {
        ICommonControlWork control = getCompletionControl();
        if (control == null) return;
        try {
            control.getCoreFragment().onEndEditing(getCITControl(control), getInputParams(control, null));
        } catch (Exception e) {
            LOGHB.e(LOG + "#onEndEditing", e.getMessage());
        }
    }

    /**
     * The text being searched (for a multi completion field, the part after the last separator).
     */
    public void afterTextChanged(String searchText) {
        ICommonControlWork control = getCompletionControl();
        if (control == null) return;
        control.getCoreFragment().onAutoCompleteEditing(getCITControl(control), getInputParams(control, searchText));
    }

    /**
     * Returns null when there is no completion child, when the child is not an ICommonControlWork,
     * or when it has no core fragment yet; each caller then does nothing.
     */
    private ICommonControlWork getCompletionControl() {
        if (completionTextView instanceof ICommonControlWork && ((ICommonControlWork) completionTextView).getCoreFragment() != null) {
            return (ICommonControlWork) completionTextView;
        }
        return null;
    }

    private CITControl getCITControl(ICommonControlWork control) {
        // The control is looked up by the field's id text; when it is found, the live view is
        // attached to it so the fragment can reach the widget.
        CITControl citControl = control.getCoreFragment().findControlByID(control.getCommonHbControlDetails().getControlIDText());
        if (citControl != null) {
            citControl.setControlAsObject(completionTextView);
        }
        return citControl;
    }

    // the control's id with the searched (or current) text, as the other controls put it in their map data
    private ArrayList<Object> getInputParams(ICommonControlWork control, String searchText) {
        // For example, id "city" with searchText "Lon" gives [{city=Lon}]; with a null searchText,
        // the field's current text is used instead.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(control.getCommonHbControlDetails().getControlIDText(), searchText != null ? searchText : String.valueOf(completionTextView.getText()));
        ArrayList<Object> inputParams = new ArrayList<>();
        inputParams.add(params);
        return inputParams;
    }
}
