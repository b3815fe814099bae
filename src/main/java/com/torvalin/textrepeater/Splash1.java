/*
 * Splash screen fragment that sets up analytics, then moves the user on after a delay. On screen
 * load it records dark mode, gives the session a random "amplitude" bucket from 1 to 10 if none is
 * stored, and starts Flurry (and sometimes Amplitude) when a language is already saved. It then
 * builds the navigation runnable. onResume posts that runnable and onPause removes it, so it fires
 * only while the fragment stays resumed. The title control's load event copies the local database
 * once and fetches a "ratingdummy" value that later tags analytics events. Users with and without
 * a saved language both go to "cit_side_panel"; they differ in the events logged and the "newuser"
 * flag.
 */
package com.torvalin.textrepeater;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends BaseFragment {
    AppEventsLogger logger;
    /**
     * Built by onTimeCompleted and posted by onResume; while it is still null, onResume posts
     * nothing.
     */
    Runnable splashRunnable;
    /**
     * Navigation delay in milliseconds: 3000 unless the fragment arguments carry
     * SPLASH_DURATION_KEY.
     */
    long delayMillis;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment.
     */
    Handler splashHandler = new Handler();

    /**
     * Set in onAttach and read in onScreenLoad, so onScreenLoad needs the fragment to be attached.
     */
    private Context mContext;

    final String TAG = this.getClass().getName();
    View mainView;

    /**
     * Becomes "Yes" only on API 29+ with night mode on; it is sent to Amplitude as ForceDarkMode.
     */
    private String forceDarkMode="No";

    /**
     * Both onAttach overloads forward to _onAttach, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    public Splash1() {
        logger = AppEventsLogger.newLogger(getContext());
    }

    @Override
    public void onDestroyView() {

        // The cached view is read before super runs. Emptying its parent detaches it, so
        // onCreateView can attach the same view again later.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getV returns the view cached by the base class, so returning to this screen reuses the
        // view instead of inflating a new one.
        mainView = getV();
        // if the view is not present in memory (no navigation) then create it
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.splash1, container, false));
        } else {
            // if view is already present then reuse it, detaching it from its old parent.
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                // A view can have only one parent; adding one that is still attached throws
                // IllegalStateException.
                parentViewGroup.removeView(mainView);
            }
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // Masking uiMode keeps only the night-mode bits.
        int nightModeFlags =
                mContext.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                forceDarkMode = "Yes";
            }
        }


        // The bucket is 1 + nextInt(10), which ranges from 1 to 10; a draw of 7 stores "8". It is
        // assigned once per stored session and then reused.
        String amplitudeSession= getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"amplitude");
        if(TextUtils.isEmpty(amplitudeSession)) {
            Random rd = new Random();
            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"amplitude", String.valueOf(1 + rd.nextInt(10)),false);
        }

        String languageSession= getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language");

        // Flurry, and possibly Amplitude, is started only when a language is already stored in the
        // session.
        if(!TextUtils.isEmpty(languageSession)) {

            new FlurryAgent.Builder()
                    .withDataSaleOptOut(false) // CCPA - If true, then not sell user data
                    .withCaptureUncaughtExceptions(true)
                    .withIncludeBackgroundSessionsInMetrics(true)
                    .withLogLevel(Log.VERBOSE)
                    .withPerformanceMetrics(FlurryPerformance.ALL)
                    .withSessionForceStart(true)
                    .build(mContext, "YOUR_FLURRY_API_KEY");
            FlurryAgent.onStartSession(getActivity().getApplicationContext());




            try {
                // Re-reads the bucket stored above and enables Amplitude only for buckets 6 to 10;
                // "3" skips it. A non-numeric value throws NumberFormatException, which is caught,
                // so Amplitude stays uninitialized.
                int amplitudeSessionInt = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"amplitude"));
                if (amplitudeSessionInt > 5) {
                    Amplitude.getInstance().initialize(
                            mContext,
                            "YOUR_AMPLITUDE_API_KEY"
                    ).enableForegroundTracking(getActivity().getApplication());
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

        }

        // Called directly with an empty Message. This only builds the runnable; onResume posts it
        // if it exists by then.
        onTimeCompleted(new Message());
        FlurryAgent.logEvent("Splash - Screen Loaded");

        // Queues a 0.5 fade animation on screen_title12 inside MAIN_VIEW, with the current input
        // params.
        onAddAnimation(R.id.screen_title12, "0.5", "screen_title12", "fade", "0,420,240,300", "0,220,240,300", "MAIN_VIEW", "top", "", getInputParams());
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Splash - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Does nothing unless the control is visible. It then stores the params and dispatches by ID;
     * only screen_title12 has a handler.
     */
    @Override
    public void onLoad(String controlName, int controlID, ArrayList<Object> inputParams) {
        super.onLoad(controlName, controlID, inputParams);

        CITControl controlInstance = findControlByID(controlName);
        View control = (View) controlInstance.getControlAsObject();
        if (control.getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);

            switch (controlID) {
                case R.id.screen_title12:
                    handleMainViewLoadevent();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The "db" flag guards the asset copy and is saved as "1" afterwards, so later launches skip
     * the copy. An empty "ratingdummy" starts a local RATING_DUMMY call with no parameters and no
     * progress bar; its result comes back through onDataSourceLoaded.
     */
    public void handleMainViewLoadevent() {

        String dbSession= getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"db");
        if(!dbSession.equalsIgnoreCase("1")) {
            Objects.requireNonNull(getCitCoreActivity().getDbManager()).forceCopyDbFromAssets();
            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"db","1",false);
        }

        String ratingdummySession= getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"ratingdummy");
        if(TextUtils.isEmpty(ratingdummySession)) {
            // loading the value for remote dummy
            LinkedHashMap<String, Object> lhmApiParameters = new LinkedHashMap<>();
            // loading the data source
            handleLocalApiCall(R.id.IMAGE_VIEW21, "RATING_DUMMY", "rating_dummy", IApiConstants.ProgressBarType.NONE, "Please wait...", lhmApiParameters, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String screencontrolID) {
        // Case-insensitive match; only MAIN_VIEW_splash1 reports a configured load event.
        if ("MAIN_VIEW_splash1".equalsIgnoreCase(screencontrolID)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTimeCompleted(Message msg) {
        Bundle bundle = getArguments();
        // Reset to 3000 on each call, then overridden by the argument if one is present; for
        // example, 1500 gives a 1.5 second splash.
        delayMillis = 3000;
        if (bundle != null) {
            delayMillis = bundle.getLong(CITCoreFragment.SPLASH_DURATION_KEY, 3000);
        }

        splashRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The language is read when the runnable runs, not when it is built, so a
                    // value saved in between counts.
                    String languageSessionVal= getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language");
                    if(!TextUtils.isEmpty(languageSessionVal)) {
                        try {
                            // The value sent as Version is the integer versionCode as a string; 42
                            // becomes "42".
                            String versionName = String.valueOf(Objects.requireNonNull(getContext()).getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);

                            Map<String, String> sessionParams = new HashMap<String, String>();
                            sessionParams.put("Version", versionName);
                            FlurryAgent.logEvent("Splash - Returning", sessionParams);

                            // SessionNumber grows by 1 on each returning launch. setOnce keeps the
                            // first Case value ever sent for this user.
                            Identify identify = new Identify()
                                    .set("UserType", "Returning")
                                    // increment the session count by 1
                                    .add("SessionNumber", 1)
                                    .set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                                    // Use setOnce so that the first case is never overwritten
                                    .setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
                            Amplitude.getInstance().identify(identify);

                            JSONObject eventProperties = new JSONObject();
                            try {
                                eventProperties.put("Type", "Returning")
                                        .put("ForceDarkMode", forceDarkMode)
                                        .put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                                        .put("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                                        .put("Version", versionName)
                                        .put("Amplitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"));
                            }catch (JSONException exception) {
                                // Invalid JSON
                                System.err.println("Invalid JSON");
                                exception.printStackTrace();
                            }
                            Amplitude.getInstance().logEvent("Splash - Screen Loaded", eventProperties);
                        } catch ( PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // For a returning user, newuser and bankselectionad2 are both stored as
                        // "0" before navigating.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"newuser","0",true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"bankselectionad2","0",true);
                        redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                    }
                    // Reads the language again, as a separate check rather than an else; an empty
                    // value means the user is treated as new.
                    if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language"))){

                        try {
                            String versionName = String.valueOf(Objects.requireNonNull(getContext()).getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);

                            Map<String, String> sessionParams = new HashMap<String, String>();
                            sessionParams.put("Version", versionName);
                            FlurryAgent.logEvent("Splash - New", sessionParams);
                        } catch ( PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                        // For a new user, redirect is issued first and only then is newuser stored
                        // as "1".
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"newuser","1",true);
                    }

                } catch (Exception e) {
                    // Any exception is printed and swallowed, so the callback cannot crash the
                    // looper thread. If it is thrown before redirect, no navigation happens.
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts the runnable with the full delay again. If the app is paused 2 seconds
        // in, it waits another whole delay after resuming.
        if (null != splashRunnable) {
            splashHandler.postDelayed(splashRunnable, delayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending callback stops navigation from firing while the fragment is paused.
        splashHandler.removeCallbacks(splashRunnable);
    }

    @Override
    public void onDataSourceLoaded(CITControl control, String datasourceID, ArrayList<Object> arrayListData, ArrayList<Object> newinputParams) {
        // Old params are dropped before the new ones are stored, so later session and response
        // lookups see this call's data.
        inputParams = null;
        setInputParams(newinputParams);
        if (control != null) {
            // The control carries datasourceID only while this response is handled; it is cleared
            // at the end.
            control.setDataSourceId(datasourceID);
        }
        switch (datasourceID) {
            case "RATING_DUMMY":
                    // rd_rating_dummy is saved only when the response success field is "1".
                    // Otherwise ratingdummy stays empty, and the next title load requests it
                    // again.
                    if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1"))
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(),"ratingdummy",getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "rd_rating_dummy"),false);

        }

        if (control != null) {
            control.setDataSourceId(null);
        }
    }



}
