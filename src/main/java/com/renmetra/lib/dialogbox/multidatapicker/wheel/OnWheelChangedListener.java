package com.renmetra.lib.dialogbox.multidatapicker.wheel;

// Told by a WheelView when its current item changes.
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
