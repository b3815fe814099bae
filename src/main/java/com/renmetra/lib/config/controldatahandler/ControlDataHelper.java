/*
 * Moves values in and out of the controls of a screen. Every read or write goes through the
 * ICommonControlWork view behind a CITControl (getControlWork), and a control without such a view
 * is skipped. The setData overloads narrow a Bundle or map to one value and then dispatch on the
 * type of that value. getDataInHashMap and getDataInBundle gather the values of a whole map of
 * controls. The property-change methods parse "id|||PROPERTY" keys through getPropertyChanges into
 * {id, property, value} triples and apply them.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;
import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.IListControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and writes the data of the controls of a screen; ControlDataHandler delegates to it.
 */
public class ControlDataHelper extends HBControlDataHandler {

    private static final String LOG = "ControlDataHelper";
    // key of a property change: "<control or cell id>|||<PROPERTY_TYPE>"
    private static final String PROPERTY_SEPARATOR = "|||";
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public ControlDataHelper(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public void setData(CITControl clsGetData, Bundle bundle) {
        // The bundle is read only when it holds the control's id; a missing key leaves the control
        // as it was, not cleared.
        if (clsGetData != null && bundle != null && bundle.containsKey(clsGetData.getStrIdText())) {
            setData(clsGetData, bundle.get(clsGetData.getStrIdText()), null);
        }
    }

    @Override
    public void setData(CITControl clsGetData, String value) {
        ICommonControlWork control = getControlWork(clsGetData);
        if (control != null) {
            control.setData(value);
        }
    }

    @Override
    public void setData(CITControl clsGetData, Object tempValue, LinkedHashMap<String, Object> mapListData) {
        ICommonControlWork control = getControlWork(clsGetData);
        // A null value leaves the control with its old value.
        if (control == null || tempValue == null) {
            return;
        }
        // A list goes to a list-collection control. Text, numbers and booleans are set as text,
        // for example Integer 5 becomes "5". Anything else, such as a map or a list for a control
        // that is not a list, is passed to handleControlData with the control's id.
        if (tempValue instanceof ArrayList && control instanceof IListCollectionControlWork) {
            ((IListCollectionControlWork) control).setData((ArrayList<Object>) tempValue);
        } else if (tempValue instanceof CharSequence || tempValue instanceof Number || tempValue instanceof Boolean) {
            control.setData(String.valueOf(tempValue));
        } else {
            control.handleControlData(tempValue, clsGetData.getStrIdText(), true, "");
        }
    }

    @Override
    public void setData(CITControl clsGetData, LinkedHashMap<String, Object> mapInputValue, LinkedHashMap<String, Object> mapListData) {
        if (clsGetData != null && mapInputValue != null && mapInputValue.containsKey(clsGetData.getStrIdText())) {
            setData(clsGetData, mapInputValue.get(clsGetData.getStrIdText()), mapListData);
        }
    }

    /**
     * @param strReceiverId one control id or several, comma separated
     */
    @Override
    public void setDataToReceiverId(String strReceiverId, String data) {
        if (TextUtils.isEmpty(strReceiverId)) {
            return;
        }
        // Each id is trimmed, so "txtName, txtCity" reaches "txtName" and "txtCity". Ids that
        // match no control are skipped.
        for (String receiverId : strReceiverId.split(",")) {
            CITControl receiver = citCoreFragment.findControlByID(receiverId.trim());
            if (receiver != null) {
                setData(receiver, data);
            }
        }
    }

    @Override
    public Object getData(CITControl clsGetData, LinkedHashMap<String, Object> mapInputControlList) {
        if (clsGetData == null) {
            return "";
        }
        ICommonControlWork control = getControlWork(clsGetData);
        // The lookup key is the control's data key when it has one, otherwise its id. For example,
        // control "txtName" with data key "name" is read from the map under "name".
        String key = control != null && !TextUtils.isEmpty(control.getKeyNameToData()) ? control.getKeyNameToData() : clsGetData.getStrIdText();
        if (mapInputControlList != null && mapInputControlList.containsKey(key)) {
            return mapInputControlList.get(key);
        }
        // Without a map, or when the key is missing, the value is read from the control itself.
        return citCoreFragment.getDataFromControlObject(clsGetData.getStrIdText(), false);
    }

    @Override
    public ArrayList<Object> getListData(CITControl controlCITControl, LinkedHashMap<String, Object> mapListData) {
        // The live data of a list-collection control comes first. Next comes a list stored in
        // mapListData under the control id. Otherwise the result is a new empty list.
        if (controlCITControl != null && controlCITControl.getControlAsObject() instanceof IListCollectionControlWork) {
            return ((IListCollectionControlWork) controlCITControl.getControlAsObject()).getListCollectionData();
        }
        if (controlCITControl != null && mapListData != null && mapListData.get(controlCITControl.getStrIdText()) instanceof ArrayList) {
            return (ArrayList<Object>) mapListData.get(controlCITControl.getStrIdText());
        }
        return new ArrayList<>();
    }

    @Override
    public Bundle getDataInBundle(Map<String, CITControl> hbControllerMap) {
        Bundle bundle = new Bundle();
        if (hbControllerMap != null) {
            for (Map.Entry<String, CITControl> entry : hbControllerMap.entrySet()) {
                // getData is called with no map, so every value comes from the control. A null
                // value is stored as the text "null".
                if (getControlWork(entry.getValue()) != null) {
                    bundle.putString(entry.getKey(), String.valueOf(getData(entry.getValue(), null)));
                }
            }
        }
        return bundle;
    }

    /**
     * Data handed to the next screen as its previous page data: the values of the controls of this screen and the
     * navigation arguments.
     */
    public Map<String, Object> getDataInBundle(Bundle bundle) {
        LinkedHashMap<String, Object> map = getDataInHashMap(null, citCoreFragment.getMapAllControlDetails(), null);
        // The navigation arguments are added last, so a bundle key equal to a control id replaces
        // that control's value.
        map.putAll(CITCoreFragment.bundleToMap(bundle));
        return map;
    }

    @Override
    public LinkedHashMap<String, Object> getDataInHashMap(CITControl selfController, Map<String, CITControl> hbControllerMap,
                                                          LinkedHashMap<String, Object> mapListData) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (hbControllerMap != null) {
            for (Map.Entry<String, CITControl> entry : hbControllerMap.entrySet()) {
                if (getControlWork(entry.getValue()) != null) {
                    map.put(entry.getKey(), getData(entry.getValue(), mapListData));
                }
            }
        }
        if (selfController != null) {
            // The calling control is added even when it is not in the map.
            map.put(selfController.getStrIdText(), getData(selfController, mapListData));
        }
        return map;
    }

    /**
     * Applies a property to a control.
     *
     * @param propertyNewName  value to apply
     * @param propertyToChange name of the property, used when type is null
     */
    public void changeObject(ConfigTags.PROPERTY_TYPE type, CITControl hbControl, String propertyNewName, String propertyToChange,
                             ArrayList<Object> data, LinkedHashMap<String, Object> mapListData, ArrayList<Object> parameterList) {
        ICommonControlWork control = getControlWork(hbControl);
        if (control == null) {
            return;
        }
        if (type == null && !TextUtils.isEmpty(propertyToChange)) {
            // Upper-casing with Locale.US keeps the name independent of the device language. A
            // name that is not a PROPERTY_TYPE constant throws IllegalArgumentException here, and
            // it is not caught.
            type = ConfigTags.PROPERTY_TYPE.valueOf(propertyToChange.toUpperCase(Locale.US));
        }
        if (type != null) {
            // The data list is applied only when no text value is given; otherwise the text is
            // applied, even when data is present.
            control.changeObjectProperty(type, data != null && propertyNewName == null ? data : propertyNewName);
            // The fragment's registry of the control is refreshed after the change.
            citCoreFragment.updateControlWidget(hbControl.getStrIdText(), hbControl);
        }
    }

    /**
     * Applies the property changes of the parameter list: maps of "control id|||PROPERTY_TYPE" to the value.
     */
    @Override
    public void changeControlProperty(CITControl hbControl, LinkedHashMap<String, Object> mapListData, ArrayList<Object> data) {
        for (String[] change : getPropertyChanges(data)) {
            // An empty id, as in a key "|||abc", targets hbControl itself. An id that matches no
            // control makes changeObject do nothing.
            CITControl target = TextUtils.isEmpty(change[0]) ? hbControl : citCoreFragment.findControlByID(change[0]);
            // change[1] was already checked in getPropertyChanges, so valueOf cannot throw here.
            changeObject(ConfigTags.PROPERTY_TYPE.valueOf(change[1]), target, change[2], change[1], null, mapListData, data);
        }
    }

    /**
     * Applies the table property changes of the parameter list ("cell id|||PROPERTY_TYPE" to the value) to a list control.
     */
    @Override
    public void changeTableProperty(CITControl hbControl, LinkedHashMap<String, Object> mapListData, ArrayList<Object> parameterList) {
        if (hbControl == null || !(hbControl.getControlAsObject() instanceof IListControlWork)) {
            return;
        }
        IListControlWork listControl = (IListControlWork) hbControl.getControlAsObject();
        for (String[] change : getPropertyChanges(parameterList)) {
            listControl.changeTableProperty(ConfigTags.PROPERTY_TYPE.valueOf(change[1]), change[0], change[2], parameterList);
        }
        // The list control is refreshed once after all changes, even when there were none.
        citCoreFragment.updateControlWidget(hbControl.getStrIdText(), hbControl);
    }

    // {id, PROPERTY_TYPE name, value} of every "id|||PROPERTY" key of the maps in the list
    private ArrayList<String[]> getPropertyChanges(ArrayList<Object> parameterList) {
        ArrayList<String[]> changes = new ArrayList<>();
        if (parameterList == null) {
            return changes;
        }
        for (Object item : parameterList) {
            // Items that are not maps are skipped, and so are keys without the separator.
            if (!(item instanceof Map)) {
                continue;
            }
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) {
                String key = String.valueOf(entry.getKey());
                int index = key.indexOf(PROPERTY_SEPARATOR);
                if (index < 0) {
                    continue;
                }
                // For example, "lblTitle|||abc" gives id "lblTitle" and property "ABC".
                String property = key.substring(index + PROPERTY_SEPARATOR.length()).toUpperCase(Locale.US);
                try {
                    ConfigTags.PROPERTY_TYPE.valueOf(property);
                    // The change is kept only when the property is a PROPERTY_TYPE constant; a
                    // null value becomes "".
                    changes.add(new String[]{key.substring(0, index), property, entry.getValue() == null ? "" : String.valueOf(entry.getValue())});
                } catch (IllegalArgumentException e) {
                    LOGHB.e(LOG, "Unknown property " + property);
                }
            }
        }
        return changes;
    }

    private ICommonControlWork getControlWork(CITControl control) {
        if (control != null && control.getControlAsObject() instanceof ICommonControlWork) {
            return (ICommonControlWork) control.getControlAsObject();
        }
        return null;
    }
}
