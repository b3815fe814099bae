package com.renmetra.lib.dialogbox.multidatapicker.wheel;

// Told by a WheelView when the user starts and stops scrolling it.
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
