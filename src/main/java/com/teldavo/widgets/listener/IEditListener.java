/*
 * Callbacks for the stages of text editing, from begin to end, plus action and clear.
 */
package com.teldavo.widgets.listener;

public interface IEditListener {
    void onBeginEditing();

    void onEndEditing();

    void whileEditing();

    void onEditorAction();

    void onTextClear();
}
