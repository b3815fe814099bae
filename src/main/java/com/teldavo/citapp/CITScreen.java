/*
 * Runs an activity that starts app configuration, push-notification handling, the local database,
 * the saved language and a splash fragment. It then sets up Google Play Billing for one lifetime
 * in-app product. For users who have chosen a language and are not premium, it also starts
 * Facebook Audience Network and AppLovin MAX interstitials. Billing is a chain of callbacks:
 * connect, query product details, purchase, acknowledge, and re-query owned purchases, with
 * results stored as session values and sent as a local broadcast. Ads form a similar chain:
 * Audience Network init leads to AppLovin init, which leads to the first interstitial load. The
 * show methods and the ad listener callbacks share the session keys premium, ad_cooldown and
 * exitad to throttle ads and to close the app after an exit ad.
 */
package com.teldavo.citapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cit.livepreviw.WSAuthVO;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.IControlId;
import com.teldavo.utils.InterstitialAdUtil;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.torvalin.textrepeater.AppConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CITScreen extends CITCoreActivity implements MaxAdListener {

    /**
     * Action string of the local broadcast sent by fetchPurchases; receivers must register for
     * this same value to get the "PRO" extra.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
    /**
     * Points at this activity from construction on; it is the context for every session read and
     * write, and onAdHidden casts it back to Activity.
     */
    private Context activityContext = this;

    /**
     * Reset to zero in onAdLoaded; it is separate from retryAttempts, which counts billing
     * reconnects.
     */
    private int retryAttempt = 0;
    private MaxInterstitialAd interstitialAdAL;

    /**
     * Incremented once per scheduled billing reconnect and not lowered anywhere here, so at most
     * ten reconnects are scheduled per activity instance.
     */
    private int retryAttempts = 0;

    /**
     * Built once in initBilling and shared by every billing call below.
     */
    private BillingClient billingClient;
    private ProductDetails productDetailsSub;
    /**
     * Details of the lifetime product, filled in asynchronously by queryDetails; it stays null
     * until the store answers, which startPurchaseFlowInApp checks before launching.
     */
    private ProductDetails productDetails;
    private PurchasesUpdatedListener purchasesUpdatedListener;

    private static final int MAX_RETRY_ATTEMPTS = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LOGHB.ENABLE_LOG = true;
        initAppConfig();
        // Returns the launch extras, flagged when the app was opened from a notification tap; they
        // are handed to the splash fragment, so this must run before initSplashOrDefaultScreen.
        Bundle objBundle = initAppGcm();
        initDataBase(CITScreen.this);
        // The locale is applied before the splash is pushed, so the first fragment inflates with
        // the saved language's resources.
        intAppLanguage();
        initSplashOrDefaultScreen(objBundle);

        // Ads start only when a language has been chosen and the user is not premium; on any other
        // path interstitialAdAL stays null, which is why both show methods test it for null.
        if (!TextUtils.isEmpty(String.valueOf(getSessionValue(activityContext, "language"))) && !String.valueOf(getSessionValue(activityContext, "premium")).equalsIgnoreCase("1")) {
            // Facebook Audience Network Initialization
            initializeFAN();
        }

        // Runs on every launch; it does nothing below API 26.
        createNotificationChannel();

        // Any non-null "Notification" extra marks this launch as a notification click in the
        // session.
        if(getIntent().getStringExtra("Notification") != null){
            saveSessionValue(activityContext, "notification_click", "1", true);
        }

        // Status and navigation bar colours can only be set from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Objects.requireNonNull(this.getActivity()).getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
            window.setNavigationBarColor(Color.parseColor("#FFFFFF"));
        }
        // Billing starts last; its callbacks arrive later, after onCreate has returned.
        initBilling();
    }

    /**
     * The purchase listener is built first because the client takes it at build time; every result
     * of launchBillingFlow arrives there rather than at the caller.
     */
    private void initBilling() {
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                // Only an OK code with a non-null list is acted on, and each purchase is passed to
                // handlePurchase for acknowledgement; cancellation and other codes are only
                // logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                        Log.d("Billing", "Purchase Successful " + purchase.getOrderId());
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d("Billing", "User Cancelled");
                } else {
                    Log.d("Billing", String.valueOf(billingResult.getResponseCode()));
                }
            }
        };

        // With pending purchases enabled, purchases still waiting for payment are delivered too;
        // handlePurchase ignores them until their state becomes PURCHASED.
        billingClient = BillingClient.newBuilder(CITScreen.this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        startBillingConnection();
    }

    /**
     * Once setup reports OK it queries product details; any other setup code is only dropped, and
     * reconnecting happens only through onBillingServiceDisconnected.
     */
    private void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("Billing", "Connection successful");
                    queryDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnect with exponential backoff, capped at 64 seconds
                if (retryAttempts <10) {
                    retryAttempts++;

                    // The delay is 2^min(6, attempt) seconds converted to milliseconds: attempt 1
                    // waits 2000 ms, attempt 3 waits 8000 ms, and attempts 6 to 10 all wait 64000
                    // ms.
                    long retryIntervalSeconds = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempts)));

                    // new Handler() binds to the calling thread's looper; the retry re-enters
                    // startBillingConnection on the same client.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startBillingConnection();
                        }
                    }, retryIntervalSeconds);
                }
            }
        });
    }

    /**
     * Requests only the one-time product "inapp_lifetime". On success it keeps the first returned
     * details and stores the formatted price in the session, so screens can show it without asking
     * the store.
     */
    private void queryDetails() {
        QueryProductDetailsParams.Product oneTimePurchaseProduct =
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("inapp_lifetime")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(Arrays.asList(oneTimePurchaseProduct))
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @Nullable List<ProductDetails> productDetailsList) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    productDetails = productDetailsList.get(0);
                    Log.d("Billing", String.valueOf(productDetails));
                    // requireNonNull throws if no one-time offer details came back for the
                    // product.
                    saveSessionValue(activityContext, "premium_lifetime_price", String.valueOf(Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice()), true);
                } else {
                    Log.d("Billing", "Error querying product details: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Opens the store purchase sheet for the lifetime product. The returned result only says
     * whether the sheet launched; the purchase outcome comes later through
     * purchasesUpdatedListener.
     */
    public void startPurchaseFlowInApp() {
        if (productDetails == null) { Log.d("Billing", "Product details not loaded: no purchase flow"); return; } // store unavailable or query not answered yet
        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();

        paramsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
                .build();

        // getActivity() supplies the activity the billing UI is shown over.
        BillingResult billingResult = billingClient.launchBillingFlow(getActivity(), billingFlowParams);
        Log.d("Billing", billingResult.toString() + "-" + billingResult.getResponseCode());
    }

    /**
     * Acknowledges a purchase only when its state is PURCHASED and it is not already acknowledged,
     * so a repeat delivery of the same purchase does nothing. Pending purchases wait for a later
     * update. The result is only logged, and premium state is not written here.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("Billing", "Purchase Acknowledge " + billingResult);
                }
            };
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * Reads owned in-app purchases and records the status in "premium_inapp": "1" purchased, "0"
     * not purchased, "2" query failed. It then broadcasts the result unless the query failed.
     */
    public void fetchPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Each purchase overwrites the value, so with several purchases the last one
                    // in the list decides. An empty list writes nothing, and the previously stored
                    // value is what gets broadcast.
                    for (Purchase purchase : list) {
                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            saveSessionValue(activityContext, "premium_inapp", "1", true);
                        } else {
                            saveSessionValue(activityContext, "premium_inapp", "0", true);
                        }
                        Log.d("Billing", "Purchase State Inapp: " + purchase.getOrderId() + purchase.getProducts());
                    }
                } else {
                    saveSessionValue(activityContext, "premium_inapp", "2", true);
                    Log.d("Billing", "Error querying purchases: " + billingResult.getDebugMessage());
                }
                // "2" marks a failed query, so no broadcast is sent and receivers keep their
                // current premium state.
                if (!String.valueOf(getSessionValue(activityContext, "premium_inapp")).equalsIgnoreCase("2")) {
                    // Example: a stored "1" gives isPro 1 and the extra "PRO" = "1"; a stored "0"
                    // gives "0".
                    int isPro = String.valueOf(getSessionValue(activityContext, "premium_inapp")).equalsIgnoreCase("1") ? 1 : 0;

                    Intent intent = new Intent(CUSTOM_ACTION);
                    intent.putExtra("PRO", String.valueOf(isPro));

                    // LocalBroadcastManager delivers only within this app's process, to receivers
                    // registered for CUSTOM_ACTION.
                    LocalBroadcastManager.getInstance(activityContext).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Notification channels exist only from API 26; below that this method does nothing.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Stylish_Text";
            String channelName = "Stylish_Test";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("Notifications for stylish text app");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = activityContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Sets up the Facebook SDK, then initializes Audience Network if it is not yet initialized.
     * Either way AppLovin init follows: from the init callback on first run, or directly
     * otherwise. A Flurry event records which branch ran.
     */
    public void initializeFAN() {
        FacebookSdk.setDataProcessingOptions(new String[]{"LDU"});
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        // Initialize the Audience Network SDK
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(
                            new AudienceNetworkAds.InitListener() {
                                @Override
                                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                    Log.d("FAN init", initResult.getMessage());
                                    // AppLovin init is chained here so it runs only after Audience
                                    // Network has reported its init result.
                                    initAppLovin();
                                }
                            })
                    .initialize();

            Map<String, String> params = new HashMap<>();
            params.put("FAN Init", "Yes");
            FlurryAgent.logEvent("Activity - Load Ad", params);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("FAN Init", "No");
            FlurryAgent.logEvent("Activity - Load Ad", params);
            initAppLovin();
        }
    }

    /**
     * Sets MAX as the mediation provider before initializeSdk, then loads the first interstitial
     * from the init callback, so interstitialAdAL exists only after SDK init completes.
     */
    private void initAppLovin() {
        // Configure mediation
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Initialize AppLovin MAX Interstitial Ad
                loadInterstitialAd();
            }
        } );
    }

    /**
     * Also logs a Flurry "Home - Interstitial" event with Status "Loaded".
     */
    @Override public void onAdLoaded(final MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        retryAttempt = 0;
        Map<String, String> params = new HashMap<>();
        params.put("Status", "Loaded");
        FlurryAgent.logEvent("Home - Interstitial",params);
    }

    /**
     * The failure is only logged to Log and Flurry; no reload is scheduled here.
     */
    @Override public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("AL", "AL Failed " + adUnitId + " " + error);
        Map<String, String> params = new HashMap<>();
        params.put("Status", "Failed");
        params.put("Error", String.valueOf(error));
        FlurryAgent.logEvent("Home - Interstitial", params);
    }

    @Override public void onAdDisplayed(final MaxAd ad) {}

    @Override public void onAdClicked(final MaxAd ad)
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("New User", String.valueOf(getSessionValue(activityContext, "newuser")));
        } catch ( JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        // Stores the click date as yyyy-MM-dd under "adview", overwriting any earlier click date.
        @SuppressLint("SimpleDateFormat") String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        saveSessionValue(activityContext, "adview", date, false);
    }

    /**
     * Runs when the interstitial closes. If it was the exit ad (exitad "1"), it clears the exit
     * flags and closes every activity in the task after 1.5 s; otherwise it preloads the next ad.
     * Both paths then start a 60-second cooldown.
     */
    @Override public void onAdHidden(final MaxAd ad)
    {
        if (String.valueOf(getSessionValue(activityContext, "exitad")).equalsIgnoreCase("1")) {
            saveSessionValue(activityContext, "exitad", "0", true);
            saveSessionValue(activityContext, "bankselectionexit", "0", true);
            Handler objHandler = new Handler();
            // The cast holds because activityContext is this activity.
            Activity mActivity = (Activity) activityContext;
            objHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.finishAffinity();
                }
            }, 1500);
        } else {
            // Reloading only here means the next ad is requested right after the previous one is
            // dismissed.
            interstitialAdAL.loadAd();
        }
        // "0" blocks showInterstitialAd and the ad in showExitInterstitialAd; the delayed task
        // writes "1" after 60 000 ms, ending the cooldown.
        saveSessionValue(activityContext, "ad_cooldown", "0", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveSessionValue(activityContext, "ad_cooldown", "1", true);
            }
        }, 60 * 1000);
    }

    @Override public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
    }

    /**
     * Creates the interstitial with this activity as its listener, attaches revenue reporting and
     * starts the first load; later loads come from onAdHidden.
     */
    private void loadInterstitialAd()
    {
        interstitialAdAL = new MaxInterstitialAd( "YOUR_AD_UNIT_ID", this );
        interstitialAdAL.setListener( this );
        interstitialAdAL.setRevenueListener(ad -> {

            double revenue = ad.getRevenue();
            String revenuePrecision = ad.getRevenuePrecision();

            // Zero revenue is not reported.
            if (revenue > 0)
            {
                String countryCode = AppLovinSdk.getInstance(activityContext).getConfiguration().getCountryCode();
                String networkName = ad.getNetworkName();
                String adUnitId = ad.getAdUnitId();
                MaxAdFormat format = ad.getFormat();

                //Amplitude
                Identify identify = new Identify().set("revenuePrecision", revenuePrecision).add("AdsShown", 1).add("Paisa", revenue);
                // set overwrites revenuePrecision, while add accumulates across ads: two
                // impressions worth 0.002 and 0.003 raise AdsShown by 2 and Paisa by 0.005.
                Amplitude.getInstance().identify(identify);

                JSONObject userObjects = new JSONObject();
                try {
                    // Only a non-finite revenue can make put throw here; the event is still logged
                    // with the fields added before the failure.
                    userObjects.put("Paisa", revenue).put("countryCode", countryCode).put("networkName", networkName).put("adUnitId", adUnitId).put("adFormat", format).put("revenuePrecision", revenuePrecision);
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Paisa", userObjects);
            }
        } );
        // Load the first ad
        interstitialAdAL.loadAd();
    }

    /**
     * Shows the interstitial only when it has loaded, the user is not premium and ad_cooldown is
     * not "0"; in every other case the call does nothing.
     */
    public void showInterstitialAd() {
        // Check if ad is ready
        if (interstitialAdAL != null && interstitialAdAL.isReady()){
            String premiumValue = String.valueOf(getSessionValue(activityContext, "premium"));
            String ad_cooldown = String.valueOf(getSessionValue(activityContext, "ad_cooldown"));
            if (!premiumValue.equalsIgnoreCase("1") && !ad_cooldown.equalsIgnoreCase("0")){
                interstitialAdAL.showAd();
            }
        }
    }

    /**
     * Used when leaving the app. If the ad can be shown, it shows it and sets exitad so onAdHidden
     * closes the app afterwards. If the ad is not ready, the user is premium, or the cooldown is
     * active, it clears bankselectionexit and closes every task activity after 500 ms.
     */
    public void showExitInterstitialAd() {
        // Check if ad is ready
        if (interstitialAdAL != null && interstitialAdAL.isReady()){
            String premiumValue = String.valueOf(getSessionValue(activityContext, "premium"));
            if (!premiumValue.equalsIgnoreCase("1")){
                String ad_cooldown = String.valueOf(getSessionValue(activityContext, "ad_cooldown"));
                if (!ad_cooldown.equalsIgnoreCase("0")){
                    interstitialAdAL.showAd();
                    // Set right after showAd; onAdHidden reads it later, when the ad is dismissed.
                    saveSessionValue(activityContext, "exitad", "1", true);
                } else {
                    saveSessionValue(activityContext, "bankselectionexit", "0", true);
                    Handler objHandler = new Handler();
                    objHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CITScreen.this.getActivity().finishAffinity();
                        }
                    }, 500);
                }
            } else {
                saveSessionValue(activityContext, "bankselectionexit", "0", true);
                Handler objHandler = new Handler();
                objHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CITScreen.this.getActivity().finishAffinity();
                    }
                }, 500);
            }
        } else {
            saveSessionValue(activityContext, "bankselectionexit", "0", true);
            Handler objHandler = new Handler();
            objHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CITScreen.this.getActivity().finishAffinity();
                }
            }, 500);
        }
    }
    /**
     * Installs app-wide settings on the base app object: the web service root, loading indicator
     * style, token auth settings, and third-party sign-in and ad keys.
     */
    @Override
    public void initAppConfig() {
        getApp().setWebServiceBaseURL("https://service.example/balancecheck/");
        getApp().initLoadingViewConfiguration("Please wait...", AppConstants.MY_LOADING_TYPE, null, "3498db", "3498db");
        getApp().setWsAuthVO(WSAuthVO.getAuthVO("NO", "YES", "YES", "WS/create_token", null));
        ThirdPartyVO objThirdPartyVO = ThirdPartyVO.getInstance();
        // The literal is non-empty, so the flag passed to setGooglePlusApp is always true.
        objThirdPartyVO.setGooglePlusApp(!TextUtils.isEmpty("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"));
        objThirdPartyVO.setAdMobKey("ca-app-pub-3940256099942544/6300978111");
        InterstitialAdUtil.getInstance(this).init(null, CommonUtils.getBooleanValue(null), CommonUtils.getBooleanValue(null));
    }

    /**
     * Maps a layout name to a fragment by reflection in com.torvalin.textrepeater. It tries the
     * "CustomCode" class first, then the plain name, and falls back to a bare CITCoreFragment.
     * Example: "splash1" tries Splash1CustomCode, then Splash1.
     */
    @Override
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        // On tablets the refined name from getRefineName is converted instead of the given one.
        String className = toClassName(isTablet ? getRefineName(layoutName) : layoutName);
        String customClassName = className + "CustomCode";
        Class<?> clzz = null;
        try {
            clzz = Class.forName("com.torvalin.textrepeater." + customClassName);
        } catch (ClassNotFoundException cnf) {
        }

        if (clzz == null) {
            try {
                clzz = Class.forName("com.torvalin.textrepeater." + className);

            } catch (ClassNotFoundException cnf) {
            }
        }
        if (clzz != null)
            try {

                // newInstance needs an accessible no-argument constructor; any failure, including
                // a class that is not a CITCoreFragment, drops to the fallback below.
                return (CITCoreFragment) clzz.newInstance();
            } catch (Exception e) {

            }

        return new CITCoreFragment();
    }

    /**
     * Registers FCM, detects a launch from a push-notification tap and builds the push control; it
     * returns the launch extras, flagged when opened from a notification.
     */
    @Override
    protected Bundle initAppGcm() {

        Bundle objBundle = getIntent().getExtras();

        // A relaunch from recents carries the old intent and its extras, so this flag stops a past
        // notification from counting as a new tap.
        boolean boolIsLaunchedFromHistory = getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;

        // Cleared before the check, so it is true only when this launch carries notification
        // extras.
        appLaunchedOnNotificationTap = false;

        initFCMRegistration("YOUR_FCM_SENDER_ID", "", CommonUtils.getBooleanValue("#FCM_ENABLE#"), null);
        // Both spellings of the extra key are accepted.
        if (!boolIsLaunchedFromHistory && (getIntent().hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || getIntent().hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION"))) {
            appLaunchedOnNotificationTap = true;
            // hasExtra succeeded, so getExtras is non-null here and can take the added flag.
            objBundle = getIntent().getExtras();
            objBundle.putBoolean("app-launched-from-notification", true);
            saveSessionValue(this, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1", true);
        }

        citPushNotificationControl = new CITControl(IControlId.GCM_NOTIFICATION_CONTROL_ID, IControlId.GCM_NOTIFICATION_CONTROL_ID, "GCM_MESSAGE", null, "", "", "");
        // The push control's event mapping is read through ConfigurationUtils from
        // config/PushNotification.json.
        ConfigurationUtils objConfig = new ConfigurationUtils(this, "config/PushNotification.json", "");
        citPushNotificationControl.setMapControlEvents(objConfig.getMapAllControldata());
        return objBundle;
    }

    /**
     * Sets up local storage only when CommonUtils returns a database name; with an empty name,
     * localWS and dbManager are not assigned here.
     */
    @Override
    protected void initDataBase(CITCoreActivity activity) {
        String databaseName = CommonUtils.isDbFileExists(getContextCIT(), "");
        if (!TextUtils.isEmpty(databaseName)) {
            localWS = LocalWS.newInstance(this);
            dbManager = new DBManager(this, false);
            dbManager.createOrUpdateDb(databaseName);
        }
    }

    @Override
    protected void intAppLanguage() {
        // Keeps the current code when no preference is saved.
        currentLanguageCode = SharedPrefrenceUtil.getPrefrence(this, "APP_LANGUAGE_NEW", currentLanguageCode);
        try {
            // English needs no change, so only other non-empty codes switch the locale. For
            // example, a saved "FR" becomes "fr", sets appLanguageChange and updates the default
            // locale and the resource configuration. An exception is printed, and the app
            // continues in the previous language.
            if (!TextUtils.isEmpty(currentLanguageCode) && !"en".equalsIgnoreCase(currentLanguageCode.toLowerCase())) {
                appLanguageChange = true;
                currentLanguageCode = currentLanguageCode.toLowerCase();
                //Now change the language to selected
                Locale objCurrentLocal = new Locale(currentLanguageCode.toLowerCase());
                Locale.setDefault(objCurrentLocal);
                Resources objResource = getResources();
                Configuration objConf = objResource.getConfiguration();
                objConf.locale = objCurrentLocal;
                objResource.updateConfiguration(objConf, objResource.getDisplayMetrics());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pushes the splash fragment as the first screen with a 1000 ms duration. It reuses the launch
     * bundle when present, so flags such as app-launched-from-notification reach the fragment.
     */
    @Override
    protected void initSplashOrDefaultScreen(Bundle objBundle) {
        Bundle objSecondaryBundle = new Bundle();

        if (objBundle != null) {
            objSecondaryBundle = objBundle;
        }

        String layoutName = "splash1";
        isTabletResourceExist(layoutName);
        objSecondaryBundle.putBoolean("isSplashScreen", true);
        objSecondaryBundle.putLong("SPLASH_DURATION_KEY", 1000);
        objSecondaryBundle.putString("layout_name", layoutName);
        // Resolved through getFragmentFromLayout, so a Splash1CustomCode class takes priority over
        // Splash1.
        CITCoreFragment objCITFragment = getFragmentFromLayout(layoutName);
        objCITFragment.setArguments(objSecondaryBundle);
        push(layoutName, objCITFragment, objSecondaryBundle, null, false, false, "push");
    }

    /**
     * Turns a snake_case layout name into a class name: "bank_list" becomes "BankList", while a
     * name without an underscore only has its first letter raised, e.g. "splash1" to "Splash1".
     * Locale.US keeps the result independent of device language.
     */
    public static String toClassName(String strName) {
        String[] arrName = strName.split("_");
        if (arrName != null && arrName.length > 1) {
            StringBuilder builder = new StringBuilder();
            for (String part : arrName) {
                builder.append(part.substring(0, 1).toUpperCase(Locale.US));
                builder.append(part.substring(1));
            }
            strName = builder.toString();
        }

        strName = strName.substring(0, 1).toUpperCase(Locale.US) + strName.substring(1);
        return strName;
    }

    /**
     * Delegates unchanged to the base implementation.
     */
    @Override
    public void showDateTimePickerDialog(CITControl citControl, Date objDate, Date startDate, Date endDate, Integer minuteSpace, Integer secondsSpace, boolean is24Hours, CITDateTimePickerDialog.PickerMode pickerMode, Locale locale, CITDateTimePickerDialog.CITDataTimePickerListner datetimePickerListner) {
        super.showDateTimePickerDialog(citControl, objDate, startDate, endDate, minuteSpace, secondsSpace, is24Hours, pickerMode, locale, datetimePickerListner);
    }

    /**
     * Chooses the centre screen: "create" once a language is saved, otherwise the "language"
     * picker. It then builds the left slide panel from the "sidepanel" layout (width "270",
     * "parallax" style) and pushes it.
     */
    @Override
    public void initializeSidePanelProperties() {
        CITSlidePanelDetails objCITPanel;
        if (!TextUtils.isEmpty(String.valueOf(getSessionValue(activityContext, "language")))) {
            String layoutName = getRefineName("create");
            getApp().setCenterPanelLayout(layoutName);
        } else {
            String layoutName = getRefineName("language");
            getApp().setCenterPanelLayout(layoutName);
        }

        objCITPanel = getApp().getSidePanelDetailFromRow(this,
                true,
                getRefineName("sidepanel"),
                "270",
                "parallax",
                true, false);
        getApp().setLeftSlidePanelDetails(objCITPanel);
        // The unrefined name is passed because getFragmentFromLayout applies the tablet refinement
        // itself.
        objCITPanel.setCitFragment(getFragmentFromLayout("sidepanel"));
        pushSlidePanel(objCITPanel);
    }

}
