/*
 * Wraps one screen's configuration, a nested LinkedHashMap with "controls", "data_sources",
 * "ad_control_list", "control_parent_child" and "control_hierarchy" entries, and answers lookups
 * over it. Each constructor gets that main map from a command file and HBJSONParser, from
 * CommonUtils, from the caller, or from a built-in template, and every constructor except the
 * file-name one with an empty name then calls fetchAllControlData. That method binds the fields to
 * maps inside the main map by reference, so the fields and the main map share the same objects.
 * Lookups chain downward: control id to control map, to its events, to one event, to "cases", to
 * "actions", to "action_type". Data source lookups read "data_sources" separately.
 * mapAllEventsData and mainDatasourceList are overwritten by lookups, so they only reflect the
 * latest call.
 */
package com.renmetra.lib.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cit.livepreviw.Utils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBScrollView;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Holds no copies: every getter hands back the live map or list, so callers that modify a result
 * change this object's state.
 */
public class ConfigurationUtils {

    /**
     * mapAllControl is keyed by control id; mapAllEventsData is scratch space reused by the event
     * lookups; mapMainData is the whole configuration.
     */
    private LinkedHashMap<String, Object> mapAllControl, mapAllEventsData, mapMainData;
    /**
     * Cache filled by getDataSourcesDetail; it keeps its last value when a later read finds no
     * usable "data_sources" entry.
     */
    LinkedHashMap<String, Object> mainDatasourceList = null;
    /**
     * Entries are maps from a control type name to a control id, as in the screen-specific
     * constructor.
     */
    private ArrayList<Object> listAdControl;
    /**
     * Replaced only by a LinkedHashMap "control_parent_child" entry; otherwise this initial empty
     * map is kept.
     */
    private LinkedHashMap<String, Object> mapParentChildControls = new LinkedHashMap<>();
    private LinkedHashMap<String, Object> mapControlHierarchy = new LinkedHashMap<>();
    /**
     * Set by getActionType and reset to null at the start of every call.
     */
    ConfigTags.ACTION_TYPE eActionatype;
    private String fileName;
    private String strConfigFilePath;
    private CITCoreActivity citCoreActivity;


    /**
     * Starts from the empty template, so lookups run against empty controls and data sources
     * rather than null maps.
     */
    public ConfigurationUtils(CITCoreActivity context) {
        mapMainData = getDefaultEmptyConfiguration();
        fetchAllControlData();
    }

    /**
     * With an empty fileName nothing is loaded and fetchAllControlData is not called, so
     * mapMainData, mapAllControl and listAdControl stay null.
     */
    public ConfigurationUtils(CITCoreActivity context, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String strConfigData = Utils.loadCommandFile(context, fileName);
            ArrayList<Object> listJsonData = new HBJSONParser().parseData(strConfigData);
            // Only the first parsed element is used. A null or empty parse leaves mapMainData
            // null, and fetchAllControlData then changes nothing.
            if (listJsonData != null && !listJsonData.isEmpty()) {
                mapMainData = (LinkedHashMap<String, Object>) listJsonData.get(0);
            }
            fetchAllControlData();
        }
    }

    /**
     * listAdControl starts as an empty list here, so getListAdControl returns a list even when
     * configFilePath is empty and nothing is loaded.
     */
    public ConfigurationUtils(CITCoreActivity context, String configFilePath, String fileName) {
        this.strConfigFilePath = configFilePath;
        this.citCoreActivity = context;
        this.fileName = fileName;
        CommonUtils utils = new CommonUtils();
        listAdControl = new ArrayList<>();
        if (!TextUtils.isEmpty(configFilePath)) {
            mapMainData = utils.getConfigData(context, strConfigFilePath, this.fileName);
            fetchAllControlData();
        }
    }

    public ConfigurationUtils(CITCoreActivity context, String configFilePath, String fileName, String screenName) {
        this.strConfigFilePath = configFilePath;
        this.citCoreActivity = context;
        this.fileName = fileName;
        CommonUtils utils = new CommonUtils();
        listAdControl = new ArrayList<>();
        if (!TextUtils.isEmpty(configFilePath)) {
            mapMainData = utils.getConfigData(context, strConfigFilePath, this.fileName);
            fetchAllControlData();
        }
        // Runs after loading, so for these two screen names the single fixed entry replaces any
        // ad_control_list read from the configuration. The name comparison ignores case.
        if ("imageview_detailview".equalsIgnoreCase(screenName)) {
            listAdControl = new ArrayList<>();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("HBPhotoAnimatedGalleryDetail", "pager_hb_imageview_detail");
            listAdControl.add(map);
        } else if ("cit_ext_browser_screen".equalsIgnoreCase(screenName)) {
            listAdControl = new ArrayList<>();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("WEBVIEW", "cit_sys_ext_webview");
            listAdControl.add(map);
        }
    }

    /**
     * Keeps the caller's map by reference, so addControldata and addDataSourceDetails later change
     * that same map.
     */
    public ConfigurationUtils(CITCoreActivity context, LinkedHashMap<String, Object> mainData) {
        mapMainData = mainData;
        fetchAllControlData();
    }

    /**
     * The flag is never read; any value gives the details-view template.
     */
    public ConfigurationUtils(CITCoreActivity context, boolean getForDetailsView) {
        mapMainData = getDetailsViewConfig();
        fetchAllControlData();
    }

    public LinkedHashMap<String, Object> getMapControlHierarchy() {
        return mapControlHierarchy;
    }

    public LinkedHashMap<String, Object> getMapParentChildControls() {
        return mapParentChildControls;
    }

    /**
     * For example, screenName "home" reads control "MAIN_VIEW_home". The method returns null when
     * CITActivity.isEmpty rejects the name, when the control is unknown, or when it has no
     * DEVICE_BACK_BUTTON entry. If the control has no "events" key, the entry is looked for in the
     * control map itself.
     */
    public LinkedHashMap<String, Object> getDeviceBackConfiguration(String screenName) {
        if (!CITActivity.isEmpty(screenName)) {
            LinkedHashMap<String, Object> mapEvent = getAllEventsOfControl("MAIN_VIEW_" + screenName);
            if (mapEvent != null && mapEvent.containsKey(ConfigTags.CONTROL_EVENTS.DEVICE_BACK_BUTTON.name().toUpperCase(Locale.US))) {
                return (LinkedHashMap<String, Object>) mapEvent.get(ConfigTags.CONTROL_EVENTS.DEVICE_BACK_BUTTON.name().toUpperCase(Locale.US));
            }
        }
        return null;
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public LinkedHashMap<String, Object> getMainConfigData() {
        return mapMainData;
    }

    public LinkedHashMap<String, Object> getMapAllControldata() {
        return mapAllControl;
    }

    /**
     * Each assignment inside a put also rebinds listAdControl, so on return the field refers to
     * the list stored under "control_parent_child". fetchAllControlData then rebinds it to the
     * "ad_control_list" list. Because "control_parent_child" holds an ArrayList here,
     * mapParentChildControls keeps its initial empty map.
     */
    public LinkedHashMap<String, Object> getDefaultEmptyConfiguration() {
        LinkedHashMap<String, Object> mainConfig = new LinkedHashMap<>();
        mainConfig.put("controls", new LinkedHashMap<String, Object>());
        mainConfig.put("data_sources", new LinkedHashMap<String, Object>());
        mainConfig.put("ad_control_list", listAdControl = new ArrayList<>());
        mainConfig.put("control_parent_child", listAdControl = new ArrayList<>());
        return mainConfig;
    }

    /**
     * Same shape as the empty template, but "ad_control_list" holds one entry for the image detail
     * pager. The final put leaves listAdControl on the empty "control_parent_child" list until
     * fetchAllControlData rebinds it.
     */
    public LinkedHashMap<String, Object> getDetailsViewConfig() {
        LinkedHashMap<String, Object> mainConfig = new LinkedHashMap<>();
        mainConfig.put("controls", new LinkedHashMap<String, Object>());
        mainConfig.put("data_sources", new LinkedHashMap<String, Object>());
        listAdControl = new ArrayList<>();
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("HBPhotoAnimatedGalleryDetail", "pager_hb_imageview_detail");
        listAdControl.add(map);
        mainConfig.put("ad_control_list", listAdControl);
        mainConfig.put("control_parent_child", listAdControl = new ArrayList<>());
        return mainConfig;
    }

    /**
     * Creates the map lazily. putAll overwrites controls whose id already exists. When
     * mapAllControl is the configuration's "controls" map, the new controls also appear in
     * mapMainData.
     */
    public void addControldata(LinkedHashMap<String, Object> controlList) {
        if (mapAllControl == null) {
            mapAllControl = new LinkedHashMap<>();
        }
        mapAllControl.putAll(controlList);
    }

    /**
     * Each entry replaces its field only when the key is present and its value has the expected
     * type. A missing or differently typed entry leaves the field's previous value in place.
     */
    private void fetchAllControlData() {
        if (mapMainData != null) {
            if (mapMainData.containsKey("controls")) {
                Object objControls = mapMainData.get("controls");
                if (objControls != null && LinkedHashMap.class.isInstance(objControls))
                    mapAllControl = (LinkedHashMap<String, Object>) mapMainData.get("controls");
            }
            if (mapMainData.containsKey("ad_control_list")) {
                Object objAdControls = mapMainData.get("ad_control_list");
                if (ArrayList.class.isInstance(objAdControls))
                    listAdControl = (ArrayList<Object>) objAdControls;
            }
            if (mapMainData.containsKey("control_parent_child")) {
                Object objParentChild = mapMainData.get("control_parent_child");
                if (LinkedHashMap.class.isInstance(objParentChild))
                    mapParentChildControls = (LinkedHashMap<String, Object>) objParentChild;
            }
            if (mapMainData.containsKey("control_hierarchy")) {
                Object objHierarchy = mapMainData.get("control_hierarchy");
                if (LinkedHashMap.class.isInstance(objHierarchy))
                    mapControlHierarchy = (LinkedHashMap<String, Object>) objHierarchy;
            }
        }
    }

    public ArrayList<Object> getListAdControl() {
        return listAdControl;
    }

    /**
     * Returns false for a null or empty id, or when no controls map was loaded.
     */
    public boolean isControlExist(String strControlID) {
        if (mapAllControl != null && !TextUtils.isEmpty(strControlID))
            return mapAllControl.containsKey(strControlID);
        else return false;
    }

    /**
     * The cast assumes each control entry is a LinkedHashMap; any other value type throws
     * ClassCastException.
     */
    public LinkedHashMap<String, Object> getControlByID(String strControlID) {
        if (mapAllControl != null && !TextUtils.isEmpty(strControlID) && mapAllControl.containsKey(strControlID)) {
            return (LinkedHashMap<String, Object>) mapAllControl.get(strControlID);
        }
        return null;
    }

    /**
     * Goes through getDataSourceDetailsById, which falls back to the whole data-source map. For an
     * unknown id, a top-level "responseparameters" key would be returned. Otherwise the result is
     * null.
     */
    public ArrayList<LinkedHashMap<String, Object>> getResponseParamMap(String datasourceID) {
        if (!TextUtils.isEmpty(datasourceID)) {
            LinkedHashMap<String, Object> dataSources = getDataSourceDetailsById(datasourceID);
            if (dataSources != null && dataSources.containsKey("responseparameters")) {
                return (ArrayList<LinkedHashMap<String, Object>>) dataSources.get("responseparameters");
            }
        }
        return null;
    }

    /**
     * Returns the "events" map of the control; falls back to the control map itself
     * when it has no "events" entry.
     */
    public LinkedHashMap<String, Object> getAllEventsOfControl(String strControlId) {
        // Stores its result in the shared field. For an unknown id the result is null. If "events"
        // holds a non-map value, a fresh empty map is returned and the field keeps the control
        // map.
        mapAllEventsData = getControlByID(strControlId);
        if (mapAllEventsData != null && mapAllEventsData.containsKey("events")) {
            if (!LinkedHashMap.class.isInstance(mapAllEventsData.get("events"))) {
                return new LinkedHashMap<>();
            } else
                mapAllEventsData = (LinkedHashMap<String, Object>) mapAllEventsData.get("events");
        }
        return mapAllEventsData;
    }


    public LinkedHashMap<String, Object> getEventByControlID(String strControlID, ConfigTags.CONTROL_EVENTS eventKey) {
        LinkedHashMap<String, Object> mapEvent = getAllEventsOfControl(strControlID);
        // The key is the enum name upper-cased with Locale.US, e.g. DEVICE_BACK_BUTTON.
        if (mapEvent != null && mapEvent.containsKey(eventKey.name().toUpperCase(Locale.US))) {
            return (LinkedHashMap<String, Object>) mapEvent.get(eventKey.name().toUpperCase(Locale.US));
        }
        return null;
    }

    /**
     * Unlike getEventByControlID, eventKey is matched exactly with no upper-casing. The event
     * value is cast to LinkedHashMap and also left in mapAllEventsData. Null is returned when the
     * event or its "cases" list is absent.
     */
    public ArrayList<LinkedHashMap<String, Object>> getAllCasesByIdEvent(String strControlID, String eventKey) {
        mapAllEventsData = getAllEventsOfControl(strControlID);
        if (mapAllEventsData != null && mapAllEventsData.containsKey(eventKey)) {
            mapAllEventsData = (LinkedHashMap<String, Object>) mapAllEventsData.get(eventKey);
            if (mapAllEventsData.containsKey("cases")) {
                return (ArrayList<LinkedHashMap<String, Object>>) mapAllEventsData.get("cases");
            }
        }
        return null;
    }


    /**
     * The stored value is upper-cased before the lookup, so "x" is looked up as "X". valueOf
     * throws IllegalArgumentException when no ACTION_TYPE constant has that name. A missing key
     * gives null.
     */
    public ConfigTags.ACTION_TYPE getActionType(LinkedHashMap<String, Object> mapAction) {
        eActionatype = null;
        if (mapAction != null && mapAction.containsKey("action_type")) {
            eActionatype = ConfigTags.ACTION_TYPE.valueOf(String.valueOf(mapAction.get("action_type")).toUpperCase(Locale.US));
        }
        return eActionatype;
    }


    /**
     * Refreshes the cache only from a LinkedHashMap "data_sources" entry. Otherwise it returns
     * whatever the cache already held, initially null.
     */
    public LinkedHashMap<String, Object> getDataSourcesDetail() {
        if (mapMainData != null && mapMainData.containsKey("data_sources")) {
            Object objControls = mapMainData.get("data_sources");
            if (objControls != null && LinkedHashMap.class.isInstance(objControls))
                mainDatasourceList = (LinkedHashMap<String, Object>) mapMainData.get("data_sources");
        }

        return mainDatasourceList;
    }

    /**
     * When "data_sources" exists as a map, putAll adds the entries to it in place, overwriting ids
     * already present. The put below attaches the map only when the key is absent.
     */
    public void addDataSourceDetails(LinkedHashMap<String, Object> map) {
        LinkedHashMap<String, Object> mainDatasourceList = getDataSourcesDetail();
        if (mainDatasourceList == null)
            mainDatasourceList = new LinkedHashMap<>();

        mainDatasourceList.putAll(map);

        if (mapMainData != null && !mapMainData.containsKey("data_sources")) {
            mapMainData.put("data_sources", mainDatasourceList);
        }
    }

    /**
     * Same lookup as getResponseParamMap, but it returns an empty list instead of null when
     * nothing matches.
     */
    public ArrayList<Object> getOutputParamList(String dataSourceID) {
        if (!CITActivity.isEmpty(dataSourceID)) {
            LinkedHashMap<String, Object> dataSourceMap = getDataSourceDetailsById(dataSourceID);
            if (dataSourceMap != null && dataSourceMap.containsKey("responseparameters")) {
                return (ArrayList<Object>) dataSourceMap.get("responseparameters");
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the data source with the given id, or the whole data source map when the id is not present.
     */
    public LinkedHashMap<String, Object> getDataSourceDetailsById(String strSourceID) {

        LinkedHashMap<String, Object> dataSourceList = getDataSourcesDetail();

        // Returns null only when getDataSourcesDetail yields null.
        if (dataSourceList != null && dataSourceList.containsKey(strSourceID)) {
            return (LinkedHashMap<String, Object>) dataSourceList.get(strSourceID);
        }
        return dataSourceList;
    }

    /**
     * The parameter shadows the field: it is a control or action map, not the main configuration.
     * For example, {"parameter":{"datasource":{"source_type":"static","source_value":"ds1"}}}
     * returns "ds1", since the type is compared ignoring case. Any other shape returns "". The
     * nested values are cast to LinkedHashMap without checks.
     */
    public String getDataSourceKey(LinkedHashMap<String, Object> mapMainData) {
        if (mapMainData.containsKey("parameter")) {
            LinkedHashMap<String, Object> dsMap = (LinkedHashMap) mapMainData.get("parameter");
            if (dsMap.containsKey("datasource")) {
                LinkedHashMap<String, Object> dsSourceMap = (LinkedHashMap) dsMap.get("datasource");
                if (dsSourceMap.containsKey("source_type") && dsSourceMap.containsKey("source_value")) {
                    if (String.valueOf(dsSourceMap.get("source_type")).equalsIgnoreCase("Static") && dsSourceMap.containsKey("source_value")) {
                        return String.valueOf(dsSourceMap.get("source_value"));
                    }
                }
            }
        }
        return "";
    }

    /**
     * Exact lookup without the whole-map fallback of getDataSourceDetailsById. "data_sources" is
     * cast without a type check.
     */
    public LinkedHashMap<String, Object> getDataSourceObject(String DSKey) {
        if (mapMainData != null && mapMainData.containsKey("data_sources")) {
            LinkedHashMap<String, Object> mainDatasourceList = (LinkedHashMap<String, Object>) mapMainData.get("data_sources");
            if (mainDatasourceList.containsKey(DSKey))
                return (LinkedHashMap<String, Object>) mainDatasourceList.get(DSKey);
        }
        return null;
    }

    /**
     * Reads the "actions" list from an event or case map. Returns null for a null map or a missing
     * key.
     */
    public ArrayList<LinkedHashMap<String, Object>> getAllActions(LinkedHashMap<String, Object> mapEvents) {
        if (mapEvents != null) {
            if (mapEvents.containsKey("actions")) {
                return (ArrayList<LinkedHashMap<String, Object>>) mapEvents.get("actions");
            }

        }
        return null;
    }

    /**
     * Same as the id-based overload, but the events map comes from the CITControl object, and
     * mapAllEventsData is overwritten the same way.
     */
    public ArrayList<LinkedHashMap<String, Object>> getAllCasesByIdEvent(CITControl citControl, String eventKey) {
        mapAllEventsData = citControl.getMapControlEvents();
        if (mapAllEventsData != null && mapAllEventsData.containsKey(eventKey)) {
            mapAllEventsData = (LinkedHashMap<String, Object>) mapAllEventsData.get(eventKey);
            if (mapAllEventsData.containsKey("cases")) {
                return (ArrayList<LinkedHashMap<String, Object>>) mapAllEventsData.get("cases");
            }
        }
        return null;
    }

    /**
     * Whether a control of the given type id supports a load event.
     */
    public static boolean canHaveLoadEvent(int iControlType) {
        // Only type ids in this fixed set return true; every other value, including unknown ids,
        // returns false.
        if (iControlType == HBMapView.CONTROL_TYPE_ID || iControlType == HBViewPager.CONTROL_TYPE_ID || iControlType == 206 || iControlType == HBMultipleSelectionPicker.CONTROL_TYPE_ID || iControlType == CITListView.CONTROL_TYPE_ID
                || iControlType == CITGridView.CONTROL_TYPE_ID || iControlType == CITExpandableListView.CONTROL_TYPE_ID || iControlType == HBRelativeLayout.CONTROL_TYPE_ID || iControlType == 1199
                || iControlType == HBFrameLayout.CONTROL_TYPE_ID || iControlType == HBLinearLayout.CONTROL_TYPE_ID || iControlType == CITMultiDataSourcePicker.CONTROL_TYPE_ID || iControlType == 124
                || iControlType == 201 || iControlType == HBScrollView.CONTROL_TYPE_ID || iControlType == HBTextView.CONTROL_TYPE_ID || iControlType == HBVideoView.CONTROL_TYPE_ID) {
            return true;
        } else {
            return false;
        }
    }
}
