/*
 * Groups the controls of one screen with the activity and fragment that own that screen. The
 * activity and fragment are fixed in the constructor, and each control collection is filled later
 * through its setter. Getters return the very collection objects that were set, so changes to them
 * are seen by every holder of this object. Every collection is null until its setter is called.
 */
package com.teldavo.controls;

import androidx.fragment.app.Fragment;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenControlDetails {
    /**
     * Controls keyed by string. This map is independent of listControlWidgets, so setting one does
     * not update the other.
     */
    private Map<String, CITControl> mapControlWidget;
    private ArrayList<CITControl> listControlWidgets;
    /**
     * The LinkedHashMap fields keep insertion order, so iterating them returns controls in the
     * order they were put in.
     */
    private LinkedHashMap<String, CITControl> mapControlEdit;
    private LinkedHashMap<String, CITControl> mapAdControl;
    private LinkedHashMap<String, CITControl> tableCellChildControls;
    private Fragment screenFragment;
    private CITCoreActivity citCoreActivity;

    public Map<String, CITControl> getScreenControls() {
        return mapControlWidget;
    }

    public void setScreenControls(final Map<String, CITControl> mapControlWidget) {
        this.mapControlWidget = mapControlWidget;
    }

    public ArrayList<CITControl> getScreenControlsList() {
        return listControlWidgets;
    }

    public void setScreenControlsList(final ArrayList<CITControl> listControlWidgets) {
        this.listControlWidgets = listControlWidgets;
    }

    public ScreenControlDetails(CITCoreActivity citCoreActivity, Fragment screenFragment) {
        this.screenFragment = screenFragment;
        this.citCoreActivity = citCoreActivity;
    }

    public Fragment getScreenFragment() {
        return screenFragment;
    }

    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    public LinkedHashMap<String, CITControl> getEditTextControls() {
        return mapControlEdit;
    }

    public void setEditTextControls(final LinkedHashMap<String, CITControl> mapControlEdit) {
        this.mapControlEdit = mapControlEdit;
    }


    /**
     * Reads the same field that setAddViewControls writes.
     */
    public LinkedHashMap<String, CITControl> getAddViewControls() {
        return mapAdControl;
    }

    public void setAddViewControls(final LinkedHashMap<String, CITControl> controls) {
        this.mapAdControl = controls;
    }

    public LinkedHashMap<String, CITControl> getTableCellChildControls() {
        return tableCellChildControls;
    }

    public void setTableCellChildControls(final LinkedHashMap<String, CITControl> tableCellChildControls) {
        this.tableCellChildControls = tableCellChildControls;
    }
}
