package com.teldavo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.screennavigation.CITCoreActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renmetra.lib.uicontrols.CITControl;

/**
 * Holds one interstitial ad for the whole app and forwards its events to the activity most
 * recently passed to getInstance.
 */
public class InterstitialAdUtil {


    private static InterstitialAdUtil adUtil;
    private InterstitialAd mInterstitialAd;
    private CITCoreActivity activity;
    private boolean loadNewAd, loadTestAdForDebug;
    private CITControl clsRequestedControl;
    final String TAG = "InterstitialAd";
    private InterstitialAdUtil(CITCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Later calls keep the existing ad but rebind the activity, so every ad callback goes to the
     * newest activity.
     */
    public static InterstitialAdUtil getInstance(CITCoreActivity activity) {
        if (adUtil == null) {
            adUtil = new InterstitialAdUtil(activity);
        } else {
            adUtil.activity = activity;
        }
        return adUtil;
    }


    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Initialize the interstitial ad
     * @param unitId , id of the interstitial ad unit
     * @param loadNewAd , If we want to cache next interstitial ad
     * @param loadTestAdForDebug , If we want to load test ad
     */
    public void init(String unitId, boolean loadNewAd, boolean loadTestAdForDebug) {
        // An empty or null unit id leaves any earlier ad and flags unchanged.
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "Ad unit id is empty or null");
            return;
        }

        //Save whether a new ad should be loaded after closing
        this.loadNewAd = loadNewAd;

        //Save whether test ads should be requested
        this.loadTestAdForDebug = loadTestAdForDebug;

        //Initialize the ad before loading an ad
        try{
            MobileAds.initialize(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

        //Create a new interstitial ad instance with activity context
        mInterstitialAd = new InterstitialAd(activity);

        //Set unit id of the interstitial ad
        mInterstitialAd.setAdUnitId(unitId);

        //Load an ad
        mInterstitialAd.loadAd(getNewAdRequest());

        // The callbacks read the activity and control fields when they fire, not when init ran.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "The interstitial ad close");

                //Recall the action that is attached to ad
                activity.onAdClosed(clsRequestedControl);

                //If loadNewAd value is true then load a new ad
                if (InterstitialAdUtil.this.loadNewAd)
                    mInterstitialAd.loadAd(getNewAdRequest());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "The interstitial failed to load with error code "+errorCode);

                //Call the onAdFailedToLoad method to call the action that is attached to when ad to load fail
                activity.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "The interstitial ad open");

                //Recall the action that is attached to ad
                activity.onAdOpened(clsRequestedControl);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "The interstitial ad loaded success");
                activity.onAdLoaded();
            }
        });
    }

    /**
     * Get the new Ad request
     * @return a new ad request
     */
    public AdRequest getNewAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // If the device id cannot be read, the exception is printed and the request is built with
        // no test devices.
        if (loadTestAdForDebug) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                String testDeviceId = telephonyManager.getDeviceId();
                Log.d(TAG, "testDeviceId retrieved("+testDeviceId+")");
                builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(testDeviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    /**
     * Show the interstitial Ad if it is initialized
     * @param clsRequestedControl , control on which we have attached the ad
     */
    public void showInterstitialAd(CITControl clsRequestedControl) {
        // The control is kept so onAdOpened and onAdClosed can hand it back to the activity.
        this.clsRequestedControl = clsRequestedControl;
        if (mInterstitialAd != null) {
            // An ad that is not ready is treated as closed at once, so the action attached to the
            // control still runs.
            if (!mInterstitialAd.isLoaded()) {
                Log.d(TAG, "The interstitial wasn't loaded yet.");
                activity.onAdClosed(clsRequestedControl);
                return;
            }
            mInterstitialAd.show();
        } else {
            // Without init there is no callback at all, so the caller's action does not run.
            Log.e(TAG, "The interstitial ad wasn't initialized yet. Please initialize ad first");
        }
    }

}
