/*
 * Container control that reads its common control details and an optional data-source key from XML
 * attributes, then passes incoming data on to the controls inside it, which it finds through the
 * fragment's generator helper. Property, animation, reload and theme calls go to a
 * ControlCommonUtils made in the constructor. initCoreSetup stores the activity and fragment, and
 * handleControlData depends on that fragment, so initCoreSetup has to run before any data arrives.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Frame layout container control; like HBLinearLayout it hands its data source (narrowed by hbDataSourceKey)
 * on to the controls inside it.
 */
public class HBFrameLayout extends FrameLayout implements ICommonControlWork {
    /**
     * This id is passed both to the attribute handler and to ControlCommonUtils, so that log
     * messages and control details name this control type.
     */
    public static final int CONTROL_TYPE_ID = 3;
    private static final String LOG = HBFrameLayout.class.getName();
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";

    private LinkedHashMap<String, Object> mapData;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * An empty key means incoming data is passed to the children without being narrowed.
     */
    private String keyToDataSource = "";
    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    public HBFrameLayout(Context context) {
        this(context, null);
    }

    public HBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // A view with no id has a negative id, and getResourceEntryName would fail on it, so
            // such a view gets an empty control name instead.
            String strControlName = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlName, CONTROL_TYPE_ID);
            keyToDataSource = CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context));
            // ControlCommonUtils may set a custom-shape background from the common details, so it
            // is created after those details are read.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        } catch (Exception ex) {
            LOGHB.e(LOG, ex.getMessage());
        }
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    @Override
    public void handleApiResponse(Object objDataSource, ConfigTags.CONTROL_EVENTS currentEvent, String apiName) {
        // An API response is handled as a non-click data pass under this control's own id, with an
        // empty data origin.
        handleControlData(objDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
    }

    @Override
    public void handleControlData(Object objDataSource, String controlIdText, boolean isClick, String dataFrom) {
        try {
            Object controlDataSource = objDataSource;
            // If hbDataSourceKey is "address" and the source holds a map under that key, the
            // children get only that map; any String result, including the not-found marker, keeps
            // the whole source.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                Object objSourceData = new CommonUtils().getChildMapData(controlDataSource, getKeyToDataSource());
                if (!String.class.isInstance(objSourceData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objSourceData))) {
                    controlDataSource = objSourceData;
                }
            }
            String ownId = getCommonHbControlDetails().getControlIDText();
            // The sub-view id list can contain this control's own id, which is skipped below
            // (compared without case) so the control does not pass data to itself again.
            List<String> subViewsID = getCoreFragment().getGeneratorHelper().getAllSubViewIds(ownId);
            for (String controlID : subViewsID) {
                CITControl control = getCoreFragment().findControlByID(controlID);
                if (control == null || !(control.getControlAsObject() instanceof ICommonControlWork) || controlID.equalsIgnoreCase(ownId)) continue;
                ICommonControlWork commonControlWork = (ICommonControlWork) control.getControlAsObject();
                // On a click every child is considered; otherwise children for which
                // shouldHandleDataToListControl returns true are skipped.
                if (isClick || !HiddenConditionUtils.shouldHandleDataToListControl(commonControlWork, getCoreFragment())) {
                    // Only containers, list views, special controls or controls with an hbData key
                    // get the data, because other controls have no way to read it.
                    if (HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) || HiddenConditionUtils.isListViewControl(commonControlWork)
                            || HiddenConditionUtils.isSpecialControl(commonControlWork) || !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                        // The frame's own id is sent as controlIdText so the child knows which
                        // control passed the data on.
                        commonControlWork.handleControlData(controlDataSource, ownId, isClick, dataFrom);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null fragment before initCoreSetup, is logged, and the
            // remaining children get no data.
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE objectProperty, Object objectPropertyValue) {
        try {
            switch (objectProperty) {
                case RELOAD_VIEW:
                    // RELOAD_VIEW expects an ArrayList of load-event input params; a value of any
                    // other type fails the cast and is only logged.
                    controlCommonUtils.reloadView(this, (ArrayList) objectPropertyValue);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) objectPropertyValue);
                    break;
                default:
                    // All other properties need a String value; for example HIDDEN with "true"
                    // makes the frame GONE.
                    controlCommonUtils.changeObjectProperty(objectProperty, (String) objectPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        // The frame offers no drawable of its own.
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment) {
        baseActivity = coreActivity;
        citCoreFragment = fragment;
    }

    @Override
    public String getData() {
        // The frame holds no data value of its own, so setData below ignores its input.
        return null;
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyNameToDataSource() {
        // Returns null even when hbDataSourceKey is set; that key is read through
        // getKeyToDataSource instead.
        return null;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        listIListItemControlCallback = listener;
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
    public boolean isTextColorThemeEnable() {
        // ControlCommonUtils.applyTheme uses these methods in place of the common-detail flags, so
        // the text color theme never applies to this frame, even when it is enabled in XML.
        return false;
    }
}
