/*
 * Base fragment for screens whose controls are generated from a layout configuration. onCreate
 * reads launch flags and image-detail data from the arguments, onViewCreated builds the control
 * tree through GeneratorHelper and keeps two lookup maps (by name and by integer id), and
 * onActivityCreated runs initialize once per fresh view to fire onLoad for the main view and each
 * top-level control. Most public methods are actions that resolve controls through
 * findControlByID, then either delegate to the inherited action or event handler or start an
 * intent or service through CITCoreActivity. Their results come back through the empty callback
 * methods at the end, which subclasses override. Shared state is the inputParams list and the
 * dictionaryResponse map, which setInputParams merges into together, plus activity session values
 * that hold picked media paths and theme colours.
 */
package com.teldavo.screennavigation;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITNavigationConstants;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.reminder.Alarm;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.CalendarService;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DialogUtils;
import com.renmetra.lib.utils.common.StringUtils;
import java.io.File;
import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;

/**
 * This class used as a main fragment which contains, helper functions
 * declarations and screen control handling and related
 * functions implementations.
 * Core implementation of {@link CITGeneratorFragment}.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    public static final String LOG = "CITCoreFragment";
    // Notification Specific Key
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    /**
     * Arguments key for the splash flag: onCreate copies it into splashScreen, and initialize
     * reads it again from bundleArguments to decide whether a notification-launched splash screen
     * hands its arguments to the activity as the pending push bundle instead of replaying the
     * notification itself.
     */
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    /**
     * object contain list of inputParams.
     */
    protected ArrayList<Object> inputParams;
    /**
     * Control tree built for this screen by the generator; null means controls still have to be
     * generated, which generateScreenControl checks. onCreateView sets it back to null whenever it
     * inflates a fresh view, and generateScreenControl reads its maps right after
     * generateCITControl, so that call must have stored the tree through setScreenControlDetails.
     */
    private ControlDetails screenControlDetails;

    /**
     * False until onActivityCreated has finished once for the current view. It gates initialize,
     * so load events fire for a newly generated view but not when a cached view is reattached;
     * onCreateView resets it whenever it builds a new view.
     */
    protected boolean isViewLoaded;
    /**
     * Fragment arguments captured in onCreate and read again later by initialize,
     * handleImageDetailScreen and the splash handling; it is null when the fragment was created
     * without arguments.
     */
    protected Bundle bundleArguments;
    /**
     * Layout names of each tab, collected by addTabContentScreen only when this screen is of type
     * "cit-tab-content"; any other screen type leaves it empty.
     */
    protected ArrayList<String> tabScreenLayoutName = new ArrayList<>();
    // boolean specific to show the page as full screen
    // and special handling which should be done for splash screen
    private boolean splashScreen = false;
    /**
     * Set from the LAUNCHED_FROM_PUSH_NOTIFICATION argument in onCreate. initialize uses it to
     * pick the notification replay branch, and clears it when the arguments carry no "code" value.
     */
    private boolean screenLoadOnNotificationTap = false;
    /**
     * Created on first use by getGeneratorHelper and reused afterwards, so every generation call
     * on this fragment goes through one helper instance.
     */
    private GeneratorHelper generatorHelper;

    // Key and List which should be set prior to loading of image detail screen
    // and must clear the data from these object on firing of back event
    protected ArrayList<Object> listImageDetail = new ArrayList<>();
    /**
     * Value of "hbDetailImageData" from the image detail arguments, or "" when that key is absent;
     * onLoad passes it to the activity together with listImageDetail when this fragment shows the
     * image detail layout.
     */
    protected String imageDetailKey;
    // contains reference to image detail control instance which fired the event to
    // load the screen. setting is done in listview control implementations.
    private CITControl citImageDetailControl;

    /**
     * Order matters here: the empty dictionary response must exist before anything calls
     * getInputParams, and the application, main view id and tab setup need the activity and layout
     * name before the arguments are read. handleImageDetailScreen runs even when there are no
     * arguments, because it checks for null itself.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh empty map for each creation. getInputParams seeds inputParams with this very map
        // and setInputParams merges into it, so it has to be non-null before any control fires an
        // event.
        setDictionaryResponse(new LinkedHashMap<String, Object>());
        bundleArguments = getArguments();
        baseApplication = getCitCoreActivity().getApp();
        // Name key of the screen's root control; for a layout named "home" it becomes
        // "MAIN_VIEW_home". setPreviousPageData and initLoadEvents look this key up in the control
        // map.
        mainViewID = "MAIN_VIEW_" + getFragmentLayoutName();
        // Runs before the arguments are read because it depends only on the screen type: tab
        // content collects tab layout names, and slide-content screens switch the matching side
        // menu configuration on.
        addTabContentScreen();
        if (bundleArguments != null) {
            if (bundleArguments.containsKey(LAUNCHED_FROM_PUSH_NOTIFICATION)) {
                // The default false only matters if the key holds a non-boolean value, since
                // containsKey has already confirmed the key is present.
                setScreenLoadOnNotificationTap(bundleArguments.getBoolean(LAUNCHED_FROM_PUSH_NOTIFICATION, false));
            }
            if (bundleArguments.containsKey(IS_SPLASH_SCREEN_KEY)) {
                splashScreen = bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false);
            }
            // In this class getPreviousPageDataFromBundle returns the current field unchanged, so
            // the bundle only affects the previous-page data when a subclass overrides that
            // method.
            mapPreviousPageData = getPreviousPageDataFromBundle(bundleArguments);
            handleSplashScreen(bundleArguments);
        }
        // Called outside the null check on purpose; the method only acts when the bundle is
        // non-null and carries "cit_img_detail_data".
        handleImageDetailScreen(bundleArguments);
    }

    /**
     * Reuses the cached view across re-creation of the fragment's view. A fresh view is inflated
     * only when none is cached, or when the app language changed and this layout is not yet in
     * appLangChangeMap, so its texts are rebuilt in the new language.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assignFragmentInActivity();
        // Cast without a type check: the hosting activity must be a CITCoreActivity, otherwise
        // this throws ClassCastException.
        citCoreActivity = (CITCoreActivity) getActivity();
        if (citCoreActivity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
            setV(null);
        }
        if (getV() == null) {
            // Both resets belong to a new view: clearing the control details makes onViewCreated
            // generate controls again, and clearing isViewLoaded makes onActivityCreated run
            // initialize for the new controls.
            isViewLoaded = false;
            setScreenControlDetails(null);
            setV(super.onCreateView(inflater, container, savedInstanceState));
        }
        return getV();
    }

    /**
     * After the transition a slide-content screen passes false to the matching menu setter, the
     * opposite of the true that addTabContentScreen passed during onCreate; other screen types are
     * left alone.
     */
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
        // Generation only happens when screenControlDetails is null, so a cached view reattached
        // after back navigation keeps its existing control maps and control state.
        super.onViewCreated(view, bundle);
        generateScreenControl((ViewGroup) view);
    }

    /**
     * Runs after the view exists and its controls are generated, so initialize can fire load
     * events on real controls. The keyboard is dismissed first, so the arriving screen does not
     * inherit the previous screen's keyboard.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned again here as well as in onCreateView so the activity holds this fragment even
        // when the view was served from cache.
        assignFragmentInActivity();
        dismissKeyBoard();
        // Only the first pass for a given view loads data; returning to a cached screen skips
        // initialize and only repeats the appear callbacks below.
        if (!isViewLoaded) {
            initialize();
        }
        // When shouldCallLifeCycle allows it, the appear callbacks run in this fixed order:
        // will-appear before did-appear.
        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();
        }
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }

        // The theme is reapplied only when the screen registered theme-enabled controls, taking
        // the colours stored in the session by changeTheme.
        if (getScreenControlDetails() != null && getScreenControlDetails().getMapThemeEnableControls() != null && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {
            notifyTheme();
        }
        // Set last, after initialize and the theme pass, so a later onActivityCreated on the same
        // view skips the load events.
        isViewLoaded = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //Webview Override Method
    @Override
    public void onResume() {
        // Forwards the resume to every WebView registered through addWebView. Each call has its
        // own try so one failing WebView does not keep the others paused.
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
        // Mirror of onResume: every registered WebView is paused, each in its own try so one
        // failure does not stop the loop.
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
        // The generator is handed a null parent and the fragment's root group. Afterwards this
        // method copies the name and id maps out of screenControlDetails, which generateCITControl
        // must have set; skipping generation leaves the existing maps untouched.
        if (getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, vGroup, true);
            // Stores the map references themselves, not copies, so later updateControlWidget and
            // addControlWidget calls write into the same maps the screen details hold.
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
        // Hook for subclasses: the base version ignores the bundle and returns the field as it
        // stands, which is null unless something set it earlier.
        return mapPreviousPageData;
    }

    /**
     * This method is used to set previous page data.
     */
    protected void setPreviousPageData() {
        // All four conditions must hold: previous data present and non-empty, a main view id, and
        // generated controls. The data is delivered once to the main view control, or else to the
        // external web view control.
        if (mapPreviousPageData != null && !mapPreviousPageData.isEmpty() && !CITActivity.isEmpty(mainViewID) && mapAllControlDetails != null) {
            // When a main view control is registered the method returns here whether or not that
            // control accepts data, so the web view fallback below runs only on screens without a
            // main view entry.
            if (mapAllControlDetails.containsKey(mainViewID)) {
                CITControl controlDetails = mapAllControlDetails.get(mainViewID);
                // Removes "success" from mapPreviousPageData itself, not from a copy, so the entry
                // is gone for every later reader of that map too.
                mapPreviousPageData.remove("success");
                ArrayList<Object> arrayList = new ArrayList<Object>();
                arrayList.add(mapPreviousPageData);
                // Data goes as a one-element list under the "previouspage" tag, the same shape
                // used for the web view fallback.
                if (controlDetails != null && ICommonControlWork.class.isInstance(controlDetails.getControlAsObject())) {
                    ((ICommonControlWork) controlDetails.getControlAsObject()).handleControlData(arrayList, "", false, "previouspage");
                    return;
                }
                return;
            }
            // Fallback target for screens that have no main view entry but do host the external
            // browser web view.
            if (mapAllControlDetails.containsKey("cit_sys_ext_webview")) {
                CITControl controlDetails = mapAllControlDetails.get("cit_sys_ext_webview");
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
        // Keeps the caller's map object; findControlByID and the update and add methods all work
        // on this same instance.
        this.mapAllControlDetails = mapHbControlDetails;
    }

    /**
     * This method is used to set all control details.
     *
     * @param mapHbControlDetailsID (Map Object)
     */
    protected void setMapAllControlDetailsID(Map<Integer, CITControl> mapHbControlDetailsID) {
        // Integer-keyed counterpart of setMapAllControlDetails; findControlByID(int),
        // hideStreetView, changeMapCenter and captureViewScreenShot read this map.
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
        // Created on demand, so controls can register before generation. A map created here is a
        // ConcurrentHashMap, which throws on a null key or value; a map taken from the generator
        // keeps that map's own rules.
        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<String, CITControl>();
        }
        // An existing entry with the same name is replaced, so a control registered again points
        // at its newest instance.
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
        // A null map is ignored. Entries whose names already exist are overwritten by putAll.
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
        // Same rules as addControlWidget, applied to the integer-keyed map.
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
        // Returns null when no controls exist yet or the name is unknown. When the map is a
        // ConcurrentHashMap the name must not be null, because containsKey throws on a null key.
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
        // The int is boxed to an Integer key; an id that is not registered gives null.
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
        // The three screen types are mutually exclusive. Only tab content reads the tab bar; the
        // slide types only switch the activity's menu configuration on, which
        // onScreenTransitionCompleted and onActivityCreated switch off again.
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            CITTabBarDetails tabBar = getCitCoreActivity().getTabBarDetails();
            // Without a tab bar, or with no tabs in it, the list stays empty.
            if (tabBar == null || tabBar.getListTabSpecDetails().isEmpty()) {
                return;
            }
            ArrayList<TabSpecDetails> listTabs = tabBar.getListTabSpecDetails();
            if (listTabs.isEmpty()) {
                return;
            }

            // One layout name per tab, kept in tab bar order.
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
        // Reads the parcel that goToImageDetail writes. Its first element is a map whose "data"
        // entry replaces listImageDetail and whose "hbDetailImageData" entry becomes
        // imageDetailKey; a missing "data" keeps the current list and a missing key gives "".
        if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
            PrevPageParcelable pParcelable = (PrevPageParcelable) bundle.getParcelable("cit_img_detail_data");
            if (pParcelable != null && ArrayList.class.isInstance(pParcelable.getObjectValue())) {
                ArrayList<Object> listData = (ArrayList<Object>) pParcelable.getObjectValue();
                if (listData != null && !listData.isEmpty()) {
                    // Cast without a check: the first list element must be a LinkedHashMap, which
                    // goToImageDetail always provides.
                    LinkedHashMap<String, Object> mapDetails = (LinkedHashMap<String, Object>) listData.get(0);
                    listImageDetail = mapDetails.containsKey("data") ? (ArrayList<Object>) mapDetails.get("data") : listImageDetail;
                    imageDetailKey = mapDetails.containsKey("hbDetailImageData") ? String.valueOf(mapDetails.get("hbDetailImageData")) : "";
                }
            }
            // Reads bundleArguments, the same object as bundle when called from onCreate; the flag
            // stays false unless the arguments were built by goToImageDetail or openURL.
            imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);
        }
    }

    /**
     * This method is used to set image details control.
     *
     * @param citImageDetailControl
     */
    public void setImageDetailControl(CITControl citImageDetailControl) {
        // goToImageDetail sets this on the target fragment before pushing it, so the detail
        // screen's onLoad can report which control opened it.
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
        // Two lookups in order. First a registered control with a non-zero int id, whose view is
        // resolved from the fragment view on first use and then cached in the control. Otherwise
        // the name is treated as a resource id name, for example "title" resolves to R.id.title if
        // such an id exists. It returns null when neither lookup finds anything.
        CITControl citControl = findControlByID(controlName);
        if (citControl != null && citControl.getIntId() != 0) {
            if (citControl.getControlAsObject() == null) {
                // Caches the resolved view inside the control, so later calls and other readers of
                // the control get the view without searching again.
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
            // Pending push bundle on the activity: load events run first so the screen has data,
            // then the bundle is copied into an intent and cleared on the activity before the
            // notification is replayed, so later screens do not replay it again.
            initLoadEvents();
            onScreenLoad();
            Intent intent = new Intent();
            intent.putExtras(getCitCoreActivity().getPushBundle());
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(intent);
        } else if (!isScreenLoadOnNotificationTap()) { // Condition to check when screen was launched but start up control was not fired then fired it.
            // Plain launch not caused by a notification tap: only the load events run.
            initLoadEvents();
            onScreenLoad();
        } else {
            // Launched by a notification tap without a pending activity bundle. Load events run
            // first, then the notification is either parked or replayed depending on whether this
            // is the splash screen.
            initLoadEvents();
            onScreenLoad();
            // A splash screen does not handle the notification itself; it stores its arguments as
            // the activity's push bundle so the next screen's initialize takes the first branch.
            if (bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false)) {
                getCitCoreActivity().setPushBundle(bundleArguments);
            } else {
                Intent intent = new Intent();
                // Without a "code" value the notification flag is cleared and initLoadEvents runs
                // again before the arguments are replayed as a notification intent.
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
        // Replaces the map object itself. getInputParams captures whichever map is current the
        // first time it runs, so a later replacement does not change inputParams' first element.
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
        // Registers a WebView under a name so onResume and onPause can forward lifecycle calls to
        // it. The map keeps insertion order, and a duplicate name replaces the earlier view.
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
        // No-op when no event handler is available; otherwise the control and its parameter list
        // go straight to the handler.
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
        // Forwards a successful API result to the action handler; it does nothing when no handler
        // is available.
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
        // Forwards every request setting unchanged to the action handler, which performs the call;
        // nothing is sent when no handler exists.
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
        // Error counterpart of onApiSuccess, with the same null-handler rule.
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
        // The language change is handled entirely by the activity; on recreation onCreateView uses
        // appLangChangeMap to decide whether this screen's cached view must be rebuilt.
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
        // Place search parameters are forwarded as strings; any parsing of latitude, longitude or
        // radius happens in the action handler.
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
        // The screen name is always sent; the colour string is sent as a second call only when it
        // is non-empty.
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
        // Category, event name, label and detail map are sent in that order; a failure is logged
        // and does not reach the caller.
        try {
            CITGoogleAnalytics.getInstance().sendEvent(strCategory, strEventName, strEventLabel, mapDetails);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGoogleAnalyticsEventThirdParty", e.getMessage());
        }
    }

    /**
     * this method is used to hide Soft Keyboard.
     */
    public void hideSoftKeyboard() {
        // Passes the activity's current focus, which may be null, along with the activity context.
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
    }

    /**
     * This method hides the soft keyboard when any view losses focus.
     *
     * @param focusedView A view Object
     */
    public void hideSoftKeyboard(View focusedView) {
        // An explicit view wins; without one the activity's current focus is used, and any
        // exception is only printed.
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
        // Hides the keyboard using the fragment view's window token with no flags; nothing happens
        // before the fragment has a view.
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
        // Fonts are owned by the activity; this returns its map unchanged.
        return getCitCoreActivity().getAllFonts();
    }


    /**
     * This method is used find at font by name.
     *
     * @param fontName The Name of Font
     * @return Typeface
     */
    public static Typeface findFontByName(String fontName) {
        // An empty name is passed through as is. A name ending in ".otf" or ".ttf" is looked up
        // directly; otherwise ".ttf" is tried before ".otf", so "title" resolves to "title.ttf"
        // when both files exist and to "title.otf" only when the first lookup returns null.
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
        // Logs the layout name at error level so the entry shows even with filtered logs;
        // subclasses extend this for their own screen-load work.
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
        // In the base class only the image detail layout reacts. It forwards the opening control,
        // key and image list captured in onCreate to the activity, and the arguments are not
        // consulted.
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
        // The control's view is made visible first, then onLoad runs again for it, but only when
        // the control is bound to a fragment.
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
        // Returns "" when the control is missing, is not an ICommonControlWork, or any step
        // throws. For a control inside a list row the row's own child view is resolved first, then
        // getData is read and, for list, grid, image, picker and video types, replaced by a
        // type-specific value.
        try {
            Object objResult = "";

            CITControl citControl = findControlByID(controlName);

            if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {

                ICommonControlWork commonControlObject = (ICommonControlWork) citControl.getControlAsObject();

                // A non-empty list view id means the control is a template inside a list row, so
                // its value must come from the matching row's child view.
                String listviewId = commonControlObject.getCommonHbControlDetails().getListViewId();
                if (!TextUtils.isEmpty(listviewId)) {
                    CITControl listViewDetails = findControlByID(listviewId);
                    if (listViewDetails != null && listViewDetails.getControlAsObject() != null && IListCollectionControlWork.class.isInstance(listViewDetails.getControlAsObject())) {
                        IListCollectionControlWork listviewControlWork = (IListCollectionControlWork) listViewDetails.getControlAsObject();
                        int viewPosition = listviewControlWork.getSelectedRowItemPosition();

                        // -1 means the list has no selected row, so the position is derived from
                        // where the stored view sits in the list.
                        if (viewPosition == -1) {
                            viewPosition = listviewControlWork.getViewPositionFromList((View) citControl.getControlAsObject());
                        }

                        if (viewPosition != -1) {
                            View childView = listviewControlWork.getControlFromPosition(viewPosition, citControl.getStrIdText());
                            if (childView != null && (childView instanceof ICommonControlWork)) {
                                // Rewrites the control entry to point at this row's view, so later
                                // lookups of the same control see the row resolved here.
                                citControl.setControlAsObject(childView);
                                commonControlObject = (ICommonControlWork) citControl.getControlAsObject();
                            }
                        }

                    }
                }


                objResult = commonControlObject.getData();

                // Type-specific results override getData: list and grid give their JSON data when
                // asked for it, the image view gives either its API input or its media details,
                // and picker and video give media details when any were selected.
                switch (citControl.getIntControlTypeId()) {
                    case CITListView.CONTROL_TYPE_ID:
                    case CITGridView.CONTROL_TYPE_ID:
                        if (isJsonObjectRequired) {
                            final IListCollectionControlWork listCollection = (IListCollectionControlWork) commonControlObject.getControlObject();
                            if (listCollection != null) {
                                objResult = listCollection.getJSONData();
                            }
                        }
                        break;

                    case HBImageView.CONTROL_TYPE_ID:
                        final HBImageView imageView = (HBImageView) commonControlObject.getControlObject();
                        if (imageView != null && imageView.getSelectedMediaDatails() != null) {
                            // With isJsonObjectRequired the image view supplies its API input
                            // form; otherwise the raw selected media details object is returned.
                            objResult = (isJsonObjectRequired) ?
                                    imageView.getSelectedDetailsForApiInput() :
                                    imageView.getSelectedMediaDatails();
                        }
                        break;
                    case HBImagePicker.CONTROL_TYPE_ID:
                        final HBImagePicker imagePicker = (HBImagePicker) commonControlObject.getControlObject();
                        if (imagePicker != null && imagePicker.getSelectedMediaDetails() != null) {
                            objResult = imagePicker.getSelectedMediaDetails();
                        }
                        break;
                    case HBVideoView.CONTROL_TYPE_ID:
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

    /**
     * Clears all notifications this app has shown, then either acts at once or asks first. An
     * empty message, or isDisplayAlert false, is treated as a positive tap. Otherwise an alert is
     * shown whose clicks and cancel go to the activity's handler while attached, or to this
     * fragment's otherwise; cancel arrives as BUTTON_NEGATIVE.
     */
    protected void onGCMMessageReceived(Intent intent, final String msgAlert, String bntLeftTitle, String buttonRightTitle, String shareUrl,
                                        final String code, final String id, final boolean isAppLaunchedFromNotificationTap, boolean isDisplayAlert) {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (isDisplayAlert) {
            if (CITActivity.isEmpty(msgAlert)) {
                // An empty message leaves nothing to show, so the left button title is reported as
                // the positive choice straight away.
                onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, bntLeftTitle, code, id,
                        isAppLaunchedFromNotificationTap, intent, msgAlert);
            } else {
                final Intent gcmIntentMessage = intent;
                CITAlert.on(getCitCoreActivity()).alertType(0).buttonPositive(bntLeftTitle)
                        .buttonNegative(buttonRightTitle).message(msgAlert).getCallBack(new CITAlertListener() {
                    @Override
                    public void onPerformClick(String alertTag, String titlePerformed, int whichButton, String fldName, String subTitle) {
                        // Prefers the activity's handler while the fragment is attached; after
                        // detachment getCitCoreActivity may return null and this fragment handles
                        // the click itself.
                        if (getCitCoreActivity() != null) {
                            getCitCoreActivity().onGCMAlertDialogClick(whichButton, titlePerformed, code, id,
                                    isAppLaunchedFromNotificationTap, gcmIntentMessage, msgAlert);
                        } else {
                            onGCMAlertDialogClick(whichButton, titlePerformed, code, id, isAppLaunchedFromNotificationTap,
                                    gcmIntentMessage, msgAlert);
                        }
                    }

                    @Override
                    public void onCancel(String alertTag) {
                        if (getCitCoreActivity() != null) {
                            getCitCoreActivity().onGCMAlertDialogClick(AlertDialog.BUTTON_NEGATIVE, "", code, id,
                                    isAppLaunchedFromNotificationTap, gcmIntentMessage, msgAlert);
                        } else {
                            onGCMAlertDialogClick(AlertDialog.BUTTON_NEGATIVE, "", code, id,
                                    isAppLaunchedFromNotificationTap, gcmIntentMessage, msgAlert);
                        }
                    }
                }).show();
            }
        } else {
            // Silent notifications take the positive path with an empty button title.
            onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, "", code, id,
                    isAppLaunchedFromNotificationTap, intent, msgAlert);
        }
    }

    /**
     * Only BUTTON_POSITIVE does anything. It builds a one-map response from the dictionary
     * response plus the notification extras, code, id, message and the launch flag, merges any
     * JSON map from "msg_text", then either fetches the notification by id from the server or runs
     * onExecuteGCMConfiguration.
     */
    public void onGCMAlertDialogClick(int whichButton, String titlePerformed, String code, String id,
                                      boolean isAppLaunchedFromNotificationTap, final Intent gcmIntentMessage,
                                      final String msgAlert) {
        try {
            Bundle extras = gcmIntentMessage != null ? gcmIntentMessage.getExtras() : new Bundle();

            if (AlertDialog.BUTTON_POSITIVE == whichButton) {
                CITControl control = getCitCoreActivity().getPushNotificationCITControl();
                String msgText = "";
                {
                    msgText = extras.getString("msg_text", "");
                }

                ArrayList<Object> arResponse = new ArrayList<>();
                LinkedHashMap<String, Object> dict = null;
                {

                    // This is the dictionary response map itself, not a copy, so the notification
                    // values written below remain visible to later getInputParams readers.
                    dict = getDictionaryResponse();
                }

                boolean isPushNotificationTap = false;
                {
                    if (citCoreActivity != null) {
                        // The session flag is read and then reset to "0", so only the first
                        // handled notification after a launch counts as the launch tap.
                        String appLunchesValue = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                        CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                        isPushNotificationTap = CommonUtils.getBooleanValue(appLunchesValue);
                    } else {
                        // Without the activity the flag is taken from the extras, where either
                        // spelling of the key counts.
                        isPushNotificationTap = extras.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                                || extras.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    }
                }

                if (dict == null) {
                    dict = new LinkedHashMap<>();
                }
                // Extras are copied first, then code, id and message are written, so those three
                // overwrite extras with the same key names.
                dict.putAll(bundleToMap(extras));
                dict.put("code", code);
                dict.put("id", id);
                dict.put("msg_text_display", msgAlert);
                // Both spellings are written or removed together so readers using either key
                // agree.
                if (isPushNotificationTap) {
                    dict.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                    dict.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
                } else {
                    dict.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    dict.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                }
                arResponse.add(dict);

                if (!CITActivity.isEmpty(msgText)) {
                    final Class<LinkedHashMap> m = LinkedHashMap.class;

                    // The parsed text is merged only when it is a map; a JSON array or plain value
                    // is left out.
                    Object obj = new HBJSONParser().parseData(msgText);
                    if (m.isInstance(obj)) {
                        arResponse = CommonUtils.mergeData(arResponse, (LinkedHashMap<String, Object>) obj);
                    }
                }


                if (!CITActivity.isEmpty(id)) {
                    // The path is appended to the configured base, so a base "X/" gives
                    // "X/WS/get_push_notification/"; the base must end with a slash for the path
                    // to join correctly.
                    String url = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());

                    LinkedHashMap<String, Object> dictionary = new LinkedHashMap<>();
                    dictionary.put("unique_id", id);

                    // Sent as multipart with no progress bar under the fixed tag "-2000" and the
                    // event PUSH_NOTIFICATION_VIEW, carrying arResponse so the result handler has
                    // the notification data.
                    getCitCoreActivity().apiCallWithFragment(this,
                            control, String.valueOf(-2000), url, 0,
                            IApiConstants.ProgressBarType.NONE, null, IApiConstants.ContentType.MULTIPART_FORM_DATA,
                            null, dictionary, arResponse, ConfigTags.CONTROL_EVENTS.PUSH_NOTIFICATION_VIEW);
                } else {
                    // If GCM url is not present then perform default actions as mention in configuration
                    onExecuteGCMConfiguration(code, id, isAppLaunchedFromNotificationTap, arResponse);
                }
            }
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#onGCMAlertDialogClick", ex.getMessage());
        }

    }

    /**
     * Fires onLoad for the main view first, then for every other control that is not inside a list
     * row. Previous-page data is delivered before any load so loads can read it.
     */
    public void initLoadEvents() {
        Map<String, CITControl> mapAllControlDetails = getMapAllControlDetails();
        if (mapAllControlDetails != null && mapAllControlDetails.size() > 0) {
            // Iterates over a copy, so controls registered during onLoad do not change the loop;
            // the copy follows the source map's own iteration order.
            LinkedHashMap<String, CITControl> lOnLoadControlsList = new LinkedHashMap<>(mapAllControlDetails);
            setPreviousPageData();

            String mainViewId = getMainViewID();
            if (!CITActivity.isEmpty(mainViewId)) {
                if (lOnLoadControlsList.containsKey(mainViewId)) {
                    CITControl mainCtrl = lOnLoadControlsList.get(mainViewId);

                    // The main view's integer id is passed as the control id with an empty
                    // parameter list.
                    int tag = mainCtrl.getIntId();
                    onLoad(mainViewId, tag, new ArrayList<>());
                }
            }

            for (CITControl ctrl : lOnLoadControlsList.values()) {
                // Skips the main view, which already loaded above.
                if (!ctrl.getStrIdText().equalsIgnoreCase(getMainViewID()) && !ctrl.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    // Controls with a list view id are row templates, loaded per row by their list
                    // instead of here.
                    if (TextUtils.isEmpty(ctrl.getListViewId())) {
                        int tag = ctrl.getIntId();
                        onLoad(ctrl.getStrIdText(), tag, new ArrayList<>());
                    }
                }
            }
        }
    }

    /**
     * Dialog button constants become picker indices: BUTTON_POSITIVE (-1) gives "1",
     * BUTTON_NEGATIVE (-2) gives "0", BUTTON_NEUTRAL (-3) gives "2", and any other value is
     * stringified, so 4 gives "4". The index is written under both key spellings together with the
     * title.
     */
    public static ArrayList<Object> getPickerInputParams(int buttonIndex, String buttonTitle, List<Object> inputParams,
                                                         boolean isVideoPicker) {
        String index = "" + buttonIndex;
        switch (buttonIndex) {
            case AlertDialog.BUTTON_POSITIVE:
                index = "1";
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                index = "0";
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                index = "2";
                break;
        }
        ArrayList<Object> returnParams = null;
        // No input: a new one-map list holds only the button data.
        if (inputParams == null || inputParams.isEmpty()) {
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("selectedButtonIndex", index);
            params.put("selectedButtonTitle", buttonTitle);
            params.put("seletedButtonIndex", index);

            returnParams = new ArrayList<>();
            returnParams.add(params);
        } else {
            // Video picker: only the first element counts, and it must be a LinkedHashMap or the
            // method returns null.
            if (isVideoPicker) {
                if (inputParams.size() > 0) {
                    Object o = inputParams.get(0);
                    final Class<LinkedHashMap> m = LinkedHashMap.class;
                    if (m.isInstance(o)) {
                        returnParams = new ArrayList<>();
                        LinkedHashMap<String, Object> dict = (LinkedHashMap<String, Object>) o;

                        // Writes into the caller's map, so the caller's input list also carries
                        // the button data afterwards.
                        dict.put("selectedButtonIndex", index);
                        dict.put("selectedButtonTitle", buttonTitle);
                        dict.put("seletedButtonIndex", index);

                        returnParams.add(dict);
                    }
                }
            } else {
                // Every element is copied into a new list in order; maps gain the button keys in
                // place, other elements pass through unchanged.
                returnParams = new ArrayList<>();
                for (Object o1 : inputParams) {
                    final Class<LinkedHashMap> m = LinkedHashMap.class;
                    if (m.isInstance(o1)) {
                        LinkedHashMap<String, Object> dict = (LinkedHashMap<String, Object>) o1;

                        dict.put("selectedButtonIndex", index);
                        dict.put("seletedButtonIndex", index);
                        dict.put("selectedButtonTitle", buttonTitle);
                        o1 = dict;
                    }
                    returnParams.add(o1);
                }
            }
        }
        return returnParams;
    }

    /**
     * Resolves the control by name and hands the coordinates, location type and intent to the
     * onLocationSuccess hook; failures are logged only.
     */
    protected void onLocationChanged(String controlId,
                                     String latitude, String longitude, String locationType, Intent returnIntent) {
        try {
            CITControl control = findControlByID(controlId);
            onLocationSuccess(control, latitude, longitude, locationType, returnIntent);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onLocationChanged", e.getMessage());
        }
    }


    /**
     * Used to open imageEditor and select features to edit image.
     */
    public void openImageEditor(CITControl control, CITControl viewId, String filePath, String textEntryType,
                                boolean isShowText, boolean isShowCrop, boolean isShowFilters, IImageEditorListener imageEditorListener) {
        // Delegates to the action handler when present; the listener passed in receives the editor
        // result.
        if (getActionHandler() != null)
            getActionHandler().openImageEditor(control, viewId, filePath, textEntryType, isShowText,
                    isShowCrop, isShowFilters, imageEditorListener);
    }


    /**
     * Builds one result map from the picked media and always calls onImagePicked afterwards. The
     * map stays empty when the title is empty, the details are null, or the media type is not
     * video, image or audio; if building throws, onImagePicked receives null as the list.
     */
    public void onMediaPicked(CITControl control, String selectedButtonTitle,
                              MediaPickerDetails mediaPickerDetails,
                              SelectedMediaDetails selectedMediaDetails) {
        ArrayList<Object> returnData = null;
        try {
            LinkedHashMap<String, Object> returnDict = new LinkedHashMap<>();
            if (!CITActivity.isEmpty(selectedButtonTitle) && selectedMediaDetails != null) {
                // Multiple selection reports the first listed file and also stores the whole JSON
                // array of names in a temporary session key per media type.
                if (selectedMediaDetails.isMultipleSelection()) {
                    if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        // An empty name string leaves an empty array; a malformed one makes
                        // JSONArray throw, which ends in the outer catch with a null result list.
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            // The three puts share one try, so a missing first file or response
                            // map leaves the later keys out without stopping the session write.
                            returnDict.put("picked_image",
                                    selectedMediaDetails.getListSelectedFiles().get(0).toString());

                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stored as a JSON array string, which getValueFromType turns back into
                        // file details for the "temp_video_path_multiple" key.
                        saveSessionTemporarily("temp_video_path_multiple",
                                arrFileArrayName.toString());
                    } else if (selectedMediaDetails.getMediaPickerType()
                            .equalsIgnoreCase("image")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            returnDict.put("picked_image",
                                    selectedMediaDetails.getListSelectedFiles().get(0).toString());
                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        saveSessionTemporarily("temp_image_path_multiple",
                                arrFileArrayName.toString());
                    } else if (selectedMediaDetails.getMediaPickerType()
                            .equalsIgnoreCase("audio")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            returnDict.put("picked_image",
                                    selectedMediaDetails.getListSelectedFiles().get(0).toString());
                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        saveSessionTemporarily("temp_audio_path_multiple",
                                arrFileArrayName.toString());
                    }
                } else {
                    // Single selection reports the single file path instead of the first list
                    // entry and writes no session value here.
                    if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            returnDict.put("picked_image",
                                    selectedMediaDetails.getSelectedSingleFilePath().toString());
                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (selectedMediaDetails.getMediaPickerType()
                            .equalsIgnoreCase("image")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            returnDict.put("picked_image",
                                    selectedMediaDetails.getSelectedSingleFilePath().toString());

                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (selectedMediaDetails.getMediaPickerType()
                            .equalsIgnoreCase("audio")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            returnDict.put("picked_image",
                                    selectedMediaDetails.getSelectedSingleFilePath().toString());

                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached only when nothing above threw, so onImagePicked gets either this one-map
            // list or null.
            returnData = new ArrayList<>();
            returnData.add(returnDict);
        } catch (Exception ex) {
            LOGHB.e("#onImagePicked", ex.getMessage());
        } finally {
            // The picker callback always runs, even when building the result failed
            onImagePicked(control, selectedButtonTitle, selectedMediaDetails, returnData);
        }
    }

    public boolean isScreenLoadOnNotificationTap() {
        return screenLoadOnNotificationTap;
    }

    public void setScreenLoadOnNotificationTap(boolean screenLoadOnNotificationTap) {
        this.screenLoadOnNotificationTap = screenLoadOnNotificationTap;
    }

    /**
     * Only views implementing ICommonControlWork are wired to the activity and this fragment;
     * other views and null are ignored.
     */
    public void initControl(View view) {
        if (view != null) {
            if (view instanceof ICommonControlWork) {
                ((ICommonControlWork) view).initCoreSetup(getCitCoreActivity(), this);
            }
        }
    }

    public void showAlert(CITControl control, String strTitle, String strMessage, String strButtonleft,
                          String strButtonRight, String strButtonCenter, String strButtonBottom,
                          int alert_type, String strTextField1, String strTextField2,
                          String strContent1, String strContent2, String strImageURL1, String strImageUrl2,
                          CITAlertListener citAlertListener, boolean isButtonParameter, ArrayList<Object> inputParam) {
        // Called without a null check, so an action handler must exist; the content and image URL
        // strings are passed in the order showAlertMain declares.
        getActionHandler().showAlertMain(control, strTitle, strMessage, strButtonleft,
                strButtonRight, strButtonCenter, strButtonBottom,
                alert_type, strTextField1, strTextField2,
                strImageURL1, strImageUrl2, strContent1, strContent2, citAlertListener, isButtonParameter, inputParam);
    }

    public void showToast(String messageText, String messageTextColor, String imageURL, String textColor, View mainView, int length, final ArrayList<Object> inputParam) {
        if (getActionHandler() != null)
            getActionHandler().showToast(messageText, messageTextColor, imageURL, textColor, mainView, length, inputParam);
    }

    public void showSnackBar(CITControl control, String messageText, String actionText, String imageURL, String textColor, String controlBackgroundColor, String actionTextColor, final CITSnackListener citSnackListener, boolean isuserView, final ArrayList<Object> inputParam) {
        if (getActionHandler() != null)
            getActionHandler().showSnackBar(control, messageText, actionText, imageURL, textColor, controlBackgroundColor, actionTextColor, citSnackListener, isuserView, inputParam);
    }


    /**
     * The control is stored on the event handler first so onBarcodeCallback can find it when the
     * result returns. After permission is granted, an explicit intent inside this package starts
     * the scanner for result with request code 204, carrying where the scanned text and image
     * should be written.
     */
    public void startBarcodeScanner(final String barcodeControlId, final String textSource, final String textValue, final String imageSource, final String imageValue) {
        try {

            getEventHandler().setBarcodeControl(findControlByID(barcodeControlId));

            // An unknown control id makes getIntId throw; the outer catch only logs it and no
            // scanner starts.
            askPermissions(findControlByID(barcodeControlId).getIntId(), Permissions.BARCODE,
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(String requestPermission, boolean result, String[] totalAcceptPermission, String[] acceptablePermission, String[] unacceptablePermission) {
                            if (result) {
                                Intent intent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
                                intent.setAction("com.teldavo.barcodescan");
                                intent.setPackage(getCitCoreActivity().getPackageName());

                                intent.putExtra("barcodeControlId", barcodeControlId);
                                intent.putExtra("BARCODE_IMAGE_ENABLED", true);
                                intent.putExtra("BarCodeTextSource", textSource);
                                intent.putExtra("BarCodeTextValue", textValue);

                                intent.putExtra("BarCodeImageSource", imageSource);
                                intent.putExtra("BarCodeImageValue", imageValue);

                                // Scan images are stored in the app's external cache directory,
                                // whose path the scanner returns as "SCAN_RESULT_IMAGE_PATH".
                                intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());

                                getCitCoreActivity().startActivityForResult(intent, 204);
                            } else {
                                LOGHB.e("Barcode", "Permission denied! Please ask camera permission from user first");

                                handleNeverAskPermission(acceptablePermission, unacceptablePermission);
                            }
                        }
                    });
        } catch (Exception ex) {
            LOGHB.e("LOG", "#startBarcodeScanner " + ex.getMessage());
        }
    }

    /**
     * Three cases count as cancel: a result other than RESULT_OK, no data, or an empty scan text.
     * Otherwise the text and image path go to the scanner view, to the configured source targets,
     * and into input params before onBarcodeSuccess runs.
     */
    public void onBarcodeCallback(int resultCode, Intent data) {
        CITControl control = null;
        String scanImagePath = "";
        String scanResultLocal = "";
        try {
            control = getEventHandler().getBarcodeControl();
            if (resultCode != Activity.RESULT_OK) {
                onBarcodeCancel(control);
                return;
            }
            if (data == null) {
                onBarcodeCancel(control);
                return;
            }

            if (data.hasExtra("SCAN_RESULT")) {
                scanResultLocal = data.getStringExtra("SCAN_RESULT");
            }
            if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
                scanImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
            }
            if (TextUtils.isEmpty(scanResultLocal)) {
                onBarcodeCancel(control);
                return;
            }

            // The scanner view is updated only when the stored control still holds an
            // HBBarcodeScanner view.
            if (control != null) {
                if (control.getControlAsObject() != null) {
                    if (control.getControlAsObject() instanceof HBBarcodeScanner)
                        ((HBBarcodeScanner) control.getControlAsObject()).setScannerResult(scanResultLocal, scanImagePath);
                }
            }
            try {
                Bundle extras = data.getExtras();
                if (extras.containsKey("BarCodeTextSource") &&
                        extras.containsKey("BarCodeTextValue")) {
                    String sourceTypeKey = extras.getString("BarCodeTextSource");
                    String sourceTypeValue = extras.getString("BarCodeTextValue");

                    // Writes the scanned text to the place named by the source type and value sent
                    // with the request; a failure here is printed and does not block the success
                    // callback.
                    getParametersHandler().setValueToSourceType(sourceTypeKey, sourceTypeValue, scanResultLocal);
                }

                if (extras.containsKey("BarCodeImageSource") &&
                        extras.containsKey("BarCodeTextValue")) {
                    String sourceTypeKey = extras.getString("BarCodeImageSource");
                    String sourceTypeValue = extras.getString("BarCodeImageValue");

                    getParametersHandler().setValueToSourceType(sourceTypeKey, sourceTypeValue, scanImagePath);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            LinkedHashMap<String, Object> returnData = new LinkedHashMap<>();
            returnData.put("BarCodeImage", scanImagePath);
            returnData.put("BarCodeText", scanResultLocal);
            // A single map merges into the dictionary response and the first input map, so later
            // actions can read "BarCodeText" and "BarCodeImage".
            setInputParams(returnData);
            onBarcodeSuccess(control, scanResultLocal, scanImagePath);
        } catch (Exception ex) {
            LOGHB.e("onBarcodeCallback ", ex.getMessage());
        }
    }

    /**
     *  Open the image detail screen
     *
     * @param control the control that opens the detail screen
     * @param idPosition id of inside control like view position in listview
     * @param detailImageData detail image data
     * @param captionViewResourceId caption view label to show on detail screen.
     * @param list list
     */
    @SuppressWarnings("unchecked")
    public void goToImageDetail(CITControl control, int idPosition, String detailImageData, String captionViewResourceId, ArrayList<Object> list) {

        // Builds the arguments that handleImageDetailScreen reads on the detail screen: "data"
        // holds the image list and "hbDetailImageData" the key, while the caption position,
        // caption view id and source layout travel alongside.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("##imageview_captionview_id_position##", String.valueOf(idPosition));
        map.put("hbDetailImageData", detailImageData);
        map.put("##hbCaptionViewResourceId##", CITActivity.isEmpty(captionViewResourceId) ? "" : captionViewResourceId);
        map.put("data", list);
        map.put("##configurationname##", getFragmentLayoutName());
        ArrayList listImage = new ArrayList<>();
        listImage.add(map);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is-cit-internal-screen", true);
        bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        bundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(listImage));

        String layoutTag = getFragmentLayoutName();

        // A tab content screen is pushed under its tab bar's tag, "bottom_tabbar" or "top_tabbar"
        // by alignment; any other screen uses its own layout name.
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            if (getCitCoreActivity().getTabBarDetails() != null) {
                layoutTag = getCitCoreActivity().getTabBarDetails().getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB ? "bottom_tabbar" : "top_tabbar";
            }
        }

        CITCoreFragment citCoreFragment = getCitCoreActivity().getFragmentFromLayout("imageview_detailview");
        // Set before push so the detail fragment's onLoad can hand the opening control to the
        // activity.
        citCoreFragment.setImageDetailControl(control);

        getCitCoreActivity().push("imageview_detailview", citCoreFragment, bundle, layoutTag, true, true, "push");
    }

    public void onTableSwipeDelete(CITControl citControl, ArrayList<Object> params, int indexPath) {
        // A swipe delete is reported as a click on the control, using its integer id as the cell
        // index.
        onClickEvent(citControl, citControl.getIntId(), (View) citControl.getControlAsObject(), params);
    }

    /**
     * Builds the picker intent for the media type and starts it for result with request code 100,
     * after registering a listener on the activity. The listener assembles a fresh
     * SelectedMediaDetails from the display settings and the returned extras, records session
     * paths, notifies the caller's listener, pushes data to receiver controls and ends in
     * onMediaPicked.
     */
    public void showMediaSelectionPicker(final String showPickerRequestId, final MediaPickerDetails mediaPickerDisplayDetails,
                                         final IMediaSelectionListener imagePickerCallBackListener) {
        try {
            final String finalMultipleImagesPrefix = CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix()) ? "" : mediaPickerDisplayDetails.getInputParamPrefix();
            Intent imagePickerIntent = new Intent();
            // Zero or negative limits mean one item, so 0 becomes 1 and 5 stays 5.
            int selectionLimit = mediaPickerDisplayDetails.getMaxMediaSelection() <= 0 ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "audio":
                    imagePickerIntent=StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.audio");
                    imagePickerIntent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

                case "video":
                    imagePickerIntent=StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0)
                    imagePickerIntent.putExtra("cit_video_picker_type",
                            mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    imagePickerIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

                case "image":
                // Unknown types are treated as image.
                default:
                    imagePickerIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.image");
                    // The editing and cropping options map to three extra combinations; with
                    // neither option the picker gets no editor extras.
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    imagePickerIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
            }
            // Both the request id and the prefix extra carry showPickerRequestId, which the picker
            // sends back as "cit_requestId_control_id".
            imagePickerIntent.putExtra("cit_images_selection_size", selectionLimit);
            imagePickerIntent.putExtra("cit_requestId_control_id", showPickerRequestId);
            imagePickerIntent.putExtra("inputParamsPrefix", showPickerRequestId);
            final int finalMaximumSelectionLimit = selectionLimit;
            getCitCoreActivity().setImagePickerListener(new IMediaSelectionListener() {

                @Override
                public void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails selectedMediaDetails) {
                    // The incoming details object is replaced; every field comes from the display
                    // settings and the returned intent.
                    selectedMediaDetails = new SelectedMediaDetails();
                    selectedMediaDetails.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                    selectedMediaDetails.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                    selectedMediaDetails.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                    selectedMediaDetails.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                    // More than one allowed item switches the result into multiple-selection mode,
                    // which onMediaPicked and the API helpers treat differently.
                    selectedMediaDetails.setMultipleSelection(mediaPickerDisplayDetails.getMaxMediaSelection() > 1);
                    selectedMediaDetails.setImageQuality(mediaPickerDisplayDetails.getImageQuality());
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        String requestIdControl = "";
                        if(data.hasExtra("cit_requestId_control_id")) {
                            requestIdControl = data.getStringExtra("cit_requestId_control_id");
                        }
                        String jsonData = data.getStringExtra("citresponse");
                        if (!CITActivity.isEmpty(jsonData)) {
                            selectedMediaDetails.setSelectedImageData(jsonData);
                            HBJSONParser jsonParser = new HBJSONParser();
                            ArrayList<Object> listResponseSelectedImages = jsonParser.parseData(jsonData, "");
                            if (listResponseSelectedImages != null && !listResponseSelectedImages.isEmpty()) {
                                // The returned JSON list is merged into settings form before being
                                // attached, and onMediaPicked later reads "success" from its first
                                // entry.
                                selectedMediaDetails.setListResponseSelectedMedia(new CommonUtils().mergeSettingsData(listResponseSelectedImages));
                            }
                        }
                        ArrayList<String> selected = data.getStringArrayListExtra("cit_select_result");
                        SelectedMediaDetails tempSelectedMediaDetails = CommonUtils.getSelectedMediaDetails(selected, requestIdControl, finalMultipleImagesPrefix, selectedMediaDetails);
                        // Single-file fields are filled only when the limit is exactly 1 and
                        // something was selected.
                        if ((finalMaximumSelectionLimit == 1) && (selected != null && !selected.isEmpty())) {
                            tempSelectedMediaDetails.setSelectedSingleFile(new File(selected.get(0)));
                            tempSelectedMediaDetails.setSelectedSingleFilePath(selected.get(0));
                        }

                        // Session paths are written under a request-specific key and a generic
                        // key, so "temp_image_path" always holds the latest pick of that type.
                        if (getActionHandler() != null) {
                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                case "audio":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_audio_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_audio_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    break;
                                case "video":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_video_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_video_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    break;
                                case "image":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_image_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_image_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    break;
                            }
                        }
                        if (imagePickerCallBackListener != null) {
                            imagePickerCallBackListener.onMediaSelectedCallback(requestCode, resultCode, data, tempSelectedMediaDetails);
                        }
                        CITControl citControl = null;
                        ICommonControlWork iCommonControlWork = null;
                        // Receiver data is routed through the fragment held by the action handler,
                        // using the control id returned by the picker.
                        if (getActionHandler() != null && getActionHandler().getCitCoreFragment() != null && !CITActivity.isEmpty(requestIdControl)) {
                            citControl = getActionHandler().getCitCoreFragment().findControlByID(requestIdControl);
                            if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                                iCommonControlWork = ((ICommonControlWork) citControl.getControlAsObject());
                            }
                            if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                getActionHandler().setReceiverIdData(iCommonControlWork, mediaPickerDisplayDetails.getReceiverIds(), tempSelectedMediaDetails);
                            }
                        }
                        // The returned control id is passed as the button title, so when the
                        // picker returns no id onMediaPicked builds an empty result map.
                        onMediaPicked(citControl, requestIdControl, mediaPickerDisplayDetails, tempSelectedMediaDetails);
                    }
                }
            });
            getCitCoreActivity().startActivityForResult(imagePickerIntent, 100);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }

    public void saveToAlbum(CITControl citControl, String path, String name, String subFolderName, boolean isDeleteImageAfterSave, ArrayList<Object> params) {
        if (getActionHandler() != null) {
            getActionHandler().saveToAlbum(citControl, path, name, subFolderName, isDeleteImageAfterSave, params);
        }
    }

    /**
     * save data to session temporarily
     *
     * @param key   - session key name
     * @param value - session value
     */
    public void saveSessionTemporarily(String key, String value) {
        // Same store as saveSessionPermanently; only the final flag differs.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), key, value, true);
    }

    /**
     * save data to session permanently
     *
     * @param key   - session key name
     * @param value - session value
     */
    public void saveSessionPermanently(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), key, value, false);
    }

    /**
     * Returns the one-map list it merged, so the caller can pass the same barcode data on as event
     * parameters.
     */
    public ArrayList<Object> setBarcodeParams(String barcodeText, String barcodeImagePath) {
        ArrayList<Object> arrayList = new ArrayList<>();
        LinkedHashMap<String, Object> hbMap = new LinkedHashMap<>();
        hbMap.put("BarCodeImage", barcodeImagePath);
        hbMap.put("BarCodeText", barcodeText);
        arrayList.add(hbMap);
        setInputParams(arrayList);
        return arrayList;
    }

    /**
     * Start audio player
     *
     * @param controlId        id of audio player control
     * @param audioPath        file path of a audio
     * @param isHide           if you want to hide audio player pass value in true.
     * @param taggedControl    the tagged control
     * @param arrayCurrentPage data of current page
     */
    public void playAudio(int controlId, String audioPath, boolean isHide, CITControl taggedControl, ArrayList<Object> arrayCurrentPage) {
        // Resolves the control by integer id and calls the action handler directly, so a handler
        // must exist.
        CITControl citControl = findControlByID(controlId);
        getActionHandler().playAudio(citControl, audioPath, isHide, taggedControl, arrayCurrentPage);
    }

    /**
     * Handle audio player
     *
     * @param citControl   audio player control
     * @param state        the player state to apply
     * @param tag          tag of the audio
     * @param currentParam to get current param
     */
    public void handleAudioPlayer(CITControl citControl, String state, int tag, ArrayList<Object> currentParam) {
        if (getActionHandler() != null) {
            getActionHandler().handleAudioPlayer(citControl, state, tag, currentParam);
        }
    }

    /**
     * Indices other than the three dialog buttons return an empty map; unlike getPickerInputParams
     * only "selectedButtonIndex" is written.
     */
    public LinkedHashMap<String, Object> getPickerDoneParams(int buttonIndex, String buttonTitle) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        switch (buttonIndex) {
            case DialogInterface.BUTTON_POSITIVE:
                map.put("selectedButtonIndex", "1");
                map.put("selectedButtonTitle", buttonTitle);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                map.put("selectedButtonIndex", "2");
                map.put("selectedButtonTitle", buttonTitle);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                map.put("selectedButtonIndex", "0");
                map.put("selectedButtonTitle", buttonTitle);
                break;
        }
        return map;
    }

    /**
     * Set selected data position and set default param for input params.
     *
     * @param citControl   the cit control
     */
    public void setSelectedDataAndPosition(CITControl citControl) {
        // Works out which row of the parent collection holds this control's view, marks that row
        // selected, and merges the row's data map, plus the position under
        // "cit_cell_load_getview_position", into input params. A parent of another type, or a row
        // not found, leaves input params unchanged.
        CITControl parentControl = findControlByID(citControl.getListViewId());
        if (parentControl == null) {
            return;
        }
        View view = (View) citControl.getControlAsObject();
        int controlType = parentControl.getIntControlTypeId();
        int position = -1;
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        switch (controlType) {
            // view pager
            case HBViewPager.CONTROL_TYPE_ID:
                HBViewPager hbViewPager = (HBViewPager) parentControl.getControlAsObject();
                // View pager rows are the current page; its list data entry at that position is
                // taken as the row map.
                position = hbViewPager.getCurrentPagePosition();

                if (position > -1) {
                    linkedHashMap = (LinkedHashMap<String, Object>) hbViewPager.getListData().get(position);
                    hbViewPager.setSelectedRowItemPosition(position);
                }
                break;

            // list view
            case CITListView.CONTROL_TYPE_ID:
                CITListView hbCITListView = (CITListView) parentControl.getControlAsObject();
                // The recycler's holder gives the adapter position; findContainingViewHolder
                // returns null for views outside the recycler, which falls back to the list's own
                // lookup.
                RecyclerView.ViewHolder holder = hbCITListView.getRecyclerView().findContainingViewHolder(view);
                if (holder != null) {
                    position = holder.getAdapterPosition();
                } else {
                    position = hbCITListView.getViewPositionFromList(view);
                }

                if (position > -1) {
                    hbCITListView.getListView().setChildControlRowItem(position);
                    // Only a LinkedHashMap first entry becomes the row data; otherwise the
                    // position is still recorded with an empty map.
                    if (hbCITListView.getListView().getListAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                        linkedHashMap = (LinkedHashMap<String, Object>) hbCITListView.getListView().getListAdapter().getItemData(position).get(0);
                        hbCITListView.setMapData(linkedHashMap);
                    }
                    hbCITListView.setSelectedPosition(position);
                    hbCITListView.setSelectedRowItemPosition(position);
                }
                break;

            // expandable list view
            case CITExpandableListView.CONTROL_TYPE_ID:
                CITExpandableListView hbcitExpandableListView = (CITExpandableListView) parentControl.getControlAsObject();
                position = hbcitExpandableListView.getViewPositionFromList(view);

                if (position > -1) {
                    if (hbcitExpandableListView.getListAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                        linkedHashMap = (LinkedHashMap<String, Object>) hbcitExpandableListView.getListAdapter().getItemData(position).get(0);
                        hbcitExpandableListView.setMapData(linkedHashMap);
                    }
                    hbcitExpandableListView.setSelectedRowItemPosition(position);
                }
                break;

            // grid view
            case CITGridView.CONTROL_TYPE_ID:
                CITGridView hbCITGridView = (CITGridView) parentControl.getControlAsObject();
                position = hbCITGridView.getViewPositionFromList(view);

                if (position > -1) {
                    if (hbCITGridView.getGridAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                        linkedHashMap = (LinkedHashMap<String, Object>) hbCITGridView.getGridAdapter().getItemData(position).get(0);
                        hbCITGridView.setMapData(linkedHashMap);
                    }
                    hbCITGridView.setSelectedRowItemPosition(position);
                }
                break;
        }

        if (position > -1 && linkedHashMap != null) {
            // Writes into the row's data map itself, so the position also stays in the adapter's
            // data; for row 3 the key holds 3.
            linkedHashMap.put("cit_cell_load_getview_position", position);
            setInputParams(linkedHashMap);
        }
    }

    public GeneratorHelper getGeneratorHelper() {
        // Created on first call and cached, so every generation uses one helper bound to this
        // fragment.
        return generatorHelper != null ? generatorHelper : (generatorHelper = new GeneratorHelper(getCitCoreActivity(), this));
    }

    /**
     * The first call seeds the list with the dictionary response map itself, so both hold one
     * shared object until either is replaced.
     */
    public ArrayList<Object> getInputParams() {
        if (inputParams == null) { // set default param for now only supports first time
            LinkedHashMap<String, Object> map = getDictionaryResponse();
            inputParams = new ArrayList<Object>();
            if (map == null) {
                map = new LinkedHashMap<String, Object>();
            }
            inputParams.add(map);
        }
        return inputParams;
    }

    /**
     * Merges new parameters. A single-map list or a map is put into the dictionary response and
     * into the first element when that element is a map. Example: [{a:1}] plus [{b:2}] gives
     * [{a:1,b:2}], while adding [{x},{y}] gives [{x},{y},{a:1}]. Passing the current list itself
     * does nothing, and types other than ArrayList and LinkedHashMap are ignored.
     */
    public void setInputParams(Object addInputParams) {

        if (inputParams == null) {
            inputParams = getInputParams();
        }

        if (inputParams == addInputParams) {
            return;
        }

        boolean isMapUpdated = false;

        LinkedHashMap<String, Object> mIntialDictionaryMap = getDictionaryResponse();

        if (addInputParams != null) {
            if (addInputParams instanceof ArrayList) {
                ArrayList<Object> addParams = (ArrayList<Object>) addInputParams;
                if (addParams.size() == 1 && addParams.get(0) != null && addParams.get(0) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> tempParams = (LinkedHashMap<String, Object>) addParams.get(0);
                    if (mIntialDictionaryMap != null) {
                        mIntialDictionaryMap.putAll(tempParams);
                    }
                    if (inputParams.size() > 0 && inputParams.get(0) != null && inputParams.get(0) instanceof LinkedHashMap) {
                        Object object = inputParams.get(0);
                        if (object != null && object instanceof LinkedHashMap) {
                            ((LinkedHashMap<String, Object>) object).putAll(tempParams);
                            isMapUpdated = true; // map update
                        }
                    }
                }
                // Lists of several items, or a single map that could not be merged, are inserted
                // at the front so index 0 holds the newest values.
                if (!isMapUpdated) {
                    inputParams.addAll(0, addParams);
                }
            } else if (addInputParams instanceof LinkedHashMap) {
                LinkedHashMap<String, Object> tempParams = (LinkedHashMap<String, Object>) addInputParams;
                if (mIntialDictionaryMap != null) {
                    mIntialDictionaryMap.putAll(tempParams);
                }
                if (inputParams.size() > 0 && inputParams.get(0) != null && inputParams.get(0) instanceof LinkedHashMap) {
                    Object object = inputParams.get(0);
                    if (object != null && object instanceof LinkedHashMap) {
                        ((LinkedHashMap<String, Object>) object).putAll(tempParams);
                    }
                } else {
                    // A map arriving when the first element is not a map is appended at the end.
                    inputParams.add(tempParams);
                }
            }
        }
    }

    /**
     * get multi language string from json file or resource file
     *
     * @param sourceType is source type to get the string
     * @param value      is source type value to get the string
     * @return {@link String}
     */
    public String getStringValueFromType(String sourceType, String value) {
        // A string result goes through the multi-language lookup; a non-string result falls back
        // to the raw value, or "" when that is empty.
        Object dataObject = getValueFromType(sourceType, value);
        if (dataObject != null && dataObject instanceof String) {
            return getParametersHandler().getMultiLanguageString((String) dataObject); // check to multi-language content
        } else if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * get multi language string from json file or resource file
     *
     * @param sourceType is source type to get the string
     * @param value      is source type value to get the string
     * @return {@link String}
     */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE sourceType, String value) {
        // Strings and other character sequences go through the multi-language lookup and media
        // details use their string form. A CURRENTPAGE lookup without a usable result returns ""
        // instead of echoing the key.
        Object dataObject = getValueFromType(sourceType, value);
        if (dataObject != null) {
            if (dataObject instanceof String) {
                return getParametersHandler().getMultiLanguageString((String) dataObject); // check to multi-language content
            } else if (dataObject instanceof CharSequence) {
                return getParametersHandler().getMultiLanguageString(dataObject.toString()); // check to multi-language content
            } else if (dataObject instanceof SelectedMediaDetails) {
                return dataObject.toString();
            }
        }
        if (sourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            return "";
        } else if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * The type name is upper-cased with Locale.US before Enum.valueOf, so "session" maps to
     * SESSION; an unknown name throws IllegalArgumentException. Without a type the value itself is
     * returned, or "" when empty.
     */
    public Object getValueFromType(String sourceType, String value) {
        if (!TextUtils.isEmpty(sourceType)) {
            return getValueFromType(ConfigTags.SOURCE_TYPE.valueOf(sourceType.toUpperCase(Locale.US)), value);
        } else if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Each branch supplies the current input params to the parameter handler. DEVICE_TOKEN reads
     * the "DEVICE_TOKEN" session key with "1". SESSION wraps stored media paths: single-path keys
     * give parsed file details or a SelectedMediaDetails built from the path, and multiple-path
     * keys give parsed details only. Unlisted types and a null type return the key, or "".
     */
    public Object getValueFromType(ConfigTags.SOURCE_TYPE type, String key) {

        if (type != null) {
            switch (type) {
                case CURRENTPAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case PREVIOUSPAGE:
                    return getActionHandler().getParameterHandler().getPreviousPageValue(key);
                case RESPONSE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case IMAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case DEVICE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case CURRENT_TIME_STAMP:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case DEVICE_TOKEN:
                    return getActionHandler().getParameterHandler().getSessionValue("DEVICE_TOKEN", "1");
                case SESSION:
                    String value = CITCoreActivity.getSessionValue(getCitCoreActivity(), key);

                    if ("temp_audio_path".equalsIgnoreCase(key) || "temp_image_path".equalsIgnoreCase(key)
                            || "temp_video_path".equalsIgnoreCase(key)) {
                        SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                        selectedMediaDetails.setSelectedSingleFile(new File(value));
                        selectedMediaDetails.setSelectedSingleFilePath(value);
                        // A value that parses as file JSON wins; otherwise the plain path becomes
                        // a single-file media object.
                        return CommonUtils.getFileDetailsFromJson(value) != null ?
                                CommonUtils.getFileDetailsFromJson(value) : selectedMediaDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(key) || "temp_image_path_multiple".equalsIgnoreCase(key)
                            || "temp_video_path_multiple".equalsIgnoreCase(key)) {
                        return CommonUtils.getFileDetailsFromJson(value);
                    } else {
                        return !CITActivity.isEmpty(value) ? value : "";
                    }
            }
        }
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    /**
     * Comma-separated titles fill buttons by part count: one part is positive, two are neutral
     * then positive, three are neutral, positive, negative; other counts leave all titles null.
     * Without a comma the whole string is the positive title, and an empty string uses the "OK"
     * string resource.
     */
    public void showAlert(int controlId, String hintText, String message, String btnTitle) {

        CITControl control = findControlByID(controlId);

        String positiveButtonTitle = null;
        String neutralButtonTitle = null;
        String negativeButtonTitle = null;

        if (!CITActivity.isEmpty(btnTitle)) {
            if (btnTitle.contains(",")) {

                String[] actionValues = StringUtils.split(",", btnTitle);

                switch (actionValues.length) {
                    case 1:
                        positiveButtonTitle = actionValues[0];
                        break;

                    case 2:
                        neutralButtonTitle = actionValues[0];
                        positiveButtonTitle = actionValues[1];
                        break;

                    case 3:
                        neutralButtonTitle = actionValues[0];
                        positiveButtonTitle = actionValues[1];
                        negativeButtonTitle = actionValues[2];
                        break;
                }
            } else {
                positiveButtonTitle = btnTitle;
            }
        } else {
            positiveButtonTitle = CITResourceUtils.getStringValue(getCitCoreActivity(), "OK");
        }

        String controlStrId = "";

        if (control != null) {
            // The data source id wins over the control's own id text, so alerts report the id the
            // configuration routes data through.
            if (TextUtils.isEmpty(control.getDataSourceId())) {
                controlStrId = control.getStrIdText();
            } else {
                controlStrId = control.getDataSourceId();
            }
        }

        getCitCoreActivity().showAlert(control, controlStrId, null, hintText, message, positiveButtonTitle, neutralButtonTitle, negativeButtonTitle, 0, null, null, null, null, null, null, null, false, null);
    }

    /**
     * Same title rules as the other overload, plus up to two action ids and custom values, which
     * are read only when buttonCount is non-zero. buttonCount must be empty or an integer; other
     * text makes Integer.parseInt throw out of this method.
     */
    public void showAlert(int controlId, String hintText, String message, String btnTitle, String buttonCount, String actionId, String customValues) {
        CITControl control = findControlByID(controlId);

        String positiveButtonTitle = null;
        String neutralButtonTitle = null;
        String negativeButtonTitle = null;

        int buttonCountValue;

        if (TextUtils.isEmpty(buttonCount)) {
            buttonCountValue = 0;
        } else {
            buttonCountValue = Integer.parseInt(buttonCount);
        }

        if (!CITActivity.isEmpty(btnTitle)) {
            if (btnTitle.contains(",")) {
                String[] actionValues = StringUtils.split(",", btnTitle);

                switch (actionValues.length) {
                    case 1:
                        positiveButtonTitle = actionValues[0];

                        break;

                    case 2:
                        neutralButtonTitle = actionValues[0];

                        positiveButtonTitle = actionValues[1];

                        break;

                    case 3:
                        neutralButtonTitle = actionValues[0];

                        positiveButtonTitle = actionValues[1];

                        negativeButtonTitle = actionValues[2];

                        break;
                }
            } else {
                positiveButtonTitle = btnTitle;
            }
        } else {
            positiveButtonTitle = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        }

        String firstAction = null;
        String secondAction = null;

        String firstActionValue = null;
        String secondActionValue = null;

        if (buttonCountValue != 0) {
            if (!CITActivity.isEmpty(actionId)) {
                if (!actionId.contains(",")) {
                    // A single action id gets a trailing comma so it goes through the same split
                    // as a list.
                    actionId = actionId + ",";
                }
                String[] actionValues = StringUtils.split(",", actionId);

                switch (actionValues.length) {
                    case 1:
                        firstAction = actionValues[0];

                        break;

                    case 2:
                        firstAction = actionValues[0];

                        secondAction = actionValues[1];
                        break;
                }
            }

            // Custom values are read only when they contain a comma; a lone value without one
            // leaves both values null.
            if (!CITActivity.isEmpty(customValues) && customValues.contains(",")) {
                String[] customValuesValues = StringUtils.split(",", customValues);

                switch (customValuesValues.length) {
                    case 1:
                        firstActionValue = customValuesValues[0];

                        break;

                    case 2:
                        firstActionValue = customValuesValues[0];

                        secondActionValue = customValuesValues[1];
                        break;
                }
            }
        }

        String controlStrId = "";

        if (control != null) {
            if (TextUtils.isEmpty(control.getDataSourceId())) {
                controlStrId = control.getStrIdText();
            } else {
                controlStrId = control.getDataSourceId();
            }
        }


        getCitCoreActivity().showAlert(control, controlStrId, null, hintText, message, positiveButtonTitle, neutralButtonTitle, negativeButtonTitle, buttonCountValue, firstAction, secondAction,
                firstActionValue, secondActionValue, null, null, null, false, null);
    }

    /**
     * Rewrites the post data so media values can be uploaded. Multiple selections expand into
     * numbered keys, such as "photo0" and "photo1" for key "photo"; a single file becomes a
     * FileDetail with quality and size; JSON file names are sent as text; a missing path gets "No
     * Image". All other values pass through, and lang_id is added before the action handler
     * performs the local call.
     */
    private void handleLocalApiCall(String controlId, String dataSourceKey, String wsName, IApiConstants.ProgressBarType progressType, String progressMessage,
                                    LinkedHashMap<String, Object> postData, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS event) {

        // controlId must be non-null, since it is trimmed before lookup.
        CITControl control = findControlByID(controlId.trim());

        LinkedHashMap<String, Object> minifiedPostData = new LinkedHashMap<>();

        if (postData != null && postData.keySet() != null && postData.keySet().size() > 0) {
            for (String key : postData.keySet()) {

                Object value = postData.get(key);

                File cacheDirectory = getCitCoreActivity().getCacheDir();

                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;

                    if (selectedMediaDetails.isMultipleSelection()) {
                        int count = 0;
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            for (String s : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                minifiedPostData.put(key + count, selectedMediaDetails.getMapFilesWithPrefix().get(s));
                                count++;
                            }
                        }
                    } else {
                        boolean success = true;
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            // Resource images are copied into the cache directory so a real file
                            // path can be posted.
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                String imagePath = CommonUtils.copyResToSD(getCitCoreActivity(), cacheDirectory.getAbsolutePath(),
                                        selectedMediaDetails.getSelectedSingleFilePath());

                                selectedMediaDetails.setSelectedSingleFilePath(imagePath);
                            }
                        } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
                            minifiedPostData.put(key, selectedMediaDetails.getJsonFileArrayNames());
                            // Only the JSON names go in for this key; no FileDetail is created.
                            success = false;
                        } else {
                            selectedMediaDetails.setSelectedSingleFilePath("No Image");
                        }
                        if (success) {
                            FileDetail fileDetail = new FileDetail();
                            fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());

                            minifiedPostData.put(key, fileDetail);
                        }
                    }
                } else {
                    minifiedPostData.put(key, value);
                }
            }
        }

        // Language code is trimmed and upper-cased with Locale.US, so " en" becomes "EN"; an empty
        // code defaults to "EN".
        String lang_code=TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode())?"EN":getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US);
        minifiedPostData.put("lang_id", lang_code);

        getActionHandler().localApiCall(control, dataSourceKey, getCitCoreActivity().getApp().getWebServiceBaseURL(), wsName, progressType, progressMessage,
                minifiedPostData, inputParams, event);
    }

    /**
     * Sends category, action and label with no detail map.
     */
    public void addGoogleAnalyticsEvent(String eventCategory, String eventAction, String eventLabel, ArrayList<Object> inputParams) {
        CITGoogleAnalytics.getInstance().sendEvent(eventCategory, eventAction, eventLabel, null);
    }

    public void redirect(String screenName, CITCoreFragment citFragment, String animationType, boolean addToBackStack, boolean isReset, boolean isCustomTransition,
                         boolean isOpen) {

        // Shortcut that navigates with an empty argument bundle.
        redirect(screenName, citFragment, new Bundle(), animationType, addToBackStack, isReset, isCustomTransition, isOpen);
    }

    public void redirect(String screenName, CITCoreFragment citFragment, Bundle args, String animationType, boolean addToBackStack, boolean isReset, boolean isCustomTransition,
                         boolean isOpen) {
        try {

            // Closes the keyboard before navigation so it does not stay open over the next screen.
            hideSoftKeyboard();

            // Custom transitions turn the flag off; splash screens force it off whatever the
            // caller asked.
            boolean navigationFlag = !isCustomTransition;

            // the splash screen always navigates with the flag off
            if (isSplashScreen()) {
                navigationFlag = false;
            }

            getActionHandler().navigate(screenName, citFragment, addToBackStack, animationType, args, isReset, navigationFlag, isOpen);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    /**
     * Empty numbers are ignored. Otherwise the "CALL_PHONE" permission is requested without a
     * control, and the call starts only once it is granted.
     */
    public void call(final String phoneNumber) {

        if (!TextUtils.isEmpty(phoneNumber)) {

            askPermissions(R.id.NO_CONTROL, "CALL_PHONE", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String android_permission_name, boolean isGranted, String[] permissionsGranted, String[] permissionsDenied, String[] permissionsDeniedForever) {

                    if (isGranted) {
                        try {
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                new CallUtility(getCitCoreActivity()).callToPhone(phoneNumber);
                            }
                        } catch (Exception e) {
                            LOGHB.e("CITCoreFragment doCall ", e.getMessage());
                        }
                    } else {
                        LOGHB.e("doCall", "Permission denied! Call permission required to call");
                        // Shows the settings dialog only when the never-ask list is non-empty and
                        // the denied list empty.
                        handleNeverAskPermission(permissionsDenied, permissionsDeniedForever);
                    }
                }
            });
        }
    }

    /**
     * Only String receivers are handled. Recipients are split on commas with a limit of -1, so
     * "123,,456," yields four entries, empty ones included.
     */
    public void sendSMS(String message, Object receiver) {
        try {
            String recipientNumbers = null;
            if (receiver instanceof String) {
                recipientNumbers = (String) receiver;
                String[] recipient = recipientNumbers.split(",", -1);
                if (recipient.length > 0) {
                    // Both literal backslash-n sequences and real newlines become <br>, which
                    // Html.fromHtml turns back into line breaks in plain text.
                    new SMSUtility(getCitCoreActivity()).sendSMSByIntent(String.valueOf(Html.fromHtml(message.replace("\\n", "<br>").replace("\n", "<br>"))), recipient);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    public void openURL(String url, String sameWindow) {
        try {
            if (!CITActivity.isEmpty(url)) {
                if (sameWindow.equalsIgnoreCase("INTERNAL")) {

                    Bundle args = new Bundle();

                    // Same internal-screen arguments that goToImageDetail uses, plus the link
                    // under "cit_ext_web_view_link".
                    args.putBoolean("is-cit-internal-screen", true);
                    args.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
                    args.putString("cit_ext_web_view_link", url);

                    redirect("cit_ext_browser_screen",
                            getCitCoreActivity().getFragmentFromLayout("cit_ext_browser_screen"),
                            args, "push", false, false, false, false);

                } else {
                    Intent browserIntent;

                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                        browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url)); //browser
                    } else {
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        browserIntent.setData(Uri.parse(url)); //browser
                    }

                    citCoreActivity.startActivity(browserIntent);
                }

            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment openBrowser ", e.getMessage());
        }

    }

    public void showContacts() {
        new ContactUtility(getCitCoreActivity(), null, null).showPhoneContactList(getCitCoreActivity(), null);
    }

    /**
     * Starts the location service inside this package with a 10000 ms interval and a 5000 ms
     * fastest interval, without forcing GPS; the control's id text is attached so updates can be
     * routed back to it.
     */
    public void startLocation(int controlId) {
        CITControl control = findControlByID(controlId);

        try {
            Intent locIntent = new Intent();
            locIntent.setPackage(citCoreActivity.getPackageName());
            locIntent.setAction("com.cit.locationutils.locationupdate");
            locIntent.putExtra("forceGps", false);
            locIntent.putExtra("interval", 10 * 1000L);
            locIntent.putExtra("fastestInterval", 5 * 1000L);
            locIntent.putExtra("cit_requestId_control_id", control != null ? control.getStrIdText() : "");
            locIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            locIntent.putExtra("userLocationType", 1);

            citCoreActivity.startService(locIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same package and action as startLocation, so stopService matches the service it
     * started.
     */
    public void stopLocation(int controlId) {

        try {
            Intent locIntent = new Intent();
            locIntent.setPackage(citCoreActivity.getPackageName());
            locIntent.setAction("com.cit.locationutils.locationupdate");
            citCoreActivity.stopService(locIntent);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
        }

    }

    /**
     * The interval in seconds is parsed in the device locale and converted to milliseconds after
     * truncation: "1.5" in a dot-decimal locale gives 1 second, so 1000 ms. Only ParseException is
     * caught; a null interval throws out of the method.
     */
    public void setTimer(int controlId, String interval, boolean isRepeat, ArrayList<Object> input) {

        CITControl control = findControlByID(controlId);

        try {
            long intervalValue = NumberFormat.getInstance(Locale
                    .getDefault()).parse(interval.trim()).longValue() * 1000;

            citCoreActivity.startTimer(control, intervalValue, isRepeat, input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each target name is classified: a name that matches a control on this screen writes to
     * CURRENTPAGE, any other name to SESSION, and an empty name sends no type. The string-based
     * overload then runs the scan.
     */
    public void startBarcodeScanner(int controlId, String image, String textControlId, ArrayList<Object> inputParams) {

        CITControl control = findControlByID(controlId);

        try {
            getEventHandler().setBarcodeControl(control);

            String textType = "";

            if (!TextUtils.isEmpty(textControlId)) {
                textType = findControlByID(textControlId) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name();
            }

            String imageType = "";

            if (!TextUtils.isEmpty(image)) {
                imageType = findControlByID(image) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name();
            }

            startBarcodeScanner(control != null ? control.getStrIdText() : "", textType, textControlId, imageType, image);

        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", "#startBarcodeScanner " + e.getMessage());
        }
    }

    public void removeReminder(int controlId, String eventId, ArrayList<Object> input) {

        CITControl control = findControlByID(controlId);

        try {
            // The alarm is cancelled first; writing the id into the first input map is best
            // effort, so a missing or non-map element is only printed before the success hook
            // runs.
            Alarm.cancel(citCoreActivity, eventId);

            try {
                ((LinkedHashMap) input.get(0)).put("event_identifier", eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            onRemoveReminderSuccessful(control, input);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file source is taken from a FileDataPost's url, else its filePath, or from the object's
     * string form. An http or https URL is shared as a link with text, a file as an image share,
     * and otherwise the link share runs with the URL as given.
     */
    public void facebookShare(int controlId, String text, String url, Object selectedFile, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        String strSelectedFile = null;

        if (selectedFile != null) {

            if (FileDataPost.class.isInstance(selectedFile)) {
                FileDataPost mediaObject = (FileDataPost) selectedFile;
                if (!TextUtils.isEmpty(mediaObject.url)) {
                    strSelectedFile = mediaObject.url;
                } else if (!TextUtils.isEmpty(mediaObject.filePath)) {
                    strSelectedFile = mediaObject.filePath;
                }
            } else {
                strSelectedFile = String.valueOf(selectedFile);
            }
        }

        // URLUtil checks the scheme prefix only, so any http or https string counts as a link
        // here.
        if (!CITActivity.isEmpty(url) && (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))) {
            getActionHandler().facebookLinkTextShare(control, control != null ? control.getStrIdText() : "", url, "", text, inputParam);
        } else if (!CITActivity.isEmpty(strSelectedFile)) {
            getActionHandler().facebookImageShare(control, control != null ? control.getStrIdText() : "", text, strSelectedFile, inputParam);
        } else {
            getActionHandler().facebookLinkTextShare(control, control != null ? control.getStrIdText() : "", url, "", text, inputParam);
        }
    }

    public void whatsAppSharing(int controlId, String message, String url, Object image) {

        CITControl control = findControlByID(controlId);

        // The control's id text, or "" when unknown, is passed with the message and URL.
        getActionHandler().whatsAppSharing(control != null ? control.getStrIdText() : "", message, url);
    }

    public void onInstagramShare(int controlId, String imagePath, String description) {

        try {
            Intent intent = StartActivityConstants.getInstagramIntent(citCoreActivity);

            // Starts the share when there is an image path, or when there is no caption; the
            // result comes back through request code 206.
            if (!CITActivity.isEmpty(imagePath) || CITActivity.isEmpty(description)) {

                intent.setAction("com.teldavo.social.instagram.image");
                intent.putExtra("insta_share_image", imagePath);
                intent.putExtra("insta_share_caption", description);

                IInstagramListener instaResponseListener = new IInstagramListener() {

                    @Override
                    public void onInstagramCallback(int requestCode, int resultCode,
                                                    Intent data) {
                    }
                };
                citCoreActivity.setInstagramListener(instaResponseListener);
                citCoreActivity.startActivityForResult(intent,
                        206);
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment" + "onInstagramShare", e.getMessage());
        }
    }

    /**
     * Same file source rules as facebookShare; credentials come from the app's third-party
     * configuration, and the share visibility is the fixed value "anyone".
     */
    public void shareToLinkedIn(int controlId, String message, String title, Object selectedFile, String url, String description, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        String shareFileUrl = null;

        if (selectedFile != null) {

            if (FileDataPost.class.isInstance(selectedFile)) {
                FileDataPost mediaObject = (FileDataPost) selectedFile;

                if (!TextUtils.isEmpty(mediaObject.url)) {
                    shareFileUrl = mediaObject.url;
                } else if (!TextUtils.isEmpty(mediaObject.filePath)) {
                    shareFileUrl = mediaObject.filePath;
                }
            } else {
                shareFileUrl = String.valueOf(selectedFile);
            }
        }

        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(),
                citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());


        getActionHandler().shareToLinkedIn(control, control != null ? control.getStrIdText() : "", socialApplicationDetails, message, title, shareFileUrl, url, description, "anyone", inputParam);
    }

    /**
     * All four strings are split on commas, so each must be non-null; a null one throws and is
     * only logged.
     */
    public void sendEmail(int controlId, String to, String cc, String bcc, String subject, String body, String attachments, ArrayList<Object> inputParam) {
        try {
            EmailUtility emailUtil = new EmailUtility(citCoreActivity);

            findControlByID(controlId);

            String[] toEmailIds = to.split(",");

            String[] ccEmailIds = cc.split(",");

            String[] bccEmailIds = bcc.split(",");

            String[] attachmentList = attachments.split(",");

            MIMEType mimeType = MIMEType.text;

            if (attachmentList != null && attachmentList.length > 0) {
                emailUtil.sendEmailWithAttachMents(toEmailIds, subject, body, mimeType, ccEmailIds, bccEmailIds, attachmentList);
            } else {
                emailUtil.sendEmail(toEmailIds, subject, body, mimeType, ccEmailIds, bccEmailIds);
            }

        } catch (Exception e) {
            LOGHB.e("CITCoreFragment sendEmail ", e.getMessage());
        }
    }

    public void googlePlus(int controlId, String messasge) {
        // Uses the inputParams field directly, which is still null if getInputParams has never
        // run.
        googlePlus(controlId, messasge, null, null, null, null, inputParams);
    }

    private void googlePlus(int controlId, String message, String url, String title, String description, String selectedFile, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        getActionHandler().googlePlus(control, control != null ? control.getStrIdText() : "", message, url, title, description, selectedFile, inputParam);
    }

    /**
     * A SelectedMediaDetails contributes its media file prefix, not its path; other objects use
     * their string form.
     */
    public void twitterShare(int controlId, String text, Object fileName, String url, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        String strSelectedFile = null;

        if (fileName != null) {

            if (SelectedMediaDetails.class.isInstance(fileName)) {
                SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) fileName;
                if (!TextUtils.isEmpty(selectedMediaDetails.getMediaFilePrefix())) {
                    strSelectedFile = selectedMediaDetails.getMediaFilePrefix();
                }
            } else {
                strSelectedFile = String.valueOf(fileName);
            }
        }

        // Twitter credentials come from the app's third-party configuration, just as LinkedIn's do
        // in shareToLinkedIn.
        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(),
                citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
                citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());

        getActionHandler().twitter(control, control != null ? control.getStrIdText() : "", socialApplicationDetails, text, strSelectedFile, url, inputParam);
    }

    public void onShowActionSheet(int controlId, String title, String actionCustomValues, String cancelButtonTitle, ArrayList<Object> inputParams) {

        CITControl control = findControlByID(controlId);

        // The control id text is passed as "", with the title and action values forwarded to the
        // action handler.
        getActionHandler().onShowActionSheet(control, "", cancelButtonTitle, actionCustomValues, title, inputParams);
    }

    public void playVideo(String videoPath, boolean repete, String title) {

        getActionHandler().playVideo(videoPath);

    }

    /**
     * The first id names the target control and the second the image control, whose data serves as
     * the file to edit; text, crop and filters are all enabled and no listener is attached.
     */
    public void openImageEditor(int controlId, int targetControlId) {

        CITControl targetControl = findControlByID(controlId);
        CITControl imageControl = findControlByID(targetControlId);

        openImageEditor(imageControl, targetControl,
                imageControl != null && ICommonControlWork.class.isInstance(imageControl.getControlAsObject()) ?
                        ((ICommonControlWork) imageControl.getControlAsObject()).getData() : null, "", true, true, true, null);
    }

    /**
     * The id must name an HBMapView control, since the cast is unchecked; other control types
     * throw ClassCastException.
     */
    public void hideStreetView( int id) {
        if (getMapAllControlDetailsID().containsKey(id)) {
            CITControl clsControl = getMapAllControlDetailsID().get(id);
            HBMapView hbMapView = (HBMapView) clsControl.getControlAsObject();
            if (hbMapView != null) {
                hbMapView.hidStreetView();
            }

        }
    }

    /**
     * The control is stored on the event handler, then WRITE_CONTACTS is requested. When granted,
     * an http or https CONTACT_IMAGE is downloaded on the thread pool first and replaced by the
     * downloaded file name; the contact is then added, and onPhoneContactAdded fires only when
     * doPhoneContactAction returns false.
     */
    public void addContact(int senderControlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> inputParams) {
        CITControl clsControl = findControlByID(senderControlId);
        try {
            getEventHandler().setContactControlWidget(clsControl);

            Object object = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;
            final String finalFileName = object != null && object instanceof String ? (String) object : null;
            askPermissions(senderControlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] permanentlyDeniedPermission, String[] deniedPermission, String[] neverAskPermission) {
                    if (isGranted) {
                        final ContactUtility clsContactUtility;
                        clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int result, String fileName, String message) {
                                    // The downloaded file name replaces the URL in the caller's
                                    // map whatever the download result.
                                    mapContactDetails.put("CONTACT_IMAGE", fileName);
                                    if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true)) {
                                        onPhoneContactAdded(clsControl, inputParams);
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true)) {
                            onPhoneContactAdded(clsControl, inputParams);
                        }

                    } else {
                        handleNeverAskPermission(deniedPermission, neverAskPermission);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
        }

    }

    /**
     * Same flow as addContact, but the map is marked with CONTACT_OPERATION "EDIT_COTNACT" and
     * doPhoneContactAction gets false, with onPhoneContactEdited as the result hook.
     */
    public void editContact(int senderControlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> inputParams) {
        CITControl clsControl = findControlByID(senderControlId);
        if (mapContactDetails != null) {
            mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
        }
        try {
            getEventHandler().setContactControlWidget(clsControl);
            Object object = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;
            final String finalFileName = object != null && object instanceof String ? (String) object : null;
            askPermissions(senderControlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] permanentlyDeniedPermission, String[] deniedPermission, String[] neverAskPermission) {
                    if (isGranted) {
                        final ContactUtility clsContactUtility;
                        clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int result, String fileName, String message) {
                                    mapContactDetails.put("CONTACT_IMAGE", fileName);
                                    if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                                        onPhoneContactEdited(clsControl, inputParams);
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                            onPhoneContactEdited(clsControl, inputParams);
                        }

                    } else {
                        handleNeverAskPermission(deniedPermission, neverAskPermission);
                    }

                }
            });


        } catch (Exception e) {
            LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
        }
    }

    /**
     * Add event in calendar.
     *
     * @param eventTitle   title for the calendar event.
     * @param startDate    start date for the calendar event.
     * @param EndDate      end date for the calendar event.
     * @param dateTimeMask date format to convert date from string to date object.
     * @param location location of the event.
     * @param eventPlaceHolderTitle text used as the description of the event.
     */
    public void addEditEvents(String eventTitle, String startDate, String EndDate, String dateTimeMask, String recurringDays, String reminderTimeBefore, String location, String eventPlaceHolderTitle, String eventPlaceHolderBody) {
        // Dates are parsed with dateTimeMask, or "yyyy-MM-dd HH:mm:ss" when none is given, before
        // permission is asked; the event's description is eventPlaceHolderTitle, or "" when it is
        // empty.
        String parsingDateFormat = "yyyy-MM-dd HH:mm:ss";
        String tempDateFormat = dateTimeMask;
        if (TextUtils.isEmpty(tempDateFormat)) {
            tempDateFormat = parsingDateFormat;
        }

        String note = "";
        if (!TextUtils.isEmpty(eventPlaceHolderTitle)) {
            note += eventPlaceHolderTitle;
        }
        final Date startdt = DateTimePickerUtils.getDateFromString(startDate, tempDateFormat);
        final Date enddt = DateTimePickerUtils.getDateFromString(EndDate, tempDateFormat);
        final String title = eventTitle;
        final String description = note;
        final String loc = location;

        // The calendar event is created only after WRITE_CALENDAR is granted, using the dates
        // parsed before the request.
        askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isGranted, String[] permanentlyDeniedPermission, String[] deniedPermission, String[] neverAskPermission) {
                if (isGranted) {
                    new CalendarService(CITCoreFragment.this.citCoreActivity)
                            .createEvent(startdt.getTime(), enddt.getTime(), false, title, description, loc, null, true, null);
                }else {
                    handleNeverAskPermission(deniedPermission, neverAskPermission);
                }
            }
        });

    }

    /**
     * minute must be empty or an integer; other text throws before the try. The repeat string is
     * used as the alarm identifier and as "event_identifier" in the first input map, and interval
     * is used as the alarm message.
     */
    public void addOrEditReminder(int senderControlId, String eventTitle, String startDate, String endDate, String minute, String repeat, String interval, ArrayList<Object> inputParams) {
        CITControl control1 = findControlByID(senderControlId);
        // define control to send result
        int timeInMinute = 0;
        if (!TextUtils.isEmpty(minute)) {
            timeInMinute = Integer.parseInt(minute);
        }
        Alarm.AlarmBuilder builder = new Alarm.AlarmBuilder(citCoreActivity).setTitle(eventTitle).
                setAlarmTime(timeInMinute).setIdentifier(repeat).setMessage(interval).setDateTime(startDate, endDate);
        try {
            builder.build().setAlarm(true);
            // Best effort: a missing or non-map first element is only printed, and the success
            // hook still runs.
            try {
                ((LinkedHashMap<String, Object>) inputParams.get(0)).put("event_identifier", repeat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onAddOrEditReminderSuccessful(control1, inputParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each coordinate is parsed separately and the view changes only when both parse and the
     * control exists. A non-numeric string is caught, but a null one throws from trim.
     */
    public void changeStreetView( String latitude, String longitude, int controlId) {
        CITControl control = getMapAllControlDetailsID().get(controlId);

        Double latitudeDbl = null, longitudeDbl = null;
        try {
            latitudeDbl = Double.parseDouble(latitude.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            longitudeDbl = Double.parseDouble(longitude.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (latitudeDbl != null && longitudeDbl != null && control != null) {
            HBMapView hbMapView = (HBMapView) control.getControlAsObject();
            if (hbMapView != null) {
                hbMapView.changeStreetView(new LatLng(latitudeDbl, longitudeDbl));
            }
        }
    }

    /**
     * The receiver control replaces the sender lookup as the map to use. With both coordinates the
     * pin goes there and the geocoded address is stored; with only an address the pin goes to the
     * geocoded point. Unparseable coordinates count as 0.
     */
    public void addPinOnMapView(int senderId, int receiverId, final String locationOrAddress, final String heading, final boolean pinDraggableMode, String latitude, String longitude, final String pinImageName, final String identifier, ArrayList<Object> inputParams) {

        CITControl control = findControlByID(senderId);
        control = findControlByID(receiverId);

        String mapId = control != null ? control.getStrIdText() : "";
        double latitudeDbl = 0;
        double longitudeDbl = 0;

        if (!TextUtils.isEmpty(latitude)) {
            latitude = latitude.trim();
            try {
                latitudeDbl = Double.parseDouble(latitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                longitudeDbl = Double.parseDouble(longitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        // An unknown receiver gives an empty map id, which normally matches no control, so nothing
        // happens.
        if (getMapAllControlDetails().containsKey(mapId)) {
            final CITControl mapControl = getMapAllControlDetails().get(mapId);
            HBMapView hbMapView = (HBMapView) mapControl.getControlAsObject();
            if (hbMapView != null) {
                // when lat-long provided
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    final double finalLatitude = latitudeDbl;
                    final double finalLongitude = longitudeDbl;
                    new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {

                            HBMapView hbMapView = (HBMapView) mapControl.getControlAsObject();

                            if (resultCode == 1) {
                                String fullAddress = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");
                                // The address parts are saved with the false flag, the same store
                                // saveSessionPermanently uses.
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", fullAddress, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", String.valueOf(finalLatitude), false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", String.valueOf(finalLongitude), false);

                            } else {
                                LOGHB.e("Geocode Error", "Address not found from geocode");
                            }
                            // The pin is placed at the given coordinates whether or not the
                            // address lookup succeeded.
                            hbMapView.addPinOnMap(heading, identifier, pinDraggableMode, new LatLng(finalLatitude, finalLongitude), pinImageName);
                        }
                    }).getAddress(latitude, longitude);
                    /*   Handling when latitude and longitude not provided then pin on the provided address   */
                } else if (!TextUtils.isEmpty(locationOrAddress)) {
                    new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView hbMapView = (HBMapView) mapControl.getControlAsObject();
                            // Bundle.getDouble returns 0.0 for missing keys, so a failed lookup
                            // puts the pin at 0,0.
                            double longitude = resultData.getDouble("search_location_lon");
                            double latitude = resultData.getDouble("search_location_lat");
                            if (resultCode == 1) {
                                String fullAddress = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", fullAddress, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", String.valueOf(latitude), false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", String.valueOf(longitude), false);
                            } else {
                                LOGHB.e("Geocode Error", "Cordinates not found from Address");
                            }
                            hbMapView.addPinOnMap(heading, identifier, pinDraggableMode, new LatLng(latitude, longitude), pinImageName);
                        }
                    }).getLatLong(locationOrAddress);

                }
            }
        }
    }

    /**
     * Only the receiver is animated, and its view must be an ICommonControlWork, since the cast is
     * unchecked.
     */
    public void onAddAnimation(int senderId, String animType, String receiverId, String animTiming, String anim, String repeat, String duration, String animStartDelay, String animRepeatCount, ArrayList<Object> inputParams) {
        CITControl control = findControlByID(senderId);
        if (!TextUtils.isEmpty(receiverId)) {

            control = findControlByID(receiverId);
            if (control != null) {
                ((ICommonControlWork) control.getControlAsObject()).addAnimation(animTiming, animType, animStartDelay, duration, repeat, anim);
            }
        }
    }

    /**
     * Remove animation from control
     *
     * @param senderId        control id
     * @param animType        animation type
     * @param receiver        id
     * @param animTiming      animation timing
     * @param anim            animation delay
     * @param animationtiming animation timing
     */
    public void onRemoveAnimation(int senderId, String animType, String receiver, String animTiming, String anim, String animationtiming, ArrayList<Object> inputParams) {
        // Only the receiver control is affected; "" is passed as the third argument to
        // removeAnimation.
        CITControl control = findControlByID(senderId);
        if (!TextUtils.isEmpty(receiver)) {
            control = findControlByID(receiver);
            if (control != null) {
                ((ICommonControlWork) control.getControlAsObject()).removeAnimation(animTiming, animType, "", animationtiming, anim);
            }
        }
    }

    /**
     * The tab index comes from NumberUtils.isNumber then Integer.parseInt, so "1.5" passes the
     * check and then throws; an empty or non-numeric index gives 0. The icon name is formatted
     * first and then resolved as a drawable resource.
     */
    public void changeTabProperty(int senderId, String receiver, final String tabScreen, String index, String showTab, final boolean hideTab, String tabId, ArrayList<Object> inputParams) {
        CITControl control = findControlByID(senderId);
        getParametersHandler();
        if (!CITActivity.isEmpty(showTab)) {
            showTab = CommonUtils.getFormatedImageName(showTab);
        }
        int tabIndex = 0;
        if (!CITActivity.isEmpty(index) && NumberUtils.isNumber(index))
            tabIndex = Integer.parseInt(index);
        Drawable tabDrawable = null;
        if (!CITActivity.isEmpty(showTab))
            tabDrawable = CITActivity.getDrawable(citCoreActivity.getContextCIT(), CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), showTab));
        getActionHandler().changeTabProperty(control, tabId, hideTab, tabIndex, tabScreen, receiver, tabDrawable, new CITCoreFragment(), showTab, inputParams);
    }

    /**
     * Check map control and source or destination point and calculate direction and path on provided on map.
     */
    public void showDirectionOnMap(int senderId, String sourceLatitude, String sourceLongitude, String destLatitude, String destLongitude, String colorCode, String lineWidth, int mapId, ArrayList<Object> arrayList) {

        // Only the map control by mapId is used. Coordinates are parsed in the device locale, so
        // in a comma-decimal locale "12,5" gives 12.5; missing or failing values stay 0. The route
        // uses fixed colour and pin resource names with width 5.
        CITControl control = findControlByID(senderId);
        control = findControlByID(mapId);
        if (control == null) {
            return;
        }

        HBMapView hbMapView = (HBMapView) control.getControlAsObject();
        if (hbMapView == null) {
            return;
        }
        double srcLongitudeDbl = 0;
        double destLatitudeDbl = 0;
        double srcLatitudeDbl = 0;
        double destLongitudeDbl = 0;

        try {
            if (!CITActivity.isEmpty(sourceLatitude)) {
                srcLatitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(sourceLatitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        try {
            if (!CITActivity.isEmpty(sourceLongitude)) {
                srcLongitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(sourceLongitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        try {
            if (!CITActivity.isEmpty(destLongitude)) {
                destLongitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(destLongitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        try {
            if (!CITActivity.isEmpty(destLatitude)) {
                destLatitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(destLatitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        hbMapView.showMapDirection(new LatLng(srcLatitudeDbl, srcLongitudeDbl), new LatLng(destLatitudeDbl, destLongitudeDbl), "cit_show_direction_color", 5, "cit_path_source_pin", "cit_path_destination_pin", "", "");

    }

    /**
     * Parses size, count and quality, then builds picker settings for image, video or audio; other
     * types do nothing. Quality above 2 becomes 0, and video quality is 2 only when 2 is
     * requested: "1" gives image quality 1 with video 0, and "5" gives 0 for both.
     */
    public void showImagePicker(int senderId, int receiverControlId,
                                String imageSize, String maxNumberOfImages,
                                String imageQuality, String mediaType,
                                boolean enablePhotoGallery, boolean enablePhotoCamera,
                                boolean imageMultipleSelection, boolean imageShowPreview,
                                boolean enableVideoGallery, String maxDuration,
                                boolean enableVideoCamera,
                                boolean multipleMediaSelection, boolean showPreview, String defaultSelectedTab) {
        CITControl senderControl = findControlByID(senderId);
        CITControl receiverControl = findControlByID(receiverControlId);

        try {
            int[] imgSize = CommonUtils.getImageHeightWidth(imageSize);
            int maxImages = 1;
            int imgQuality = 0;
            // default video quality: 2 only when 2 was requested, otherwise 0
            int videoQuality = 0;
            try {
                // An empty string passes isDigitsOnly but fails parseInt, so the catch keeps
                // maxImages at 1.
                maxImages = TextUtils.isDigitsOnly(maxNumberOfImages) ? Integer.parseInt(maxNumberOfImages) : 1;
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid maximum number of images!!" + maxNumberOfImages);
            }
            try {
                if (!TextUtils.isEmpty(imageQuality) && TextUtils.isDigitsOnly(String.valueOf(imageQuality))) {
                    int tempImgQuality = Integer.parseInt(imageQuality);
                    imgQuality = tempImgQuality > 2 ? 0 : tempImgQuality;

                    videoQuality = tempImgQuality == 2 ? 2 : 0;
                }
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid image quality!!" + imageQuality);
            }

            if ("image".equalsIgnoreCase(mediaType)) {
                String pickerOptionId;
                // Camera only or gallery only when exactly one is enabled; any other combination,
                // including neither, opens both.
                if (enablePhotoCamera && !enablePhotoGallery) {
                    pickerOptionId = "cit_open_only_camera";
                } else if (!enablePhotoCamera && enablePhotoGallery) {
                    pickerOptionId = "cit_open_only_gallery";
                } else {
                    pickerOptionId = "cit_open_camera_and_gallery_both";
                }
                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaType, pickerOptionId, receiverControl
                        != null ? receiverControl.getStrIdText() : null, imageMultipleSelection, imageShowPreview);
                mediaPickerDisplayDetails.setInputParamPrefix("");
                mediaPickerDisplayDetails.setMultipleMediaSelection(maxImages > 1);
                mediaPickerDisplayDetails.setImageRequiredWidth(imgSize[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(imgSize[1]);
                mediaPickerDisplayDetails.setMaxMediaSelection(maxImages);
                mediaPickerDisplayDetails.setImageQuality(imgQuality);
                mediaPickerDisplayDetails.setReceiverIds(receiverControl != null ? receiverControl.getStrIdText() : null);
                showMediaSelectionPicker(senderControl != null ? senderControl.getStrIdText() : "",
                        mediaPickerDisplayDetails, null);
            } else if ("video".equalsIgnoreCase(mediaType)) {
                long recordDuration = 0;
                // Only "0" or "1" override video quality here.
                if ("1".equalsIgnoreCase(imageQuality) || "0".equalsIgnoreCase(imageQuality)) {
                    videoQuality = Integer.parseInt(imageQuality);
                }
                if (TextUtils.isEmpty(maxDuration)) {
                    // An empty duration becomes 0, and showMediaSelectionPicker adds a duration
                    // extra only when it is above 0.
                    maxDuration = "0";
                }

                String pickerOptionId;
                if (enableVideoCamera && !enableVideoGallery) {
                    pickerOptionId = "cit_open_only_camera";
                } else if (!enableVideoCamera && enableVideoGallery) {
                    pickerOptionId = "cit_open_only_gallery";
                } else {
                    pickerOptionId = "cit_open_camera_and_gallery_both";
                }

                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaType, pickerOptionId, receiverControl
                        != null ? receiverControl.getStrIdText() : null);
                mediaPickerDisplayDetails.setImageRequiredWidth(imgSize[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(imgSize[1]);
                mediaPickerDisplayDetails.setImageQuality(videoQuality);
                mediaPickerDisplayDetails.setInputParamPrefix("");

                try {
                    if (!CITActivity.isEmpty(maxDuration)) {
                        if (TextUtils.isDigitsOnly(maxDuration)) {
                            recordDuration = Long.parseLong(maxDuration);
                            mediaPickerDisplayDetails.setMaximumDurationForVideoRecord(recordDuration);
                        }
                    }
                } catch (NumberFormatException e) {
                    LOGHB.e("CITCoreFragment", e.getMessage());
                }
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                showMediaSelectionPicker(senderControl != null ? senderControl.getStrIdText() : "",
                        mediaPickerDisplayDetails,
                        null);
            } else if ("audio".equalsIgnoreCase(mediaType)) {

                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaType, "cit_open_only_gallery", receiverControl
                        != null ? receiverControl.getStrIdText() : null);
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                mediaPickerDisplayDetails.setImageQuality(imgQuality);
                mediaPickerDisplayDetails.setInputParamPrefix("");

                showMediaSelectionPicker(senderControl != null ? senderControl.getStrIdText() : "",
                        mediaPickerDisplayDetails,
                        null);
            }

        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }
            LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
        }
    }

    /**
     * WRITE_EXTERNAL_STORAGE is requested first; the control lookup and the save happen only after
     * it is granted.
     */
    public void saveToAlbum(final int eventControlId, final String fileUri, final String albumName, final String subAlbumName, final boolean isToCheckMediaStore, final ArrayList<Object> inputParams)
    {
        askPermissions(eventControlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onResult(String permissionName, boolean isGranted, String[] grantedList, String[] permitionDeniedList, String[] permitionDeneidNeverAskAgainList)
            {
                if(isGranted)
                {
                    CITControl eventControl = findControlByID(eventControlId);
                    saveToAlbum(eventControl, fileUri, albumName, subAlbumName, isToCheckMediaStore, inputParams);
                }
                else
                {
                    handleNeverAskPermission(permitionDeniedList, permitionDeneidNeverAskAgainList);
                }
            }
        });
    }

    /**
     * When either coordinate is empty the search location is geocoded and the map centred on the
     * result, which is 0,0 when the lookup returns no coordinates; an empty search location then
     * leaves the map alone. Otherwise the parsed values are used, with 0 for any that fail to
     * parse.
     */
    public void changeMapCenter(int eventControlId, String latitude, String longitude, String searchLocation, int receiverControl, final boolean isMapAnimation, ArrayList<Object> inputParams)
    {
        findControlByID(eventControlId);
        double mapLat, mapLong;
        mapLat  = 0;
        if(!TextUtils.isEmpty(latitude))
        {
            latitude = latitude.trim();
            try
            {
                mapLat   = Double.parseDouble(latitude);
            }
            catch(Exception ex)
            {
                mapLat  = 0;
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", ""+ex.getMessage());
            }
        }
        mapLong = 0;
        if(!TextUtils.isEmpty(longitude))
        {
            longitude = longitude.trim();
            try
            {
                mapLong   = Double.parseDouble(longitude);
            }
            catch(Exception ex)
            {
                mapLong  = 0;
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", ""+ex.getMessage());
            }
        }

        if(getMapAllControlDetailsID().containsKey(receiverControl))
        {
            final CITControl clsMap   = getMapAllControlDetailsID().get(receiverControl);
            final HBMapView mapView =  (HBMapView)clsMap.getControlAsObject();
            if(mapView != null)
            {
                if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
                {
                    if(!TextUtils.isEmpty(searchLocation))
                    {
                        final GeoCoderUtility _geoCoderUtils =  new GeoCoderUtility(citCoreActivity,new AddressReceiver.IResultCallback()
                        {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData)
                            {
                                HBMapView mapView = (HBMapView)clsMap.getControlAsObject();
                                double latitude =   resultData.getDouble("search_location_lat");
                                double longitude =   resultData.getDouble("search_location_lon");
                                mapView.changeMapCenter(new LatLng(latitude, longitude), isMapAnimation);
                            }
                        });
                        _geoCoderUtils.getLatLong(searchLocation);
                    }   //end if searchLocation empty
                }
                else
                {
                    mapView.changeMapCenter(new LatLng(mapLat, mapLong), isMapAnimation);
                }
            }

        }
    }

    /**
     * Both ids must be non-zero and the view control must have a view. After storage permission
     * the view is captured; a non-null path is set on the receiver image view and reported under
     * "ScreenshotImage" to onCapturedScreenshot. A null path reports nothing.
     */
    public void captureViewScreenShot(final int eventControlId, final int viewId, final int receiverImageId, ArrayList<Object> inputParams)
    {
        final CITControl clsControl = findControlByID(eventControlId);
        try
        {
            if((viewId != 0) && (receiverImageId != 0))
            {
                if(getMapAllControlDetailsID().containsKey(viewId))
                {
                    final CITControl viewControl = getMapAllControlDetailsID().get(viewId);
                    final View view =   (View)viewControl.getControlAsObject();
                    if(view != null)
                    {
                        askPermissions(eventControlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback()
                        {
                            @Override
                            public void onResult(String permissionName, boolean isGranted, String[] grantedList, String[] permitionDeniedList, String[] permitionDeneidNeverAskAgainList)
                            {
                                if(isGranted)
                                {
                                    ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured()
                                    {
                                        @Override
                                        public void onScreenshotCaptured(String screenshotPath)
                                        {
                                            String filePath = null;
                                            if(screenshotPath != null)
                                            {
                                                filePath= screenshotPath;
                                                if(getMapAllControlDetailsID().containsKey(receiverImageId))
                                                {
                                                    CITControl controlObj   =    getMapAllControlDetailsID().get(receiverImageId);
                                                    HBImageView clsImagView =    (HBImageView)controlObj.getControlAsObject();
                                                    if(clsImagView != null)
                                                    {
                                                        clsImagView.setData(filePath);
                                                    }
                                                }
                                                final ArrayList<Object> listResultMapValue  =   new ArrayList<Object>();
                                                final LinkedHashMap<String, Object> mapResult =   new LinkedHashMap<String, Object>();
                                                String SCREEN_SHOT_IMAGE = "ScreenshotImage";
                                                mapResult.put(SCREEN_SHOT_IMAGE, filePath);
                                                listResultMapValue.add(mapResult);

                                                try {
                                                    onCapturedScreenshot(clsControl, listResultMapValue);
                                                } catch (HBException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }


                                    });
                                }
                                else
                                {
                                    handleNeverAskPermission(permitionDeniedList, permitionDeneidNeverAskAgainList);
                                }
                            }
                        });
                    }
                    else
                    {
                        Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                    }
                }
                else
                {
                    Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                }
            }
            else
            {
                Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An existing receiver takes over as the control to change. The lookup uses the screen
     * details' id map, so the screen details must be set. List controls apply the property change,
     * and the entry is re-registered under its name afterwards.
     */
    public void changeTableProperties( int eventControlId, ConfigTags.PROPERTY_TYPE propertyType, String propertyKey, int receiverControl, String propertyValue, ArrayList<Object> inputParams )
    {
        if (propertyType != null)
        {
            CITControl receiverControlDetails = findControlByID(receiverControl);

            Map<Integer, CITControl> mapControlID=getScreenControlDetails().getMapControlID();

            if( receiverControlDetails != null )
            {
                eventControlId = receiverControl;
            }

            if(mapControlID.containsKey(eventControlId))
            {
                CITControl  eventControlDetails     =  mapControlID.get(eventControlId);
                if(eventControlDetails != null)
                {
                    if(IListControlWork.class.isInstance(eventControlDetails.getControlAsObject()))
                    {
                        IListControlWork iListControlWork =    (IListControlWork)eventControlDetails.getControlAsObject();
                        iListControlWork.changeTableProperty(propertyType, propertyKey, propertyValue, inputParams);
                        eventControlDetails.setControlAsObject(iListControlWork);
                    }
                    updateControlWidget(eventControlDetails.getStrIdText(),eventControlDetails);
                }
            }
        }
    }

    /**
     * Writes "" under both session flags, then asks the action handler to sign out of any social
     * session tied to the key.
     */
    public void removeSession(String sessionKey)
    {
        try
        {
            CITCoreActivity.saveSessionValue(citCoreActivity, sessionKey, "", true);
            CITCoreActivity.saveSessionValue(citCoreActivity, sessionKey, "", false);
            getActionHandler().logoutFromSocialMedia(sessionKey);
        }
        catch(Exception ex)
        {
            LOGHB.e("CITCoreFragment#removeSession", ex.getMessage());
        }
    }

    /**
     * Converts media arguments the same way as the private overload, except JSON file names never
     * get a FileDetail. The converted map then passes through the private overload, where the
     * values pass unchanged and lang_id is written again. apiName travels as the data source key,
     * webServiceURL as the web service name and callType in the progress message position.
     */
    public void handleLocalApiCall(int eventControlId, String apiName, String webServiceURL, IApiConstants.ProgressBarType queueType,
                                   String callType, LinkedHashMap<String, Object> listArgs,
                                   ArrayList<Object> inputParams, final ConfigTags.CONTROL_EVENTS handleAction)
    {
        CITControl eventControl = findControlByID(eventControlId);

        LinkedHashMap<String, Object> mapArgs = new LinkedHashMap<String, Object>();
        if (listArgs != null && listArgs.keySet() != null && listArgs.keySet().size() > 0)
        {
            for (String mapKey : listArgs.keySet())
            {
                Object objToAdd = listArgs.get(mapKey);
                File cacheDirectory = citCoreActivity.getCacheDir();

                if (SelectedMediaDetails.class.isInstance(objToAdd))
                {
                    boolean shouldAddFileDetail = false;
                    SelectedMediaDetails selectedFileDetails = (SelectedMediaDetails) objToAdd;
                    if (selectedFileDetails.isMultipleSelection())
                    {
                        int counter = 0;
                        //only add files with prefix
                        if (selectedFileDetails.getMapFilesWithPrefix() != null && !selectedFileDetails.getMapFilesWithPrefix().isEmpty())
                        {
                            for (String fileMapKey : selectedFileDetails.getMapFilesWithPrefix().keySet())
                            {
                                mapArgs.put(mapKey + counter, selectedFileDetails.getMapFilesWithPrefix().get(fileMapKey));
                                counter++;
                            }
                        }
                    }
                    else
                    {
                        if (!CITActivity.isEmpty(selectedFileDetails.getSelectedSingleFilePath()))
                        {
                            //check if local image
                            if (selectedFileDetails.isLocalResourceImage())
                            {
                                String tempLocationFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDirectory.getAbsolutePath(),
                                        selectedFileDetails.getSelectedSingleFilePath());
                                selectedFileDetails.setSelectedSingleFilePath(tempLocationFilePath);
                            }
                            shouldAddFileDetail = true;
                        }
                        else if (!CITActivity.isEmpty(selectedFileDetails.getJsonFileArrayNames()))
                        {
                            mapArgs.put(mapKey, selectedFileDetails.getJsonFileArrayNames());
                        }
                        else
                        {
                            shouldAddFileDetail = true;
                            selectedFileDetails.setSelectedSingleFilePath("No Image");
                        }
                    }

                    if (shouldAddFileDetail)
                    {
                        FileDetail fileDetail = new FileDetail();
                        fileDetail.setFile(selectedFileDetails.getSelectedSingleFile());
                        fileDetail.setQuality(selectedFileDetails.getImageQuality());
                        fileDetail.setImageSizeForPost(selectedFileDetails.getImageRequiredWidth(), selectedFileDetails.getImageRequiredHeight());
                        mapArgs.put(mapKey, fileDetail);
                    }
                }
                else
                {
                    mapArgs.put(mapKey, objToAdd);
                }
            }
        }

        //Add default lang id
        String langId = "EN";
        if (!TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()))
        {
            langId = citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US);
        }
        mapArgs.put("lang_id", langId);

        // The control's id text, or "" when unknown, becomes the control id the private overload
        // looks up.
        String tableParentId = eventControl != null ? eventControl.getStrIdText(): "";
        handleLocalApiCall(tableParentId, apiName, webServiceURL, queueType, callType, mapArgs, inputParams, handleAction);
    }

    /**
     * With a download URL the image is fetched first and shared from the file only when the
     * response is HTTP 200, otherwise with an empty file path; without one the share starts at
     * once.
     */
    public void openShareActivity(int eventControlId, final String shareText, final String shareImageUrl,
                                  String downloadImageUrl) {

        if(!TextUtils.isEmpty(downloadImageUrl)) {
            final com.teldavo.utils.FileDownloader fileDownloader = new com.teldavo.utils.FileDownloader(citCoreActivity, downloadImageUrl, String.valueOf(eventControlId), true, "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(final DownloadedDetails details) {

                    final String filePath = details.httpstatuscode == HttpURLConnection.HTTP_OK ? details.file.getAbsolutePath() : "";
                    CommonUtils.shareActivity(citCoreActivity, shareText, filePath, shareImageUrl);

                }
            });
            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            CommonUtils.shareActivity(citCoreActivity, shareText,downloadImageUrl, shareImageUrl);
    }
    /**
     * An empty value pops one screen. Otherwise the name is refined, and a name matching any tab
     * layout counts as root, which pops with null. "#cit_app_exit#" exits the app, and any other
     * name pops back to that layout.
     */
    public void onBack(String strValue, boolean isRoot, boolean clearSate)
    {
        try
        {
            if(CITActivity.isEmpty(strValue))
            {
                citCoreActivity.popBackStack();
            }
            else
            {
                String actualLayoutName   =citCoreActivity.getRefineName(strValue);
                if (citCoreActivity != null && citCoreActivity.getTabBarDetails() != null
                        && citCoreActivity.getTabBarDetails().getListTabSpecDetails() != null
                        && !citCoreActivity.getTabBarDetails().getListTabSpecDetails().isEmpty()) {
                  for (TabSpecDetails tabDetails:  citCoreActivity.getTabBarDetails().getListTabSpecDetails())
                  {
                      if(actualLayoutName.equalsIgnoreCase(tabDetails.getLayoutName()))
                      {
                          isRoot = true;
                          break;
                      }
                  }
                }
                if(!isRoot)
                {
                    if("#cit_app_exit#".equalsIgnoreCase(actualLayoutName))
                    {
                        citCoreActivity.exitFromApplication();
                    }
                    else
                    {
                        citCoreActivity.pop(actualLayoutName);
                    }
                }
                else
                {
                    citCoreActivity.pop(null);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void changeObjectProperty(int receiverControlId, final ConfigTags.PROPERTY_TYPE propertyType , Object valueToApply)
    {
        getActionHandler().changeObjectProperty(receiverControlId, propertyType, valueToApply);
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty propertyType, String propertyValue, boolean showPanel)
    {
        Bundle bundle = new Bundle();
        // A new empty bundle and the current input params go with the side panel change.
        getActionHandler().changeSidePanelProperties(null, propertyType, propertyValue, null, bundle, showPanel, getInputParams());
    }

    public void dismissGeneratorCustomDialog(String dialogName)
    {
        // The dialog name is scoped to this layout and lower-cased, so layout "home" with dialog
        // "Promo" becomes "home_promo"; a null name throws.
        String uniqueDialogName = getFragmentLayoutName()+"_"+dialogName.toLowerCase();
        getActionHandler().dismissCustomDialog(uniqueDialogName);
    }
    public void handleApiCall(int eventControlId, final String strUrl, final String apiTag,
                              final int attachmentControlId, final IApiConstants.ProgressBarType queueType,
                              final String callType, final LinkedHashMap<String, Object> listArgs,
                              final ArrayList<Object> inputParams,
                              ConfigTags.CONTROL_EVENTS handleAction) {
        // Passed to the action handler unchanged; attachmentControlId names the control whose
        // media is sent.
        getActionHandler().handleApiCall(eventControlId, strUrl, apiTag, attachmentControlId,
                queueType, callType, listArgs, inputParams, handleAction);
    }
    public void handleThirdPartyApiCall(int eventControlId, String providerName, IApiConstants.ProgressBarType queueType,
                                        String methodNameToCall, String callType, LinkedHashMap<String, Object> listArgs,
                                        ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS eventType)
    {
        // Third-party calls are forwarded to the action handler with the provider and method
        // names.
        getActionHandler().handleThirdPartyApiCall(eventControlId, providerName, queueType, methodNameToCall, callType, listArgs, inputParams, eventType);
    }

    public void onApplyLock() {
        try {
            // Both flags together turn the screen on and keep it on while this window is visible;
            // errors are ignored.
            getCitCoreActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } catch (Exception e) {
        }
    }

    public void onReleaseLock() {
        try {
            // Clears the same two flags set by onApplyLock.
            getCitCoreActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } catch (Exception e) {
        }
    }
    /**
     * The six colours are saved permanently under fixed session keys and then reapplied;
     * onActivityCreated reads the same keys on later screens that have theme-enabled controls.
     */
    public void changeTheme(final String normalTextColor, final String highlightTextColor, final String selectedTextColor, final String bgColor, final String selectedBgColor, final String strokeColor)
    {
        try
        {
            saveSessionPermanently("cit_normal_text_color", normalTextColor);
            saveSessionPermanently("cit_highlighted_text_color", highlightTextColor);
            saveSessionPermanently("cit_selected_text_color", selectedTextColor);
            saveSessionPermanently("cit_background_color", bgColor);
            saveSessionPermanently("cit_selected_background_color", selectedBgColor);
            saveSessionPermanently("cit_border_color", strokeColor);

            notifyTheme();
        }
        catch(Exception e)
        {
            LOGHB.e("CITGeneratorFragment#changeTheme",e.getMessage());
        }
    }
    /**
     * Creates the map on first use and stores it back on the screen details; the same key replaces
     * an earlier control.
     */
    public void addThemeEnableListControl(String uniqueKey,CITControl controlDetails)
    {
        LinkedHashMap<String, CITControl> controlMap = new LinkedHashMap<>();
        if(getScreenControlDetails().getMapThemeEnableControls() != null)
        {
            controlMap = getScreenControlDetails().getMapThemeEnableControls();
        }
        controlMap.put(uniqueKey,controlDetails);

        getScreenControlDetails().setMapThemeEnableControls(controlMap);
    }

    /**
     * Reads the six session colours and applies them, through the activity's applyThemeToControl,
     * to each registered control that implements ICommonControlWork. Any failure is logged and
     * ends the pass.
     */
    public void notifyTheme()
    {
        try
        {
            String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String highlightTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String bgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String selectedBgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strokeColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");

            LinkedHashMap<String, CITControl> themeControls = getScreenControlDetails().getMapThemeEnableControls();
            if(themeControls != null && !themeControls.isEmpty())
            {
                for(CITControl citControl:  themeControls.values())
                {
                    if(ICommonControlWork.class.isInstance(citControl.getControlAsObject()))
                    {
                        ICommonControlWork commonControlWork = (ICommonControlWork)citControl.getControlAsObject();
                        getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(),commonControlWork,normalTextColor,highlightTextColor,selectedTextColor,bgColor,selectedBgColor,strokeColor);
                    }
                }
            }

        }
        catch(Exception e)
        {
            LOGHB.e("CITGeneratorFragment#notifyTheme",e.getMessage());
        }
    }

    public void notifyTheme(ICommonControlWork commonControlWork)
    {
        try
        {
            String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String highlightTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String bgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String selectedBgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strokeColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");
            // Same colours as notifyTheme, applied to a single control.
            getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(),commonControlWork,normalTextColor,highlightTextColor,selectedTextColor,bgColor,selectedBgColor,strokeColor);
        }
        catch(Exception e)
        {
            LOGHB.e("CITGeneratorFragment#notifyTheme",e.getMessage());
        }
    }

    /**
     * Builds text colours and a background drawable, caching both on the activity. The text key
     * joins three colours with "|||", for example "#000|||#333|||#fff". Custom-shape controls get
     * a bordered drawable only when border theming is on and both background colours exist; other
     * controls get a plain drawable keyed like "#111|||#222|||#222". applyTheme may receive a null
     * drawable.
     */
    public void applyThemeToControl(String controlId,ICommonControlWork controlWork, String normalTextColor,  String highlightTextColor, String selectedTextColor, String btnBgNormalColor, String btnBgSelectedColor,String strokeColor)
    {
        try
        {
            String key = normalTextColor + "|||" + highlightTextColor + "|||" + selectedTextColor;
            String bgKey = btnBgNormalColor + "|||"  + btnBgSelectedColor + "|||"  + btnBgSelectedColor;

            boolean isCircularBg = controlWork.getCommonHbControlDetails().isCustomShapeEnable();
            ColorStateList colorState = null;
            StateListDrawable stateListDrawable = null;
            if(getCitCoreActivity().getMapThemeColorObject().containsKey(key))
            {
                colorState = getCitCoreActivity().getMapThemeColorObject().get(key);
            }
            if(colorState == null)
            {
                colorState = CITResourceUtils.getColorState(normalTextColor, highlightTextColor, selectedTextColor);
                String key1 = normalTextColor + "|||" + highlightTextColor + "|||" + selectedTextColor;
                getCitCoreActivity().addThemeColorObject(key1, colorState);
            }
            String newBorderColor = strokeColor;
            if(isCircularBg )
            {
                int strokeWidth = 0;
                int radius = 0;
                int borderDash = 0;
                int borderSpace = 0;

                HBControlCommonDetails controlCommonDetails = controlWork.getCommonHbControlDetails();

                // An empty theme border colour falls back to the control's own border colour.
                if (CITActivity.isEmpty(strokeColor) && !CITActivity.isEmpty(controlCommonDetails.getBorderColor()))
                {
                    newBorderColor = controlCommonDetails.getBorderColor();
                }



                // The control's theme background is used when no normal colour is given, or always
                // when background theming is off for the control.
                if (CITActivity.isEmpty(btnBgNormalColor) && !CITActivity.isEmpty(controlCommonDetails.getThemeBgColor()))
                {
                    btnBgNormalColor = controlCommonDetails.getThemeBgColor();
                }
                else if (!controlWork.isBackgroundColorThemeEnable())
                {
                    btnBgNormalColor = controlCommonDetails.getThemeBgColor();
                }

                strokeWidth    = controlCommonDetails.getBorderWidth();
                radius          = controlCommonDetails.getRadius();
                borderDash      = controlCommonDetails.getBorderDashWidth();
                borderSpace      = controlCommonDetails.getBorderSpaceWidth();

                if(controlWork.isBorderColorThemeEnable())
                {
                    if(!CITActivity.isEmpty(btnBgNormalColor) && !CITActivity.isEmpty(btnBgSelectedColor))
                    {
                        // The key includes colours and every border measure, so controls with
                        // different radius or dash get separate drawables.
                        key = btnBgNormalColor + "|||" + btnBgSelectedColor + "|||" + btnBgSelectedColor + "|||"
                                + newBorderColor + "|||" + strokeWidth + "|||" + radius + "|||" + borderDash + "|||" + borderSpace;
                        if(getCitCoreActivity().getMapThemeColorObject().containsKey(key))
                        {
                            stateListDrawable = getCitCoreActivity().getMapThemeStateListColor().get(key);
                        }
                        if(stateListDrawable == null)
                        {
                            // Without dash or space a solid border drawable is built; otherwise
                            // the dashed variant is used.
                            if(borderSpace <= 0 && borderDash <= 0)
                            {
                                stateListDrawable = CITResourceUtils.getStateDrawableFromColor(btnBgNormalColor,btnBgSelectedColor,null,newBorderColor,radius,strokeWidth);
                            }
                            else {
                                stateListDrawable = CITResourceUtils.getStateDrawableFromColor(btnBgNormalColor,btnBgSelectedColor,null,newBorderColor,radius,strokeWidth,borderDash,borderSpace);
                            }
                            getCitCoreActivity().addThemeBackgroundColorObject(key, stateListDrawable);
                        }

                    }                }

            }
            else if(!CITActivity.isEmpty(btnBgNormalColor) && !CITActivity.isEmpty(btnBgSelectedColor))
            {
                if(getCitCoreActivity().getMapThemeColorObject().containsKey(bgKey))
                {
                    stateListDrawable = getCitCoreActivity().getMapThemeStateListColor().get(bgKey);
                }
                if(stateListDrawable == null)
                {
                    stateListDrawable = CITResourceUtils.getStateDrawableFromColor(btnBgNormalColor,btnBgSelectedColor,null,strokeColor);
                    String key1 = btnBgNormalColor + "|||" + btnBgSelectedColor +"|||" + btnBgSelectedColor;
                    getCitCoreActivity().addThemeBackgroundColorObject(key1, stateListDrawable);
                }

            }
            if(controlWork != null)
            {
                controlWork.applyTheme(colorState, stateListDrawable,btnBgNormalColor,btnBgSelectedColor,newBorderColor);
            }
        }
        catch (Exception e)
        {
            LOGHB.e("CITGeneratorFragment#applyThemeToControl", e.getMessage());
        }
    }

    public void copyToClipBoard(String pasteText)
    {
        if (!TextUtils.isEmpty(pasteText))
        {
            try {
                ClipboardManager clipboard = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData newClip = null;
                //Check if hyperlink
                if(URLUtil.isHttpsUrl(pasteText) || URLUtil.isHttpUrl(pasteText))
                {
                    newClip = ClipData.newRawUri("Copy Uri", Uri.parse(pasteText));
                }
                else
                {
                    newClip = ClipData.newPlainText("Copy Text", pasteText);
                }

                clipboard.setPrimaryClip(newClip);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hook called from onCreate only when arguments exist; subclasses handle splash timing
     * here.
     */
    protected void handleSplashScreen(Bundle bundle) {
    }

    /**
     * Shows an alert to rate the application in Google Play
     */
    public void rateApp() {
        // The RATE button checks whether the Play Store package is installed. If so it opens the
        // market scheme, otherwise the web store page, for this app's package name; CANCEL just
        // closes the dialog.
        new AlertDialog.Builder(getCitCoreActivity())
                .setTitle("Rate application")
                .setMessage("Please, rate the application at PlayMarket")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String link = "market://details?id=";
                            try {
                                // if market:// is working
                                getCitCoreActivity().getPackageManager().getPackageInfo("com.android.vending", 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                // market:// is not working
                                link = "https://play.google.com/store/apps/details?id=";
                            }
                            getCitCoreActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link + getCitCoreActivity().getPackageName())));
                        } catch (Exception e)  {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    /**
     * Copies every key of the bundle in its key set order; a null or empty bundle gives an empty
     * map.
     */
    public static LinkedHashMap<String, Object> bundleToMap(Bundle bundle) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if(bundle != null) {
            Set<String> set = bundle.keySet();
            if(set != null && set.size() > 0) {
                for(String key : set) {
                    map.put(key, bundle.get(key));
                }
            }
        }

        return map;
    }

    /**
     * Gets the DB response of local API
     * @param controlId the control ID
     * @param strDataSourceKey the datasource key
     * @param wsName the webservice name
     * @param mapInputParams the input parameters of the call
     * @param actionEvents the event that triggered the call
     */
    public void callLocalDBApi(int controlId, String strDataSourceKey, String wsName,
                               LinkedHashMap<String, Object> mapInputParams, ConfigTags.CONTROL_EVENTS actionEvents) {
        // Fills the parameters for a local database call and passes the response at once to the
        // action handler with an empty model list; without a local web service nothing happens.
        LocalApiParams params = new LocalApiParams();
        final CITControl clsControlWidget = params.clsControlWidget = findControlByID(controlId);
        params.strDataSourceKey = strDataSourceKey;
        params.actionEvents = actionEvents;
        params.dbManager = getCitCoreActivity().getDbManager();
        params.mapInputParams = mapInputParams;
        params.urlBase = getCitCoreActivity().getApp().getWebServiceBaseURL();
        params.wsUrl = wsName;

        if (getCitCoreActivity().getLocalWS() != null) {
            final LocalWS.DBResponse response = citCoreActivity.getLocalWS().executeSyncLocalWs(params);
            final ArrayList<Object> listAfterModel = new ArrayList<>();
            getActionHandler().onDataBaseCallResponse(clsControlWidget, strDataSourceKey, response.response, response.listData, actionEvents, listAfterModel);
        }
    }

    /**
     * Adds one value to the caller's map. Multiple selections expand into numbered keys such as
     * "file0" and "file1"; a single file becomes a FileDetail, with resource images copied to
     * cache first (an empty copy path keeps the old one) and a missing path set to "No Image".
     * Other values are stored as given.
     */
    public void addApiParams(LinkedHashMap<String, Object> mapPostParams, String fileKey, Object fileValue) {
        if(SelectedMediaDetails.class.isInstance(fileValue)) {
            SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) fileValue;
            if(selectedMediaDetails.isMultipleSelection()) {
                if(selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                    int index = 0;
                    for(String key : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                        mapPostParams.put(fileKey + index, selectedMediaDetails.getMapFilesWithPrefix().get(key));
                        index++;
                    }
                }
            } else {
                if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                    if(selectedMediaDetails.isLocalResourceImage()) {
                        String imageFilePath = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                        if(!TextUtils.isEmpty(imageFilePath)) {
                            selectedMediaDetails.setSelectedSingleFilePath(imageFilePath);
                            selectedMediaDetails.setSelectedSingleFile(new File(imageFilePath));
                        }
                    }
                }else {
                    selectedMediaDetails.setSelectedSingleFilePath("No Image");
                }

                FileDetail fileDetail = new FileDetail();
                fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                mapPostParams.put(fileKey, fileDetail);
            }
        } else {
            mapPostParams.put(fileKey, fileValue);
        }
    }


    /**
     * @param controlForScannerImageHolder the control ID that receives the generated code
     * @param strInputStringForQRCode the input string
     * @param sizeControlId the control whose size is used for the generated code
     */
    public void startQRCodeGenerator(String controlForScannerImageHolder, String strInputStringForQRCode, int sizeControlId) {
        // The holder control is stored on the event handler, then the generator is started for
        // result with request code 214. Width and height are sent only when the size control's
        // view has been laid out, with a width above 0.
        try {
            getEventHandler().setBarcodeControl(findControlByID(controlForScannerImageHolder));
            Intent intentQRCodeGenerator = StartActivityConstants.getBarcodeIntent(citCoreActivity);
            intentQRCodeGenerator.setAction("com.teldavo.generateqrcode");
            intentQRCodeGenerator.setPackage(getCitCoreActivity().getPackageName());
            intentQRCodeGenerator.putExtra("input", strInputStringForQRCode);
            intentQRCodeGenerator.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());
            CITControl citControl = findControlByID(sizeControlId);
            if (citControl != null && citControl.getControlAsObject() != null) {
                intentQRCodeGenerator.putExtra("req_id", citControl.getStrIdText());
                View view = (View)citControl.getControlAsObject();
                if(view != null && view.getWidth() > 0) {
                    intentQRCodeGenerator.putExtra("width", view.getWidth());
                    intentQRCodeGenerator.putExtra("height", view.getHeight());
                }
            }

            getCitCoreActivity().startActivityForResult(intentQRCodeGenerator, 214);
        } catch (Exception e) {
            LOGHB.e("LOG", "#startBarcodeScanner "+e.getMessage());
        }
    }

    @Override
    public String getFragmentLayoutName() {
        // The raw layout name goes through the activity's getRefineName whenever a CITCoreActivity
        // is available; otherwise it is returned unchanged.
        if(citCoreActivity != null) {
            return citCoreActivity.getRefineName(super.getFragmentLayoutName());
        } else if(getActivity() instanceof  CITCoreActivity) {
            return ((CITCoreActivity) getActivity()).getRefineName(super.getFragmentLayoutName());
        }

        return super.getFragmentLayoutName();
    }

    /**
     * Permission names map to platform permissions through PermissionUtils; an empty or unknown
     * name does nothing, and the callback never runs. The built PermissionUtils is stored on the
     * activity before execute, which handleNeverAskPermission and readSmsOtp later use. Without a
     * callback the result goes to onPermissionResult with success 1, 0 or -1.
     */
    public void askPermissions(int controlID, String permissionName, final PermissionUtils.PermissionCallback permissionCallback) {
        if(!TextUtils.isEmpty(permissionName)) {
            String[] permissions = PermissionUtils.getPermission(permissionName);
            if(permissions != null) {
                PermissionUtils permissionUtils = new PermissionUtils.Builder(citCoreActivity, controlID + "").
                        requestPermission(permissions).
                        setCallback(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String requestCode, boolean success, String[] permissionGranted, String[] permissionDenied, String[] permissionNeverAsked) {
                                if(permissionCallback != null) {
                                    permissionCallback.onResult(requestCode, success, permissionGranted, permissionDenied, permissionNeverAsked);
                                } else {
                                    ArrayList<Object> listAfterModel = new ArrayList<>();
                                    LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
                                    // 1 = granted, 0 = denied, -1 = never ask again
                                    if (success) {
                                        mapInputParams.put("success", 1);
                                    } else if (permissionDenied != null && permissionDenied.length > 0) {
                                        // Checked after success, so a partly granted request with
                                        // denials reports 0; if neither list has entries the map
                                        // stays empty.
                                        mapInputParams.put("success", 0);
                                    } else if (permissionNeverAsked != null && permissionNeverAsked.length > 0) {
                                        mapInputParams.put("success", -1);
                                    }

                                    listAfterModel.add(mapInputParams);
                                    onPermissionResult(findControlByID(controlID), listAfterModel);
                                }
                            }
                        }).build();


                citCoreActivity.setPermissionUtils(permissionUtils);
                permissionUtils.execute();
            }

        }
    }

    public void openPermissionActivity() {
        PermissionUtils.showExplicitPermissionSetting(citCoreActivity);
    }

    /**
     * This method show ssl error dialog to the user if any SSL error occurred
     */
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Runs on the UI thread, using the "webview_ssl_error" string resource when the app has
        // one and built-in text otherwise. Yes proceeds and No cancels, so the handler is answered
        // either way.
        citCoreActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String msg = null;
                int sslErrorResId = citCoreActivity.getResources().getIdentifier("webview_ssl_error", "string", citCoreActivity.getPackageName());
                if(sslErrorResId != 0 ) {
                    msg = citCoreActivity.getResources().getString(sslErrorResId);
                } else {
                    msg = "This site may have invalid / expired / unauthorized certificate. Would you like to continue browsing?";
                }

                DialogUtils.confirmDialog(citCoreActivity, msg, getString(android.R.string.yes), getString(android.R.string.no), new DialogUtils.IConfirmListener() {
                    @Override
                    public void onSuccess() {
                        handler.proceed();
                    }

                    @Override
                    public void onCancel(boolean isCancel) {
                        handler.cancel();
                    }
                });
            }
        });
    }

    /**
     * Shows the settings dialog only when the second array is non-empty, the first is empty, and
     * the activity holds a PermissionUtils; callers here pass the denied list first and the
     * never-ask list second.
     */
    public void handleNeverAskPermission(String[] permissionGranted, String[] permissionNeverAsked) {
        if((permissionNeverAsked != null && permissionNeverAsked.length > 0)
                && (permissionGranted == null || permissionGranted.length == 0) && citCoreActivity != null && citCoreActivity.getPermissionUtils() != null) {
            citCoreActivity.getPermissionUtils().showPermissionErrorDialog(new PermissionDialogClickListener() {
                @Override
                public void positiveListener(Activity activity, Dialog dialog) {
                }

                @Override
                public void negativeListener(Activity activity, Dialog dialog) {
                }
            });
        }
    }

    public void showSoftKeyboard(int controlLoadedFrom, int controlNeedToFocused) {
        // The control to focus wins; otherwise the loader's current focus, or the loader's own
        // view, gets the keyboard.
        if(controlNeedToFocused != R.id.NO_CONTROL && findControlByID(controlNeedToFocused) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(controlNeedToFocused).getStrIdText()));
        } else if(controlLoadedFrom != R.id.NO_CONTROL && findControlByID(controlLoadedFrom) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(controlLoadedFrom).getStrIdText()));
        }
    }

    /**
     * The control is kept in the event handler's barcode slot, which onOtpReceived reads later.
     * Both SMS permissions are requested as one comma-joined name; once granted the receiver is
     * registered and each message with a non-empty OTP is reported. A denial retries the request,
     * and a never-ask result shows the settings dialog.
     */
    public void readSmsOtp(int controlToReadSMSOTP, String strOTPReceiverName, String strOTPText) {
        try {
            if(getEventHandler() != null) {
                getEventHandler().setBarcodeControl(findControlByID(controlToReadSMSOTP));
            }

            askPermissions(controlToReadSMSOTP, "READ_SMS,RECEIVE_SMS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean success, String[] permissionGranted, String[] permissionDenied, String[] permissionNeverAsked) {
                    if(success) {
                        SmsReceiver.register(getCitCoreActivity());
                        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
                            @Override
                            public void messageReceived(String sms, String otp) {
                                if(!TextUtils.isEmpty(otp)) {
                                    ArrayList<Object> listAfterModel = new ArrayList<>();
                                    LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
                                    mapInputParams.put("otp", otp);
                                    mapInputParams.put("sms", sms);
                                    listAfterModel.add(mapInputParams);
                                    onOtpReceived(getEventHandler().getBarcodeControl(), listAfterModel);
                                }
                            }
                        });
                    } else if(permissionDenied != null && permissionDenied.length > 0) {
                        getCitCoreActivity().getPermissionUtils().retry();
                    } else {
                        LOGHB.e("SMS", "Permission denied! Please ask SMS permission from user first");
                        handleNeverAskPermission(permissionDenied, permissionNeverAsked);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("LOG", "#receiverSmsOtp "+e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The SMS receiver registered by readSmsOtp is unregistered when the fragment stops, and
        // again in onDestroy.
        SmsReceiver.unRegister(getCitCoreActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmsReceiver.unRegister(getCitCoreActivity());
    }


    /**
     * Empty hook for subclasses, like all the callbacks below; each runs only when the matching
     * event occurs.
     */
    public void onActionSheetClicked(CITControl citControl, String strButtonClicked, ArrayList<Object> listAfterModel) {

    }

    public void onImageDetailsOpen(CITControl citControl, String imageKey, ArrayList<Object> listAfterModel) {

    }

    public void onImageDetailsClose(CITControl citControl) {

    }

    public void onLinkLoadStarted(CITControl citControl, int cellIndex, View view, ArrayList<Object> listAfterModel) throws HBException {

    }

    public void onWebViewLinkClicked(CITControl citControl, String requestedLink, ArrayList<Object> listAfterModel) {

    }

    public void onVideoLoaded(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onVideoCompleted(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onVideoPlay(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onVideoResume(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onVideoPause(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onMapScrollEnd(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onMapAnnotationClicked(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onCellWillLoad(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onAnimationComplete(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    /**
     * Called from onMediaPicked's finally block, so the list may be null when building the result
     * failed.
     */
    public void onImagePicked(CITControl citControl, String controlIdentifier, SelectedMediaDetails selectedMediaDetails, ArrayList<Object> listAfterModel) {

    }

    /**
     * Receives a one-map list whose "ScreenshotImage" entry holds the captured file path.
     */
    public void onCapturedScreenshot(CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    /************* CIT CONTROl METHODS. ********************/
    public void OnDoneClicked(CITControl  citControl, View view, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onEditing(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onBeginEditing(CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onValueChanged(final CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onEndEditing(CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onWebViewLoadSuccess(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onDataSourceLoaded(CITControl citControl, String strKey, ArrayList<Object> listAfterModel, ArrayList<Object> response) {
    }

    /**
     * Called from onGCMAlertDialogClick when the notification has no id: the code arrives as
     * strActionType and the id as strPayLoad.
     */
    public void onExecuteGCMConfiguration(String strActionType, String strPayLoad,
                                          boolean isInBackground, ArrayList<Object> listAfterModel) {
    }

    public void onNetworkConnectivityChanged(boolean isNetworkAvailable, String networkType) {
    }

    public void onDirectionAdded(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onTableSelectRow(CITControl citControl, int index, View v, int lastIndex, View last, ArrayList<Object> listAfterModel) {
    }

    public void onPageSelected(HBViewPager pager, int index, ArrayList<Object> listAfterModel) {
    }

    public void onAutoCompleteEditing(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onTimeCompleted(Message msg) {
    }

    public void onLoadNextPage(final CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onSearchCancelled(CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onCitSearchClicked(final CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    @Deprecated
    public void onTableCellLoad(CITControl citControl, View v, ArrayList<Object> listAfterModel) { //experimental method not for use

    }

    public void onTableLoadedSuccessfully(CITControl citControl) throws HBException {
    }

    /**
     * Also reached by onTableSwipeDelete, which passes the control's integer id as the cell index.
     */
    public void onClickEvent(CITControl citControl, int cellIndex, View view, ArrayList<Object> listAfterModel) {
    }

    public void onTableRowLongPress(CITControl citControl, int index, View v, int lastIndex, View last, ArrayList<Object> listAfterModel, boolean longPress) {
    }

    public void onTimeFired(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onAudioPlayerStatusChanged(final String controlLinkedTo, AudioPlayer audioPlayer, boolean isPlaying,int errorCode, ArrayList<Object> listAfterModel) {
    }

    public void initTableCellControl(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    /**
     * This method is called to get the result of bracodeeader success

     */
    public void onBarcodeSuccess(CITControl citControl, String code, String format) {
    }

    /**
     * The generator works with the Fragment type, so this fragment returns itself.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Called for each of onBarcodeCallback's cancel cases; the control may be null.
     */
    public void onBarcodeCancel(CITControl citControl) {
    }


    public void onPickerDone(CITControl citControl, int buttonIndex, String returnedValue, ArrayList<Object> listAfterModel) {
    }

    /**
     * Called from onLocationChanged with the control, coordinates, location type and result
     * intent.
     */
    public void onLocationSuccess(CITControl citControl, String cityOrLatitude, String stateOrLongitude, String countryOfAddress, Intent intent) {
    }

    public void savedToAlbumCallBack(final CITControl citControl, String errorMsg, DownloadedDetails downloadedDetails, ArrayList<Object> listAfterModel) {
    }

    /**
     * Returning false leaves back handling to the activity; override and return true to consume
     * it.
     */
    public boolean onDeviceBack() {
        return false;
    }

    public void onAdError(final CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onTextClear(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onAdOpened(CITControl btnAdSlotView) {
    }

    public void onAdClosed(CITControl btnAdSlotView) {
    }

    public void onAdSuccess(CITControl btnAdSlotView, ArrayList<Object> listAfterModel) {

    }

    /**
     * Receives a one-map list with "otp" and "sms" from readSmsOtp.
     */
    public void onOtpReceived(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void googlePlacesAddressSelected(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onPhoneContactSelected(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onDateTimeSelected(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onDeleteOnGridItem(CITControl citControl, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onPinDragEnd(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onPinDragStart(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onAlertButtonCancelled(CITControl citControl, String alertID) {

    }


    public void alertButtonClicked(CITControl citControl, String strButtonClicked, String strButtonIndex, int buttonIndex, ArrayList<Object> listAfterModel) {

    }

    /**
     * Called after the alarm is set, with "event_identifier" added to the first map when possible.
     */
    public void onAddOrEditReminderSuccessful(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onRemoveReminderSuccessful(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onDismissCustomDialog(CITControl citControl, String dialogId) {

    }

    public void showCustomDialog(final int dialogId, final String dialogId1, final boolean flag, final boolean persitent, final ArrayList<Object> arrListAfterModel) {

    }

    public void onDetailDisclosureTapped(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    public void onPullToRefresh(CITControl citControl, SwipeRefreshLayout swipeRefreshLayout, ArrayList<Object> listAfterModel) throws HBException {

    }

    public void onCustomDialogDisplayed(CITControl citControl, String dialogId, ModelViewDetails modalView, ArrayList<Object> listAfterModel) {

    }

    public void onShareDone(CITControl citControl, String typeRequested, ArrayList<Object> listAfterModel) {

    }

    /**
     * Default false for the four configuration checks below; generated subclasses return true for
     * controls they configure.
     */
    public boolean isControlLoadEventConfigured(String controlToLoadData) {
        return false;
    }

    public boolean isControlPullRefreshEventConfigured(String sourceId) {
        return false;
    }

    public boolean isControlSwipeDeleteEventConfigured(String controlToDeleteData) {
        return false;
    }

    public boolean shouldHandleDataToListControl(String destinationName) {
        return false;
    }

    protected void onLocationError(String errorMessage) {
    }

    /**
     * Called by askPermissions when no callback was given, with "success" set to 1, 0 or -1.
     */
    public void onPermissionResult(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    /************* Phone contact methods. ********************/
    public void onPhoneContactLoaded(CITControl citControl, LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> listAfterModel) throws HBException {
    }

    /**
     * Runs only when doPhoneContactAction returns false in addContact.
     */
    public void onPhoneContactAdded(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onPhoneContactEdited(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

}
