package com.renmetra.lib.uicontrols;

/**
 * Controls that take part in touch gestures inside a list row: the row they belong to and the actions configured on them.
 */
public interface IMultiTouchGestureListener {

    void setListViewId(Object listViewObject);

    Object getListViewObject();

    void setAction(String action);

    boolean isActionExists();

    boolean isParticularActionExists(String action);
}
