package com.renmetra.lib.uicontrols;

/**
 * Listener a list control hands to the controls of its rows (ICommonControlWork.setListItemControlListner);
 * the controls only keep it and give it back.
 */
public interface IListItemControlCallback {
}
