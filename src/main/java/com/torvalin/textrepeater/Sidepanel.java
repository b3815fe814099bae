/*
 * Side-panel fragment that caches its inflated layout across view recreation, puts a tap handler
 * on each menu control, and answers the framework's load, alert and click callbacks. Most taps log
 * the action to Flurry, Amplitude and addGoogleAnalyticsEvent, then either switch the center panel
 * to another screen or show an alert. For webview entries the handler first writes "sidepanel" =
 * "1" and a "webview" page key into the session store, and only then switches the center panel to
 * "webview". The alert raised by VIEW13 returns through alertButtonClicked, which opens the
 * website only for a Go answer.
 */
package com.torvalin.textrepeater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public class Sidepanel extends BaseFragment {
    /**
     * Filled by _onAttach and read by the VIEW13 handler to load alert strings, so it holds a
     * value only once the fragment has been attached.
     */
    private Context mContext;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    /**
     * Both onAttach overloads route to _onAttach so mContext is set whichever one the platform
     * calls; a repeated call simply overwrites it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // mainView is refreshed from getV, the cached view that onCreateView reuses, before it is
        // detached.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                // removeAllViews clears every child of that parent, not just mainView, and leaves
                // the cached view without a parent so it can be returned again later.
                parentViewGroup.removeAllViews();
            }
        }
    }

    View mainView;
    final String TAG = getClass().getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();

        // The layout is inflated only once and stored with setV; attachToRoot is false because the
        // fragment machinery attaches the returned view.
        if (mainView == null) {
            mainView = inflater.inflate(
                    R.layout.sidepanel, container, false);
            setV(mainView);

        } else {
            // A reused view may still sit in its old parent, and Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Side Panel - Screen Loaded");

        // Each control is looked up by its id string and cast to View; every handler below reacts
        // only to a single-finger tap detected by CITGesture.
        View objectControl = (View) (findControlByID("VIEW1").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                addGoogleAnalyticsEvent("SidePanel", "Home", "", getInputParams());
                FlurryAgent.logEvent("Side Panel - Home");
                Amplitude.getInstance().logEvent("Side Panel - Home");
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "create", false);
            }
        });

        objectControl = (View) (findControlByID("VIEW4").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                FlurryAgent.logEvent("Side Panel - Share");
                Amplitude.getInstance().logEvent("Side Panel - Share");
                // The store link gets the session language appended as its hl value, so language
                // "hi" ends the link with "&hl=hi".
                openShareActivity(R.id.VIEW4, getResources().getString(R.string.share_app_3), "https://play.google.com/store/apps/details?id=com.torvalin.textrepeater&hl=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"language") , "");
            }
        });

        objectControl = (View) (findControlByID("VIEW5").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                addGoogleAnalyticsEvent("SidePanel", "Feedback", "", getInputParams());
                FlurryAgent.logEvent("Side Panel - Feedback");
                Amplitude.getInstance().logEvent("Side Panel - Feedback");
                // Feedback and Contact Us store the same "feedback" page key, so both open the
                // same webview page.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sidepanel", "1", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        objectControl = (View) (findControlByID("VIEW6").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                addGoogleAnalyticsEvent("SidePanel", "ContactUs", "", getInputParams());
                FlurryAgent.logEvent("Side Panel - Contact Us");
                Amplitude.getInstance().logEvent("Side Panel - Contact Us");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sidepanel", "1", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });


        objectControl = (View) (findControlByID("VIEW13").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                addGoogleAnalyticsEvent("SidePanel", "Website", "", getInputParams());
                FlurryAgent.logEvent("Side Panel - Website");
                Amplitude.getInstance().logEvent("Side Panel - Website");
                // The alert is tagged with R.id.VIEW13, and alertButtonClicked matches that tag
                // when deciding whether to open the site.
                showAlert(R.id.VIEW13, mContext.getResources().getString(R.string.our_website), mContext.getResources().getString(R.string.website_message), mContext.getResources().getString(R.string.Not_Now_Go));
            }
        });

        objectControl = (View) (findControlByID("VIEW14").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                addGoogleAnalyticsEvent("SidePanel", "About", "", getInputParams());
                FlurryAgent.logEvent("Side Panel - About");
                Amplitude.getInstance().logEvent("Side Panel - About");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sidepanel", "1", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "about", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);

            }
        });

        objectControl = (View) (findControlByID("VIEW7").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // Both branches run the same steps, so whatever loginparam holds, a tap logs More
                // and sets HIDDEN to "0" on VIEW8, VIEW9 and VIEW12.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "loginparam").equalsIgnoreCase("1")) {
                    addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
                    FlurryAgent.logEvent("Side Panel - More");
                    Amplitude.getInstance().logEvent("Side Panel - More");
                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "loginparam").equalsIgnoreCase("1")) {
                    addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
                    FlurryAgent.logEvent("Side Panel - More");
                    Amplitude.getInstance().logEvent("Side Panel - More");
                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }

            }
        });

        // VIEW8, VIEW9 and VIEW12 are the entries VIEW7 reveals; each stores its page key (terms,
        // privacy, credit) before switching the center panel to the webview.
        objectControl = (View) (findControlByID("VIEW8").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sidepanel", "1", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
                FlurryAgent.logEvent("Side Panel - Terms");
                Amplitude.getInstance().logEvent("Side Panel - Terms");

            }
        });

        objectControl = (View) (findControlByID("VIEW9").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sidepanel", "1", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);

                FlurryAgent.logEvent("Side Panel - Privacy");
                Amplitude.getInstance().logEvent("Side Panel - Privacy");

            }
        });

        objectControl = (View) (findControlByID("VIEW11").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                addGoogleAnalyticsEvent("SidePanel", "Language", "", getInputParams());
                FlurryAgent.logEvent("Side Panel - Language");
                Amplitude.getInstance().logEvent("Side Panel - Language");
                // Language switches the center panel to the "language" screen without writing any
                // session values.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "language", false);
            }
        });

        objectControl = (View) (findControlByID("VIEW12").getControlAsObject());

        objectControl.setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sidepanel", "1", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "credit", true);
                FlurryAgent.logEvent("Side Panel - Credit");
                Amplitude.getInstance().logEvent("Side Panel - Credit");
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onLoad(String controlName, int id, ArrayList<Object> inputParams) {
        super.onLoad(controlName, id, inputParams);

        // Load events are handled only while the named control is visible; the params are stored
        // for later getInputParams calls, and only MAIN_VIEW_sidepanel is dispatched.
        View objectControl = (View) (findControlByID(controlName).getControlAsObject());
        if (objectControl.getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);

            switch (id) {
                case R.id.MAIN_VIEW_sidepanel:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }

    /**
     * The match ignores case, so "main_view_sidepanel" also reports true; every other control name
     * reports false.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlToLoadData) {
        if ("MAIN_VIEW_sidepanel".equalsIgnoreCase(controlToLoadData)) {
            return true;
        }
        return false;
    }

    @Override
    public void alertButtonClicked(CITControl citControl, String buttonTagName, String buttonTitle, int selectedButtoninex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);

        switch (buttonTagName) {
            case "VIEW13":
                // The selected title is read from the RESPONSE source and compared without case
                // against the English and Hindi Go labels; any other button, such as the not-now
                // choice, falls through with no action.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Go") ||
                        getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("चलो")) {
                    openURL("https://website.example/bff-test/", "EXTERNAL");

                }
                break;
        }
    }

    /**
     * Load handler for MAIN_VIEW_sidepanel with an empty body, so a load of the main view stores
     * its params and does nothing else.
     */
    public void handleMainViewLoadevent() {
    }

    @Override
    public void onClickEvent(CITControl citControl, int eventId, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // The soft keyboard is hidden for every click event before the id is dispatched.
        hideSoftKeyboard(view);
        switch (eventId) {

            // requireActivity throws IllegalStateException if the fragment is detached, and the
            // cast needs the host activity to be a CITScreen.
            case R.id.BUTTON_Premium:
                ((CITScreen) requireActivity()).startPurchaseFlowInApp();
                break;
        }
    }
}
