/*
 * Container control that pushes incoming data down to its configured sub controls. The attribute
 * constructor reads the common control details, a data source key, and swipe and tab flags from
 * res-auto XML attributes. It then builds a ControlCommonUtils helper, which handles animation,
 * theming and property changes. Data arrives through handleApiResponse or handleControlData, is
 * optionally narrowed by the data source key, then is handed to each sub control the fragment's
 * generator helper lists for this control. initCoreSetup has to supply the fragment first, or the
 * sub control lookup throws and is only logged.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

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

public class HBLinearLayout extends LinearLayout implements ICommonControlWork, IMultiTouchGestureListener {
    /**
     * Type code passed to both getControlCommonDetail and ControlCommonUtils so they treat this
     * view as this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 4;
    private static final String LOG = HBLinearLayout.class.getName();

    /**
     * Attribute names looked up in the res-auto namespace by the attribute constructor.
     */
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
    private static final String SWIPE_ENABLE = "isSwipeEnable";
    private static final String RIGHT_SLIDING_VIEW_ID = "rightSlidingViewId";
    private static final String LEFT_SLIDING_VIEW_ID = "leftSlidingViewId";
    private static final String IS_TABS_ENABLE = "isTabsEnable";
    private LinkedHashMap<String, Object> mapData;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private String keyNameToData;
    private IListItemControlCallback listIListItemControlCallback;
    private Object controlDataSource;
    /**
     * Starts empty; when it is empty by CITActivity.isEmpty, handleControlData forwards the data
     * source without narrowing it.
     */
    private String keyToDataSource = "";
    private ControlCommonUtils controlCommonUtils;
    private CITCoreFragment citCoreFragment;
    /**
     * Holds gesture action names as both key and value, so adding the same name twice still leaves
     * a single entry.
     */
    private LinkedHashMap<String, String> gestureActions;

    private CITCoreActivity baseActivity;
    private Object listObject;
    private AttributeSet attrs;
    /**
     * Stays null unless the attribute constructor found swipe enabled.
     */
    private ViewSwipeGesture viewSwipeFilter = null;
    private boolean swipeEnable = false;
    private boolean tabsEnable = false;
    private String rightSlidingViewId;
    private String leftSlidingViewId;
    /**
     * Receives swipe callbacks from the detector but ignores the direction, so a detected swipe
     * has no effect in this class.
     */
    private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {
        @Override
        public void onSwipe(int direction) {

        }

    };


    /**
     * Only creates the gesture map; the common details and controlCommonUtils stay null, so
     * members that read or delegate to them need the attribute constructor.
     */
    public HBLinearLayout(Context context) {
        super(context);
        init();
    }

    public HBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // All setup runs in one try block, so an exception skips every later step and leaves those
        // fields at their defaults, with only the message logged.
        try {
            init();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // Views without a positive id get an empty control name instead of a resource entry
            // lookup.
            String strControlName = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlName, CONTROL_TYPE_ID);
            keyNameToData = clsCommonHbControlDetails.getHbData();
            setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context)));
            // getAttributeBooleanValue returns the default false when the attribute is absent.
            setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false));
            setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, RIGHT_SLIDING_VIEW_ID, context));
            setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, LEFT_SLIDING_VIEW_ID, context));
            // The swipe flag must be set before this check, because the detector is only built
            // here; setClickable makes super.onTouchEvent return true on ACTION_DOWN, so the
            // layout keeps receiving the rest of each gesture for the detector.
            if (isSwipeEnable()) {
                setClickable(true);
                viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture, this);
            }
            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));
            // Created last, so any earlier exception leaves it null and the animation, theme and
            // property methods would then fail.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        } catch (Exception ex) {
            LOGHB.e(LOG, ex.getMessage());
        }
    }

    private void init() {
        gestureActions = new LinkedHashMap<String, String>();
    }

    /**
     * Forwarded only when a swipe detector exists; otherwise the listener is silently dropped.
     */
    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
        if (viewSwipeFilter != null) {
            viewSwipeFilter.setSingleTapListner(singleTapListner);
        }
    }

    @Override
    public void setListViewId(Object objects) {
        listObject = objects;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, but its return value is ignored; whether the event
        // is consumed comes from super.onTouchEvent.
        if (isSwipeEnable())
            viewSwipeFilter.onTouchEvent(event);
        return super.onTouchEvent(event);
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

    public void setCommonHbControlDetails(HBControlCommonDetails objHbCommonDetals) {
        clsCommonHbControlDetails = objHbCommonDetals;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * The layout keeps no text value of its own, so getData returns null and setData ignores its
     * input.
     */
    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment) {
        baseActivity = coreActivity;
        citCoreFragment = fragment;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Treats an API response as a non-click data load with an empty dataFrom, using this control's
     * own id text as the caller id.
     */
    @Override
    public void handleApiResponse(Object objDataSource, ConfigTags.CONTROL_EVENTS currentEvent, String apiName) {
        try {
            controlDataSource = objDataSource;
            handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Passes the data source, narrowed by the data source key if one is set, on to the sub controls of this layout.
     *
     * @param objDataSource
     * @param controlIdText
     * @param isClick
     * @param dataFrom
     */
    @Override
    public void handleControlData(Object objDataSource, String controlIdText, boolean isClick, String dataFrom) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            controlDataSource = objDataSource;
            // Narrowing applies only when a key is set, and only a result that is not a String and
            // does not print as ###KEY_NOTFOUND### replaces the source. For example, a String
            // value under the key keeps the full source.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                Object objSourceData = commonUtils.getChildMapData(controlDataSource, getKeyToDataSource());
                if ((!String.class.isInstance(objSourceData)) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objSourceData))) {
                    controlDataSource = objSourceData;
                }
            }
            // The id list can include this control's own id, which the non-click branch below
            // skips.
            ArrayList<String> subViewsID = getCoreFragment().getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
            for (String controlID : subViewsID) {
                CITControl control = getCoreFragment().findControlByID(controlID);
                // Ids with no registered control or no control object are skipped; the cast
                // assumes every remaining object implements ICommonControlWork.
                if (control != null && control.getControlAsObject() != null) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) control.getControlAsObject();
                    // On a click, any child with a data key gets the data whatever its type.
                    // Otherwise the layout itself and children that HiddenConditionUtils reserves
                    // for list controls are skipped. The rest receive data if they are view
                    // groups, list views or special controls, or if they have a data key. Every
                    // branch passes this layout's id text, not the incoming controlIdText.
                    if (isClick && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                        commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isClick, dataFrom);
                    } else if (!controlID.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
                            && !HiddenConditionUtils.shouldHandleDataToListControl(commonControlWork, getCoreFragment())) {
                        if (HiddenConditionUtils.isViewGroupTypeControl(commonControlWork)) {
                            commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isClick, dataFrom);
                        } else if (HiddenConditionUtils.isListViewControl(commonControlWork)) {
                            commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isClick, dataFrom);
                        } else if (HiddenConditionUtils.isSpecialControl(commonControlWork)) {
                            commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isClick, dataFrom);
                        } else if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                            commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isClick, dataFrom);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        listIListItemControlCallback = listener;
    }

    @Override
    public void addAnimation(String animation, String duration, String direction,
                             String parentId, String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId,
                toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction,
                                String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Always false: this layout offers no text colour theming.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * RELOAD_VIEW expects an ArrayList and every other property a String. A mismatched value
     * throws ClassCastException, which the catch logs, and an IllegalArgumentException is logged
     * twice, once with a method tag.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE objectProperty, Object objectPropertyValue) {
        try {
            switch (objectProperty) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList) objectPropertyValue);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) objectPropertyValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(objectProperty, (String) objectPropertyValue);
                    break;
            }
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
            }
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,
                           String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        // Returns null, so callers get no background drawable from this control.
        return null;
    }

    /**
     * Read both when deciding to build the detector and on every touch event before the detector
     * is called.
     */
    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public String getRightSlidingViewId() {
        return rightSlidingViewId;
    }

    public void setRightSlidingViewId(String rightSlidingViewId) {
        this.rightSlidingViewId = rightSlidingViewId;
    }

    public String getLeftSlidingViewId() {
        return leftSlidingViewId;
    }

    public void setLeftSlidingViewId(String leftSlidingViewId) {
        this.leftSlidingViewId = leftSlidingViewId;
    }

    public boolean isTabsEnable() {
        return tabsEnable;
    }

    public void setTabsEnable(boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }

    /**
     * Returns the layout itself, so callers reach the view through the control interface.
     */
    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Null or empty names are ignored; a repeated name overwrites its own entry, so
     * isParticularActionExists still answers true for it.
     */
    @Override
    public void setAction(String type) {
        if (type != null && !TextUtils.isEmpty(type)) {
            gestureActions.put(type, type);
        }
    }

    /**
     * True once any non-empty action name has been added through setAction.
     */
    @Override
    public boolean isActionExists() {
        return !(gestureActions == null || gestureActions.isEmpty());
    }

    /**
     * Matches by exact, case-sensitive key lookup; null or empty events always give false.
     */
    @Override
    public boolean isParticularActionExists(String controlEvent) {
        if (controlEvent != null && !TextUtils.isEmpty(controlEvent)) {
            if (gestureActions != null && !gestureActions.isEmpty()
                    && gestureActions.containsKey(controlEvent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    /**
     * Always null; the XML data source key is reported by getKeyToDataSource instead.
     */
    @Override
    public String getKeyNameToDataSource() {
        return null;
    }
}
