/*
 * Drives a language picker screen. On load it builds three parallel lists: display names, English
 * names used for flags and analytics, and two-letter codes. It moves the device's language to
 * second place when it is a supported language other than English, then binds the lists to a grid.
 * Tapping a cell or the submit button stores a code under the session key "language", switches the
 * activity language, logs the choice, schedules a daily notification job and pushes the "create"
 * screen. The attach callbacks must run before prepareList, which reads the stored context.
 */
package com.torvalin.textrepeater;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Language extends BaseFragment {
    View mainView;
    final String TAG = getClass().getName();
    GridView gridView;
    private GridviewAdapterLanguage mAdapter;
    /**
     * These lists are parallel: position i in listCountry, listFlag and listSet describes the same
     * language, because a tap position indexes all of them.
     */
    private ArrayList<String> listCountry, listFlag, listCategory, listSet;
    private ArrayList<Integer> listBG;

    /**
     * Only localListSet starts with a value. prepareList overwrites all three just when the device
     * language is supported and not English, so BUTTON1 falls back to "EN" otherwise.
     */
    private String localListCountry, localListFlag, localListSet = "EN";
    /**
     * Context captured in onAttach. Both prepareList and setLocalNotifications read it, so they
     * rely on the fragment already being attached.
     */
    private Context mContext;

    /**
     * Both attach overloads route to _onAttach, so the context is stored whichever one the
     * platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        _onAttach(activity);

    }

    private void _onAttach(Context activity) {
        mContext = activity;
    }

    /**
     * Takes the cached root view and empties its parent container, so that onCreateView can attach
     * the same view again.
     */
    @Override
    public void onDestroyView() {
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    /**
     * Inflates the layout once and caches it with setV. On later calls the cached view is detached
     * from its old parent first, since a view that has a parent cannot be added to another
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.language, viewGroup, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    /**
     * Rebuilds the grid lists each time the screen loads, after logging the load event.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        FlurryAgent.logEvent("Language - Screen Loaded");

        prepareList();
    }

    /**
     * Builds the grid data in a fixed initial order. The device locale string is then cut to its
     * first two letters and upper-cased so it can be matched against a code in listSet.
     */
    private void prepareList() {
        listCountry = new ArrayList<>();
        listCountry.add("English");
        listCountry.add("Español");
        listCountry.add("русский");
        listCountry.add("bahasa Indonesia");
        listCountry.add("Português");
        listCountry.add("Français");
        listCountry.add("Bahasa Melayu");
        listCountry.add("Türk");
        listCountry.add("हिंदी");
        listCountry.add("Deutsche");
        listCountry.add("ไทย");
        listCountry.add("Tiếng Việt");
        listCountry.add("عربي");
        listCountry.add("فارسی");
        listCountry.add("o'zbek");
        listCountry.add("ខ្មែរ");
        listCountry.add("Pilipino");
        listCountry.add("বাংলা");
        listCountry.add("తెలుగు");
        listCountry.add("मराठी");
        listCountry.add("தமிழ்");
        listCountry.add("ಕನ್ನಡ");
        listCountry.add("മലയാളം");


        listFlag = new ArrayList<>();
        listFlag.add("English");
        listFlag.add("Spanish");
        listFlag.add("Russian");
        listFlag.add("Indonesian");
        listFlag.add("Portugese");
        listFlag.add("French");
        listFlag.add("Malay");
        listFlag.add("Turkish");
        listFlag.add("Hindi");
        listFlag.add("German");
        listFlag.add("Thai");
        listFlag.add("Vietnamese");
        listFlag.add("Arabic");
        listFlag.add("Persian");
        listFlag.add("Uzbek");
        listFlag.add("Khmer");
        listFlag.add("Filipino");
        listFlag.add("Bangla");
        listFlag.add("Telugu");
        listFlag.add("Marathi");
        listFlag.add("Tamil");
        listFlag.add("Kannada");
        listFlag.add("Malayalam");

        listSet = new ArrayList<>();
        listSet.add("EN");
        listSet.add("ES");
        listSet.add("RU");
        listSet.add("ID");
        listSet.add("PT");
        listSet.add("FR");
        listSet.add("MS");
        listSet.add("TR");
        listSet.add("HI");
        listSet.add("DE");
        listSet.add("TH");
        listSet.add("VI");
        listSet.add("AR");
        listSet.add("FA");
        listSet.add("UZ");
        listSet.add("KM");
        listSet.add("TL");
        listSet.add("BN");
        listSet.add("TE");
        listSet.add("MR");
        listSet.add("TA");
        listSet.add("KN");
        listSet.add("ML");

        // Example: a locale printed as "fr_FR" gives "FR", which is found at index 5 in the
        // initial listSet.
        String local = String.valueOf(mContext.getResources().getConfiguration().locale);
        local = local.substring(0, 2);
        local = local.toUpperCase();
        // Filipino is reported with a three-letter language code, so it is mapped to "TL" by its
        // full language value instead of by the two-letter prefix.
        if ("fil".equalsIgnoreCase(mContext.getResources().getConfiguration().locale.getLanguage())) {
            local = "TL";
        }
        // Java can report Indonesian under the legacy code "in"; this maps that prefix to the "ID"
        // entry.
        if (local.equalsIgnoreCase("in")) {
            local = "ID";
        }

        // indexOf returns -1 for an unsupported language and 0 for English. Both cases skip the
        // reordering below and keep the original list order.
        int index = listSet.indexOf(local);
        Log.d("Language", String.valueOf(listSet.indexOf(local)));
        // For a match, the device language is inserted second, right after English, and the rest
        // follow in a new fixed order. Each list therefore holds that language twice until the
        // dedup step below.
        if (index > 0) {
            localListCountry = listCountry.get(index);
            localListFlag = listFlag.get(index);
            localListSet = listSet.get(index);

            listCountry.clear();
            listFlag.clear();
            listSet.clear();
            listCountry.add("English");
            listCountry.add(localListCountry);
            listCountry.add("Español");
            listCountry.add("Português");
            listCountry.add("русский");
            listCountry.add("bahasa Indonesia");
            listCountry.add("Français");
            listCountry.add("Bahasa Melayu");
            listCountry.add("हिंदी");
            listCountry.add("Deutsche");
            listCountry.add("ไทย");
            listCountry.add("Tiếng Việt");
            listCountry.add("عربي");
            listCountry.add("فارسی");
            listCountry.add("o'zbek");
            listCountry.add("ខ្មែរ");
            listCountry.add("Pilipino");
            listCountry.add("Türk");
            listCountry.add("বাংলা");
            listCountry.add("తెలుగు");
            listCountry.add("मराठी");
            listCountry.add("தமிழ்");
            listCountry.add("ಕನ್ನಡ");
            listCountry.add("മലയാളം");


            listFlag.add("English");
            listFlag.add(localListFlag);
            listFlag.add("Spanish");
            listFlag.add("Portugese");
            listFlag.add("Russian");
            listFlag.add("Indonesian");
            listFlag.add("French");
            listFlag.add("Malay");
            listFlag.add("Hindi");
            listFlag.add("German");
            listFlag.add("Thai");
            listFlag.add("Vietnamese");
            listFlag.add("Arabic");
            listFlag.add("Persian");
            listFlag.add("Uzbek");
            listFlag.add("Khmer");
            listFlag.add("Filipino");
            listFlag.add("Turkish");
            listFlag.add("Bangla");
            listFlag.add("Telugu");
            listFlag.add("Marathi");
            listFlag.add("Tamil");
            listFlag.add("Kannada");
            listFlag.add("Malayalam");


            listSet.add("EN");
            listSet.add(localListSet);
            listSet.add("ES");
            listSet.add("PT");
            listSet.add("RU");
            listSet.add("ID");
            listSet.add("FR");
            listSet.add("MS");
            listSet.add("HI");
            listSet.add("DE");
            listSet.add("TH");
            listSet.add("VI");
            listSet.add("AR");
            listSet.add("FA");
            listSet.add("UZ");
            listSet.add("KM");
            listSet.add("TL");
            listSet.add("TR");
            listSet.add("BN");
            listSet.add("TE");
            listSet.add("MR");
            listSet.add("TA");
            listSet.add("KN");
            listSet.add("ML");

            // LinkedHashSet keeps only the first occurrence and preserves order, so the later
            // duplicate is dropped. Example: with "FR" second, the "Français", "French" and "FR"
            // entries at position 6 are removed. Because the three lists were filled in matching
            // order, they stay aligned at 23 entries each.
            listCountry = new ArrayList<>(new LinkedHashSet<>(listCountry));
            listFlag = new ArrayList<>(new LinkedHashSet<>(listFlag));
            listSet = new ArrayList<>(new LinkedHashSet<>(listSet));
        }

        // The adapter gets display names and flag names in the same order as listSet, which the
        // tap handler depends on.
        mAdapter = new GridviewAdapterLanguage(getActivity(), listCountry, listFlag, listBG);


        // mainView must already be set by onCreateView, since the grid is looked up inside it.
        gridView = mainView.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);

        // A tap at position i uses i to index listSet and listFlag, relying on both lists matching
        // the adapter's order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Schedules the daily notification work first. The stored session language is then
                // removed and replaced with the tapped code.
                setLocalNotifications();
                removeSession("language");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", listSet.get(i), false);
                // changeLanguage receives the two-letter code, while Flurry and Amplitude receive
                // the English name taken from listFlag.
                getCitCoreActivity().changeLanguage(listSet.get(i));
                Map<String, String> flurryParams = new HashMap<String, String>();
                flurryParams.put("Language", listFlag.get(i));
                FlurryAgent.logEvent("Language - Selected", flurryParams);
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Language", listFlag.get(i))
                            .put("Mode", "Manual Selection");
                } catch (JSONException exception) {
                    System.err.println("Invalid JSON");
                    exception.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Language - Selected", eventProperties);
                // After recording the choice, the handler always pushes the "create" screen.
                redirect("create", getCitCoreActivity().getFragmentFromLayout("create"), "push", true, false, true, false);
            }
        });
    }

    /**
     * Logs a view event each time the screen is about to appear.
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Language - Screen Viewed");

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
     * Acts only on controls that are currently visible. The load identifier picks the handler,
     * matching the two IDs accepted by isControlLoadEventConfigured.
     */
    @Override
    public void onLoad(String controlName, int loadEventIdentifier, ArrayList<Object> params) {
        super.onLoad(controlName, loadEventIdentifier, params);
        View dataView = (View) findControlByID(controlName).getControlAsObject();
        if (dataView.getVisibility() == View.VISIBLE) {
            setInputParams(params);
            switch (loadEventIdentifier) {
                case R.id.MAIN_VIEW_language:
                    handleMainViewLoadevent();

                    break;
                case R.id.VIEW2:
                    handleView2Loadevent();
                    break;
            }
        }
    }

    /**
     * Sends a screen-load analytics event, then runs the configured "LANGUAGE" local API call with
     * an empty mapping and no progress bar.
     */
    public void handleMainViewLoadevent() {
        addGoogleAnalyticsEvent("Language", "Screen Load", "", getInputParams());
        //Load the data from the data file
        LinkedHashMap<String, Object> mapping = new LinkedHashMap<String, Object>();
        //handleLocalApiCall(int ctrl identifier,String configured api,String identifier,ProgressBarType ,String name to be shown on the progress dialog,mapping parameter,input parameter,String contant in configure tags)
        handleLocalApiCall(R.id.MAIN_VIEW_language, "LANGUAGE", "language", IApiConstants.ProgressBarType.NONE, "Please wait...", mapping, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    /**
     * The two conditions are complements. When the response's "l_code" equals the session language
     * ignoring case, IMAGE_VIEW1 gets hidden value "0" and IMAGE_VIEW83 gets "1"; otherwise the
     * values are swapped. Example: a response of "es" with a session value of "ES" counts as a
     * match.
     */
    public void handleView2Loadevent() {

        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        }
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        }

    }


    /**
     * On API level 33 and later, asks for notification permission with request code 101 when it is
     * not yet granted, without waiting for the answer. It then enqueues the unique periodic job
     * "notification", which runs ShowNotification once a day, first after a 24-hour delay. The
     * REPLACE policy means each call cancels any existing job of that name and restarts the delay.
     */
    private void setLocalNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Request notification permissions
            requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
        Calendar.getInstance();

        Log.d("Delay", String.valueOf(24));

        // Create a periodic work request to execute once a day
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                ShowNotification.class, 1, TimeUnit.DAYS)
                .addTag("notification")
                .setInitialDelay(24, TimeUnit.HOURS)
                .build();


        // Use the WorkManager API to enqueue the work request
        WorkManager.getInstance(mContext)
                .enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
        Log.d("Notification", "set");

    }

    /**
     * Stores the event params and hides the keyboard before dispatching on the clicked button.
     */
    @Override
    public void onClickEvent(CITControl clickedControl, int clickEventIdentifier, View view, ArrayList<Object> params) {
        setInputParams(params);
        hideSoftKeyboard(view);
        switch (clickEventIdentifier) {

            // Submit button. When no language is in the session yet, stores localListSet as the
            // default: the device language when it is supported, else "EN". It logs this as a
            // default choice, then always logs the submit and pushes "create".
            case R.id.BUTTON1:
                if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                    setLocalNotifications();
                    removeSession("language");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", localListSet, false);
                    getCitCoreActivity().changeLanguage(localListSet);
                    FlurryAgent.logEvent("Language - Default Given");
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Language", localListSet)
                                .put("Mode", "Default Given");
                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", eventProperties);

                }
                addGoogleAnalyticsEvent("Language", "Submit", "", getInputParams());
                FlurryAgent.logEvent("Language - Submit");
                redirect("create", getCitCoreActivity().getFragmentFromLayout("create"), "push", true, false, true, false);

                break;
            // The privacy and terms buttons set the "webview" session value to pick the page and
            // record "Language" as the previous screen before pushing the webview screen.
            case R.id.BUTTON2:
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
                FlurryAgent.logEvent("Language - Privacy");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);

                break;
            case R.id.BUTTON4:
                addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
                FlurryAgent.logEvent("Language - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
        }
    }

    /**
     * Compares IDs ignoring case. These two IDs are the ones onLoad dispatches on.
     */
    @Override
    public boolean isControlLoadEventConfigured(String uniqueControlID) {
        if ("MAIN_VIEW_language".equalsIgnoreCase(uniqueControlID)) {
            return true;
        }
        if ("VIEW2".equalsIgnoreCase(uniqueControlID)) {
            return true;
        }

        return false;
    }
}
