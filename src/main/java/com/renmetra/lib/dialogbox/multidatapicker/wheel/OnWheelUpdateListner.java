package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import java.util.ArrayList;

// Events of the multi-wheel picker dialog; the values are the current item of each wheel.
public interface OnWheelUpdateListner {

    void onScroll(ArrayList<Object> newValues);

    void onScrollFinished(ArrayList<Object> newValues);

    void onSetButtonClicked(ArrayList<Object> newValues);

    /**
     * Cancel and dismiss carry no wheel values.
     */
    void onCancelButtonClicked();

    void onDismiss();
}
