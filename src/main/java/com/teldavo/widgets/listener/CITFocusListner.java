/*
 * Callback reporting a gain or loss of focus, with x and y coordinates.
 */
package com.teldavo.widgets.listener;

public interface CITFocusListner {

    void focusChanged(boolean hasFocus, int x, int y);
}
