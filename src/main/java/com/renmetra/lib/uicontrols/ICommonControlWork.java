/*
 * Contract that the screen uses to drive any configurable control. initCoreSetup supplies the
 * activity and fragment the control reports to. Configuration and the control's own view are
 * reached through getCommonHbControlDetails and getControlObject. Values move through getData and
 * setData, the data keys, handleControlData and handleApiResponse. Appearance changes go through
 * changeObjectProperty, the three theme flags with applyTheme, and the animation methods.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

/**
 * Work every configurable control does for its screen: setup, data binding, api responses, theme and animation.
 */
public interface ICommonControlWork {

    /**
     * In the controls shown, both objects are stored and returned by the getters, and fragment
     * callbacks are made only after this call.
     */
    void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment);

    CITCoreActivity getCoreActivity();

    CITCoreFragment getCoreFragment();

    HBControlCommonDetails getCommonHbControlDetails();

    /**
     * The controls shown return the view itself.
     */
    Object getControlObject();

    String getData();

    void setData(String data);

    // Key of the row data this control shows; HBButton has no own version.
    default String getKeyNameToData() {
        // Needs getCommonHbControlDetails to be non-null; it returns the key set by an HBDATA
        // property change.
        return getCommonHbControlDetails().getHbData();
    }

    String getKeyToDataSource();

    String getKeyNameToDataSource();

    LinkedHashMap<String, Object> getMapData();

    void setMapData(LinkedHashMap<String, Object> mapData);

    void handleControlData(Object dataSource, String controlIdText, boolean isSuccess, String dataFrom);

    void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvent, String apiName);

    void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value);

    IListItemControlCallback getListItemControlListner();

    void setListItemControlListner(IListItemControlCallback listItemControlCallback);

    boolean isTextColorThemeEnable();

    boolean isBackgroundColorThemeEnable();

    boolean isBorderColorThemeEnable();

    void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor);

    Drawable getBgDrawable();

    void addAnimation(String animTiming, String animType, String animStartDelay, String duration, String repeat, String anim);

    void removeAnimation(String animTiming, String animType, String receiver, String animationTiming, String anim);
}
