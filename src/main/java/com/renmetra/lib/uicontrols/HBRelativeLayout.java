package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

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
 * <code>HBRelativeLayout</code> is an ICommonControlWork implementations. <br>
 * this file has methods which <br>
 * provides basic functions for control details <br>
 * Sets/Gets pages data <br>
 * Provides page traversing to other screens
 */
public class HBRelativeLayout extends RelativeLayout implements ICommonControlWork, IMultiTouchGestureListener {

    /**
     * Constant for <code>HBRelativeLayout</code> label tag.
     */
    private static final String LOG = HBRelativeLayout.class.getName();
    /**
     * Constant for <code>CONTROL_TYPE_ID</code> value 1 for Relative Layout.
     */
    public static final int CONTROL_TYPE_ID = 1;
    /**
     * Constant for <code>SWIPE_ENABLE</code> value Boolean.
     */
    private static final String SWIPE_ENABLE = "isSwipeEnable";
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
    private static final String IS_TABS_ENABLE = "isTabsEnable";
    private static final String LEFT_SLIDING_VIEW_ID = "leftSlidingViewId";
    private static final String RIGHT_SLIDING_VIEW_ID = "rightSlidingViewId";
    /**
     * This variable is used to store base activity object
     */
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private Object listObject;
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listItemControlCallback;
    private Object controlDataSource;
    /**
     * This boolean holds whether this control is swipe enabled or not
     */
    private boolean swipeEnable = false;
    /**
     * This boolean holds whether this control is tabs enabled or not
     */
    private boolean tabsEnable = false;
    /**
     * Data source key and the left and right sliding view ids
     */
    private String keyToDataSource = "", leftSlidingViewId, rightSlidingViewId;
    /**
     * The ViewSwipeGesture to get the swipe to right and left action
     */
    private ViewSwipeGesture viewSwipeFilter = null;
    /**
     * This LinkedHashMap holds the all the action of specific control
     */
    private LinkedHashMap<String, String> gestureActions;
    /**
     * This {@link Drawable} currDrawable variable will hold the current
     * {@link Drawable} which is set as background
     */
    Drawable currDrawable;
    /**
     * used to get the setted attributes to the layout from xml
     */
    private AttributeSet attrs;
    /**
     * used for handling the attributes
     */
    private AttributeHandler clsAttributeHandler;
    /**
     * stores the common control attributes inside this object
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * used for common functions
     */
	private ControlCommonUtils controlCommonUtils;

    /**
     * Constructor.
     * 
     * @param context Accepts Activity Context object
     */
    public HBRelativeLayout(final Context context) {
        super(context);
        gestureActions = new LinkedHashMap<String, String>();
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
    }

    /**
     * Constructor.
     * 
     * @param context Accepts Activity Context object
     * @param attrs Accepts paramset object
     */
    public HBRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;

        try {
            gestureActions = new LinkedHashMap<String, String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // get name of current view
            String resourceName = "";
            if (getId() > 0) {
                resourceName = context.getResources().getResourceEntryName(getId());
            }
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), resourceName, CONTROL_TYPE_ID);

            boolean bIsSwipeEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false);
            setSwipeEnable(bIsSwipeEnable);
            setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, RIGHT_SLIDING_VIEW_ID, context));
            setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, LEFT_SLIDING_VIEW_ID, context));
            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));
            setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context)));
            bIsSwipeEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false);
            setSwipeEnable(bIsSwipeEnable);
            if (isSwipeEnable()) {
                setClickable(true);
                viewSwipeFilter = new ViewSwipeGesture(context, null, this);
            }
            controlCommonUtils=new ControlCommonUtils(context, this, CONTROL_TYPE_ID,clsCommonHbControlDetails);
           
        } catch (Exception exp) {
            LOGHB.e(LOG, exp.getMessage());
        }
    }

    /**
     * get the right sliding view id
     * 
     * @return the right sliding view id
     */
    public String getRightSlidingViewId() {
        return rightSlidingViewId;
    }

    /**
     * set the right sliding view id
     * 
     * @param rightSlidingViewId
     */
    public void setRightSlidingViewId(final String rightSlidingViewId) {
        this.rightSlidingViewId = rightSlidingViewId;
    }

    /**
     * get left sliding view id
     * 
     * @return the left sliding view id
     */
    public String getLeftSlidingViewId() {
        return leftSlidingViewId;
    }

    /**
     * set left sliding view id
     * 
     * @param leftSlidingViewId
     */
    public void setLeftSlidingViewId(final String leftSlidingViewId) {
        this.leftSlidingViewId = leftSlidingViewId;
    }

    /**
     * to set the listview id to control
     */
    @Override
    public void setListViewId(final Object listObject) {
        this.listObject = listObject;
    }

    /**
     * to get the listview id to control
     */
    @Override
    public Object getListViewObject() {
        return listObject;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (null == mapData) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());

        return mapData;
    }

    @Override
    public void setMapData(final LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * To set Single Tap Listener
     * 
     * @param iSingleTapListner list listener
     */
    public void setSingleTapListner(final ISingleTapListner iSingleTapListner) {
        if (viewSwipeFilter != null) {
            viewSwipeFilter.setSingleTapListner(iSingleTapListner);
        }
    }

    /**
     * This is from {@link ICommonControlWork}
     */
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
    public boolean onTouchEvent(MotionEvent event) {
        if (isSwipeEnable() && viewSwipeFilter != null) {
            viewSwipeFilter.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * return to {@link HBControlCommonDetails}
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * set to {@link HBControlCommonDetails}
     */
    public void setCommonHbControlDetails(final HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public String getKeyNameToData() {

        return getCommonHbControlDetails().getHbData();
    }

    /**
     * This is from {@link ICommonControlWork}
     */
    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS eventType, String apiName) {
        try {
            controlDataSource = object;
            handleControlData(object, getCommonHbControlDetails().getControlIDText(), false, "");

        } catch (Exception exp) {
            LOGHB.e(LOG.concat("#handleApiResponse"), exp.getMessage());
        }

    }

    /**
     * This is from {@link ICommonControlWork}
     */
    @Override
    public void handleControlData(Object object, String controlIdText, boolean bForceHandling, String dataFrom) {
        try {
            new CommonUtils();
            controlDataSource = object;

            // get data from dataSource key (if given)
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                Object data = CommonUtils.getChildMapData(controlDataSource, getKeyToDataSource());
                if (!String.class.isInstance(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data))) {
                    controlDataSource = data;
                }
            }
            String strControlId = "";
            ArrayList<String> subView = citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
            for (String strSubViewId : subView) {
                final CITControl view = citCoreFragment.findControlByID(strSubViewId);
                if (view != null && view.getControlAsObject() != null) {
                    ICommonControlWork iCommonApiWork = (ICommonControlWork) view.getControlAsObject();
                    if (bForceHandling && !CITActivity.isEmpty(iCommonApiWork.getKeyNameToData())) {
                        strControlId = getCommonHbControlDetails().getControlIDText();
                        iCommonApiWork.handleControlData(controlDataSource, strControlId, bForceHandling, dataFrom);
                    } else if (!strSubViewId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
                            && !HiddenConditionUtils.shouldHandleDataToListControl(iCommonApiWork, citCoreFragment)) {
                        if (HiddenConditionUtils.isViewGroupTypeControl(iCommonApiWork)) {
                            strControlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, strControlId, bForceHandling, dataFrom);
                        } else if (HiddenConditionUtils.isListViewControl(iCommonApiWork)) {// is list view
                            strControlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, strControlId, bForceHandling, dataFrom);
                        } else if (HiddenConditionUtils.isSpecialControl(iCommonApiWork)) {
                            strControlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, strControlId, bForceHandling, dataFrom);
                        } else if (!CITActivity.isEmpty(iCommonApiWork.getKeyNameToData())) {
                            strControlId = getCommonHbControlDetails().getControlIDText();
                            iCommonApiWork.handleControlData(controlDataSource, strControlId, bForceHandling, dataFrom);
                        }

                    }
                }
            }
        } catch (Exception exp) {
            LOGHB.e(LOG.concat("#handleControlData"), exp.getMessage());
        }

    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {
        this.listItemControlCallback = listItemControlCallback;
    }

    /**
     * to add Animation to a control
     * 
     * @param animation 
     * @param duration 
     * @param direction
     * @param parentId 
     * @param toFrame 
     * @param fromFrame
     */
    @Override
    public void addAnimation(final String animation, final String duration, final String direction, final String parentId,
            final String toFrame, final String fromFrame) {
       controlCommonUtils.addAnimation(animation, duration, direction,parentId, toFrame, fromFrame);
    }

    /**
     * to remove Animation from a control
     * 
     * @param animation
     * @param duration
     * @param direction
     * @param parentId 
     * @param toFrame
     */
    @Override
    public void removeAnimation(final String animation, final String duration, final String direction, final String parentId, final String toFrame) {
    	controlCommonUtils.removeAnimation(animation, duration, direction,parentId, toFrame);
    }

    /**
     * @return the keyToDataSource
     */
    @Override
    public String getKeyNameToDataSource() {
        return getKeyToDataSource();
    }

    /**
     * This method is used to set customizable properties to the layout
     * 
     * @param properties <code>{@link ConfigTags.PROPERTY_TYPE}</code> this is the
     *            properties which should be set
     * @param data
     */
    @Override
    public void changeObjectProperty(final ConfigTags.PROPERTY_TYPE properties, final Object data) {
        try {
            switch (properties) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this,(ArrayList<String>) data);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String)data);
                    break;
                case BG_COLOR:
                    if(null!=data && data instanceof String){
                        setBackgroundColor(CITResourceUtils.getColorFromName(baseActivity, (String) data));
                    }
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(properties, (String) data);
                    break;
             
            }

        } catch (Exception e) {
            if (e instanceof IllegalArgumentException)
                LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * This method is used for to return the swipe is enable or not
     * 
     * @return the swipe is enable or not
     */
    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * This method is used for to set the swipe is enable or not
     * 
     * @param swipeEnable boolean holds swipe is enabled or not
     */
    public void setSwipeEnable(final boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /**
     * This method is used for add the action on particular code
     * 
     * @param actionId the particular action is stored in map
     */
    @Override
    public void setAction(final String actionId) {
        if (actionId != null && !TextUtils.isEmpty(actionId)) {
            gestureActions.put(actionId, actionId);
        }
    }

    /**
     * To get whether tabs are enabled
     * 
     * @return check has tabs
     */
    public boolean isTabsEnable() {
        return tabsEnable;
    }

    /**
     * To set has tab
     * 
     * @param tabsEnable whether tabs are enabled
     */
    public void setTabsEnable(final boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }

    /**
     * This method is used for to check any action is exist or not for the
     * particular code
     * 
     * @return action is exist or not
     */
    @Override
    public boolean isActionExists() {
        if (gestureActions != null && !gestureActions.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * is Particular ActionExists
     */
    @Override
    public boolean isParticularActionExists(final String eventName) {
        if (eventName != null && !TextUtils.isEmpty(eventName) && gestureActions != null && !gestureActions.isEmpty()) {
            if (gestureActions.containsKey(eventName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is used for getting the datasource key value
     * 
     * @return the datasource key value
     */
    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    /**
     * This method is used for setting the datasource key value
     */
    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    /**
     * Listener for single tap events
     */
    public interface ISingleTapListner {
        public void onSingleTap(View v);
    }

    @Override
    public String getData() {
        return "";
    }

    @Override
    public void setData(String data) {}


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

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,String bgColor,String selectedBgColor,String borderColor) {
    	controlCommonUtils.applyTheme(textColors,backgroundState,bgColor,selectedBgColor,borderColor);

    }

    @Override
    public Object getControlObject() {
        return HBRelativeLayout.this;
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }
}
