/*
 * Hosts every configured screen and routes its work to one CITCoreFragment at a time. Back
 * presses, activity and permission results, push broadcasts, timers, audio, alerts, snack bars,
 * API calls and ad callbacks all go to the fragment that getCoreFragment picks from the open slide
 * panel, the explicitly set fragment or the current navigation fragment. Session values are static
 * and routed by key. Some keys go straight to shared preferences. Others go to an in-memory
 * temporary JSON map or to a permanent JSON map persisted under "PERMANENT_SESSION". Language
 * changes swap the default locale and rebuild the visible fragment by layout name, and push
 * messages are only received between onStart and onStop once a GCM/FCM registration method has
 * run.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.cit.livepreviw.WSAuthVO;
import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.audioplayer.IAudioPlayerStatusChanged;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITNavigationConstants;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.paypal.IPaypalListener;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.thirdparty.IPayTmListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.IControlId;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renmetra.lib.barcodescanner.IBarCodeScannerCallback;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The Class CITCoreActivity.
 *
 */

public class CITCoreActivity extends CITPreviewITActivity implements IAudioPlayerStatusChanged {

    /**
     * Log tag shared by the activity, its broadcast receivers and its error paths.
     */
    private static final String LOG = CITCoreActivity.class.getSimpleName();

    /**
     * Static, so shared across all instances of the activity; changeLanguage clears it at the
     * start of every call.
     */
    public static Map<String, String> appLangChangeMap = new HashMap<String, String>();

    /**
     * Passed to the notification builder and used to create the channel on Android O and later in
     * pingNotification.
     */
    public static String NOTIFICATION_CHANNEL_ID = "4052";
    /**
     * Used as the notification group key on Android N and later in pingNotification.
     */
    public static String NOTIFICATION_CHANNEL_NAME = "CIT_CHANNEL";
    /**
     * Static so the static session helpers can read and set it. changeLanguage stores it
     * lowercased, while saveSessionValue stores language values exactly as given.
     */
    protected static String currentLanguageCode;
    /**
     * In-memory session values saved with temporary=true; created once per process by loadPref and
     * never written to preferences.
     */
    private static JSONObject prefTempJSON;
    /**
     * Session values saved with temporary=false. Every loadPref call replaces it with the copy in
     * preferences, and saveSessionValue writes it back after every permanent change so the two
     * stay equal.
     */
    private static JSONObject prefPermanentJSON;
    /**
     * Set true when changeLanguage applies a different locale; nothing in this class sets it back
     * to false.
     */
    public boolean appLanguageChange = false;
    public ActionHandler actionHandler;
    public EventHandler eventHandler;
    public CITTabBarDetails tabBarDetails;
    /**
     * Exposed to push handlers through isAppLaunchedOnNotificationTap; the receiver and
     * onClickNotification both write it.
     */
    protected boolean appLaunchedOnNotificationTap = false;
    protected CITControl citPushNotificationControl;
    protected DBManager dbManager;
    protected LocalWS localWS;
    /**
     * Held only for callers of getPushBundle and setPushBundle.
     */
    Bundle pushBundle;
    /**
     * The single active timer. startTimer replaces it and stopTimer cancels it and sets it to
     * null.
     */
    Timer timer;
    /**
     * Built when the activity is constructed, so its posts run on the main thread; onTimerFire
     * uses it to leave the Timer thread.
     */
    Handler timerHandler = new Handler();
    private BaseApplication application;
    private GoogleApiClient locationGoogleApi;
    private IPayTmListener payTmListener;
    private IPaypalListener paypalListner;
    private IFBListener fbListner;
    private ITwitterListener twitterListener;
    private IGPlusListener gPlusListner;
    private IInstagramListener instagramListener;
    private ILinkedInListener linkedInListener;
    private ContactUtility.IHBContactsListener phoneContactListener;
    private IImageEditorListener imageEditorListener;
    private IMediaSelectionListener imagePickerListener;
    private IBarCodeScannerCallback scannerListner;
    /**
     * Fragment set through setCoreFragment. It takes priority over the navigation stack's current
     * fragment in getCoreFragment and getCenterCoreFragment.
     */
    private CITCoreFragment citCoreFragment;
    /**
     * Set true only by the GCM/FCM registration methods; it decides whether onStart registers and
     * onStop unregisters the push receiver.
     */
    private boolean appWithGCM = false;
    private AudioPlayer audioPlayer;
    /**
     * Set true at the start of every onActivityResult and never cleared here, so readers must
     * reset it through setFromOnActivityResult.
     */
    private boolean isFromOnActivityResult;
    private PermissionUtils permissionUtils;
    /**
     * Theme text colors keyed by theme color ID, kept in insertion order; adding an existing ID
     * replaces its value.
     */
    private LinkedHashMap<String, ColorStateList> mapThemeTextColor = new LinkedHashMap<>();
    /**
     * Theme background state lists keyed by theme color ID; a put with an existing ID replaces the
     * earlier drawable.
     */
    private LinkedHashMap<String, StateListDrawable> mapThemeStateListColor = new LinkedHashMap<>();
    /**
     * Listens for the package-scoped "<package>.gcm.actions" broadcast while the activity is
     * started. It reads the message fields from the extras, resolves localized button labels and
     * hands everything to onGCMMessageReceived.
     */
    public BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Fallback labels, kept when the resource lookup below fails or comes back as the key
            // name.
            String viewButtonText = "View";
            String cancelButtonText = "Cancel";
            final String action = String.format("%s.gcm.actions", getPackageName());
            String appCode = "";
            String campaignId = "";
            String intentAction = intent.getAction();
            String msgTextDisplay = "";

            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A broadcast received here reaches a running activity, so it is not treated as a
                // notification tap.
                appLaunchedOnNotificationTap = false;
                if (extras.containsKey("code")) {
                    appCode = extras.getString("code");
                }

                if (extras.containsKey("id")) {
                    campaignId = extras.getString("id");
                }

                // The display text is read only when the action matches and "message" is
                // non-empty; otherwise msgTextDisplay stays empty.
                if (intentAction.equalsIgnoreCase(action)) {
                    if (extras.containsKey("message")) {
                        if (!CITActivity.isEmpty(extras.getString("message"))) {
                            msgTextDisplay = extras.getString("msg_text_display");
                        }
                    }
                }
            }

            try {
                String viewBtnTxt = CITResourceUtils.getStringValue(getContextCIT(), "cit_gcm_alert_view_button");
                // A lookup that returns the key name itself is treated as a missing resource, so
                // the default label is kept.
                if (!"cit_gcm_alert_view_button".equalsIgnoreCase(viewBtnTxt)) {
                    viewButtonText = viewBtnTxt;
                }

                String cancelBtnTxt = CITResourceUtils.getStringValue(getContextCIT(), "cit_gcm_alert_cancel_button");
                if (!"cit_gcm_alert_cancel_button".equalsIgnoreCase(cancelBtnTxt)) {
                    cancelButtonText = cancelBtnTxt;
                }
            } catch (Exception e) {
                LOGHB.e(LOG, e.getMessage());
            }

            // The final true marks the message as received while the activity was running rather
            // than from a tapped notification.
            onGCMMessageReceived(intent, msgTextDisplay, viewButtonText, cancelButtonText, appCode, campaignId, intentAction, isAppLaunchedOnNotificationTap(), true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra defaults to true, so landscape is forced only when "ad_orientation" is
        // explicitly false. It is set before super.onCreate so the first layout already uses it.
        changeOrientation(!getIntent().getBooleanExtra("ad_orientation", true));
        super.onCreate(savedInstanceState);
        hideActionbar();
        // Loads the session maps before anything else in the activity reads session values.
        loadPref(this);

        application = (BaseApplication) getApplicationContext();
        // Registers this instance on the application object so other components can reach the live
        // activity.
        application.setCitCoreActivity(this);
        // Stores the version name and code that getSession later returns for "app_version" and
        // "app_version_code".
        setAppDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the activity leaves the foreground. A null control and 0 seconds
        // are forwarded to the core fragment's handleAudioPlayer.
        if (getAudioPlayer() != null) {
            handleAudioPlayer(null, "pause", 0, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isAppWithGCM()) {
            final String action = String.format("%s.gcm.actions", getPackageName());
            IntentFilter intentFilter = new IntentFilter(action);
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            androidx.core.content.ContextCompat.registerReceiver(this, gcmMessageReceiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isAppWithGCM()) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException.
            // This call therefore relies on appWithGCM holding the same value it had in onStart.
            unregisterReceiver(gcmMessageReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // With the primary panel open, the left fragment is notified first and the right one is
        // the fallback. The fragment's onDeviceBack result is ignored, and default back handling
        // follows in both cases.
        if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing()) {
            if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                CITCoreFragment leftFragment = (CITCoreFragment) getLeftSideFragment();
                leftFragment.onDeviceBack();
                super.onBackPressed();
            } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                CITCoreFragment rightFragment = (CITCoreFragment) getRightSideFragment();
                rightFragment.onDeviceBack();
                super.onBackPressed();
            }
        } else if (getSlidingMenu() != null && getSlidingMenu().isSecondaryMenuShowing()) {
            if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                CITCoreFragment rightFragment = (CITCoreFragment) getRightSideFragment();
                rightFragment.onDeviceBack();
                super.onBackPressed();
            } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                CITCoreFragment leftFragment = (CITCoreFragment) getLeftSideFragment();
                leftFragment.onDeviceBack();
                super.onBackPressed();
            }
        } else {
            // onDeviceBack returning true means the center fragment handled the press. Only on
            // false does the activity close an open image detail view and then fall through to
            // default back handling.
            if (getCoreFragment() != null && !getCoreFragment().onDeviceBack()) {
                if ("imageview_detailview".equalsIgnoreCase(getCoreFragment().getFragmentLayoutName())) {
                    onImageDetailsClose(getCoreFragment().getImageDetailControl());
                }
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tap delivered to an already running instance arrives here and is handed
        // to onClickNotification.
        onClickNotification(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set before any result is dispatched, so fragments resumed afterwards can
        // tell they are returning from another screen.
        setFromOnActivityResult(true);
        // Hides a soft keyboard that the returning screen may have left open.
        CommonUtils.hideSoftKeyboard(getContextCIT(), getCurrentFocus());

        // The permission helper sees every result first, whatever its request code.
        if (permissionUtils != null) {
            permissionUtils.onActivityResult(requestCode, resultCode, data);
        }
        // Any exception from a listener is caught and logged below, so one failing handler cannot
        // crash the activity.
        try {
            // request codes of the screens started for a result
            switch (requestCode) {
                // Two request codes share this handler. Each case forwards only when its listener
                // was registered through the matching setter, and otherwise the result is dropped.
                case 209:
                case 213:
                    if (fbListner != null) {
                        fbListner.onFacebookCallback(requestCode, resultCode, data);
                    }
                    break;
                case 210:
                    if (twitterListener != null) {
                        twitterListener.onTwitterCallback(requestCode, resultCode, data);
                    }
                    break;
                case 208:
                    if (paypalListner != null) {
                        paypalListner.onPaypalCallback(requestCode, resultCode, data);
                    }
                    break;
                case 205:
                    if (gPlusListner != null) {
                        gPlusListner.onGPlusCallback(requestCode, resultCode, data);
                    }
                    break;
                case 206:
                    if (instagramListener != null) {
                        instagramListener.onInstagramCallback(requestCode, resultCode, data);
                    }
                    break;
                case 207:
                    if (linkedInListener != null) {
                        linkedInListener.onLinkedInCallback(requestCode, resultCode, data);
                    }
                    break;
                // Three request codes all go to the phone contact listener, which receives the
                // code to tell them apart.
                case 200:
                case 201:
                case 203:
                    if (phoneContactListener != null) {
                        phoneContactListener.onPhoneContactCallback(requestCode, resultCode, data);
                    }
                    break;
                case 211:
                    if (imageEditorListener != null) {
                        imageEditorListener.onEditCallback(requestCode, resultCode, data);
                    }
                    break;
                case 212:
                    if (payTmListener != null) {
                        payTmListener.onPayTmCallBack(requestCode, resultCode, data);
                    }
                    break;
                case 100:
                    if (imagePickerListener != null) {
                        imagePickerListener.onMediaSelectedCallback(requestCode, resultCode, data, null);
                    }
                    break;
                case 214:
                    // The generated file path arrives under "result" and the requesting control's
                    // ID under "req_id". The path is written into that control only when it
                    // implements ICommonControlWork and neither value is empty.
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        // If a result intent carries no extras, this throws and the outer catch
                        // logs it.
                        final String file = data.getExtras().getString("result", null);
                        LOGHB.i("#QRCODE Generator#", "File " + file);
                        if (!TextUtils.isEmpty(file)) {
                            String reqId = data.getExtras().getString("req_id", null);
                            if (!TextUtils.isEmpty(reqId)) {
                                CITControl controlAsQrCode = getCoreFragment().findControlByID(reqId);
                                if (controlAsQrCode != null && controlAsQrCode.getControlAsObject() != null && controlAsQrCode.getControlAsObject() instanceof ICommonControlWork) {
                                    ((ICommonControlWork) controlAsQrCode.getControlAsObject()).setData(file);
                                }

                            }
                        }
                    }

                    break;
                case 204:
                    // The barcode result goes to the current core fragment whatever the
                    // resultCode; a missing fragment throws and is logged by the catch below.
                    getCoreFragment().onBarcodeCallback(resultCode, data);
                    break;
                default:
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#" + "onActivityResult", e.getMessage());
        }

    }

    /**
     * Like getCoreFragment but ignores open slide panels. It returns the explicitly set fragment,
     * then the current navigation fragment if that is a CITCoreFragment, and otherwise null.
     */
    public CITCoreFragment getCenterCoreFragment() {

        if (this.citCoreFragment != null) {
            return this.citCoreFragment;
        }
        if (CITCoreFragment.class.isInstance(getCurrentFragment())) {
            return (CITCoreFragment) getCurrentFragment();
        }
        return citCoreFragment;
    }


    /**
     * Can only force landscape; passing false leaves the orientation as it was.
     */
    protected void changeOrientation(boolean isLandscapse) {
        if (isLandscapse) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    protected void hideActionbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Reloads the permanent map from preferences on every call, replacing the in-memory copy. The
     * temporary map is created only once, so temporary values survive across activity instances
     * within the same process.
     */
    protected static void loadPref(Context context) {
        prefPermanentJSON = SharedPreferencesUtility.getInstance(context).getJSONObject("PERMANENT_SESSION", new JSONObject());
        if (prefTempJSON == null) {
            prefTempJSON = new JSONObject();
        }
    }

    /**
     * Writes the whole permanent map back under "PERMANENT_SESSION"; any temporary values are not
     * included.
     */
    protected static void savePref(Context context) {
        SharedPreferencesUtility.getInstance(context).putJSONObject("PERMANENT_SESSION", prefPermanentJSON);
    }

    public boolean isAppLaunchedOnNotificationTap() {
        return appLaunchedOnNotificationTap;
    }

    /**
     * Both audio methods are no-ops when there is no core fragment.
     */
    public void playAudio(int selectedPosition, String mediaUri, boolean autoPlay, CITControl control, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null) {
            getCoreFragment().playAudio(selectedPosition, mediaUri, autoPlay, control, inputParams);
        }
    }

    public void handleAudioPlayer(CITControl control, String audioButtonType, int positionSec, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null) {
            getCoreFragment().handleAudioPlayer(control, audioButtonType, positionSec, inputParams);
        }
    }

    @Override
    public BaseApplication getApp() {
        // Fetches the application again if called before onCreate has stored it.
        if (this.application == null) {
            this.application = (BaseApplication) getApplicationContext();
        }
        return this.application;
    }

    /**
     * Gets the all fonts.
     *
     * @return the all fonts
     */
    public HashMap<String, Typeface> getAllFonts() {
        return BaseApplication.getMapFontTypeFace();
    }

    /**
     * find font by name.
     *
     * @param name
     * @return the font
     */
    public static Typeface findFontByName(String name) {
        // Returns null when no font with that name is loaded.
        return BaseApplication.getMapFontTypeFace().containsKey(name) ? BaseApplication.getMapFontTypeFace().get(name) : null;
    }

    @Override
    public AssetManager getAssetsCIT() {
        return super.getAssetsCIT();
    }


    @Override
    public void onTabChanged(String tabName) {
        super.onTabChanged(tabName);

    }

    @Override
    public void pushSlidePanel(CITSlidePanelDetails leftSlidePanelDetails, CITSlidePanelDetails rightSlidePanelDetails) {
        super.pushSlidePanel(leftSlidePanelDetails, rightSlidePanelDetails);
        // Replaces any earlier opened-listener on the sliding menu. When a panel finishes opening,
        // its fragment gets onViewWillAppear and then onViewDidAppear. An open secondary menu
        // prefers the right fragment and the primary menu prefers the left, each falling back to
        // the other side.
        getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                if (getSlidingMenu().isSecondaryMenuShowing()) {
                    if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment fragment = (CITCoreFragment) getRightSideFragment();
                        fragment.onViewWillAppear();
                        fragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment fragment = (CITCoreFragment) getLeftSideFragment();
                        if (fragment != null) {
                            fragment.onViewWillAppear();
                            fragment.onViewDidAppear();
                        }
                    }
                } else {
                    if (getSlidingMenu().isMenuShowing()) {
                        if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                            CITCoreFragment fragment = (CITCoreFragment) getLeftSideFragment();
                            fragment.onViewWillAppear();
                            fragment.onViewDidAppear();
                        } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                            CITCoreFragment fragment = (CITCoreFragment) getRightSideFragment();
                            if (fragment != null) {
                                fragment.onViewWillAppear();
                                fragment.onViewDidAppear();
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void pushSlidePanel(CITSlidePanelDetails rightSlidePanelDetails) {
        super.pushSlidePanel(rightSlidePanelDetails);
        // Same lifecycle dispatch as the two-panel overload, except that the primary menu is
        // checked before the secondary one.
        getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                if (getSlidingMenu().isMenuShowing()) {
                    if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment fragment = (CITCoreFragment) getLeftSideFragment();
                        fragment.onViewWillAppear();
                        fragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment fragment = (CITCoreFragment) getRightSideFragment();
                        if (fragment != null) {
                            fragment.onViewWillAppear();
                            fragment.onViewDidAppear();
                        }
                    }
                } else if (getSlidingMenu().isSecondaryMenuShowing()) {
                    if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment fragment = (CITCoreFragment) getRightSideFragment();
                        fragment.onViewWillAppear();
                        fragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment fragment = (CITCoreFragment) getLeftSideFragment();
                        if (fragment != null) {
                            fragment.onViewWillAppear();
                            fragment.onViewDidAppear();
                        }
                    }
                }
            }
        });
    }


    public boolean isAppWithGCM() {
        return appWithGCM;
    }


    public String getCurrentLanguageCode() {
        return currentLanguageCode;
    }

    /**
     * Default returns an empty bundle for subclasses to override.
     */
    protected Bundle initAppGcm() {
        return new Bundle();
    }


    public void onGoogleAnalyticsEvent(final String eventCategory, final String eventAction, final String eventLabel, final String eventValue, LinkedHashMap<String, Object> inputParams, ArrayList<Object> localParams) {
        // Throws if there is no core fragment, because this call is not guarded.
        getCoreFragment().onGoogleAnalyticsEvent(eventAction, eventCategory, eventLabel, eventValue, inputParams, localParams);
    }

    public void initGoogleAnalytics(Context context, String code, String eventType) {
        CITGoogleAnalytics.getInstance().init(context, code, eventType);
    }

    /**
     * Creates the shared push-notification control lazily on first request and returns that same
     * instance from then on.
     */
    public CITControl getPushNotificationCITControl() {
        if (citPushNotificationControl == null) {
            citPushNotificationControl = new CITControl(IControlId.GCM_NOTIFICATION_CONTROL_ID, IControlId.GCM_NOTIFICATION_CONTROL_ID, "GCM_MESSAGE", null, "", "", "");
        }
        return citPushNotificationControl;
    }


    public void onClickNotification(Intent intent) {

        try {
            // Only intents carrying either spelling of the launch marker are handled. The markers
            // are removed from the intent, so handling the same intent again finds nothing to do.
            if (intent.hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || intent.hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")) {
                appLaunchedOnNotificationTap = true;
                intent.removeExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                intent.removeExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

                Bundle bundle = intent.getExtras();
                bundle.putBoolean("app-launched-from-notification", false);
                bundle.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                bundle.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

                final String action = String.format("%s.gcm.actions", getPackageName());
                String appCode = "";
                String campaignId = "";
                String intentAction = intent.getAction();
                String msgTextDisplay = "";

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    appLaunchedOnNotificationTap = false;
                    if (extras.containsKey("code")) {
                        appCode = extras.getString("code");
                    }

                    if (extras.containsKey("id")) {
                        campaignId = extras.getString("id");
                    }

                    // When the action does not match the GCM action, the display text comes from
                    // the bundle, with "" as the default.
                    if (intentAction != null && intentAction.equalsIgnoreCase(action)) {
                        if (extras.containsKey("message")) {
                            if (!CITActivity.isEmpty(extras.getString("message"))) {
                                msgTextDisplay = extras.getString("msg_text_display");
                            }
                        }
                    } else {
                        msgTextDisplay = bundle.getString("msg_text_display", "");
                    }
                }

                // The tap is handled as if the push alert's positive button were pressed, with
                // onResumeWithOutTap false.
                onGCMAlertDialogClick(DialogInterface.BUTTON_POSITIVE, "OK", appCode, campaignId, false, intent, msgTextDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies langCode as the locale when it differs from the stored language, saves it, and
     * rebuilds the visible screen only if that screen still shows layoutName. For example, with
     * "EN" stored and langCode "fr", the locale becomes "fr" and both language preferences become
     * "fr". With "en" stored and langCode "EN", nothing changes except the reload.
     */
    public void changeLanguage(final String layoutName, String langCode) {
        try {
            // The static map is emptied on every call, even when the language stays the same.
            appLangChangeMap.clear();

            if (!CITActivity.isEmpty(langCode)) {
                String strAppLang = getSession(this, "cit_current_language_key");

                // The comparison ignores case, so "EN" and "en" count as the same language.
                if (strAppLang == null || !strAppLang.equalsIgnoreCase(langCode.toLowerCase())) {
                    appLanguageChange = true;
                    currentLanguageCode = langCode.toLowerCase();
                    Locale myLocale = new Locale(langCode.toLowerCase());
                    Locale.setDefault(myLocale);
                    Resources res = getResources();
                    Configuration conf = res.getConfiguration();
                    conf.locale = myLocale;
                    // Updates this activity's resources so string lookups after the reload use the
                    // new locale.
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    saveSessionValue(this, "cit_current_language_key", langCode, false);
                }

                // Runs even when the language was unchanged and writes the static
                // currentLanguageCode rather than langCode.
                SharedPrefrenceUtil.setPrefrence(this, "APP_LANGUAGE_NEW", currentLanguageCode);

                CITCoreFragment coreFragment = getVisibleFragment();
                String screenType = getVisibleScreenType();
                reloadFragment(coreFragment, screenType, layoutName);

                // When a side panel is visible, the center fragment is also rebuilt from its own
                // screen type and layout so it picks up the new strings.
                if ("left-slide-content".equalsIgnoreCase(screenType) || "right-slide-content".equalsIgnoreCase(screenType)) {
                    CITCoreFragment citCenterFragment = (CITCoreFragment) getCurrentFragment();
                    if (citCenterFragment != null) {
                        reloadSidePanelFragment(citCenterFragment);
                    }
                }
            } else {
                // An empty code is still saved, which also sets both language preferences and
                // currentLanguageCode to that empty value.
                saveSessionValue(this, "cit_current_language_key", langCode, false);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeLanguage", e.getMessage());
        }
    }

    public void reloadSidePanelFragment(CITCoreFragment citCenterFragment) {
        reloadFragment(citCenterFragment, citCenterFragment.getFragmentScreenType(), citCenterFragment.getFragmentLayoutName());
    }

    /**
     * Rebuilds a screen by creating a fresh fragment for layoutName with the old fragment's
     * arguments and pushing it into the container that matches screenType. It returns early when
     * coreFragment shows a different layout. With a null fragment, it always pushes with a new
     * empty Bundle.
     */
    public void reloadFragment(CITCoreFragment coreFragment, String screenType, String layoutName) {
        if (coreFragment != null) {
            if (!layoutName.equalsIgnoreCase(coreFragment.getFragmentLayoutName())) {
                return;
            }
        }
        Bundle args = (coreFragment != null) ? coreFragment.getArguments() : new Bundle();

        // The slide-panel and tab types push into their own containers; any other screen type is
        // pushed onto the main stack.
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            CITCoreFragment citFragment = getFragmentFromLayout(layoutName);
            citFragment.setArguments(args);
            pushInsideSlidePanel(CITNavigationConstants.LEFT_SLIDE_PANEL, layoutName, citFragment, args, null, false);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            CITCoreFragment citFragment = getFragmentFromLayout(layoutName);
            citFragment.setArguments(args);
            pushInsideSlidePanel(CITNavigationConstants.RIGHT_SLIDE_PANEL, layoutName, citFragment, args, null, false);
        } else if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            CITCoreFragment citFragment = getFragmentFromLayout(layoutName);
            citFragment.setArguments(args);
            pushInsideTab(layoutName, citFragment, null, null, false, false, "");
        } else {
            CITCoreFragment citFragment = getFragmentFromLayout(layoutName);
            citFragment.setArguments(args);
            push(layoutName, citFragment, null, null, false, false, "push");
        }
    }

    /**
     * Sets the GCM flag before registering, so the next onStart registers the push receiver.
     */
    @Deprecated
    public void initGCMRegistration(String senderId, String requestId, GCMUtils.IGCMCallBackListener gcmCallBackListener) {
        appWithGCM = true;
        GCMUtils gcmUtils = new GCMUtils(this, senderId, gcmCallBackListener);
        gcmUtils.setRequestId(requestId);
        gcmUtils.registerInBackground();
    }

    /**
     * Also records whether FCM is enabled on the application's third-party settings before
     * registering in the background. The application field must already be set by onCreate.
     */
    public void initFCMRegistration(String senderId, String requestId, boolean isFcmEnable, GCMUtils.IGCMCallBackListener gcmCallBackListener) {
        appWithGCM = true;
        application.getThirdPartyVO().setFcmEnable(isFcmEnable);
        GCMUtils gcmUtils = new GCMUtils(this, senderId, isFcmEnable, gcmCallBackListener);
        gcmUtils.setRequestId(requestId);
        gcmUtils.registerInBackground();
    }

    /**
     * Empty hook that subclasses override to receive the token and the requesting control's ID.
     */
    public void onGCMRegistration(String regId, String requestId, Intent intent) {

    }

    protected void onGCMMessageReceived(Intent intent, String msgTextDisplay, String viewButtonText, String cancelButtonText, String castsAppCode, String castAppCampaignId, String intentAction, boolean isAppLaunchedOnNotificationTap, boolean isReceivedInBackground) {
        if (getCoreFragment() != null) {
            // Forwards to the current core fragment when one exists. The tap state passed on is
            // read from the field, not from the parameter.
            getCoreFragment().onGCMMessageReceived(intent, msgTextDisplay, viewButtonText, cancelButtonText, "", castsAppCode, castAppCampaignId, isAppLaunchedOnNotificationTap(), isReceivedInBackground);
        }
    }

    /**
     * Dropped when no core fragment is available.
     */
    public void onGCMAlertDialogClick(int which, String msgTextDisplay, String appCode, String campaignId, boolean onResumeWithOutTap, Intent intent, String intentAction) {

        if (getCoreFragment() != null) {
            getCoreFragment().onGCMAlertDialogClick(which, msgTextDisplay, appCode, campaignId, onResumeWithOutTap, intent, intentAction);
        }
    }

    @Override
    public void onAudioPlayerStatusChanged(String mediaUrl, AudioPlayer audioPlayer, boolean isPlaying, int duration, ArrayList<Object> localParams) {
        if (getCoreFragment() != null) {
            getCoreFragment().onAudioPlayerStatusChanged(mediaUrl, audioPlayer, isPlaying, duration, localParams);
        }
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public LocalWS getLocalWS() {
        return localWS;
    }

    @Override
    public Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    protected void setCoreFragment(CITCoreFragment coreFragment) {
        this.citCoreFragment = coreFragment;
    }

    /**
     * Resolution order is an open secondary panel (right, then left), an open primary panel (left,
     * then right), the explicitly set fragment, then the current navigation fragment. Because most
     * delegating methods use this, opening a panel sends alerts, API calls, timers and audio to
     * the panel's fragment.
     */
    public CITCoreFragment getCoreFragment() {

        if (getSlidingMenu() != null) {
            if (getSlidingMenu().isSecondaryMenuShowing()) {
                if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                    return (CITCoreFragment) getRightSideFragment();
                } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                    return (CITCoreFragment) getLeftSideFragment();
                }

            } else if (getSlidingMenu().isMenuShowing()) {
                if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                    return (CITCoreFragment) getLeftSideFragment();
                } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                    return (CITCoreFragment) getRightSideFragment();
                }
            }
        }

        if (this.citCoreFragment != null) {
            return this.citCoreFragment;
        }
        if (CITCoreFragment.class.isInstance(getCurrentFragment())) {
            return (CITCoreFragment) getCurrentFragment();
        }
        // citCoreFragment is null at this point, so this returns null when nothing matched.
        return citCoreFragment;
    }

    @Override
    public LayoutInflater getInflater() {

        return super.getInflater();
    }

    @Override
    public Context getContextCIT() {
        return super.getContextCIT();
    }

    public CITTabBarDetails launchTabHostFromConfig() {
        return tabBarDetails;
    }

    /**
     * True when the current fragment's layout name matches, ignoring case, the root layout of any
     * tab. In that case the tab already shows its root screen.
     */
    public boolean isTabTopFragment() {
        CITCoreFragment citCoreFragment = (CITCoreFragment) getCurrentFragment();
        if (citCoreFragment != null && getTabBarDetails() != null) {
            for (TabSpecDetails tabSpecDetails : getTabBarDetails().getListTabSpecDetails()) {
                if (citCoreFragment.getFragmentLayoutName().equalsIgnoreCase(tabSpecDetails.getLayoutName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A double tap first pops the tab back to its root unless a root screen is already showing,
     * then selects the tab.
     */
    public void onTabButtonDoubleTap(View tabButtonView, int tabIndex, TabSpecDetails tabSpecDetails) {
        if (getTabHost() != null) {
            if (!isTabTopFragment()) {
                popRootViewController(tabIndex);
            }
            getTabHost().setCurrentTab(tabIndex);
        }
    }

    /**
     * A single tap only switches tabs and keeps the tab's stack.
     */
    public void onTabButtonSingleTap(View tabButtonView, int tabIndex, TabSpecDetails tabSpecDetails) {
        if (getTabHost() != null) {
            getTabHost().setCurrentTab(tabIndex);
        }
    }

    @Override
    public CITTabBarDetails getTabBarDetails() {
        return tabBarDetails;
    }

    @Override
    public Resources getResourcesCIT() {
        return super.getResourcesCIT();
    }

    public GoogleApiClient getLocationGoogleApi() {
        return locationGoogleApi;
    }

    public void setLocationGoogleApi(GoogleApiClient mGoogleApiClient) {
        locationGoogleApi = mGoogleApiClient;
    }

    public void setPayTmListener(IPayTmListener paytmListener) {
        payTmListener = paytmListener;
    }

    public void setImageEditorListener(IImageEditorListener imageEditorListener) {
        this.imageEditorListener = imageEditorListener;
    }

    public void setImagePickerListener(IMediaSelectionListener imagePickerListener) {
        this.imagePickerListener = imagePickerListener;
    }

    public void setPaypalListner(IPaypalListener pListener) {
        this.paypalListner = pListener;
    }

    public void setFacebookListener(IFBListener fbListener) {
        this.fbListner = fbListener;
    }

    ;

    public void setTwitterListener(ITwitterListener twitterListener) {
        this.twitterListener = twitterListener;
    }

    ;

    public void setGooglePlusListener(IGPlusListener gPlusListener) {
        this.gPlusListner = gPlusListener;
    }

    ;

    public void setInstagramListener(IInstagramListener instagramListener) {
        this.instagramListener = instagramListener;
    }

    ;

    public void setLinkedInListener(ILinkedInListener linkedInListener) {
        this.linkedInListener = linkedInListener;
    }

    ;

    public void setPhoneContactListener(ContactUtility.IHBContactsListener phoneContactListener) {
        this.phoneContactListener = phoneContactListener;
    }

    ;

    /**
     * Stops any running timer first, so only one timer is ever active. With isRepeat the task
     * first fires after milisecond ms and then every milisecond ms at a fixed rate; for example,
     * 2000 fires at about 2s, 4s and 6s. Without isRepeat it fires once. Timer rejects a negative
     * delay, and scheduleAtFixedRate also rejects a period of 0.
     */
    public void startTimer(final CITControl clsControl, long milisecond, boolean isRepeat, final ArrayList<Object> inParams) {
        stopTimer();
        timer = new Timer();
        if (isRepeat) {
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    onTimerFire(clsControl, inParams);
                }
            }, milisecond, milisecond);

        } else {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimerFire(clsControl, inParams);
                }

            }, milisecond);
        }
    }

    /**
     * purge drops cancelled tasks, and cancel ends the timer thread. A cancelled Timer cannot be
     * reused, so the field is cleared and startTimer builds a new one.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called on the Timer thread and posts to the main-thread handler so the fragment does its UI
     * work there. Any exception, including a missing core fragment, is printed rather than thrown.
     */
    private void onTimerFire(final CITControl clsControl, final ArrayList<Object> inParams) {

        timerHandler.post(new Runnable() {
            public void run() {
                try {
                    getCoreFragment().onTimeFired(clsControl, inParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio and the timer so none of their callbacks reach a destroyed activity.
        if (getAudioPlayer() != null) {
            getAudioPlayer().stop();
        }
        stopTimer();
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public void setPushBundle(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    protected void setAppDetails() {
        try {
            // Reads this app's own package info; NameNotFoundException is caught and printed, and
            // no version is stored in that case.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int code = pInfo.versionCode;
            SharedPreferencesUtility.getInstance(this).putString("app_version", version);
            SharedPreferencesUtility.getInstance(this).putString("app_version_code", "" + code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    private void loadTabResources() {
        try {
            // Builds the tab bar from tabBarDetails; any exception is printed and the tabs are
            // left unbuilt.
            pushTabBar(launchTabHostFromConfig(), null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeLanguage(String languageCode) {
        // Passes the visible screen's own layout name, so that screen is always the one rebuilt.
        String layoutName = getVisibleFragment().getFragmentLayoutName();
        changeLanguage(layoutName, languageCode);
    }

    @Override
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        // The default returns a plain CITCoreFragment for any layout; subclasses override it to
        // map layout names to their fragments.
        return new CITCoreFragment();
    }

    public void setActionHandler(ActionHandler actionHandler) {

        this.actionHandler = actionHandler;
    }

    public void seEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public void showAlert(final CITControl clsControl, String alertId, String alertTag, final String title, final String message, final String negBtnLabel,
                          final String posBtnLabel, final String neutralBtnLabel, final int alertType, final String emailPlaceHolder, final String passwordPlaceHolder, final String emailWarning,
                          final String passwordWarning, final String emailText, final String passwordText, final CITAlertListener callBack, final boolean closeOnClickOutside, final ArrayList<Object> inputParams) {
        // No-op without a core fragment. The alert ID and labels are passed on, but alertTag is
        // not.
        if (getCoreFragment() != null) {
            getCoreFragment().showAlert(clsControl, alertId, title, message, negBtnLabel, posBtnLabel, neutralBtnLabel, alertType, emailPlaceHolder, passwordPlaceHolder, emailText, passwordText, emailWarning, passwordWarning, callBack, closeOnClickOutside, inputParams);
        }
    }

    public void showSnackBar(CITControl citSnackControl, String snackId, String snackTag, final String snackMsg, final String positiveActionLabel, final String negativeActionLabel,
                             final String neutralActionLabel, final CITSnackListener snackListener, final boolean closeOnOutsideClick, final ArrayList<Object> inputParams) {
        // Delegates to the core fragment, passing the snack ID and tag along with the labels and
        // listener.
        if (getCoreFragment() != null) {
            getCoreFragment().showSnackBar(citSnackControl, snackId, snackTag, snackMsg, positiveActionLabel, negativeActionLabel, neutralActionLabel, snackListener, closeOnOutsideClick, inputParams);
        }
    }

    public void showSnackBar(String snackId, final String snackMsg, final String positiveActionLabel,
                             final CITSnackListener snackListener, final boolean closeOnOutsideClick, final ArrayList<Object> inputParams) {
        if (getCoreFragment() != null) {
            getCoreFragment().showSnackBar(null, snackMsg, positiveActionLabel, null, null, null, null, snackListener, closeOnOutsideClick, inputParams);
        }
    }

    public void showToast(String title, String message, String btnLabel, String toastType, View targetView, int gravity, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null) {
            getCoreFragment().showToast(title, message, btnLabel, toastType, targetView, gravity, inputParams);
        }
    }

    public void onAlertButtonClick(CITControl clsControl, final String alertId, final String alertTag, String selectedIndex, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null) {
            int selIndex = 0;
            try {
                // A non-numeric selectedIndex is printed and falls back to index 0.
                selIndex = Integer.parseInt(selectedIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            getCoreFragment().alertButtonClicked(clsControl, alertId, alertTag, selIndex, inputParams);
        }

    }

    public void onSnackBarActionButtonClick(CITControl clsControl, final String alertId, final String alertTag, ArrayList<Object> inputParams) {
        // A snack bar action is reported as alert button index 1.
        onAlertButtonClick(clsControl, alertId, alertTag, "1", inputParams);
    }

    public void onSnackBarDismiss(CITControl clsControl, final String alertId, final String alertTag, ArrayList<Object> inputParams) {
        // A snack bar dismissal is reported as alert button index -1.
        onAlertButtonClick(clsControl, alertId, alertTag, "-1", inputParams);
    }

    public void onAlertButtonCancelled(CITControl clsControl, final String alertId) {
        if (getCoreFragment() != null) {
            getCoreFragment().onAlertButtonCancelled(clsControl, alertId);
        }
    }

    public void showToast(String title, String message, int gravity) {
        if (getCoreFragment() != null) {
            // The short form passes null for the button label, toast type, target view and params.
            getCoreFragment().showToast(title, message, null, null, null, gravity, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Routes by key. Location and device-token keys go straight to shared preferences, and any of
     * the three language keys sets both language preferences and currentLanguageCode. All other
     * keys go to the temporary or permanent JSON map. The special keys match ignoring case, but
     * the JSON map keys are case-sensitive.
     */
    public static void saveSessionValue(Context context, String sessionName, String sessionValue, boolean temporary) {
        try {
            if ("current_location_latitude".equalsIgnoreCase(sessionName)) {
                SharedPreferencesUtility.getInstance(context).putString("current_location_latitude", sessionValue);
            } else if ("current_location_longitude".equalsIgnoreCase(sessionName)) {
                SharedPreferencesUtility.getInstance(context).putString("current_location_longitude", sessionValue);
            } else if ("DEVICE_TOKEN".equalsIgnoreCase(sessionName)) {
                SharedPreferencesUtility.getInstance(context).putString("DEVICE_TOKEN", sessionValue);
            } else if ("cit_current_language_key".equalsIgnoreCase(sessionName) || "APP_LANGUAGE".equalsIgnoreCase(sessionName)
                    || "APP_LANGUAGE_NEW".equalsIgnoreCase(sessionName)) {
                // Language values ignore the temporary flag and are always persisted.
                SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE_NEW", sessionValue);
                SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE", sessionValue);
                currentLanguageCode = sessionValue;
            } else {
                // Loads the maps lazily when a static caller arrives before any activity has
                // loaded them.
                if (prefTempJSON == null || prefPermanentJSON == null) {
                    loadPref(context);
                }
                if (temporary) {
                    // An empty or null value removes the key instead of storing "", so a later
                    // read finds nothing in this map.
                    if (!TextUtils.isEmpty(sessionValue)) {
                        prefTempJSON.put(sessionName, sessionValue);
                    } else {
                        prefTempJSON.remove(sessionName);
                    }
                } else {
                    if (!TextUtils.isEmpty(sessionValue)) {
                        prefPermanentJSON.put(sessionName, sessionValue);
                    } else {
                        prefPermanentJSON.remove(sessionName);
                    }
                    // Only permanent changes are written to preferences.
                    savePref(context);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads use the same routing as saveSessionValue, plus "isgpson", which reports the live GPS
     * state as "1" or "0", and the version keys written by setAppDetails. The permanent map wins
     * when both maps hold a key. Unknown keys and any exception yield "".
     */
    private static String getSession(Context context, String sessionName) {
        try {
            if ("isgpson".equalsIgnoreCase(sessionName)) {
                boolean isgpson = DeviceInfo.isGpsEnabled(context);
                return isgpson ? "1" : "0";
            } else if ("current_location_latitude".equalsIgnoreCase(sessionName)) {
                return SharedPreferencesUtility.getInstance(context).getString("current_location_latitude", "");
            } else if ("current_location_longitude".equalsIgnoreCase(sessionName)) {
                return SharedPreferencesUtility.getInstance(context).getString("current_location_longitude", "");
            } else if ("DEVICE_TOKEN".equalsIgnoreCase(sessionName)) {
                return SharedPreferencesUtility.getInstance(context).getString("DEVICE_TOKEN", "");
            } else if ("app_version".equalsIgnoreCase(sessionName)) {
                return SharedPreferencesUtility.getInstance(context).getString("app_version", "");
            } else if ("app_version_code".equalsIgnoreCase(sessionName)) {
                return SharedPreferencesUtility.getInstance(context).getString("app_version_code", "");
            } else if ("cit_current_language_key".equalsIgnoreCase(sessionName) || "APP_LANGUAGE".equalsIgnoreCase(sessionName)
                    || "APP_LANGUAGE_NEW".equalsIgnoreCase(sessionName)) {
                // The stored value wins; if none is stored, the current code is trimmed and
                // uppercased, so " fr " becomes "FR", and an empty code gives "EN".
                return SharedPrefrenceUtil.getPrefrence(context, "APP_LANGUAGE_NEW",
                        (TextUtils.isEmpty(currentLanguageCode) ? "EN" : currentLanguageCode.trim().toUpperCase(Locale.US)));
            } else {
                if (prefTempJSON == null || prefPermanentJSON == null) {
                    loadPref(context);
                }
                if (prefPermanentJSON.has(sessionName)) {
                    String value = prefPermanentJSON.optString(sessionName);
                    LOGHB.e("GetPermanently:::" + sessionName, sessionName + " = " + value);
                    return value;
                } else if (prefTempJSON.has(sessionName)) {
                    String value = prefTempJSON.optString(sessionName);
                    LOGHB.e("GetTemporarily:::" + sessionName, sessionName + " = " + value);
                    return value;
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSessionValue(final Context context, String sessionName) {
        // Evaluates sessionName through ExpressionHandler, with getSession supplied as the lookup
        // for each key it needs, and casts the result to String.
        return (String) ExpressionHandler.getExpressionValue(context, sessionName, new ExpressionHandler.IExpressionValue() {

            @Override
            public String getValueForKey(String sessionKey) {
                return getSession(context, sessionKey);
            }
        });
    }

    /**
     * Only the PROGRESS_HUD type builds a dialog. Any other type, or a failure while showing it,
     * returns null.
     */
    public Dialog getLoadingDialog(String callerActiviy, final IApiConstants.ProgressBarType progressBarType, String message) {

        Dialog progressDialog = null;
        if (progressBarType != null && progressBarType == IApiConstants.ProgressBarType.PROGRESS_HUD) {
            String progressColor = getApp().getLoadingVO().getLoadingTextColor();
            String bgColor = getApp().getLoadingVO().getBgColor();
            // A color without a leading '#' gets one, so "FF0000" becomes "#FF0000"; empty colors
            // are passed on unchanged.
            if (!TextUtils.isEmpty((progressColor)) && !progressColor.startsWith("#")) {
                progressColor = "#" + progressColor;
            }
            if (!TextUtils.isEmpty((bgColor)) && !bgColor.startsWith("#")) {
                bgColor = "#" + bgColor;
            }
            try {

                String msg = "Please Wait...";
                if (!TextUtils.isEmpty(message)) {
                    // A message given as an "@string/" reference is resolved to its text; plain
                    // text is kept as is.
                    msg = getStaticString(message);
                }

                progressDialog = ProgressHUD.show(this, msg, null, true, false, null, progressColor, bgColor, false, false);
                ProgressHUD.setProgressTintColor(getApp().getLoadingVO().getActivityColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return progressDialog;
    }

    public void onImageDetailsOpen(CITControl clsControl, String url, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null) {
            getCoreFragment().onImageDetailsOpen(clsControl, url, inputParams);
        }
    }

    public void onImageDetailsClose(CITControl clsControl) {
        if (getCoreFragment() != null) {
            getCoreFragment().onImageDetailsClose(clsControl);
        }
    }

    public void showAlertDialogView(final String alertId, final String title, final String message, final String posBtnLabel, final String negBtnLabel,
                                    final String neutralBtnLabel, final int alertType, final String emailPlaceHolder, final String passwordPlaceHolder, final String emailWarning,
                                    final String passwordWarning, final String emailText, final String passwordText, final CITAlertListener callBack, final boolean closeOnClickOutside) {
        // The builder receives the labels, type, cancel behavior, title and message up front; the
        // input-specific settings follow by type.
        final CITAlert citAlert = CITAlert.on(this).alertType(alertType).buttonNegative(negBtnLabel).buttonPositive(posBtnLabel).setCancelable(
                closeOnClickOutside).buttonNeutral(neutralBtnLabel).title(title).message(message);

        citAlert.isInputValidationRequire(false);
        // 1: password input, 2: email input, 3: email and password input
        switch (alertType) {
            case 1:
                citAlert.setPasswordPlaceHolder(passwordPlaceHolder);
                citAlert.setPasswordText(passwordText);
                // Warnings are set only when non-empty, so the alert keeps its own default warning
                // otherwise.
                if (!CITActivity.isEmpty(passwordWarning)) {
                    citAlert.setEmptyPasswordWarning(passwordWarning);
                }
                break;
            case 2:
                citAlert.setEmailPlaceHolder(emailPlaceHolder);
                citAlert.setEmailText(emailText);
                if (!CITActivity.isEmpty(emailWarning)) {
                    citAlert.setEmptyInputWarning(emailWarning);
                }
                break;
            case 3:
                citAlert.setEmailPlaceHolder(emailPlaceHolder);
                citAlert.setEmailText(emailText);
                citAlert.setPasswordPlaceHolder(passwordPlaceHolder);
                citAlert.setPasswordText(passwordText);
                if (!CITActivity.isEmpty(emailWarning)) {
                    citAlert.setEmptyInputWarning(emailWarning);
                }
                if (!CITActivity.isEmpty(passwordWarning)) {
                    citAlert.setEmptyPasswordWarning(passwordWarning);
                }
                break;
            default:
        }

        // The alert is shown only when a callback is supplied; with a null callBack nothing is
        // displayed.
        if (callBack != null) {
            citAlert.getCallBack(alertId, callBack).show();
        }
    }

    public void apiCall(CITControl clsControl, String urlName, String custUrl, int requestMethod, IApiConstants.ProgressBarType progressBarType, String apiMessage, IApiConstants.ContentType contentType, Object content, LinkedHashMap<String, Object> inputParams, ArrayList<Object> localParams, ConfigTags.CONTROL_EVENTS eventType) {
        // Resolves the target fragment at call time; apiCallWithFragment lets callers name a
        // specific fragment instead.
        apiCallWithFragment(getCoreFragment(), clsControl, urlName, custUrl, requestMethod, progressBarType, apiMessage, contentType, content, inputParams, localParams, eventType);
    }

    public void apiCallWithFragment(final CITCoreFragment coreFrag, CITControl clsControl, String urlName, String custUrl, int requestMethod, IApiConstants.ProgressBarType progressBarType, String message, IApiConstants.ContentType contentType, Object content, LinkedHashMap<String, Object> inputParams, ArrayList<Object> localParams, ConfigTags.CONTROL_EVENTS eventType) {
        // No-op when the fragment is null.
        if (coreFrag != null) {
            coreFrag.apiCall(clsControl, urlName, custUrl, requestMethod, progressBarType, message, contentType, content, inputParams, localParams, eventType);
        }
    }

    public void showDateTimePickerDialog(CITControl pickerControl, Date inputDate, Date minDate, Date maxDate, Integer hrInterval, Integer minuteInterval, boolean is24HourFormat,
                                         CITDateTimePickerDialog.PickerMode mode, Locale currentLocale, CITDateTimePickerDialog.CITDataTimePickerListner citDataTimePickerListner) {
        CITDateTimePickerDialog citDatePicker = new CITDateTimePickerDialog();
        citDatePicker.setIs24HourFormat(is24HourFormat);
        citDatePicker.setPickerMode(mode);
        citDatePicker.setLocale(currentLocale);
        if (citDataTimePickerListner != null) {
            citDatePicker.setCITDateTimePickerListner(citDataTimePickerListner);
        }
        // The interval is applied only when both the hour and minute steps are given.
        if (hrInterval != null && minuteInterval != null) {
            citDatePicker.setInterval(hrInterval, minuteInterval);
        }
        try {
            if (minDate != null) {
                citDatePicker.setMinDate(minDate);
            }
            if (maxDate != null) {
                citDatePicker.setMaxdate(maxDate);
            }
            // A null inputDate opens the picker at the current time; a failure while showing is
            // printed and the picker is not shown.
            citDatePicker.setCurrentTime(inputDate == null ? new Date() : inputDate);
            citDatePicker.show(getSupportFragmentManager(), "TIMEPICKER_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStaticString(String strValue) {
        if (!TextUtils.isEmpty(strValue) && strValue.startsWith("@string/")) {
            int identifier = getResourcesCIT().getIdentifier(strValue, "string", getPackageName());
            if (identifier != 0) {
                String tempTxt = CITResourceUtils.getStringFromResource(getContextCIT(), identifier);
                if (!TextUtils.isEmpty(tempTxt)) {
                    return tempTxt;
                }
            }
        }
        return strValue;
    }

    public TabSpecDetails getTabSpecDetailRaw(int index, String layoutName, int tabLayout, int srcDrawable, String tabText) {
        // The name is refined first, so both the fragment lookup and the stored layout name use
        // the refined form.
        layoutName = getRefineName(layoutName);
        TabSpecDetails tabSpecDetail = new TabSpecDetails();
        CITCoreFragment citFragment = getFragmentFromLayout(layoutName);
        tabSpecDetail.setFragment(citFragment);
        tabSpecDetail.setLayoutName(layoutName);
        View buttonView = null;
        // With a custom layout, the gesture detector's return value decides whether a touch is
        // consumed. The default button below consumes every touch.
        if (tabLayout != 0) {
            buttonView = getInflater().inflate(tabLayout, null);

            // The detector turns taps into calls to onTabButtonSingleTap or onTabButtonDoubleTap
            // for this tab's index.
            final GestureDetector tabBarDoubleTapGesture = new GestureDetector(this, new GestureListener(buttonView, index, tabSpecDetail));
            tabSpecDetail.setTabButtonView(buttonView);
            buttonView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return tabBarDoubleTapGesture.onTouchEvent(event);
                }

            });

        } else {
            // The default tab button is inflated by resource name, and its image button is
            // stretched to fill it.
            buttonView = getInflater().inflate(CITResourceUtils.getlayoutIdFromName(getContextCIT(), "cit_tab_button"),
                    null);
            ImageButton customButton = (ImageButton) buttonView.findViewById(CITResourceUtils.getIdFromName(getContextCIT(), "citImgBtnTab"));
            customButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            customButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (srcDrawable != 0) {
                customButton.setBackgroundResource(srcDrawable);
            } else {
                // Falls back to the platform's default button background when no drawable is
                // given.
                customButton.setBackgroundResource(android.R.drawable.btn_default);
            }
            // Made non-clickable so taps reach the tab only through the gesture detector.
            customButton.setClickable(false);
            final GestureDetector tabBarDoubleTapGesture = new GestureDetector(this, new GestureListener(buttonView, index, tabSpecDetail));
            buttonView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tabBarDoubleTapGesture.onTouchEvent(event);
                    return true;
                }

            });
            // The image button feeds the same detector, so a tap on either view counts toward the
            // same single or double tap.
            customButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tabBarDoubleTapGesture.onTouchEvent(event);
                    return true;
                }

            });
            // A label is shown only when tabText resolves to non-empty text; otherwise the text
            // view is hidden.
            if (!TextUtils.isEmpty(tabText)) {
                tabText = getStaticString(tabText);
                TextView tabTextView = (TextView) buttonView.findViewById(CITResourceUtils.getIdFromName(getContextCIT(), "citTxtTabBottomText"));
                if (tabTextView != null) {
                    if (!CITActivity.isEmpty(tabText)) {
                        tabTextView.setVisibility(View.VISIBLE);
                        tabTextView.setText(tabText);
                    } else {
                        tabTextView.setVisibility(View.GONE);
                    }
                }
            }
            tabSpecDetail.setTabButtonView(buttonView);

        }

        return tabSpecDetail;
    }

    public LinkedHashMap<String, StateListDrawable> getMapThemeStateListColor() {
        return mapThemeStateListColor;
    }

    public LinkedHashMap<String, ColorStateList> getMapThemeColorObject() {
        return mapThemeTextColor;
    }

    public void addThemeBackgroundColorObject(String themeColorID, StateListDrawable drawable) {
        mapThemeStateListColor.put(themeColorID, drawable);
    }

    public void addThemeColorObject(String themeColorID, ColorStateList drawable) {
        mapThemeTextColor.put(themeColorID, drawable);
    }

    public void applyThemeToControl(String themeColorIds, ICommonControlWork controlObj, String color, String bgColor,
                                    String type, String font, String cornerRadius,
                                    String boederType) {

        // Forwards all styling values unchanged to the current core fragment.
        getCoreFragment().applyThemeToControl(themeColorIds, controlObj, color, bgColor,
                type, font, cornerRadius, boederType);
    }

    public boolean isFromOnActivityResult() {
        return isFromOnActivityResult;
    }

    public void setFromOnActivityResult(boolean isFromOnActivityResult) {
        this.isFromOnActivityResult = isFromOnActivityResult;
    }

    public void onAdClosed(CITControl clsControl) {
        // Uses only the current navigation fragment, ignoring slide panels. A null control falls
        // back to the fragment's main view control.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment frag = (CITCoreFragment) getCurrentFragment();
            clsControl = (clsControl == null ? frag.findControlByID(frag.getMainViewID()) : clsControl);
            frag.onAdClosed(clsControl);
        }
    }

    public void onAdOpened(CITControl clsControl) {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment frag = (CITCoreFragment) getCurrentFragment();
            clsControl = (clsControl == null ? frag.findControlByID(frag.getMainViewID()) : clsControl);
            frag.onAdOpened(clsControl);
        }
    }

    public WSResponse<String> localRacCall(String apiUrl, LinkedHashMap<String, Object> inputParams) {
        // Parameters first pass through getRACInputParams, which returns them unchanged by default
        // and which subclasses can override to add or change values per URL.
        inputParams = getRACInputParams(apiUrl, inputParams);
        LOGHB.i("RAC", apiUrl + ">>Params>>" + inputParams);
        // Builds a request with no progress UI and with responses returned in the CIT response
        // form.
        HttpUrlApiRequest.ApiRequestBuilder requestBuilder = new HttpUrlApiRequest.ApiRequestBuilder(this).url(apiUrl).requestMethod(1).log(com.renmetra.lib.config.exception.LOGHB.ENABLE_LOG).params(inputParams).callOkHttp(true).returnCITResponse(true).progressBarType(IApiConstants.ProgressBarType.NONE);

        WSAuthVO wsAuthVO = getApp().getWsAuthVO();
        {
            // Encryption and checksum settings from the application's WSAuthVO are always handed
            // to the builder.
            requestBuilder.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());
            requestBuilder.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
            if (wsAuthVO.isTokenAuthEnable()) {
                // Token auth is added only when enabled. Its token endpoint is the web service
                // base URL followed by the create-token path.
                requestBuilder.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(), "ws_token", getApp().getWebServiceBaseURL() + wsAuthVO.getWsCreateToken(), null, 2, null);
            }
        }

        HttpUrlApiRequest httpUrlApiRequest = requestBuilder.build();
        // Executes synchronously, blocking the calling thread until the response is returned.
        return httpUrlApiRequest.executeSyncRequest();
    }

    public LinkedHashMap<String, Object> getRACInputParams(String url, LinkedHashMap<String, Object> inputParams) {
        return inputParams;
    }

    public void loadImage(Context context, ImageView targetImg, Drawable errorDrawable, String url, PhotoLoader.PhotoLoaderCallback photoLoaderCallback) {
        // errorDrawable serves both as the placeholder during loading and as the image shown on
        // failure.
        final RequestOptions options = new RequestOptions().placeholder(errorDrawable).error(errorDrawable);
        try {
            if (targetImg == null) {
                PhotoLoader.loadImageWithoutTarget(context, options, url, photoLoaderCallback);
            } else {
                // Clears the old bitmap first so a reused view does not show its previous image
                // while the new one loads.
                targetImg.setImageBitmap(null);
                PhotoLoader.loadImageWitTarget(targetImg, options, url, photoLoaderCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(Context context, ImageView targetImg, Drawable errorDrawable, Uri imageUrl, PhotoLoader.PhotoLoaderCallback photoLoaderCallback) {
        // Same flow as the String overload, taking a Uri instead of a URL string.
        final RequestOptions options = new RequestOptions().placeholder(errorDrawable).error(errorDrawable);
        try {
            if (targetImg == null) {
                PhotoLoader.loadImageWithoutTarget(context, options, imageUrl, photoLoaderCallback);
            } else {
                targetImg.setImageBitmap(null);
                PhotoLoader.loadImageWitTarget(targetImg, options, imageUrl, photoLoaderCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPermissionUtils(PermissionUtils permissionUtils) {
        this.permissionUtils = permissionUtils;
    }

    public PermissionUtils getPermissionUtils() {
        return permissionUtils;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the default handling, and only when a permission helper has been set.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Posts a notification under the ID identification, so reusing an ID replaces the earlier
     * notification. On API 21 and later the "_l" icon variants are tried first, for example
     * "push_ic_launcher_small_l". The large icon falls back to "push_ic_launcher_large" and then
     * to the launcher icon in mipmap and then drawable. Any error is logged and swallowed.
     */
    public static void pingNotification(Context context, String title, String ticker, String message, String info, int identification, PendingIntent pendingIntent) {
        try {

            String largeIcon = "push_ic_launcher_large";
            String smallIcon = "push_ic_launcher_small";

            String curVersion = Build.VERSION.SDK_INT > 20 ? "_l" : "";
            largeIcon = largeIcon + curVersion;
            smallIcon = smallIcon + curVersion;

            int largeIconResource = 0;
            if (!TextUtils.isEmpty(largeIcon)) {
                largeIconResource = context.getResources().getIdentifier(largeIcon, "drawable", context.getPackageName());
                if (largeIconResource == 0) {
                    if (!TextUtils.isEmpty(largeIcon)) {
                        largeIconResource = context.getResources().getIdentifier("push_ic_launcher_large", "drawable", context.getPackageName());
                    }
                }
            }

            int smallIconResource = 0;
            if (!TextUtils.isEmpty(smallIcon)) {
                // Only the suffixed small icon name is tried; when it is missing, the builder
                // below uses the large icon instead.
                smallIconResource = context.getResources().getIdentifier(smallIcon, "drawable", context.getPackageName());
            }

            if (largeIconResource == 0) {
                largeIconResource = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
                if (largeIconResource == 0) {
                    largeIconResource = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
                }
            }

            // Decodes the large icon resource for display beside the notification text.
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), largeIconResource);

            NotificationCompat.Builder notificationBuilder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
            }

            if (Build.VERSION.SDK_INT > 20) {
                // The accent color is applied only when the color resource resolves to a non-zero
                // value.
                int iconColor = CITResourceUtils.getColorFromName(context, "push_ic_launcher_color", 0);
                if (iconColor != 0) {
                    notificationBuilder.setSmallIcon(smallIconResource != 0 ? smallIconResource : largeIconResource).setTicker(ticker).setContentText(message).setColor(iconColor).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentTitle(title).setContentInfo(info).setAutoCancel(true).setLargeIcon(largeIconBitmap).setContentIntent(pendingIntent);

                } else {
                    notificationBuilder.setSmallIcon(smallIconResource != 0 ? smallIconResource : largeIconResource).setTicker(ticker).setContentText(message).setContentTitle(title).setContentInfo(info).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setLargeIcon(largeIconBitmap).setContentIntent(pendingIntent);
                }
            } else {
                notificationBuilder.setSmallIcon(largeIconResource).setTicker(ticker).setContentText(message).setContentTitle(title).setContentInfo(info).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setLargeIcon(largeIconBitmap).setContentIntent(pendingIntent);
            }
            Notification notification = notificationBuilder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notification.number = identification;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilder.setGroup(NOTIFICATION_CHANNEL_NAME);
                    notificationBuilder.setGroupSummary(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating the channel on every post is allowed; an existing channel with this
                    // ID keeps its current settings.
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                    notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(identification, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGHB.e("pingNotification", "Notification Error");
        }
    }

    public String getMessageFromString(int id) {
        // Throws Resources.NotFoundException when the id does not name a string.
        return getResources().getString(id);
    }

    private ProgressDialog progressDialog;

    public void showProgressForView(CITControl clsControl) {
        // Dismisses any dialog still showing before creating a new one, so at most one is visible
        // at a time.
        hideProgressForView(clsControl);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    public void hideProgressForView(CITControl clsControl) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty hook; subclasses that use side panels fill in their properties here.
     */
    public void initializeSidePanelProperties() {
    }

    ;

    /*
     * Initialise application related configs.
     */
    public void initAppConfig() {
    }

    ;

    /*
     * intialize data base handler
     */
    protected void initDataBase(CITCoreActivity context) {
    }

    /*
     * default screen or splash screen initialisation
     */
    protected void initSplashOrDefaultScreen(Bundle savedInstanceState) {
    }

    /*
     * Initialise app language
     */
    protected void intAppLanguage() {
    }

    /*
     * Defalt controller
     */
    protected void launchConfigDefaultScreen(Bundle savedInstanceState) {
    }

    /**
     * Ad callbacks do nothing by default; subclasses override them.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Handles the "<package>.cit.registrationId" broadcast. It stores the token under DEVICE_TOKEN
     * in preferences and reports it, with the requesting control's ID, through onGCMRegistration.
     */
    public class GCMHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                String intentAction = intent.getAction();
                String registrationId;
                String registrationAction = String.format("%s.cit.registrationId", getPackageName());
                String pushAction = String.format("%s.cit.push", getPackageName());
                String requestId = "";
                // The requesting control's ID arrives in "cit_requestId_control_id" and stays
                // empty when the extra is absent.
                if (intent.hasExtra("cit_requestId_control_id")) {
                    requestId = intent.getStringExtra("cit_requestId_control_id");
                }

                if (registrationAction.equalsIgnoreCase(intentAction)) {
                    registrationId = bundle.getString("DEVICE_TOKEN");

                    SharedPreferencesUtility pref = SharedPreferencesUtility.getInstance(CITCoreActivity.this);
                    pref.putString("DEVICE_TOKEN", registrationId);
                    JSONObject session = pref.getJSONObject("PERMANENT_SESSION", new JSONObject());
                    if (session == null) {
                        session = new JSONObject();
                    }
                    session.put("DEVICE_TOKEN", registrationId);
                    onGCMRegistration(registrationId, requestId, intent);

                } else if (pushAction.equalsIgnoreCase(intentAction)) {

                }
            } catch (Exception e) {
                LOGHB.e(LOG + "GCMHandler#onReceive", e.getMessage());
            }
        }
    }

    /**
     * Binds one tab's view, index and spec to the tap handlers. onSingleTapConfirmed fires only
     * once the double-tap timeout passes without a second tap, so a double tap does not also
     * trigger the single-tap handler.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private View v;
        private int tabIndex;
        private TabSpecDetails tabSpecDetails;

        public GestureListener(View v, int tabIndex, TabSpecDetails tabSpecDetails) {
            this.v = v;
            this.tabSpecDetails = tabSpecDetails;
            this.tabIndex = tabIndex;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onTabButtonSingleTap(v, tabIndex, tabSpecDetails);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent arg0) {
            onTabButtonDoubleTap(v, tabIndex, tabSpecDetails);
            return true;
        }
    }

}
