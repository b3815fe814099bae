/*
 * Attaches click and check-change listeners to form controls, routes phone-contact results to the
 * fragment, and writes a control's edited value into the selected row of a linked list control.
 * Listeners and callbacks hand work to the fragment held in a field, which setCITCoreFragment can
 * replace; listeners read that field when they fire, so later events go to the newer fragment. The
 * contact control must be stored with setContactControlWidget before onPhoneContactCallback runs,
 * or the result is dropped. Most failures in setup, check handling and contact callbacks are
 * caught and logged or printed rather than rethrown.
 */
package com.renmetra.lib.config.eventhandler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EventHandler implements ContactUtility.IHBContactsListener {

    private static final String LOG = "EventHandler";
    /**
     * Stored and returned only through its getter and setter; nothing else in this class reads it.
     */
    private CITControl clsBarcodeControl;
    /**
     * Gate for onPhoneContactCallback: while null, every contact result is ignored.
     */
    private CITControl clsContactCITControl = null;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public EventHandler(CITCoreFragment citCoreFragment, CITCoreActivity citCoreActivity) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    public EventHandler(CITCoreActivity citCoreActivity) {
        // Reads the activity's core fragment once, at construction; setCITCoreFragment is the only
        // way to point this handler at a different fragment afterwards.
        this(citCoreActivity.getCoreFragment(), citCoreActivity);
    }

    public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * Copies a control's current value into the selected row of the list control whose id it
     * carries. Example: the selected row is 2, the control's hbData key is "qty" and its data is
     * "5"; row 2 gets "qty" set to "5", and the whole list is passed back to the list control.
     * Each row must be a LinkedHashMap, or the cast fails.
     */
    public void onValueChangeCallBack(ICommonControlWork clsCommonControlWork) {
        // Controls with no list view id are not tied to a row, so nothing happens for them.
        if (clsCommonControlWork != null && !TextUtils.isEmpty(clsCommonControlWork.getCommonHbControlDetails().getListViewId())) {
            CITControl clsListViewControl = citCoreFragment.findControlByID(clsCommonControlWork.getCommonHbControlDetails().getListViewId());
            // The id may resolve to a control that is not a list collection; such controls are
            // skipped rather than cast.
            if (clsListViewControl != null && IListCollectionControlWork.class.isInstance(clsListViewControl.getControlAsObject())) {
                IListCollectionControlWork clsListViewControlWork = (IListCollectionControlWork) clsListViewControl.getControlAsObject();
                int intSelectedPos = clsListViewControlWork.getSelectedRowItemPosition();
                ArrayList<Object> mData = clsListViewControlWork.getListCollectionData();
                // A selected position of -1 means no row is selected, so there is no row to write
                // into.
                if (mData != null && intSelectedPos > -1) {
                    LinkedHashMap<String, Object> tempMapListData = (LinkedHashMap<String, Object>) mData.get(intSelectedPos);
                    // A row slot holding null gets a fresh map, so the first value written creates
                    // the row's data.
                    if (tempMapListData == null) {
                        tempMapListData = new LinkedHashMap<String, Object>();
                    }
                    // An existing entry under the same key is overwritten, so repeated edits keep
                    // only the latest value.
                    tempMapListData.put(clsCommonControlWork.getCommonHbControlDetails().getHbData(), clsCommonControlWork.getData());
                    mData.set(intSelectedPos, tempMapListData);
                    // The updated collection is handed back through the list control's own
                    // setData.
                    clsListViewControlWork.setData(mData);
                }
            }
        }
    }

    public CITControl getContactControlWidget() {
        return clsContactCITControl;
    }

    public void setContactControlWidget(CITControl clsContactCITControl) {
        this.clsContactCITControl = clsContactCITControl;
    }

    public CITCoreFragment getCitCoreFragment() {
        return this.citCoreFragment;
    }

    public CITControl getBarcodeControl() {
        return clsBarcodeControl;
    }

    public void setBarcodeControl(CITControl clsBarcodeControl) {
        this.clsBarcodeControl = clsBarcodeControl;
    }

    /**
     * Set OnClick event on the CITControl
     */
    public void setOnClickEvent(final CITControl clsCITControl, final ArrayList<Object> inputParams) {
        try {
            // A control with no backing object gets no listener and raises no error.
            if (clsCITControl.getControlAsObject() != null) {
                switch (clsCITControl.getIntControlTypeId()) {
                    // these control types get no click listener here
                    case HBButton.CONTROL_TYPE_ID:
                    case HBRadioButton.CONTROL_TYPE_ID:
                    case 120:
                    case HBImagePicker.CONTROL_TYPE_ID:
                    case HBBarcodeScanner.CONTROL_TYPE_ID:
                    case CITMultiDataSourcePicker.CONTROL_TYPE_ID:
                    case 212:
                        break;
                    case HBMultipleSelectionPicker.CONTROL_TYPE_ID:
                    case 206:
                    case CITCustomDatePicker.CONTROL_TYPE_ID:
                        break;
                    default:
                        // Any control type not listed above must be backed by a View; any other
                        // object fails this cast, and the outer catch logs it.
                        final View tempView = (View) clsCITControl.getControlAsObject();
                        // Checkboxes get a check-change listener in place of a click listener, so
                        // their events arrive through onCheckedChanged with the new state.
                        if (HBCheckBox.class.isInstance(tempView)) {
                            ((HBCheckBox) tempView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                                    try {
                                        final HBCheckBox clsViewCheckText = (HBCheckBox) buttonView;
                                        // Checked becomes "1" and unchecked becomes "0"; this is
                                        // the value stored on the checkbox and copied into list
                                        // data.
                                        final String strData = isChecked ? "1" : "0";
                                        clsViewCheckText.setData(strData);
                                        String strKeyNameToData = clsViewCheckText.getKeyNameToData();
                                        // Only a checkbox with a non-empty key name also writes
                                        // its value into the list data.
                                        if (strKeyNameToData != null && !CITActivity.isEmpty(strKeyNameToData)) {
                                            CommonUtils.checkAndSetValueToListData(citCoreFragment, strData, strKeyNameToData, buttonView, clsViewCheckText.getCommonHbControlDetails());
                                        }
                                        // The control is pointed at the view that fired before the
                                        // fragment is told, so the fragment reads the view from
                                        // this event.
                                        clsCITControl.setControlAsObject(clsViewCheckText);
                                        // inputParams is the list captured when the listener was
                                        // attached, not one built at click time.
                                        citCoreFragment.onClickEvent(clsCITControl, buttonView.getId(), buttonView, inputParams);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            tempView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // Same order as the checkbox path: store the clicked view
                                    // first, then notify the fragment.
                                    clsCITControl.setControlAsObject(v);
                                    citCoreFragment.onClickEvent(clsCITControl, v.getId(), v, inputParams);
                                }
                            });
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is not.
            LOGHB.e(LOG, " #setOnClickEvent " + e.getMessage());
        }
    }

    @Override
    public void onPhoneContactLoadedCallback(final CITControl controller, final String strApiName, final String strResponse, final ArrayList<Object> listMappingDestination, final LinkedHashMap<String, Object> mapResponseOutput, final ArrayList<Object> listMappingOutput) {

        // A null controller is ignored, because both fragment callbacks need it.
        if (controller != null) {
            try {
                // A non-null API name is treated as an API response; mapResponseOutput is not
                // forwarded on this path, and null is passed in its place.
                if (strApiName != null) {
                    citCoreFragment.onApiSuccess(controller, strApiName, strResponse, listMappingDestination, null, listMappingOutput);
                } else {
                    // Without an API name, the contact data arrives as the response map instead.
                    citCoreFragment.onPhoneContactLoaded(controller, mapResponseOutput, listMappingOutput);
                }
            } catch (Exception e) {
                LOGHB.e("EventHandler On Phone Contact Load Callback ", e.getMessage());
            }
        }
    }


    @Override
    public void onPhoneContactCallback(final int requestCode, final int resultCode, final Intent data) {
        try {
            // Needs both a stored contact control and a result intent; otherwise the callback does
            // nothing.
            if (getContactControlWidget() != null && data != null) {
                // The stored control must also have non-empty id text before any request code is
                // handled.
                if (!TextUtils.isEmpty(getContactControlWidget().getStrIdText())) {
                    switch (requestCode) {
                        case 200:// contact added
                            citCoreFragment.onPhoneContactAdded(getContactControlWidget(), null);
                            break;
                        case 201:// contact edited
                            citCoreFragment.onPhoneContactEdited(getContactControlWidget(), null);
                            break;
                        case 203:// contact picker
                            // Only the picker case reads the intent, using its data URI with a
                            // ContactUtility built on this activity.
                            ArrayList<Object> output = new ContactUtility(this.citCoreActivity, null, null)
                                    .getContactDetails(data.getData());
                            citCoreFragment.onPhoneContactSelected(getContactControlWidget(), output);
                            break;
                        default:
                            // Request codes other than 200, 201 and 203 are ignored.
                            break;
                    }
                }
            }

        } catch (Exception e) {
            // Failures from the fragment callbacks or contact lookup end here and are only logged.
            LOGHB.e("EventHandler onContactInsertedCallBack ", e.getMessage());
        }
    }
}
