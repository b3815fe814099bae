/*
 * Wraps a multi-selection picker as a configurable screen control. The attribute constructor reads
 * the control's common details from XML attributes and installs a done-listener that forwards
 * picks to the owning fragment. Data arrives through handleApiResponse or handleControlData. These
 * pull an ArrayList of items out of a response by a configured key, pass it to setData, and can
 * also set a formatted display string. initCoreSetup must run before any click, API response or
 * picker-done event, because those paths use the stored fragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static com.teldavo.navigation.CITActivity.isEmpty;

public class HBMultipleSelectionPicker extends CITMultiSelectionPicker
		implements ICommonControlWork,IListCollectionControlWork {
    /**
     * Passed to the attribute handler and to ControlCommonUtils to identify this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 205;
    public static final String LOG = HBMultipleSelectionPicker.class.getSimpleName();
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Created on first use by getMapData and keyed by this control's ID text.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * Holds the list most recently extracted from a response by the data-source key, or the whole
     * response when it is already a list.
     */
    private Object controlDataSource;
    /**
     * Forwards a finished pick only when a fragment with an event handler is attached. The
     * looked-up control is null when the ID text is empty. The input params are built from the
     * picked index, value, object list and multi-select flag.
     */
    private com.teldavo.controls.picker.IPickerDoneListener pickerDoneListener = new com.teldavo.controls.picker.IPickerDoneListener() {

        @Override
        public void onPickListener(Button view, List selectedData, boolean isMultiSelect, int index, String value, String displayValue, String icon, List<Object> objectList, List<Integer> indexList) {
            if (getCoreFragment() != null && getCoreFragment().getEventHandler() != null) {
                CITControl activatedControl = !CITActivity.isEmpty(getCommonHbControlDetails().getControlIDText()) ? getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText()) : null;
                citCoreFragment.onPickerDone(activatedControl, index, value, CITCoreFragment.getPickerInputParams(index, value, objectList, isMultiSelect));
            }
        }
    };

	/**
	 * Skips attribute parsing, so clsCommonHbControlDetails and controlCommonUtils stay unset here
	 * and the done-listener is not installed; methods that use them need the two-argument
	 * constructor.
	 */
	public HBMultipleSelectionPicker(Context context) {
		super(context);
	}

	public HBMultipleSelectionPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {

			// Uses the resource entry name when the view has an ID, else an empty string;
			// getResourceEntryName throws for an unknown ID, and the catch below absorbs it.
			String id = null;
			if (getId() > 0)
				id = context.getResources().getResourceEntryName(getId());
			else
				id = "";

			// Attributes are read from the app's own res-auto namespace.
			clsAttributeHandler = new AttributeHandler(context, attrs,
					"http://schemas.android.com/apk/res-auto");
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), id,CONTROL_TYPE_ID);
            // Built only after the details are parsed, because it receives them;
            // applyInitialAppearence below relies on both.
            controlCommonUtils = new ControlCommonUtils(context,this,CONTROL_TYPE_ID,clsCommonHbControlDetails);
            setCommonHbControlDetails(clsCommonHbControlDetails);
            setPickerDoneListener(pickerDoneListener);
            applyInitialAppearence(context);

        } catch (Exception e) {
            // A failure here is only printed, so any field not yet assigned stays null and the
            // control is left partly set up.
            e.printStackTrace();

		}

    }


    private void applyInitialAppearence(Context context) {
        // Clearing the transformation method makes the text display exactly as set.
        setTransformationMethod(null);
        // A font is applied only when a font path is configured.
        if (!isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        }

    }


    @Override

    public int getViewPositionFromList(View view) {
        // Returns position 0 whatever view is passed.
        return 0;
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }


    /**
     * Each value is cast to the type its property expects: an ArrayList for RELOAD_VIEW and a
     * String for every other property. A value of another type throws ClassCastException to the
     * caller.
     */
    public void changeObjectProperty(final ConfigTags.PROPERTY_TYPE property, final Object value) {
        switch (property) {

            case VALUE:
                setData((String)value);
                break;
            case HBDATA:
                // Updates both the key in the common details and the picker's own key name, so
                // getKeyNameToData and the parent stay in step.
                getCommonHbControlDetails().setHbData((String)value);
                setKeyNameToData((String)value);
                break;
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this,(ArrayList<Object>)value);
                break;

            case BOUNDS:
                setBounds((String)value);
                break;

            default:
                controlCommonUtils.changeObjectProperty(property,(String)value);
                break;
        }
    }

    /**
     * Reads the key from the common details, so an HBDATA change is seen at once.
     */
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }



    /**
     * Fills the picker along one of three paths: direct mapping, a control with a configured load
     * event, or the else-branch paths. When direct mapping is off, a control whose ID text is
     * empty or equals controlIdToIgnore takes the final branch. Exceptions, including failed
     * casts, are logged and dropped.
     */
    @Override
    public void handleControlData(Object controlDataSource, String controlIdToIgnore,boolean isOnlyDirectMapping,String dataFrom) {
        try {
            String strFormattedResponse;
            String strControlId = getCommonHbControlDetails().getControlIDText();

            CommonUtils commUtils = new CommonUtils();

            // Direct mapping sets the item list from the data-source key, then sets a selected
            // value from the index key or, failing that, from the HbData key.
            if (isOnlyDirectMapping) {
                if (!isEmpty(getKeyToDataSource())) {
                    Object keydata = CommonUtils.getChildMapData(controlDataSource, getKeyToDataSource());

                    // Only an ArrayList value is accepted. A String, including the not-found
                    // sentinel, or any other type leaves the current list unchanged.
                    if (!String.class.isInstance(keydata) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(keydata)) && ArrayList.class.isInstance(keydata)) {
                        this.controlDataSource = keydata;
                        setData((ArrayList<Object>) keydata);
                    }
                }

                // The index key takes precedence. The HbData key is used only when no index key is
                // configured, not when the index lookup finds nothing.
                if (!isEmpty(getKeyToDataIndex())) {
                    // A non-String value here throws ClassCastException, which ends the whole
                    // method through the catch.
                    String keyData = (String) CommonUtils.getChildMapData(controlDataSource, getKeyToDataIndex());

                    if (!isEmpty(keyData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(keyData))) {
                        setData(keyData);
                    }
                } else if (!isEmpty(getKeyNameToData())) {
                    String keyData = (String) CommonUtils.getChildMapData(controlDataSource, getKeyNameToData());
                   if (!isEmpty(keyData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(keyData))) {
                        setData(keyData);
                    }
                }
            } else if (!isEmpty(strControlId) && !strControlId.equalsIgnoreCase(controlIdToIgnore)) {

                // With a load event configured for this control, only the formatted display text
                // is set and the item list is not touched here.
                if (HiddenConditionUtils.isControlLoadEventConfigured(strControlId, getCoreFragment())) {
                    if (!isEmpty(getKeyNameToDataDisplay())) {
                        strFormattedResponse = commUtils.getFormattedResponse(controlDataSource, getKeyNameToDataDisplay(), true, false);
                        if (!isEmpty(strFormattedResponse))
                            setData(strFormattedResponse);
                    }
                } else {

                    // list data is set right away unless the picker loads it after a click
                    if (ArrayList.class.isInstance(controlDataSource) && !shouldPickerDataLoadAfterClick()) {

                        // With a data-source key, the list comes from that child. Without one, the
                        // source itself is the list, used only if it is a success response and no
                        // bounds are configured; otherwise the picker is cleared with an empty
                        // list.
                        if (!isEmpty(getKeyToDataSource())) {
                            Object keydata = CommonUtils.getChildMapData(controlDataSource, getKeyToDataSource());

                            if (!String.class.isInstance(keydata) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(keydata)) && ArrayList.class.isInstance(keydata)) {
                                this.controlDataSource = keydata;
                                setData((ArrayList<Object>) keydata);
                            }
                        } else {
                            if (HiddenConditionUtils.isSuccessResponse((ArrayList<Object>) controlDataSource) && isEmpty(getHbBounds()))
                                setData((ArrayList<Object>) controlDataSource);
                            else
                                setData(new ArrayList<Object>());
                        }
                        // The display text is formatted from the whole source, not from the
                        // extracted child list.
                        if (!getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(controlIdToIgnore) && !isEmpty(getKeyNameToDataDisplay())) {
                            strFormattedResponse = commUtils.getFormattedResponse(controlDataSource, getKeyNameToDataDisplay(), true, false);
                            if (!isEmpty(strFormattedResponse))
                                setData(strFormattedResponse);
                        }
                    }else if (shouldPickerDataLoadAfterClick() && !isEmpty(getKeyNameToDataDisplay())){
                        strFormattedResponse = commUtils.getFormattedResponse(controlDataSource, getKeyNameToDataDisplay(), true, false);
                        if (!isEmpty(strFormattedResponse))
                            setData(strFormattedResponse);
                    }
                }
            } else {
                // handleApiResponse always lands here, because it passes this control's own ID as
                // controlIdToIgnore. The source is cast to a list without a check, and the display
                // text below is skipped whenever the ID equals controlIdToIgnore.
                setData((ArrayList<Object>) controlDataSource);
                if (!getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(controlIdToIgnore) && !isEmpty(getKeyNameToDataDisplay())) {
                    strFormattedResponse = commUtils.getFormattedResponse(controlDataSource, getKeyNameToDataDisplay(), true, false);
                    if (!isEmpty(strFormattedResponse))
                        setData(strFormattedResponse);
                }
            }


        } catch (Exception e) {
            LOGHB.e("HBMultipleSelectionPicker#handleControlData", e.getMessage());


        }
    }


    /**
     * Passes the text to the parent, then either forwards it to the receiver controls or shows it
     * as this view's text, never both.
     */
    @Override
    public void setData(String strText) {
        super.setData(strText);
        if (!isEmpty(getReceiverIds()))
            setDataForReceiver(strText);
        else
            setText(strText);
    }


    /**
     * Acts only on CLICK and LOAD events. A LOAD response is also pushed into a linked list view
     * when one is named. The item list is then extracted and routed through handleControlData.
     * Finally, a CLICK on a deferred-load picker opens the picker.
     */
    @Override
    public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS eventType, String apiName) {

        try {
            if (eventType != ConfigTags.CONTROL_EVENTS.CLICK && eventType != ConfigTags.CONTROL_EVENTS.LOAD)
                return;

            CommonUtils objCommonUtils = new CommonUtils();
            if (eventType == ConfigTags.CONTROL_EVENTS.LOAD) {
                // The list view ID is read from this control's own entry as registered in the
                // fragment.
                CITControl pickerControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                if (!isEmpty(pickerControl.getListViewId())) {
                    CITControl citControl = citCoreFragment.findControlByID(pickerControl.getListViewId());
                    if (citControl.getControlAsObject() instanceof CITListView) {
                        CITListView pickerListView = (CITListView) citControl.getControlAsObject();
                        pickerListView.setPickerDatainList(apiResponse);
                    }
                }
            }
            // Starts empty so that a missing or non-list keyed value still reaches
            // handleControlData. Through the final branch there, that clears the picker with an
            // empty list.
            ArrayList<Object> tempArrayObject = new ArrayList<Object>();
            if (!isEmpty(getKeyToDataSource())) {
                Object keydata = CommonUtils.getChildMapData(apiResponse, getKeyToDataSource());

                if (!String.class.isInstance(keydata) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(keydata)) && ArrayList.class.isInstance(keydata)) {
                    this.controlDataSource = keydata;
                    tempArrayObject = (ArrayList<Object>) keydata;

                }
                handleControlData(tempArrayObject, getCommonHbControlDetails().getControlIDText(), false, "");
            }else if(ArrayList.class.isInstance(apiResponse)){
                this.controlDataSource = apiResponse;
                handleControlData(apiResponse, getCommonHbControlDetails().getControlIDText(), false, "");
            }
            // Opening waits until here for pickers that load after a click, so the picker shows
            // the list that was just loaded.
            if (shouldPickerDataLoadAfterClick()&& eventType== ConfigTags.CONTROL_EVENTS.CLICK ){
                showPickerView();
            }
        } catch (Exception e) {
            LOGHB.e("HBMultipleSelectionPicker#handleApiResponse", e.getMessage());

        }
    }





    @Override
    public Object getControlObject() {
        return this;

    }





    /**
     * Records the clicked row when the picker sits in a linked list view and fires a configured
     * click event. It then opens the picker at once, unless the picker loads after a click, in
     * which case handleApiResponse opens it.
     */
    @Override
    public void onClick(View v) {
        CITControl pickerControl;
        ArrayList<Object> pickerData=new ArrayList<Object>();
        pickerControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        if (!isEmpty(pickerControl.getListViewId())) {
            CITControl citControl = citCoreFragment.findControlByID(pickerControl.getListViewId());
            if (citControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork pickerListView = (IListCollectionControlWork) citControl.getControlAsObject();
                int pos=pickerListView.getViewPositionFromList(v);
                pickerListView.setSelectedRowItemPosition(pos);
                // A position of -1 means the view was not found in the list, so no item is taken.
                if (pos!=-1){
                    pickerListView.setSelectedRowItemPosition(pos);
                    pickerData.add(pickerListView.getItem(pos));
                }
            }
        }
        if (citCoreFragment != null && citCoreFragment.getEventHandler() != null)

        {
            boolean isClickEventConfigured = HiddenConditionUtils.isClickEventConfigured(getCommonHbControlDetails().getControlIDText(), citCoreFragment);
            if (isClickEventConfigured) {
                CITControl activatedControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
                // The click event is sent with an empty argument list.
                citCoreFragment.onClickEvent(activatedControl, getId(), this, new ArrayList<>());
            }
        }
        if (!shouldPickerDataLoadAfterClick()){

            super.onClick(v);
        }

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    @Override
    public void setValueToListData(String value, String controlId, String propertyType, int pos, View v) {

    }

    @Override
    public void onSearchTextChanged() {

    }

    /**
     * Stores the activity and fragment that the click, response and picker-done paths depend on,
     * and hands both to the parent's init.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        super.init(citCoreActivity, citCoreFragment);

    }

    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }


    public String getKeyToDataSource() {
        return super.getKeyToDataSource();
    }

    /**
     * Text colour theming is always off here; the background and border flags come from the common
     * details.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors,backgroundState,bgColor,selectedBgColor,borderColor);

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }


    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) super.getListData();
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {

    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setData(ArrayList<Object> arrayList) {
       super.setData(arrayList);
    }

    @Override
    public void setSelectView(int position) {

    }

    @Override
    public void setSelectViewByKey(String viewKey) {

    }

    @Override
    public void setSelectedItemMap(String selectedColor, boolean revert, LinkedHashMap<String, Object> selectedMap) {

    }

    @Override
    public void setSelectedPosition(int position) {

    }

    @Override
    public void setSelectedRowItemPosition(int position) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public void setSelectionNavigation(boolean listSelectionNavigation) {

    }

    @Override
    public void setRowControlDetails(ControlDetails controlDetails) {

    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public View getControlFromPosition(int pos, String tag) {
        return null;
    }

    @Override
    public View getChildAtForSelectedRow(int position) {
        return null;
    }

    /**
     * Creates the map on first use. Every call then refreshes the entry under this control's ID
     * text with the current data, so one map instance is reused across calls.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    @Override
    public void setSearchBar(CITSearchBar cc) {

    }

    /**
     * Lets the parent handle the data first, then, when an action handler is attached, passes it
     * on to the receiver IDs.
     */
    @Override
    protected void setDataForReceiver(String data) {
        super.setDataForReceiver(data);
        if(citCoreFragment != null && citCoreFragment.getActionHandler() != null) {
            citCoreFragment.getActionHandler().setReceiverIdData(this, getReceiverIds(), data);
        }

    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public void updateListData(ArrayList<Object> arrayList) {

    }
}
