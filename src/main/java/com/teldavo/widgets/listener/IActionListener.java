/*
 * Callback pair notified on a value change and on a click.
 */
package com.teldavo.widgets.listener;

public interface IActionListener {
    void onValueChange();

    void onClick();

}
