package com.teldavo.controls.picker.singleselection;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.teldavo.utils.CITResourceUtils;

/**
 * Single selection picker button. keyNameToDataDisplay is the data key the picked value is written to
 * (in the row of a list the picker sits in).
 */
public class CITSingleSelectionPicker extends AppCompatButton {
    private static final String ATTR_KEY_NAME_TO_DATA_DISPLAY = "keyNameToDataDisplay";
    private String keyNameToDataDisplay;

    public CITSingleSelectionPicker(Context context) {
        super(context);
    }

    public CITSingleSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyNameToDataDisplay = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_KEY_NAME_TO_DATA_DISPLAY, context);
    }

    public String getKeyNameToDataDisplay() {
        return keyNameToDataDisplay;
    }
}
