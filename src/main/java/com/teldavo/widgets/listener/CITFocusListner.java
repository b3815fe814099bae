package com.teldavo.widgets.listener;

public interface CITFocusListner {

    void focusChanged(boolean hasFocus, int width, int height);
}
