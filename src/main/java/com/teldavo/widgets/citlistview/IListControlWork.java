package com.teldavo.widgets.citlistview;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

// Table controls (list, view pager) whose table properties an action can change.
public interface IListControlWork {

    /**
     * propertyKey and propertyValue name the table property and its new value as strings.
     */
    void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String propertyKey, String propertyValue, ArrayList<Object> inputParams);
}
