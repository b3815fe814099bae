/*
 * Mutable holder that ties a view, its name and ids, a dialog and a ControlDetails to one flag;
 * every field starts null, 0 or false and is returned exactly as it was last set.
 */
package com.teldavo.dialog;

import android.app.Dialog;
import android.view.View;

import com.renmetra.lib.uicontrols.ControlDetails;

public class ModelViewDetails {
    private View modelView;
    private String modelViewName;
    /**
     * Stays 0 until setModelViewId is called.
     */
    private int modelViewId;
    private boolean shouldInitControl;
    private ControlDetails controlDetails;
    private Dialog dialog;
    /**
     * This String id is kept apart from the int modelViewId, and nothing in this class keeps the
     * two in step.
     */
    private String modelViewControlId;

    public View getModelView() {
        return modelView;
    }

    public void setModelView(View modelView) {
        this.modelView = modelView;
    }

    public String getModelViewName() {
        return modelViewName;
    }

    public void setModelViewName(String modelViewName) {
        this.modelViewName = modelViewName;
    }

    public int getModelViewId() {
        return modelViewId;
    }

    public void setModelViewId(int modelViewId) {
        this.modelViewId = modelViewId;
    }

    public ControlDetails getControlDetails() {
        return controlDetails;
    }

    public void setControlDetails(ControlDetails controlDetails) {
        this.controlDetails = controlDetails;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public String getModelViewControlId() {
        return modelViewControlId;
    }

    public void setModelViewControlId(String modelViewControlId) {
        this.modelViewControlId = modelViewControlId;
    }

    public boolean isShouldInitControl() {
        return shouldInitControl;
    }

    public void setShouldInitControl(boolean shouldInitControl) {
        this.shouldInitControl = shouldInitControl;
    }
}
