/*
 * Provides a horizontal scroll view that acts as a container control in the screen framework: it
 * keeps no value of its own and forwards data sources to its sub controls. The XML constructor
 * reads the control details, the data key and the tabs flag from the app attribute namespace.
 * initCoreSetup must run before handleControlData, because forwarding looks sub controls up
 * through the stored fragment. handleApiResponse feeds API results into the same forwarding path.
 * Gesture action names are kept in a map keyed by the name.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class CITHLScroll extends HorizontalScrollView implements ICommonControlWork, IMultiTouchGestureListener {
    /**
     * Type id passed to AttributeHandler and ControlCommonUtils so shared helpers can tell which
     * kind of control they serve.
     */
    public static final int CONTROL_TYPE_ID = 127;
    private static final String LOG = "CITHLScroll";

    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private String keyNameToData;
    private Object listObject;
    private LinkedHashMap<String, Object> mapData;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlDetails controlDetails;

    private Object controlDataSource;
    private static final String IS_TABS_ENABLE = "isTabsEnable";
    private boolean tabsEnable = false;

    public CITHLScroll(Context context) {
        super(context);
        // Without an AttributeSet the details are built with an empty resource name, and no data
        // key or tabs flag is read.
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        // Each constructor creates this map because setAction writes to it without a null check.
        gestureActions = new LinkedHashMap<String, String>();
    }

    public CITHLScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureActions = new LinkedHashMap<String, String>();
        this.attrs = attrs;
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String resourceName = "";
            // A view with no id reports View.NO_ID (-1), and getResourceEntryName cannot resolve
            // that, so the name stays empty.
            if (getId() > 0)
                resourceName = context.getResources().getResourceEntryName(getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), resourceName, CONTROL_TYPE_ID);
            keyNameToData = clsCommonHbControlDetails.getHbData();
            controlCommonUtils = new ControlCommonUtils(baseActivity, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            // Reads the isTabsEnable boolean from the app namespace and defaults to false when the
            // attribute is absent.
            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setListViewId(Object id) {
        this.listObject = id;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }


    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object value) {
        // The value is cast to String before the switch, so a non-String value throws
        // ClassCastException for every property type.
        String data = (String) value;
        switch (type) {
            case VALUE:
                // VALUE goes to setData, and every other property type is handled by the shared
                // ControlCommonUtils.
                setData(data);
                break;
            default:
                controlCommonUtils.changeObjectProperty(type, data);
        }

    }


    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public String getData() {
        return null;
    }

    /**
     * This method will return the key for the data which should be populated
     * into control.
     **/
    @Override
    public String getKeyToDataSource() {

        return "";

    }

    /**
     * Returns the base activity set in initCoreSetup.
     **/
    @Override
    public CITCoreActivity getCoreActivity() {

        return baseActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity,
                              CITCoreFragment fragment) {
        baseActivity = coreActivity;
        citCoreFragment = fragment;

    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Passes the data source on to the sub controls of this scroll view.
     **/
    @Override
    public void handleControlData(Object controlDataSource, String controlIdText, boolean force, String dataFrom) {
        try {
            new CommonUtils();
            this.controlDataSource = controlDataSource;
            // The source is narrowed to a child entry only when this control reports a non-empty
            // data key.
            if (!CITActivity.isEmpty(this.getKeyToDataSource())) {
                Object data = CommonUtils.getChildMapData(this.controlDataSource, this.getKeyToDataSource());
                // The looked-up child replaces the source only if it is not a String and its text
                // is not the not-found marker; a nested map is taken, a plain string leaves the
                // parent source.
                if (!String.class.isInstance(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data))) {
                    this.controlDataSource = data;
                }
            }
            // Sub view ids are looked up by this control's id text through the fragment's
            // generator helper, so citCoreFragment must already be set by initCoreSetup.
            for (String controlID : citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText())) {
                CITControl currentControl = citCoreFragment.findControlByID(controlID);
                if (currentControl != null && currentControl.getControlAsObject() != null) {
                    // Each found control object is cast to ICommonControlWork; a control that does
                    // not implement it throws, which ends the loop through the catch below.
                    ICommonControlWork currentCITControlInterface = (ICommonControlWork) currentControl.getControlAsObject();

                    // Forced delivery sends the data to every listed sub control with force true,
                    // with no filtering.
                    if (force) {
                        currentCITControlInterface.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(), true, dataFrom);
                    } else if (!controlID.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
                        // Controls that HiddenConditionUtils says take data through a list path
                        // are left out here.
                        if (!HiddenConditionUtils.shouldHandleDataToListControl(currentCITControlInterface, citCoreFragment)) {
                            // View group controls receive the data so they can pass it on; map
                            // views receive the current force value, which is false in this
                            // branch; other leaf controls receive it only when they declare a data
                            // key.
                            if (HiddenConditionUtils.isViewGroupTypeControl(currentCITControlInterface)) {
                                currentCITControlInterface.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(), false, dataFrom);
                            } else if (currentCITControlInterface instanceof HBMapView) {
                                currentCITControlInterface.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(), force, dataFrom);
                            } else {
                                if (!CITActivity.isEmpty(currentCITControlInterface.getKeyNameToData())) {
                                    currentCITControlInterface.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(), false, dataFrom);
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // The try wraps the whole loop, so one failing sub control stops delivery to the ones
            // after it, and only the message is logged.
            LOGHB.e("CITHLScroll#handleControlData", e.getMessage());
        }
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public String getKeyNameToDataSource() {

        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on first use so callers never get null.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Each call writes this control's entry under its id text; getData returns null, so the
        // stored value is the text "null".
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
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
    public boolean isTextColorThemeEnable() {
        // Text colour theming is always off for this control, while the background and border
        // flags come from the control details.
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
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        // Theme application is handled by the shared ControlCommonUtils.
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public void handleApiResponse(Object source, ConfigTags.CONTROL_EVENTS controlEvents, String apiName) {
        try {
            // The source is stored and then passed on with force false and an empty origin, so sub
            // controls get the normal filtered delivery.
            this.controlDataSource = source;
            handleControlData(source, getCommonHbControlDetails().getControlIDText(), false, "");
        } catch (Exception e) {
            LOGHB.e("CITHLScroll#handleApiResponse", e.getMessage());
        }
    }


    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {

    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }


    public boolean isTabsEnable() {
        return tabsEnable;
    }

    public void setTabsEnable(boolean tabsValue) {
        this.tabsEnable = tabsValue;
    }

    private LinkedHashMap<String, String> gestureActions;
    private AttributeSet attrs;

    @Override
    public void setAction(String actionName) {
        // Null or empty names are ignored, and a repeated name overwrites its own key, so each
        // action is stored once.
        if (actionName != null && !TextUtils.isEmpty(actionName))
            gestureActions.put(actionName, actionName);
    }

    @Override
    public boolean isActionExists() {
        // True once at least one gesture action has been registered.
        if (gestureActions != null && !gestureActions.isEmpty())
            return true;
        else
            return false;
    }


    @Override
    public boolean isParticularActionExists(String actionName) {
        // Looks the name up by exact key, so matching is case sensitive, and null or empty names
        // return false.
        if (actionName != null && !TextUtils.isEmpty(actionName)
                && gestureActions != null && !gestureActions.isEmpty()
                && gestureActions.containsKey(actionName))
            return true;
        else
            return false;
    }
}
