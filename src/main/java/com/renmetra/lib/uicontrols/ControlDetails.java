/*
 * Holds the registries of controls for one activity and fragment pair: lookups by name and by
 * numeric id, an ordered list, maps for edit, table-cell, theme-enabled and configured controls,
 * the control hierarchy, and a database manager. Most collections start null and are either handed
 * in whole through a setter, which stores the caller's map object itself, or built up entry by
 * entry through the update and add methods, which create the collection on first use. The fragment
 * manager is not stored but fetched from the activity on each call.
 */
package com.renmetra.lib.uicontrols;

import androidx.fragment.app.FragmentManager;

import com.teldavo.lib.database.DBManager;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControlDetails {

    private LinkedHashMap<String, CITControl> mapAdControl;

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;


    private DBManager dbManager;

    {
        allControlHierarchy = new LinkedHashMap<>();
        mapLoadConfiguredControlWidgets = new LinkedHashMap<>();
    }


    public ControlDetails(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreFragment = citCoreFragment;
        this.citCoreActivity = citCoreActivity;
    }

    /**
     * Plain flag defaulting to false; this class only stores and returns it.
     */
    private boolean withoutKeyToDataSource;

    public boolean isWithoutKeyToDataSource() {
        return withoutKeyToDataSource;
    }

    public void setWithoutKeyToDataSource(boolean withoutKeyToDataSource) {
        this.withoutKeyToDataSource = withoutKeyToDataSource;
    }

    public LinkedHashMap<String, CITControl> getMapAdControl() {
        return mapAdControl;
    }

    public void setMapAdControl(LinkedHashMap<String, CITControl> mapAdControl) {
        this.mapAdControl = mapAdControl;
    }

    public FragmentManager getFragmentManager() {
        // Needs the activity given to the constructor to be non-null.
        return citCoreActivity.getFragmentManagerCIT();
    }

    private Map<String, CITControl> mapControlWidget;
    private Map<Integer, CITControl> mapControlWidgetID;

    public Map<String, CITControl> getMapControl() {
        return mapControlWidget;
    }

    public Map<Integer, CITControl> getMapControlID() {
        return mapControlWidgetID;
    }

    public void setMapControlDetails(Map<String, CITControl> mapControls) {
        mapControlWidget = mapControls;
    }


    public void setMapControlDetailsID(Map<Integer, CITControl> mapControls) {
        mapControlWidgetID = mapControls;
    }

    public void updateControl(String controlName, CITControl citControl) {
        // If no name map exists yet it becomes a LinkedHashMap, which keeps insertion order and
        // accepts null controls; a control already stored under the same name is replaced.
        if (mapControlWidget == null) {
            mapControlWidget = new LinkedHashMap<>();
        }
        mapControlWidget.put(controlName, citControl);

    }

    public void updateControlID(int controlID, CITControl citControl) {
        if (mapControlWidgetID == null) {
            mapControlWidgetID = new LinkedHashMap<>();
        }
        mapControlWidgetID.put(controlID, citControl);
    }

    public void addMapControlDetails(Map<String, CITControl> mapControls) {
        // If this runs before any update, the name map is a ConcurrentHashMap instead, which has
        // no defined order and throws NullPointerException for a null key or control in the given
        // map; whichever method creates the map first fixes its type, and the argument itself must
        // not be null.
        if (mapControlWidget == null) {
            mapControlWidget = new ConcurrentHashMap<>();
        }

        mapControlWidget.putAll(mapControls);

    }


    public void addMapControlDetailsID(Map<Integer, CITControl> mapControls) {
        // Same rule as the name map: the first of updateControlID and this method to run decides
        // between LinkedHashMap and ConcurrentHashMap.
        if (mapControlWidgetID == null) {
            mapControlWidgetID = new ConcurrentHashMap<>();
        }

        mapControlWidgetID.putAll(mapControls);

    }

    private ArrayList<CITControl> listCITControls;

    public ArrayList<CITControl> getListCITControls() {
        return listCITControls;
    }


    public void updateListCITControls(CITControl citControl) {
        // Appends without checking for duplicates, so the same control can be listed more than
        // once.
        if (listCITControls == null) {
            listCITControls = new ArrayList<>();
        }
        listCITControls.add(citControl);
    }

    public void setListCITControls(ArrayList<CITControl> listCITControls) {
        this.listCITControls = listCITControls;
    }


    public DBManager getDbManager() {
        return dbManager;
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    private LinkedHashMap<String, CITControl> mapControlEdit;

    public LinkedHashMap<String, CITControl> getMapControlEdit() {
        return mapControlEdit;
    }

    public void setMapControlEdit(LinkedHashMap<String, CITControl> mapControlEdit) {
        this.mapControlEdit = mapControlEdit;
    }

    private LinkedHashMap<String, CITControl> tableCellChildControls;

    public LinkedHashMap<String, CITControl> getTableCellChildControls() {
        return tableCellChildControls;
    }

    public void setTableCellChildControls(LinkedHashMap<String, CITControl> tableCellChildControls) {
        this.tableCellChildControls = tableCellChildControls;
    }

    private Map<String, CITControl> mapLoadConfiguredControlWidgets = new LinkedHashMap<>();

    public void setMapLoadConfiguredControlWidgets(Map<String, CITControl> mapLoadConfiguredControlWidgets) {
        this.mapLoadConfiguredControlWidgets = mapLoadConfiguredControlWidgets;
    }

    public Map<String, CITControl> getMapLoadConfiguredControlWidgets() {
        return mapLoadConfiguredControlWidgets;
    }


    private LinkedHashMap<String, List<String>> allControlHierarchy;

    public LinkedHashMap<String, List<String>> getAllControlHierarchy() {
        return allControlHierarchy;
    }

    public void setAllControlHierarchy(LinkedHashMap<String, List<String>> allControlHierarchy) {
        this.allControlHierarchy = allControlHierarchy;
    }

    private LinkedHashMap<String, CITControl> mapThemeEnableControls;

    public LinkedHashMap<String, CITControl> getMapThemeEnableControls() {
        return mapThemeEnableControls;
    }

    public void setMapThemeEnableControls(LinkedHashMap<String, CITControl> mapThemeEnableControls) {
        this.mapThemeEnableControls = mapThemeEnableControls;
    }


}
