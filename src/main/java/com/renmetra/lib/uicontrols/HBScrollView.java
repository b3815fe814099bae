/*
 * Scroll container control that reads its settings from layout XML attributes and passes incoming
 * data on to the controls nested inside it. Both constructors build the shared common details
 * first and then the ControlCommonUtils helper that handles property changes and themes.
 * initCoreSetup must supply the fragment before data arrives, because handleApiResponse goes
 * straight into handleControlData, which looks up every sub view id through that fragment and
 * hands the data to the children that qualify. Gesture action names are collected in a map that
 * the action queries read.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The <code>HBScrollView</code> is the scroll view class.
 */
public class HBScrollView extends NestedScrollView implements ICommonControlWork, IMultiTouchGestureListener {

    /**
     * Constant for <code>HBScrollView</code> label tag.
     */
    private static final String LOG = HBScrollView.class.getName();
    /**
     * Constant for <code>CONTROL_TYPE_ID</code> value 2 for Scroll View.
     */
    public static final int CONTROL_TYPE_ID = 2;
    /**
     * Attribute names read from the res-auto namespace by the XML constructor; a missing data
     * source key attribute leaves whatever CITResourceUtils returns for it.
     */
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
    /**
     * Read as a boolean with a default of false, so a layout that omits it gets tabs disabled.
     */
    private static final String IS_TABS_ENABLE = "isTabsEnable";
    /**
     * This LinkedHashMap holds the all the action of specific control
     */
    private LinkedHashMap<String, String> gestureActions;
    /**
     * This boolean holds whether this control is tabs enabled or not
     */
    private boolean tabsEnable = false;

    /**
     * Constructor.
     * 
     * @param context - pass context
     */
    public HBScrollView(final Context context) {
        super(context);
        // With no attribute set, the common details come from a null-attrs handler and an empty
        // resource name, so this control has no XML-driven settings.
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        // This constructor never sets keyNameToData, so getKeyNameToData returns null until
        // setKeyNameToData is called.
        gestureActions = new LinkedHashMap<String, String>();
    }

    /**
     * Constructor.
     * 
     * @param context - pass context
     * @param attrs - pass attrs
     */
    public HBScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // Created before the try block so the action map exists even when attribute parsing below
        // throws.
        gestureActions = new LinkedHashMap<String, String>();

        // Any failure here is only printed; every field assigned after the failing step stays
        // null, and later calls that use the common details or controlCommonUtils will then fail.
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // get name of current view
            String resourceName = "";
            // Only a positive id is looked up, because a view without an assigned id has a
            // negative id and getResourceEntryName throws for ids it cannot resolve.
            if (getId() > 0) {
                resourceName = context.getResources().getResourceEntryName(getId());
            }
            // get common properties from parameterset
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), resourceName, CONTROL_TYPE_ID);
            // Copies the hbData value once at construction; later changes to the common details
            // are not reflected here unless setKeyNameToData is called.
            keyNameToData = getCommonHbControlDetails().getHbData();
            setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context)));
            // Must follow the assignment of clsCommonHbControlDetails, because the helper is given
            // that object and applies property changes and themes through it.
            controlCommonUtils=new ControlCommonUtils(context, this, CONTROL_TYPE_ID,clsCommonHbControlDetails);
            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));
            setFitsSystemWindows(true);
            // Stretches the scroll content to at least the viewport height, so short content still
            // fills the visible area.
            setFillViewport(true);
        } catch (final Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Key to DataSource
     */
    private String keyToDataSource;

    /**
     * Key to DataSource
     *
     * @param keyToDataSource key to data
     */
    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    /**
     * Key to data.
     */
    private String keyNameToData;

    /**
     * set keyname to data.
     *
     * @param keyNameToData key to data.
     */
    public void setKeyNameToData(String keyNameToData) {
        this.keyNameToData = keyNameToData;
    }

    /**
     * used to get the setted attributes to the scrollview from xml
     */
    private AttributeSet attrs;
    /**
     * this object stores the common control attributes inside this object
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * this object is used for handling the attributes
     */
    private AttributeHandler clsAttributeHandler;
    /**
     * Both set only by initCoreSetup; handleControlData dereferences citCoreFragment, so data
     * arriving before setup raises an exception that is caught and logged.
     */
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private Object listObject;
    /**
     * Holds the most recent data passed in, narrowed to the child entry under the data source key
     * when that lookup yields a non-String value.
     */
    private Object controlDataSource;
    private LinkedHashMap<String, Object> mapData;
    private ControlCommonUtils controlCommonUtils;


    @Override
    public void setListViewId(final Object listObject) {
        this.listObject = listObject;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE properties, Object data) {
        // Only VALUE is handled locally; every other property type is passed to controlCommonUtils
        // after a String cast, so a non-String data object throws ClassCastException, and unlike
        // the data methods nothing here catches it.
        switch (properties) {
            case VALUE:
                setData((String) data);
                break;
            default:
            	controlCommonUtils.changeObjectProperty(properties, (String) data);
                break;
        }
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
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    /**
     * This method is used to handle of control data sets
     */
    @Override
    public void handleControlData(Object singleData, String controlIdText, boolean forceHandling, String dataFrom) {
        try {
            new CommonUtils();
            controlDataSource = singleData;

            //get data from dataSource key (if given)
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                Object data = CommonUtils.getChildMapData(controlDataSource, getKeyToDataSource());
                // A lookup result is ignored when it is a String or prints as the not-found
                // marker, keeping the full data source in that case.
                if (!String.class.isInstance(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data))) {
                    controlDataSource = data;
                }
            }


            String controlId;
            // The returned ids may include this control's own id, which the branch below skips
            // unless forced handling applies.
            ArrayList<String> subView = citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
            for (String strSubViewId : subView) {
                final CITControl view = citCoreFragment.findControlByID(strSubViewId);
                if (view != null && view.getControlAsObject() != null) {
                    ICommonControlWork iCommonApiWork = (ICommonControlWork) view.getControlAsObject();
                    // Forced handling reaches any child that declares a data key, bypassing the
                    // self-id and list-control checks that the normal path applies.
                    if (forceHandling && !CITActivity.isEmpty(iCommonApiWork.getKeyNameToData())) {
                        controlId = getCommonHbControlDetails().getControlIDText();
                        iCommonApiWork.handleControlData(controlDataSource, controlId, forceHandling, dataFrom);
                    } else if (!strSubViewId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
                            && !HiddenConditionUtils.shouldHandleDataToListControl(iCommonApiWork, citCoreFragment)) {
                        // In the normal path a child receives data if it is a view group, a
                        // special control, or has its own data key, checked in that order; a child
                        // matching none of these gets nothing.
                        if (HiddenConditionUtils.isViewGroupTypeControl(iCommonApiWork)) {
                            // Each child receives this container's id as controlIdText, so nested
                            // containers can tell which parent passed the data down.
                            controlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, controlId, forceHandling, dataFrom);
                        } else if (HiddenConditionUtils.isSpecialControl(iCommonApiWork)) {
                            controlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, controlId, forceHandling, dataFrom);
                        } else if (!CITActivity.isEmpty(iCommonApiWork.getKeyNameToData())) {
                            controlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, controlId, forceHandling, dataFrom);
                        }

                    }
                }
            }
        } catch (Exception exp) {
            LOGHB.e(LOG.concat("#handleControlData"), exp.getMessage());
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (null == mapData) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        // getData returns null here, so String.valueOf stores the four-character text "null" under
        // this control's id rather than a null entry.
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
        return mapData;
    }

    @Override
    public void setMapData(final LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * return to {@link HBControlCommonDetails}
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * This is from {@link ICommonControlWork}
     */
    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS eventType, String apiName) {
        try {
            controlDataSource = object;
            // API responses always enter the normal, non-forced dispatch with an empty dataFrom
            // marker.
            handleControlData(object, getCommonHbControlDetails().getControlIDText(), false, "");

        } catch (Exception exp) {
            LOGHB.e(LOG.concat("#handleApiResponse"), exp.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return HBScrollView.this;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback controlServiceCallback) {

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    public boolean isTabsEnable() {
        return tabsEnable;
    }

    public void setTabsEnable(boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }

    @Override
    public void setAction(String eventName) {
        if (eventName != null && !TextUtils.isEmpty(eventName)) {
            // The map is used as a set keyed by event name; registering the same name twice keeps
            // a single entry, and null or empty names are ignored.
            gestureActions.put(eventName, eventName);
        }
    }

    @Override
    public boolean isActionExists() {
        if (gestureActions != null && !gestureActions.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isParticularActionExists(String eventName) {
        if (eventName != null && !TextUtils.isEmpty(eventName) && gestureActions != null && !gestureActions.isEmpty()) {
            // Matching is an exact, case-sensitive key lookup, so "Click" and "click" count as
            // different actions.
            if (gestureActions.containsKey(eventName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String s) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * To apply themes on controls
     */
    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,String bgColor,String selectedBgColor,String borderColor) {
    	// Text colours are passed along too, although isTextColorThemeEnable reports false for
    	// this control.
    	controlCommonUtils.applyTheme(textColors,backgroundState,bgColor,selectedBgColor,borderColor);

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }
}// end of class HBScrollView
