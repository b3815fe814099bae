/*
 * Base fragment that ties a screen to its host CITCoreActivity. It registers itself in the
 * activity's left, right or current navigation slot according to its screen type, and gathers the
 * event, action, condition, control-data and parameter handlers. Event and action handlers come
 * from the activity when it has them; any that are missing are built here with this fragment cast
 * to CITCoreFragment, so a concrete screen must be a CITCoreFragment. The getters rebuild handlers
 * lazily while they are still null. Between onStart and onStop a non-exported receiver turns
 * location broadcasts into session values, reverse-geocodes them and reports either
 * onLocationChanged or onLocationError.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.INavigationCIT;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.conditionhandler.ConditionHandler;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITGeneratorFragment extends CITFragment {

    public static final String TAG = "CITGeneratorFragment";

    /**
     * Only read by isCITInternalSysScreen, and it stays false unless a subclass sets it.
     */
    protected boolean imageDetailViewScreen = false;
    protected String mainViewID = "";
    /**
     * The first broadcast to networkCheckReceiver only sets this flag, so
     * onNetworkConnectivityChanged fires from the second broadcast onward.
     */
    protected boolean isNetworkReceiverInitialize = false;
    protected ActionHandler actionHandler;
    protected ControlDataHandler controlDataHandler;
    protected ConditionHandler conditionHandler;
    protected CITCoreActivity citCoreActivity;

    /**
     * Starts empty; setMapPreviousPageData replaces the whole map rather than merging into it.
     */
    protected Map<String, Object> mapPreviousPageData = new LinkedHashMap<String, Object>();
    protected Map<String, CITControl> mapAllControlDetails;
    protected Map<Integer, CITControl> mapAllControlDetailsID;
    protected LinkedHashMap<String, Object> dictionaryResponse;
    protected LinkedHashMap<String, WebView> webViewContainer;

    protected EventHandler eventHandler;
    protected ParametersHandler parametersHandler;
    protected BaseApplication baseApplication;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a CITCoreActivity. The locals shadow the fields, so this
        // only points the activity's existing handlers at this screen, and the fields stay unset
        // until onCreate.
        CITCoreActivity citCoreActivity = (CITCoreActivity) activity;
        ActionHandler actionHandler = citCoreActivity.getActionHandler();
        if (actionHandler != null)
            actionHandler.setCITCoreFragment(getCoreFragment());
        EventHandler eventHandler = citCoreActivity.getEventHandler();
        if (eventHandler != null)
            eventHandler.setCITCoreFragment(getCoreFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before initHandlers, which reads the citCoreActivity field that
        // assignFragmentInActivity sets; in the other order the exception is caught and logged and
        // the handlers stay null.
        assignFragmentInActivity();
        initHandlers(getCoreFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            CITCoreActivity act = (CITCoreActivity) getActivity();
            // The locale switch runs once per layout name while appLanguageChange is set. The name
            // is recorded in the static appLangChangeMap, so later creations of the same screen
            // skip this block. The code is lowercased, so "EN" becomes "en".
            if (act.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
                Locale mLocale = new Locale(act.getCurrentLanguageCode().toLowerCase());
                Locale.setDefault(mLocale);
                Resources res = getActivity().getResources();
                Configuration conf = res.getConfiguration();
                conf.locale = mLocale;
                // Applying the locale to the activity's resources makes resources looked up
                // afterwards, such as the layout id below, use the new language.
                res.updateConfiguration(conf, res.getDisplayMetrics());
                CITCoreActivity.appLangChangeMap.put(getFragmentLayoutName(), null);
                // Looks the layout up by name in the app package, and an empty name gives 0.
                setLayoutID(!CITActivity.isEmpty(getFragmentLayoutName()) ? getResources().getIdentifier(getFragmentLayoutName(), "layout", getActivity().getPackageName()) : 0);
            }
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment", "" + ex.getMessage());
        }
        return null;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Registers again once the view exists, so the navigation slot points at this fragment
        // after view creation as well.
        assignFragmentInActivity();
    }

    public void assignFragmentInActivity() {
        citCoreActivity = (CITCoreActivity) getActivity();
        // Screen types are compared ignoring case, and any other value, including null, makes this
        // the current fragment.
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setRightSideFragment(this);
        } else {
            getNavigationDetails().setCurrentFragment(this);
        }

    }


    public boolean isCITInternalSysScreen() {
        return imageDetailViewScreen;
    }

    @Override
    public int getFragmentLayoutResourceId() {
        return getLayoutID();
    }

    @Override
    public INavigationCIT getNavigationDetails() {
        // The host activity has to implement INavigationCIT, or this cast throws.
        return (INavigationCIT) getActivity();
    }

    @Override
    public View getFragmentViewCIT() {
        return getV();
    }


    public Map<String, Object> getPreviousPageData() {
        return mapPreviousPageData;
    }

    public ControlDataHandler getControlDataHandler() {
        return controlDataHandler;
    }

    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    private CITCoreFragment getCoreFragment() {
        return (CITCoreFragment) this;
    }

    public String getMainViewID() {
        return mainViewID;
    }

    public ConditionHandler getConditionHandler() {
        // initHandlers builds every handler that is still missing, not only the one asked for, and
        // it takes event and action handlers from the activity again.
        if (conditionHandler == null) {
            initHandlers(getCoreFragment());
        }
        return conditionHandler;
    }

    private BroadcastReceiver networkCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity-change action leads to a callback, but the flag below is set
            // for any action received.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action)) {
                if (isNetworkReceiverInitialize) {
                    boolean isUserOnline = CommonUtils.isUserOnline(getCitCoreActivity());
                    String networkType = DeviceInfo.getNetworkType(getCitCoreActivity());
                    /**
                     * Passes whether the network is available and its type, e.g. WIFI, MOBILE etc.
                     */
                    getCoreFragment().onNetworkConnectivityChanged(isUserOnline, networkType);
                }
            }
            isNetworkReceiverInitialize = true;
        }
    };

    public ParametersHandler getParametersHandler() {
        if (parametersHandler == null) {
            initHandlers(getCoreFragment());
        }
        return parametersHandler;
    }

    public ActionHandler getActionHandler() {
        if (actionHandler == null) {
            initHandlers(getCoreFragment());
        }
        return actionHandler;
    }

    public EventHandler getEventHandler() {
        if (eventHandler == null) {
            initHandlers(getCoreFragment());
        }
        return eventHandler;
    }


    public void onViewWillAppear() {
        // Passes the layout name as the screen name, with an empty second argument.
        getCoreFragment().onGoogleAnalyticsScreenTrackUpdate(getFragmentLayoutName(), "");
    }

    /**
     * Empty hook for subclasses; onStop calls it when shouldCallLifeCycle returns true.
     */
    public void onViewWillDisAppear() {

    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onViewDidAppear() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getCitCoreActivity() != null) {
            // The action is the package name plus ".cit.locationupdate", and RECEIVER_NOT_EXPORTED
            // limits delivery to broadcasts from this app.
            IntentFilter updateIntent = new IntentFilter(String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName()));
            ContextCompat.registerReceiver(getCitCoreActivity(), locationReceiver, updateIntent, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            if (shouldCallLifeCycle()) {
                onViewWillDisAppear();
            }
            if (getCitCoreActivity() != null) {
                // Matches the registration in onStart. If the receiver was never registered, the
                // exception is caught and logged.
                getCitCoreActivity().unregisterReceiver(locationReceiver);
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onStop", e.getMessage());
        }
    }

    protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            try {
                // The action has to match the package-based name from onStart, ignoring case.
                if (String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName()).equalsIgnoreCase(action)) {
                    final Bundle b = intent.getExtras();
                    if (b != null) {
                        // Missing keys default to "0" for latitude, longitude and location type,
                        // and to an empty request id.
                        final String latitude = b.containsKey("current_location_latitude") ? b.getString("current_location_latitude") : "0";
                        final String longitude = b.containsKey("current_location_longitude") ? b.getString("current_location_longitude") : "0";
                        final String locationType = b.containsKey("locationType") ? b.getString("locationType") : "0";
                        final String startLocationRequestId = b.containsKey("cit_requestId_control_id") ? b.getString("cit_requestId_control_id") : "";
                        // The coordinates are stored before geocoding, so the session holds them
                        // even when the lookup never answers.
                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", latitude, false);
                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", longitude, false);
                        GeoCoderUtility geoCoderUtility = new GeoCoderUtility(getCitCoreActivity(), new AddressReceiver.IResultCallback() {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle bundle) {
                                CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", "" + latitude, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", "" + longitude, false);
                                // 1 means the address was resolved
                                if (resultCode == 1) {
                                    String address = bundle.getString("search_address");
                                    String country = bundle.getString("search_location_country");
                                    String state = bundle.getString("search_location_state");
                                    String city = bundle.getString("search_location_city");
                                    String postalCode = bundle.getString("search_postal_code");
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_address", address, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_country", country, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_state", state, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_city", city, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_postal_code", postalCode, false);
                                    getCoreFragment().onLocationChanged(startLocationRequestId, latitude, longitude, locationType, intent);
                                } else {
                                    LOGHB.e("Geocode Error", "Address not found from geocode");
                                    // Without an address a location still counts if either
                                    // coordinate is non-empty and not "0". For example, latitude
                                    // "12.5" with longitude "0" reports onLocationChanged, while
                                    // "0" and "0" reports onLocationError.
                                    if ((!TextUtils.isEmpty(latitude) && !"0".equalsIgnoreCase(latitude)) || (!TextUtils.isEmpty(longitude) && !"0".equalsIgnoreCase(longitude))) {
                                        getCoreFragment().onLocationChanged(startLocationRequestId, latitude, longitude, locationType, intent);
                                    } else {
                                        getCoreFragment().onLocationError(startLocationRequestId);//Call this method when location is not found.
                                    }
                                }

                            }
                        });
                        // Starts the reverse lookup, and the result arrives in the callback above.
                        geoCoderUtility.getAddress(latitude, longitude);
                    }
                }
            } catch (Exception e) {
                LOGHB.e("CITGeneratorFragment#locationReceiver#onReceive", e.getMessage());
            }
        }
    };

    @Override
    public Fragment getFragment() {
        return this;
    }


    /**
     * Event and action handlers are taken from the activity on each call and built here only when
     * it has none. The other three are created once and kept. The citCoreActivity field must
     * already be set, and an exception leaves the handlers after the failing step unset.
     */
    private void initHandlers(CITCoreFragment citCoreFragment) {
        try {
            eventHandler = citCoreActivity.getEventHandler();
            if (eventHandler == null) {
                eventHandler = new EventHandler(citCoreFragment, getCitCoreActivity());
            }
            actionHandler = citCoreActivity.getActionHandler();
            if (actionHandler == null) {
                actionHandler = new ActionHandler(getCitCoreActivity(), citCoreFragment);
            }
            if (conditionHandler == null) {
                conditionHandler = new ConditionHandler(getCitCoreActivity(), citCoreFragment);
            }
            if (controlDataHandler == null) {
                controlDataHandler = new ControlDataHandler(getCitCoreActivity(), citCoreFragment);
            }
            if (parametersHandler == null) {
                parametersHandler = new ParametersHandler(getCitCoreActivity(), citCoreFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMapPreviousPageData(Map<String, Object> mapPreviousPageData) {
        // Keeps the caller's map itself, so getPreviousPageData returns that same instance.
        this.mapPreviousPageData = mapPreviousPageData;
    }

}
