/*
 * Walks an inflated Android view tree and builds a ControlDetails registry of every view that
 * implements ICommonControlWork: lookups by text id and by view id, a flat list, a
 * parent-to-children id hierarchy, focusable edit controls, theme-enabled controls and radio
 * button groups. generateCITControl inflates the layout when no ViewGroup is given, resets the
 * per-run fields, then recursiveLoopChildrenNew descends the tree and calls getCITControl on each
 * child to find or create its CITControl and register it both here and on the fragment.
 * Placeholder ids given to plain layouts are then collapsed out of the hierarchy by
 * recursiveRemoveIds. The results either merge into the fragment's existing screen ControlDetails
 * or become it.
 */
package com.teldavo.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneratorHelper {

	CITCoreActivity citCoreActivity;
	CITCoreFragment citCoreFragment;
	/**
	 * Keyed by the control's text id, so a later control with the same text id replaces the
	 * earlier entry while allControlList keeps both.
	 */
	Map<String, CITControl> mapControlWidget;
    /**
     * Keyed by the Android view id; views without an id all share View.NO_ID (-1) and overwrite
     * one another here.
     */
    Map<Integer, CITControl> mapControlWidgetID;
    ArrayList<CITControl> allControlList;
    /**
     * Reset on each run but filled only by recursiveLoopChildren, with the first ViewGroup control
     * id it meets.
     */
    List<String> parentViewIds;
    /**
     * Parent id to the ids of its direct children, in insertion order; after generateCITControl it
     * holds only real control ids.
     */
    LinkedHashMap<String, List<String>> allControlHierarchy;
	LinkedHashMap<String, CITControl> mapControlEdit;
	/**
	 * Group name to the radio controls of that group, keyed by control id.
	 */
	LinkedHashMap<String, LinkedHashMap<String, CITControl>> mapRadioButtonGroup;
    LinkedHashMap<String, CITControl> mapThemeEnableControls;
    /**
     * Stays true only while every control seen so far has an empty key to data source; once false
     * it stays false for the run.
     */
    boolean isWithoutKeyToDataSource;
    ControlDetails controlDetails;
    /**
     * Counter behind placeholder ids such as "NO_ID_#1", "NO_ID_#2", given to ViewGroups that are
     * not controls; reset at the start of each run.
     */
    private int noIdControlCnt = 0;
    private final String NO_ID_TAG = "NO_ID_#";

	public static boolean isCustomCodeEnable() {
		return true;
	}

	/**
	 * citCoreFragment is dereferenced without null checks in generateCITControl and getCITControl,
	 * so it must be non-null; the activity is needed for inflating a layout and for initCoreSetup.
	 */
	public GeneratorHelper(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
	}

	public ControlDetails generateCITControl(String layoutName, ViewGroup v) {
		return generateCITControl(layoutName, v, false);
	}

	public ControlDetails generateCITControl(String layoutName, ViewGroup v, boolean isSetUpCommonControls) {
	    return generateCITControl(layoutName, v, isSetUpCommonControls, null);
    }

    /**
     * Returns only the controls found in this run, even when they are also merged into the
     * fragment's existing screen details.
     */
    public ControlDetails generateCITControl(String layoutName, ViewGroup v, boolean isSetUpCommonControls, String listInstanceViewId) {
        // With no ViewGroup and an empty layout name, a fresh empty ControlDetails is returned and
        // the fragment is left untouched; otherwise the layout is looked up by name and inflated
        // with no root.
        if (v == null) {
            if (TextUtils.isEmpty(layoutName))
                return new ControlDetails(citCoreActivity, citCoreFragment);
            LayoutInflater inflater = LayoutInflater.from(citCoreActivity.getContextCIT());
            v = (ViewGroup) inflater.inflate(CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), layoutName), null);
        }

        // Every collection is replaced per run, so ControlDetails objects returned by earlier runs
        // keep the old collections and are not affected by this one.
        parentViewIds = new ArrayList<>();
        mapControlEdit = new LinkedHashMap<>();
        allControlList = new ArrayList<>();
        mapControlWidget = new LinkedHashMap<>();
        mapControlWidgetID = new LinkedHashMap<>();
        allControlHierarchy = new LinkedHashMap<>();
        mapRadioButtonGroup = new LinkedHashMap<>();
        mapThemeEnableControls = new LinkedHashMap<>();
        isWithoutKeyToDataSource = true;
        controlDetails = new ControlDetails(citCoreActivity, citCoreFragment);
        // The root itself is registered as a control; its text id keys the top level, or, when the
        // root is not a control, the placeholder NO_ID_#1, since the counter is zeroed and then
        // incremented before use.
        CITControl parentControl = getCITControl(v, listInstanceViewId);
        noIdControlCnt = 0;
        recursiveLoopChildrenNew(v, parentControl == null ? NO_ID_TAG+(++noIdControlCnt) : parentControl.getStrIdText(), listInstanceViewId);

        // remove id's from allControlHierarchy with child keys.
        // filter layout ids as filter hierarchy object.
        LinkedHashMap<String, List<String>> filterAllControlHierarchy = new LinkedHashMap<>();
        // Flattens the hierarchy: each placeholder child is replaced by its own children,
        // recursively, and placeholder parents are dropped. For example A -> [NO_ID_#2, B] with
        // NO_ID_#2 -> [C, D] becomes A -> [C, D, B].
        for (Map.Entry<String, List<String>> entry : allControlHierarchy.entrySet()) {
            String parentId = entry.getKey();
            List<String> childIds = entry.getValue();

            List<String> filterChildIds = new ArrayList<>();
            recursiveRemoveIds(allControlHierarchy, childIds, filterChildIds);

            if (!parentId.startsWith(NO_ID_TAG))
                filterAllControlHierarchy.put(parentId, filterChildIds);
        }

        // update screen hierarchy with filtered hierarchy.
        allControlHierarchy.clear();
        // The filtered entries are copied back into the same map instance, which is what
        // controlDetails and the screen details receive below.
        allControlHierarchy.putAll(filterAllControlHierarchy);

		controlDetails.setMapControlDetails(mapControlWidget);
        controlDetails.setMapControlDetailsID(mapControlWidgetID);
		controlDetails.setMapControlEdit(mapControlEdit);
        controlDetails.setListCITControls(allControlList);
        controlDetails.setWithoutKeyToDataSource(isWithoutKeyToDataSource);
        controlDetails.setAllControlHierarchy(allControlHierarchy);
        controlDetails.setMapThemeEnableControls(mapThemeEnableControls);

        // A screen that already has details, for example from an earlier layout, gets this run's
        // controls merged into it; its flat list is rebuilt from the values of getMapControl()
        // instead of being appended to.
        if (citCoreFragment.getScreenControlDetails() != null) {
            ControlDetails newControlDetails = citCoreFragment.getScreenControlDetails();
            newControlDetails.addMapControlDetails(mapControlWidget);
            newControlDetails.addMapControlDetailsID(mapControlWidgetID);
            newControlDetails.getMapControlEdit().putAll(mapControlEdit);

            ArrayList<CITControl> allControls = new ArrayList<>(newControlDetails.getMapControl().values());
            newControlDetails.getListCITControls().clear();
            newControlDetails.getListCITControls().addAll(allControls);

            // add hierarchy in current hierarchy.
            newControlDetails.getAllControlHierarchy().putAll(allControlHierarchy);

            // The screen's theme map may be null, in which case this run's theme-enabled controls
            // are not merged.
            if (newControlDetails.getMapThemeEnableControls() != null)
                newControlDetails.getMapThemeEnableControls().putAll(mapThemeEnableControls);
        } else {
            // On the first run for a fragment, this run's details become the screen details that
            // later runs merge into.
            citCoreFragment.setScreenControlDetails(controlDetails);
        }
        // Each radio control receives the same group map instance, so every member of a group sees
        // all of its siblings; failures here are only logged and the method still returns.
        try {
            if (mapRadioButtonGroup != null) {
                // radio button grouping (checking for same group name and maintaining with group object)
                for (String groupName : mapRadioButtonGroup.keySet()) {
                    LinkedHashMap<String, CITControl> groupItemsMaps = mapRadioButtonGroup.get(groupName);
                    if (groupItemsMaps != null) {
                        for (String controlID : groupItemsMaps.keySet()) {
                            CITControl citControl = groupItemsMaps.get(controlID);
                            if (citControl != null) {
                                citControl.setMapGroupData(groupItemsMaps);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When common controls and their properties are to be used, run the core setup on each of them.
        if (isSetUpCommonControls && allControlList != null && allControlList.size() > 0) {
            // Iterating a copy keeps the loop from failing if allControlList is changed while
            // initCoreSetup runs.
            ArrayList<CITControl> citControlArrayList = new ArrayList<>(allControlList); // copy of list to prevent concurrent modification error
            for (CITControl citControl : citControlArrayList) {
                if (citControl != null && citControl.getControlAsObject() instanceof ICommonControlWork)
                    ((ICommonControlWork) citControl.getControlAsObject()).initCoreSetup(citCoreActivity, citCoreFragment);
            }
        }

        return controlDetails;
    }

    private void recursiveLoopChildren(ViewGroup v, String listInstanceViewId) {
		int iChildCount = v.getChildCount();
        CITControl parentControl = getCITControl(v, listInstanceViewId);
        List<String> listChildIDs = new ArrayList<>();
		if (iChildCount > 0) {
			for (int iChildCnt = 0; iChildCnt < iChildCount; iChildCnt++) {
				View vDyn = v.getChildAt(iChildCnt);
                if (vDyn != null) {
                    if (vDyn instanceof ViewGroup) {
                        if (vDyn != null && vDyn instanceof ICommonControlWork) {
                            final String strCurrentControlID = ((ICommonControlWork) vDyn).getCommonHbControlDetails().getControlIDText();
                            listChildIDs.add(strCurrentControlID);
                            if (parentViewIds.size() == 0) {
                                parentViewIds.add(strCurrentControlID);
                            }
                        }
                        if (parentControl != null){
                             allControlHierarchy.put(parentControl.getStrIdText(), listChildIDs);
                        }
                        recursiveLoopChildren((ViewGroup) vDyn, listInstanceViewId);
                    } else {
                        CITControl citControlItem = getCITControl(vDyn, listInstanceViewId);
                        if (citControlItem != null) {
                            listChildIDs.add(citControlItem.getStrIdText());
                            if (parentControl != null)
                              allControlHierarchy.put(parentControl.getStrIdText(), listChildIDs);

                            if (citControlItem.getIntControlTypeId() != IControlId.RADIO_BUTTON_HB){
                                // get list of firsttime focus item
                                if (citControlItem.getControlAsObject() instanceof CITFocusListner) {
                                    mapControlEdit.put(citControlItem.getStrIdText(), citControlItem);
                                }
                            }else{
                                // check for radio button controls
                                HBRadioButton hbRadioButton = ((HBRadioButton) citControlItem.getControlAsObject());
                                if (hbRadioButton != null) {
                                    if (mapRadioButtonGroup.containsKey(hbRadioButton.getHbGroupName())) {
                                        LinkedHashMap<String, CITControl> groupItemsMaps = mapRadioButtonGroup.get(hbRadioButton.getHbGroupName());
                                        groupItemsMaps.put(citControlItem.getStrIdText(), citControlItem);
                                        mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), groupItemsMaps);
                                    } else {
                                        LinkedHashMap<String, CITControl> groupItemsMaps = new LinkedHashMap<>();
                                        groupItemsMaps.put(citControlItem.getStrIdText(), citControlItem);
                                        mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), groupItemsMaps);
                                    }
                                }
                            }
                        }
                    }
                }
			}
		}
	}

    /**
     * Returns null for views that are not ICommonControlWork. A fragment control with the same
     * text id is reused, so a control survives re-inflation; otherwise a new one is built from the
     * view's control details. Each call adds the control to the lists and maps, so passing the
     * same view twice lists it twice in allControlList.
     */
    private CITControl getCITControl(View vDyn, String listInstanceViewId) {
        if (vDyn != null && vDyn instanceof ICommonControlWork) {
            CITControl control = null;
            ICommonControlWork iCommControl = (ICommonControlWork) vDyn;
            control = citCoreFragment.findControlByID(iCommControl.getCommonHbControlDetails().getControlIDText());
            if (control == null) {
                control = new CITControl(iCommControl.getCommonHbControlDetails().getControlType(), vDyn.getId(), iCommControl.getCommonHbControlDetails().getControlIDText(),
                        null,
                        iCommControl,
                        iCommControl.getCommonHbControlDetails().getHbData(),
                        iCommControl.getCommonHbControlDetails().getParentId());
                control.setListViewId(listInstanceViewId);
                control.setKeyToDataSource(iCommControl.getKeyToDataSource());
                // Inside a list instance, the list control's type is recorded as the parent type
                // of the new control.
                CITControl listControl = CITActivity.isEmpty(listInstanceViewId) ? null : citCoreFragment.findControlByID(listInstanceViewId);
                if (listControl != null) {
                    control.setParentControlTypeID(listControl.getIntControlTypeId());
                }
            }

            // A control is theme-enabled if any one of the background, border or text colour theme
            // flags is set.
            if (iCommControl.isBackgroundColorThemeEnable()
				|| iCommControl.isBorderColorThemeEnable()
				|| iCommControl.isTextColorThemeEnable())
                mapThemeEnableControls.put(iCommControl. getCommonHbControlDetails().getControlIDText(), control);

            // The current view is attached even to a reused control, replacing the view from an
            // earlier inflation.
            control.setControlAsObject(vDyn);
            citCoreFragment.updateControlWidget(iCommControl.getCommonHbControlDetails()
                    .getControlIDText(), control);
            mapControlWidget.put(iCommControl.getCommonHbControlDetails()
                    .getControlIDText(), control);
            mapControlWidgetID.put(vDyn.getId(), control);

            allControlList.add(control);


            // Focusable controls go straight into the screen's edit map; unlike the traversal's
            // own check, this one does not exclude radio buttons.
            if (citCoreFragment.getScreenControlDetails() != null
                    && citCoreFragment.getScreenControlDetails().getMapControlEdit() != null
                    && control.getControlAsObject() instanceof CITFocusListner) {
                citCoreFragment.getScreenControlDetails().getMapControlEdit().
                        put(control.getStrIdText(), control);
            }

            // Example: keys "", "name", "" give true, then false, and it stays false for the rest
            // of the run.
            if (isWithoutKeyToDataSource)
                isWithoutKeyToDataSource = CITActivity.isEmpty(iCommControl.getKeyToDataSource());
            return control;
        }
        return null;
    }

    /**
     * Returns a copy of the direct child ids of the given id from the screen hierarchy, or an
     * empty list. Children inside plain layouts appear as direct children because placeholders are
     * flattened, but children of child controls are not included.
     */
    public ArrayList<String> getAllSubViewIds(String id) {
        if (citCoreFragment.getScreenControlDetails() != null &&
                citCoreFragment.getScreenControlDetails().getAllControlHierarchy() != null &&
                citCoreFragment.getScreenControlDetails().getAllControlHierarchy().containsKey(id)) {
                return new ArrayList<>(citCoreFragment.getScreenControlDetails().getAllControlHierarchy().get(id));
        }
        return new ArrayList<>();
    }

    /**
     * Depth-first in child order: each ViewGroup child is recorded under its control id or a new
     * placeholder and then descended into, while leaf views are recorded only when they are
     * controls.
     */
    private void recursiveLoopChildrenNew(ViewGroup parentView, String parentIdKey, String listInstanceViewId) {
        int iChildCount = parentView.getChildCount();
        // This one list is stored under parentIdKey after every add, so the map always points to
        // the growing list; a parent with no registered children never gets an entry.
        List<String> listChildIDs = new ArrayList<>(); // child ids of this parent
        if (iChildCount > 0) {
            for (int iChildCnt = 0; iChildCnt < iChildCount; iChildCnt++) {
                View vDyn = parentView.getChildAt(iChildCnt);
                if (vDyn != null) {
                    if (vDyn instanceof ViewGroup) {
                        CITControl control = getCITControl(vDyn, listInstanceViewId);
                        String parentId = null;
                        if (control != null)
                            parentId = control.getStrIdText();
                        // A ViewGroup that is not a control still needs a key under which its own
                        // children can be recorded.
                        if (parentId == null)
                            parentId = NO_ID_TAG+(++noIdControlCnt);

                        listChildIDs.add(parentId);
                        allControlHierarchy.put(parentIdKey, listChildIDs);

                        // The parent key is inserted before recursing, so in the LinkedHashMap
                        // parents come before their descendants.
                        recursiveLoopChildrenNew((ViewGroup) vDyn, parentId, listInstanceViewId);
                    } else {
                        CITControl citControlItem = getCITControl(vDyn, listInstanceViewId);
                        if (citControlItem != null) {
                            listChildIDs.add(citControlItem.getStrIdText());
                            allControlHierarchy.put(parentIdKey, listChildIDs);

                            // Radio buttons are kept out of the edit map and grouped by group name
                            // instead.
                            if (citControlItem.getIntControlTypeId() != IControlId.RADIO_BUTTON_HB) {
                                // get list of firsttime focus item
                                if (citControlItem.getControlAsObject() instanceof CITFocusListner) {
                                    mapControlEdit.put(citControlItem.getStrIdText(), citControlItem);
                                }
                            } else {
                                // check for radio button controls
                                HBRadioButton hbRadioButton = ((HBRadioButton) citControlItem.getControlAsObject());
                                if (hbRadioButton != null) {
                                    // LinkedHashMap accepts a null key, so radio buttons without a
                                    // group name are grouped together under null.
                                    if (mapRadioButtonGroup.containsKey(hbRadioButton.getHbGroupName())) {
                                        LinkedHashMap<String, CITControl> groupItemsMaps = mapRadioButtonGroup.get(hbRadioButton.getHbGroupName());
                                        groupItemsMaps.put(citControlItem.getStrIdText(), citControlItem);
                                        mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), groupItemsMaps);
                                    } else {
                                        LinkedHashMap<String, CITControl> groupItemsMaps = new LinkedHashMap<>();
                                        groupItemsMaps.put(citControlItem.getStrIdText(), citControlItem);
                                        mapRadioButtonGroup.put(hbRadioButton.getHbGroupName(), groupItemsMaps);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // recursive method to clear all auto generated and dynamic ids from hierarchy
    private void recursiveRemoveIds(LinkedHashMap<String, List<String>> allControlHierarchy, List<String> hierarchyChildIds, List<String> filterChildIds) {
        if (hierarchyChildIds != null && hierarchyChildIds.size() > 0)
            for (String childId : hierarchyChildIds) {
                if (childId.startsWith(NO_ID_TAG)) {
                    if (allControlHierarchy.containsKey(childId))
                        recursiveRemoveIds(allControlHierarchy, allControlHierarchy.get(childId), filterChildIds);
                } else {
                    filterChildIds.add(childId);
                }
            }
    }
}
