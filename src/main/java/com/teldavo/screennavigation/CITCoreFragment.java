package com.teldavo.screennavigation;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class used as a main fragment which contains, helper functions
 * declarations and screen control handling and related
 * functions implementations.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    public static final String LOG = "CITCoreFragment";
    // Notification Specific Key
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    protected ArrayList<Object> inputParams;
    private ControlDetails screenControlDetails;

    protected boolean isViewLoaded;
    protected Bundle bundleArguments;
    protected ArrayList<String> tabScreenLayoutName = new ArrayList<>();
    // boolean specific to show the page as full screen
    // and special handling which should be done for splash screen
    private boolean splashScreen = false;
    private boolean screenLoadOnNotificationTap = false;
    private GeneratorHelper generatorHelper;

    // Key and List which should be set prior to loading of image detail screen
    // and must clear the data from these object on firing of back event
    protected ArrayList<Object> listImageDetail = new ArrayList<>();
    protected String imageDetailKey;
    // contains reference to image detail control instance which fired the event to
    // load the screen. setting is done in listview control implementations.
    private CITControl citImageDetailControl;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setDictionaryResponse(new LinkedHashMap<String, Object>());
        bundleArguments = getArguments();
        baseApplication = getCitCoreActivity().getApp();
        mainViewID = "MAIN_VIEW_" + getFragmentLayoutName();
        addTabContentScreen();
        if (bundleArguments != null) {
            if (bundleArguments.containsKey(LAUNCHED_FROM_PUSH_NOTIFICATION)) {
                setScreenLoadOnNotificationTap(bundleArguments.getBoolean(LAUNCHED_FROM_PUSH_NOTIFICATION, false));
            }
            if (bundleArguments.containsKey(IS_SPLASH_SCREEN_KEY)) {
                splashScreen = bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false);
            }
            mapPreviousPageData = getPreviousPageDataFromBundle(bundleArguments);
            handleSplashScreen(bundleArguments);
        }
        handleImageDetailScreen(bundleArguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assignFragmentInActivity();
        citCoreActivity = (CITCoreActivity) getActivity();
        if (citCoreActivity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
            setV(null);
        }
        if (getV() == null) {
            isViewLoaded = false;
            setScreenControlDetails(null);
            setV(super.onCreateView(inflater, container, savedInstanceState));
        }
        return getV();
    }

    @Override
    protected void onScreenTransitionCompleted() {
        super.onScreenTransitionCompleted();
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }
    }

    /**
     * <p>
     * Generates controls for the corresponding layout xml and assigns it
     * to a global variable.
     *
     * @param bundle A Bundle object containing saved state information for the Fragment's View.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        generateScreenControl((ViewGroup) view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assignFragmentInActivity();
        dismissKeyBoard();
        if (!isViewLoaded) {
            initialize();
        }
        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();
        }
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }

        if (getScreenControlDetails() != null && getScreenControlDetails().getMapThemeEnableControls() != null && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {
            notifyTheme();
        }
        isViewLoaded = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //Webview Override Method
    @Override
    public void onResume() {
        super.onResume();
        if (webViewContainer != null && webViewContainer.size() > 0) {
            for (Map.Entry<String, WebView> entry : webViewContainer.entrySet()) {
                try {
                    entry.getValue().onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Webview Override Method
    @Override
    public void onPause() {
        super.onPause();
        if (webViewContainer != null && webViewContainer.size() > 0) {
            for (Map.Entry<String, WebView> entry : webViewContainer.entrySet()) {
                try {
                    entry.getValue().onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * This method is used to generate the screen controls.
     *
     * @param vGroup ViewGroup used to attach screen layout.
     */
    protected void generateScreenControl(ViewGroup vGroup) {
        if (getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, vGroup, true);
            setMapAllControlDetails(screenControlDetails.getMapControl());
            setMapAllControlDetailsID(screenControlDetails.getMapControlID());
        }
    }

    /**
     * This method is used to get data from bundle.
     *
     * @param bundle A Bundle object containing the activity's previously saved state.
     * @return Map<String, Object>
     */
    protected Map<String, Object> getPreviousPageDataFromBundle(Bundle bundle) {
        return mapPreviousPageData;
    }

    /**
     * This method is used to set previous page data.
     */
    protected void setPreviousPageData() {
        if (mapPreviousPageData != null && !mapPreviousPageData.isEmpty() && !CITActivity.isEmpty(mainViewID) && mapAllControlDetails != null) {
            if (mapAllControlDetails.containsKey(mainViewID)) {
                CITControl controlDetails = (CITControl)mapAllControlDetails.get(mainViewID);
                mapPreviousPageData.remove("success");
                ArrayList<Object> arrayList = new ArrayList<Object>();
                arrayList.add(mapPreviousPageData);
                if (controlDetails != null && ICommonControlWork.class.isInstance(controlDetails.getControlAsObject())) {
                    ((ICommonControlWork) controlDetails.getControlAsObject()).handleControlData(arrayList, "", false, "previouspage");
                    return;
                }
                return;
            }
            if (mapAllControlDetails.containsKey("cit_sys_ext_webview")) {
                CITControl controlDetails = (CITControl) mapAllControlDetails.get("cit_sys_ext_webview");
                if (controlDetails != null) {
                    ArrayList<Object> arrayList = new ArrayList<Object>();
                    arrayList.add(mapPreviousPageData);
                    if (ICommonControlWork.class.isInstance(controlDetails.getControlAsObject())) {
                        ((ICommonControlWork) controlDetails.getControlAsObject()).handleControlData(arrayList, "", false, "previouspage");
                    }
                }
            }
        }
    }

    /**
     * This method is used to set all control details.
     *
     * @param mapHbControlDetails (Map Object)
     */
    protected void setMapAllControlDetails(Map<String, CITControl> mapHbControlDetails) {
        this.mapAllControlDetails = mapHbControlDetails;
    }

    /**
     * This method is used to set all control details.
     *
     * @param mapHbControlDetailsID (Map Object)
     */
    protected void setMapAllControlDetailsID(Map<Integer, CITControl> mapHbControlDetailsID) {
        this.mapAllControlDetailsID = mapHbControlDetailsID;
    }

    /**
     * This method is used to get all control details.
     */
    public Map<String, CITControl> getMapAllControlDetails() {
        return mapAllControlDetails;
    }

    /**
     * This method is used to get all control details Id.
     */
    public Map<Integer, CITControl> getMapAllControlDetailsID() {
        return mapAllControlDetailsID;
    }

    /**
     * This method is used to update control widget.
     */
    public void updateControlWidget(String key, CITControl object) {
        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<String, CITControl>();
        }
        mapAllControlDetails.put(key, object);
    }

    /**
     * This method is used to update control widget.
     */
    public void updateControlWidgetID(Integer key, CITControl object) {
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<Integer, CITControl>();
        }
        mapAllControlDetailsID.put(key, object);
    }

    /**
     * This method is used to add control widget.
     */
    public void addControlWidget(Map<String, CITControl> controlObjectName) {
        if (controlObjectName == null) {
            return;
        }

        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<String, CITControl>();
        }

        mapAllControlDetails.putAll(controlObjectName);
    }

    /**
     * This method is used to add control widget.
     */
    public void addControlWidgetID(Map<Integer, CITControl> controlObjectName) {
        if (controlObjectName == null) {
            return;
        }
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<Integer, CITControl>();
        }
        mapAllControlDetailsID.putAll(controlObjectName);
    }

    /**
     * This method is used to find control details by control name.
     */
    public CITControl findControlByID(String controlIDText) {
        CITControl controlObject = null;
        if (mapAllControlDetails != null && mapAllControlDetails.containsKey(controlIDText)) {
            controlObject = mapAllControlDetails.get(controlIDText);
        }
        return controlObject;
    }

    /**
     * This method is used to find control details by control id.
     */
    public CITControl findControlByID(int controlID) {
        CITControl citControl = null;
        if (mapAllControlDetailsID != null && mapAllControlDetailsID.containsKey(controlID)) {
            citControl = mapAllControlDetailsID.get(controlID);
        }
        return citControl;
    }

    /**
     * This method is used to add xml layout name for tab-content screen
     * only.
     */
    protected void addTabContentScreen() {
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            CITTabBarDetails tabBar = getCitCoreActivity().getTabBarDetails();
            if (tabBar == null || tabBar.getListTabSpecDetails().isEmpty()) {
                return;
            }
            ArrayList<TabSpecDetails> listTabs = tabBar.getListTabSpecDetails();
            if (listTabs.isEmpty()) {
                return;
            }

            for (TabSpecDetails tab : listTabs) {
                tabScreenLayoutName.add(tab.getLayoutName());
            }
        } else if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(true);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(true);
        }

    }

    /**
     * This method is used to handle image details screen data from bundle.
     *
     * @param bundle A Bundle object containing the activity's previously saved state.
     */
    protected void handleImageDetailScreen(Bundle bundle) {
        if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
            PrevPageParcelable pParcelable = (PrevPageParcelable) bundle.getParcelable("cit_img_detail_data");
            if (pParcelable != null && ArrayList.class.isInstance(pParcelable.getObjectValue())) {
                ArrayList<Object> listData = (ArrayList<Object>) pParcelable.getObjectValue();
                if (listData != null && !listData.isEmpty()) {
                    LinkedHashMap<String, Object> mapDetails = (LinkedHashMap<String, Object>) listData.get(0);
                    listImageDetail = mapDetails.containsKey("data") ? (ArrayList<Object>) mapDetails.get("data") : listImageDetail;
                    imageDetailKey = mapDetails.containsKey("hbDetailImageData") ? String.valueOf(mapDetails.get("hbDetailImageData")) : "";
                }
            }
            imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);
        }
    }

    /**
     * This method is used to set image details control.
     *
     * @param citImageDetailControl
     */
    public void setImageDetailControl(CITControl citImageDetailControl) {
        this.citImageDetailControl = citImageDetailControl;
    }

    /**
     * This method is used to get image details control.
     */
    public CITControl getImageDetailControl() {
        return citImageDetailControl;
    }

    /**
     * This method is used to check the screen is splash or not.
     *
     * @return boolean
     */
    public boolean isSplashScreen() {
        return splashScreen;
    }

    /**
     * This method is used to find hb view by id.
     */
    public View findViewByID(String controlName) {
        CITControl citControl = findControlByID(controlName);
        if (citControl != null && citControl.getIntId() != 0) {
            if (citControl.getControlAsObject() == null) {
                citControl.setControlAsObject(getFragmentViewCIT().findViewById(citControl.getIntId()));
            }
            return (View) citControl.getControlAsObject();
        }
        // fall back to the resource id with the same name
        int controlID = CITResourceUtils.getIdFromName(getCitCoreActivity(), controlName);
        if (getFragmentViewCIT() != null && controlID != 0) {
            return getFragmentViewCIT().findViewById(controlID);
        }
        return null;
    }

    /**
     * This method is used to initial state for fragment.
     */
    private void initialize() {
        // Handling the screen loading if screen is launched from the push notification
        //condition to check whether screen is launched from push notification click or not.
        // If screen launched from push notification click and all the control details are refreshed
        if (getCitCoreActivity().getPushBundle() != null) {
            initLoadEvents();
            onScreenLoad();
            Intent intent = new Intent();
            intent.putExtras(getCitCoreActivity().getPushBundle());
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(intent);
        } else if (!isScreenLoadOnNotificationTap()) { // Condition to check when screen was launched but start up control was not fired then fired it.
            initLoadEvents();
            onScreenLoad();
        } else {
            initLoadEvents();
            onScreenLoad();
            if (bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false)) {
                getCitCoreActivity().setPushBundle(bundleArguments);
            } else {
                Intent intent = new Intent();
                String strConfigCode = bundleArguments.containsKey("code") ? bundleArguments.getString("code") : "";
                if (TextUtils.isEmpty(strConfigCode)) {
                    setScreenLoadOnNotificationTap(false);
                    initLoadEvents();
                }
                intent.putExtras(bundleArguments);
                getCitCoreActivity().onClickNotification(intent);
            }
        }
    }

    /**
     * This method is used to set the dictionary response.
     *
     * @param objDetails
     */
    public void setDictionaryResponse(LinkedHashMap<String, Object> objDetails) {
        this.dictionaryResponse = objDetails;
    }

    /**
     * This method is used to get the dictionary response.
     */
    public LinkedHashMap<String, Object> getDictionaryResponse() {
        return dictionaryResponse;
    }

    /**
     * This method is used to set the WebView Container
     *
     * @param strName
     * @param webview
     */
    public void addWebView(String strName, WebView webview) {
        if (webViewContainer == null) {
            webViewContainer = new LinkedHashMap<>();
        }
        webViewContainer.put(strName, webview);
    }

    /**
     * This method is used to Event Callback for Event Generation for Click Event
     *
     * @param citControl
     * @param arrList
     */
    public void setOnClickEventListener(CITControl citControl, ArrayList<Object> arrList) {
        if (getEventHandler() != null) {
            getEventHandler().setOnClickEvent(citControl, arrList);
        }
    }

    /**
     * This method is used to Api Success Callback for Event Generation
     *
     * @param citControl
     * @param strApiName
     * @param strMessage
     * @param arrList
     * @param controlEvent
     * @param arrListData
     */
    public void onApiSuccess(CITControl citControl, String strApiName, String strMessage, ArrayList<Object> arrList, ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> arrListData) {
        if (getActionHandler() != null) {
            getActionHandler().onApiSuccess(citControl, strApiName, strMessage, arrList, controlEvent, arrListData);
        }
    }

    /**
     * This method is used to APi call Event for Server API event Generation
     *
     * @param citControl
     * @param strURL
     * @param strMethodName
     * @param nShowLoading
     * @param progressBarType
     * @param strProgressDialogMsg
     * @param apiRequestContentType
     * @param contentType
     * @param mapList
     * @param arrList
     * @param controlEvent
     */
    public void apiCall(CITControl citControl, String strURL, String strMethodName, int nShowLoading, IApiConstants.ProgressBarType progressBarType, String strProgressDialogMsg, IApiConstants.ContentType apiRequestContentType, Object contentType, LinkedHashMap<String, Object> mapList, ArrayList<Object> arrList, ConfigTags.CONTROL_EVENTS controlEvent) {
        if (getActionHandler() != null) {
            getActionHandler().apiCall(citControl, strURL, strMethodName, nShowLoading, progressBarType, strProgressDialogMsg, apiRequestContentType, contentType, mapList, arrList, controlEvent);
        }
    }

    /**
     * This method is used to Api Error Callback for Event Generation
     *
     * @param citControl
     * @param strURL
     * @param errorCode
     * @param strErrorMessage
     * @param controlEvent
     * @param arrListData
     */
    public void onApiError(CITControl citControl, String strURL, int errorCode, String strErrorMessage, ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> arrListData) {
        if (getActionHandler() != null) {
            getActionHandler().onApiError(citControl, strURL, errorCode, strErrorMessage, controlEvent, arrListData);
        }
    }

    /**
     * this method is used to Change Language Event
     *
     * @param strLanguageName
     */
    public void changeLanguage(String strLanguageName) {
        getCitCoreActivity().changeLanguage(strLanguageName);
    }

    /**
     * this method is used to get place data from Google place API
     *
     * @param citControl
     * @param strInput
     * @param latitude
     * @param longitude
     * @param nRadius
     * @param strPlaceType
     * @param progressBarType
     * @param strMessage
     * @param arrListData
     * @param controlEvent
     */
    public void googlePlaceApiCall(CITControl citControl, String strInput, String latitude, String longitude, String nRadius, String strPlaceType, IApiConstants.ProgressBarType progressBarType, String strMessage, ArrayList<Object> arrListData, ConfigTags.CONTROL_EVENTS controlEvent) {
        if (getActionHandler() != null) {
            getActionHandler().googlePlaceApiCall(citControl, strInput, latitude, longitude, nRadius, strPlaceType, progressBarType, strMessage, arrListData, controlEvent);
        }
    }

    /**
     * this method is used to send the screen track and, if given, the screen colours
     * to Google Analytics
     *
     * @param strScreenName
     * @param strWidgetColours
     */
    public void onGoogleAnalyticsScreenTrackUpdate(String strScreenName, String strWidgetColours) {
        CITGoogleAnalytics.getInstance().sendScreen(strScreenName);
        if (!CITActivity.isEmpty(strWidgetColours)) {
            CITGoogleAnalytics.getInstance().sendScreenColors(strWidgetColours);
        }
    }

    /**
     * this method is used to send a Google Analytics Event
     *
     * @param strEventName
     * @param strCategory
     * @param strEventLabel
     * @param strEventValue
     * @param mapDetails
     * @param arrParamList
     */
    public void onGoogleAnalyticsEvent(String strEventName, String strCategory, String strEventLabel, String strEventValue, LinkedHashMap<String, Object> mapDetails, ArrayList<Object> arrParamList) {
        try {
            CITGoogleAnalytics.getInstance().sendEvent(strEventValue, strCategory, strEventLabel, mapDetails);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGoogleAnalyticsEventThirdParty", e.getMessage());
        }
    }

    /**
     * this method is used to hide Soft Keyboard.
     */
    public void hideSoftKeyboard() {
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
    }

    /**
     * This method hides the soft keyboard when any view losses focus.
     *
     * @param focusedView A view Object
     */
    public void hideSoftKeyboard(View focusedView) {
        try {
            if (focusedView != null) {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), focusedView);
            } else {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is used to dismiss keyboard and notify to view object the focus is lost
     */
    public void dismissKeyBoard() {
        try {
            if (getFragmentViewCIT() != null) {
                ((InputMethodManager) getCitCoreActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getFragmentViewCIT().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used get all available fonts.
     *
     * @return Map<String, Typeface>
     */
    public HashMap<String, Typeface> getAllFonts() {
        return getCitCoreActivity().getAllFonts();
    }


    /**
     * This method is used find at font by name.
     *
     * @param fontName The Name of Font
     * @return Typeface
     */
    public static Typeface findFontByName(String fontName) {
        if (CITActivity.isEmpty(fontName)) {
            return CITCoreActivity.findFontByName(fontName);
        }

        if (fontName.endsWith(".otf") || fontName.endsWith(".ttf")) {
            return CITCoreActivity.findFontByName(fontName);
        } else {
            Typeface typeface = CITCoreActivity.findFontByName(fontName + ".ttf");
            if (typeface != null) {
                return typeface;
            }
            return CITCoreActivity.findFontByName(fontName + ".otf");
        }
    }

    /**
     * this method is used to log that the screen has been loaded
     */
    public void onScreenLoad() {
        LOGHB.e("CITGeneratorFragment#onScreenLoad", "" + getFragmentLayoutName());
    }

    /**
     * This method is used for on load event.
     *
     * @param controlName
     * @param nControlID
     * @param obj
     */
    public void onLoad(String controlName, int nControlID, ArrayList<Object> obj) {
        if ("imageview_detailview".equalsIgnoreCase(getFragmentLayoutName())) {
            getCitCoreActivity().onImageDetailsOpen(citImageDetailControl, imageDetailKey, listImageDetail);
        }
    }

    /**
     * This method is used to reload view.
     *
     * @param controlObject
     */
    public void reloadView(ICommonControlWork controlObject, ArrayList<Object> nControlEvent) {
        if (controlObject != null && controlObject.getControlObject() != null) {
            ((View) controlObject.getControlObject()).setVisibility(View.VISIBLE);
        }
        if (controlObject != null && controlObject.getCoreFragment() != null) {
            onLoad(controlObject.getCommonHbControlDetails().getControlIDText(), controlObject.getCommonHbControlDetails().getControlID(), nControlEvent);
        }
    }

    /**
     * This method is used to get data from control object.
     *
     * @param controlName
     * @return Object
     */
    public Object getDataFromControlObject(String controlName, boolean isJsonObjectRequired) {
        try {
            Object objResult = "";

            CITControl citControl = findControlByID(controlName);

            if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {

                ICommonControlWork commonControlObject = (ICommonControlWork) citControl.getControlAsObject();

                String listviewId = commonControlObject.getCommonHbControlDetails().getListViewId();
                if (!TextUtils.isEmpty(listviewId)) {
                    CITControl listViewDetails = findControlByID(listviewId);
                    if (listViewDetails != null && listViewDetails.getControlAsObject() != null && IListCollectionControlWork.class.isInstance(listViewDetails.getControlAsObject())) {
                        IListCollectionControlWork listviewControlWork = (IListCollectionControlWork) listViewDetails.getControlAsObject();
                        int viewPosition = listviewControlWork.getSelectedRowItemPosition();

                        if (viewPosition == -1) {
                            viewPosition = listviewControlWork.getViewPositionFromList((View) citControl.getControlAsObject());
                        }

                        if (viewPosition != -1) {
                            View childView = listviewControlWork.getControlFromPosition(viewPosition, citControl.getStrIdText());
                            if (childView != null && (childView instanceof ICommonControlWork)) {
                                citControl.setControlAsObject(childView);
                                commonControlObject = (ICommonControlWork) citControl.getControlAsObject();
                            }
                        }

                    }
                }


                objResult = commonControlObject.getData();

                switch (citControl.getIntControlTypeId()) {
                    case 107:
                    case 113:
                        if (isJsonObjectRequired) {
                            final IListCollectionControlWork listCollection = (IListCollectionControlWork) commonControlObject.getControlObject();
                            if (listCollection != null) {
                                objResult = listCollection.getJSONData();
                            }
                        }
                        break;

                    case 103:
                        final HBImageView imageView = (HBImageView) commonControlObject.getControlObject();
                        if (imageView != null && imageView.getSelectedMediaDatails() != null) {
                            objResult = (isJsonObjectRequired) ?
                                    imageView.getSelectedDetailsForApiInput() :
                                    imageView.getSelectedMediaDatails();
                        }
                        break;
                    case 200:
                        final HBImagePicker imagePicker = (HBImagePicker) commonControlObject.getControlObject();
                        if (imagePicker != null && imagePicker.getSelectedMediaDetails() != null) {
                            objResult = imagePicker.getSelectedMediaDetails();
                        }
                        break;
                    case 122:
                        final HBVideoView videoView = (HBVideoView) commonControlObject.getControlObject();
                        if (videoView != null && videoView.getSelectedMediaDetails() != null) {
                            objResult = videoView.getSelectedMediaDetails();
                        }
                        break;
                }
            }

            return objResult;
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#getDataFromControlObject", ex.getMessage());
        }
        return "";
    }

}
