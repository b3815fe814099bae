/*
 * Serves as a tag object holding one control's type id and parent type id, numeric and text ids,
 * layout name, the control object, its hb data value, list id, and related data, events and
 * data-source keys. Most members are plain accessors. The few with logic classify a control by its
 * own or its parent's type id, create the data-source key map on first use, or wrap a single row
 * as a list. Row position and radio selection start at -1, several strings start empty, and the
 * load state starts at RESUME.
 */
package com.renmetra.lib.uicontrols;

import com.teldavo.mediapicker.FileDataPost;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * This is general purpose class to use them as tag object of control for store
 * Control data and control other supportable argument.
 */

public class CITControl {
	/**
	 * Events configured for the control; null until setMapControlEvents is called.
	 */
	private LinkedHashMap<String, Object> mapControlEvents;
	private int intControlTypeId;
	/**
	 * Defaults to 0 until setParentControlTypeID is called, and isParentControlIsListView compares
	 * against it.
	 */
	private int parentControlTypeID;
	private int intId;
	private String strIdText;
	private ConfigTags.FragmentState loadState = ConfigTags.FragmentState.RESUME;
	private String strLayoutName;
	private Object objControlAsObject;
	private String strHbData;
	private String strListViewId;
	private String dialogTagName;
	private ArrayList<Object> listData;
	private JSONObject json;
	private String data;
	private FileDataPost fileData;
	/**
	 * Row index of the control inside a list, or -1 when it isn't placed in a row.
	 */
	private int controlListrowPosition = -1;
	private String dataSourceId = "";
	private ArrayList<Object> listMapRowData;
	private String dataSourceFileName = "";
	private String hbSearchListid = "";
	private ArrayList<Object> mainListData;
	/**
	 * -1 means no radio button has been recorded as selected.
	 */
	private int lastSelectedRadioButton = -1;

	/**
	 * Created by the first addDataSourceKey call, so it is null until then.
	 */
	private HashMap<String, String> mapDataSource;

	private boolean parentDataSet = false;
	private String notificationCode="";

	private LinkedHashMap<String, CITControl> mapGroupData;
	/**
	 * Sets only the identity fields; events, list data, JSON, file data and the data-source map
	 * stay null until their own setters run.
	 */
	public CITControl(int intControlTypeId, int intId, String strIdText,
					  String strLayoutName, Object objControlAsObject, String strHbData,
					  String strListViewId) {

		this.intControlTypeId = intControlTypeId;
		this.intId = intId;
		this.strIdText = strIdText;
		this.strLayoutName = strLayoutName;
		this.objControlAsObject = objControlAsObject;
		this.strHbData = strHbData;
		this.strListViewId = strListViewId;
	}

	public LinkedHashMap<String, Object> getMapControlEvents() {
		return mapControlEvents;
	}

	public void setMapControlEvents(
			LinkedHashMap<String, Object> mapControlEvents) {
		this.mapControlEvents = mapControlEvents;
	}

	/**
	 * Stores the value in dataSourceFileName, which getKeyToDataSource returns; it is empty until
	 * set.
	 */
	public void setKeyToDataSource(String fileName) {
		dataSourceFileName = fileName;
	}

	public String getKeyToDataSource() {
		return dataSourceFileName;
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public String getNotificationCode() {
		return notificationCode;
	}

	public void setNotificationCode(String notificationCode) {
		this.notificationCode = notificationCode;
	}

	public int getIntControlTypeId() {
		return this.intControlTypeId;
	}

	/**
	 * True when the control's own type id matches one of seven ids, some given by class constants
	 * and some as literals; any other type, layouts included, gives false.
	 */
	public boolean isCollectionListControl() {

		return (getIntControlTypeId() == HBMapView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == HBViewPager.CONTROL_TYPE_ID
				|| getIntControlTypeId() == CITListView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == 1199
				|| getIntControlTypeId() == CITMultiDataSourcePicker.CONTROL_TYPE_ID
				|| getIntControlTypeId() == CITGridView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == 124);

	}

	/**
	 * Tests the parent's type id rather than the control's own, so it reflects the parent only
	 * after setParentControlTypeID. Unlike isCollectionListControl it accepts the expandable list
	 * but not the multi-data-source picker or 124.
	 */
	public boolean isParentControlIsListView() {

		return getParentControlTypeID() == CITGridView.CONTROL_TYPE_ID
				|| getParentControlTypeID() == CITExpandableListView.CONTROL_TYPE_ID
				|| getParentControlTypeID() == HBMapView.CONTROL_TYPE_ID
				|| getParentControlTypeID() == CITGridView.CONTROL_TYPE_ID
				|| getParentControlTypeID() == 1199
				|| getParentControlTypeID() == HBViewPager.CONTROL_TYPE_ID
				|| getParentControlTypeID() == CITListView.CONTROL_TYPE_ID;

	}

	public int getIntId() {
		return this.intId;
	}

	public String getStrIdText() {
		return this.strIdText;
	}

	public String getStrLayoutName() {
		return this.strLayoutName;
	}

	public void setLayoutName(String layoutName) {
		this.strLayoutName = layoutName;
	}

	public Object getControlAsObject() {
		return this.objControlAsObject;
	}

	public void setControlAsObject(Object obj) {

		this.objControlAsObject = obj;
	}

	public String getHbData() {
		return this.strHbData;
	}

	public void setStrHbData(String hbData) {
		this.strHbData = hbData;
	}

	public String getDialogTagName() {
		return dialogTagName;
	}

	public void setDialogTagName(String dialogTagName) {
		this.dialogTagName = dialogTagName;
	}

	public String getListViewId() {
		return this.strListViewId;
	}

	public void setListViewId(String listViewId) {
		this.strListViewId = listViewId;
	}

	public int getParentControlTypeID() {
		return parentControlTypeID;
	}

	public void setParentControlTypeID(int parentControlTypeID) {
		this.parentControlTypeID = parentControlTypeID;
	}

	public ArrayList<Object> getListData() {
		return listData;
	}

	public void setListData(ArrayList<Object> data) {
		this.listData = data;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public FileDataPost getFileData() {
		return fileData;
	}

	public void setFileData(FileDataPost data) {
		fileData = data;
	}

	public int getControlListrowPosition() {
		return controlListrowPosition;
	}

	public void setControlListrowPosition(int controlListrowIndex) {
		this.controlListrowPosition = controlListrowIndex;
	}

	public ConfigTags.FragmentState getLoadState() {
		return loadState;
	}

	public void setLoadState(ConfigTags.FragmentState state) {

		this.loadState = state;

	}

	/**
	 * Replaces any earlier row list with a new one holding just this row, so repeated calls keep
	 * only the latest row.
	 */
	public void setMapRowData(LinkedHashMap<String, Object> mapRowData) {
		listMapRowData = new ArrayList<Object>();
		listMapRowData.add(mapRowData);
	}
	
	public String getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	public void setMainListData(ArrayList<Object> mainlistData) {

		mainListData = mainlistData;
	}

	public String getHbSearchListid() {
		return hbSearchListid;
	}

	public void setHbSearchListid(String hbSearchListid) {
		this.hbSearchListid = hbSearchListid;
	}

	public int getLastSelectedRadioButton() {
		return lastSelectedRadioButton;
	}

	public void setLastSelectedRadioButton(int lastSelectedRadioButton) {
		this.lastSelectedRadioButton = lastSelectedRadioButton;
	}


	/**
	 * Each id is stored as both key and value, so adding the same id again still leaves a single
	 * entry.
	 */
	public void addDataSourceKey(String keyID){
		if (mapDataSource == null){
			mapDataSource = new HashMap<>();
		}
		mapDataSource.put(keyID,keyID);
	}

	/**
	 * Accepts every type that isCollectionListControl accepts and adds the expandable list,
	 * multiple-selection picker, layouts, scroll, text and video views and further literal ids.
	 */
	public boolean isContainsLoadEvent() {
		return getIntControlTypeId() == HBMapView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == HBViewPager.CONTROL_TYPE_ID
				|| getIntControlTypeId() == 206
				|| getIntControlTypeId() == HBMultipleSelectionPicker.CONTROL_TYPE_ID
				|| getIntControlTypeId() == CITListView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == CITGridView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == CITExpandableListView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == HBRelativeLayout.CONTROL_TYPE_ID
				|| getIntControlTypeId() == 1199
				|| getIntControlTypeId() == HBFrameLayout.CONTROL_TYPE_ID
				|| getIntControlTypeId() == HBLinearLayout.CONTROL_TYPE_ID
				|| getIntControlTypeId() == CITMultiDataSourcePicker.CONTROL_TYPE_ID
				|| getIntControlTypeId() == 124
				|| getIntControlTypeId() == 201
				|| getIntControlTypeId() == HBScrollView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == HBTextView.CONTROL_TYPE_ID
				|| getIntControlTypeId() == HBVideoView.CONTROL_TYPE_ID;

	}

	public LinkedHashMap<String, CITControl> getMapGroupData() {
		return mapGroupData;
	}

	public void setMapGroupData(LinkedHashMap<String, CITControl> mapGroupData) {
		this.mapGroupData = mapGroupData;
	}
}
