/*
 * Carries out screen actions for one activity and its current fragment: navigation goes to the
 * activity, property changes go to the controls, and results go back to the fragment. Remote calls
 * run on a shared thread pool and are posted back to the main thread, where onApiSuccess parses
 * the JSON. Local web services run on the calling thread. Both paths end in onDataSourceLoaded,
 * which gives the raw rows to the control and the merged rows to the fragment. Callbacks read the
 * citCoreFragment field when they run, so a setCITCoreFragment call made before a response arrives
 * changes where that response goes.
 */
package com.renmetra.lib.config.actionhandler;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITVideoActivity;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries out the actions the screens ask for through CITCoreFragment (navigation, side panel, control properties,
 * api and local web service calls, alerts, sharing, media).
 */
public class ActionHandler {

    /**
     * Tag for every LOGHB message here; localApiCall also passes it as the tag of its loading
     * dialog.
     */
    private static final String LOG = "ActionHandler";
    /**
     * Compared with equalsIgnoreCase in navigate, so any letter case of these names gets the
     * special handling.
     */
    public static final String SIDE_PANEL_SCREEN = "cit_side_panel";
    public static final String APP_EXIT_SCREEN = "#cit_app_exit#";
    /**
     * Static, so every ActionHandler shares it. A cached pool starts threads on demand and reuses
     * idle ones, so parallel apiCall requests do not queue behind each other.
     */
    private static final ExecutorService API_EXECUTOR = Executors.newCachedThreadPool();

    private CITCoreActivity citCoreActivity;
    /**
     * Replaced by setCITCoreFragment. Every method and pending callback reads the current value,
     * not the value it had when the call was started.
     */
    private CITCoreFragment citCoreFragment;
    /**
     * Null until setSwipeRefreshLayout is called. onApiSuccess and onApiError both stop its
     * refresh indicator when it is set.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bound to the main looper; apiCall posts each response through it, so the result handlers can
     * touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ActionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
        // Takes effect for calls already in flight too, because their callbacks read this field
        // only when they run.
        this.citCoreFragment = citCoreFragment;
    }

    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    public ParametersHandler getParameterHandler() {
        // Delegates to the current fragment; with no fragment set the call throws
        // NullPointerException.
        return citCoreFragment.getParametersHandler();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // May be set to null to stop the api result handlers from touching a refresh layout.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Shows the screen screenName. "cit_side_panel" shows the centre panel with the side panels
     * (CITCoreActivity.initializeSidePanelProperties), "#cit_app_exit#" closes the app.
     *
     * @param isReset        the screen replaces the whole stack
     * @param navigationFlag play the transition animation
     * @param isOpen         go back to the screen when it is already in the stack instead of pushing it again
     */
    public void navigate(String screenName, CITCoreFragment citFragment, boolean addToBackStack, String animationType, Bundle args,
                         boolean isReset, boolean navigationFlag, boolean isOpen) {
        // An empty name is ignored before the special names are checked, so no activity method
        // runs.
        if (CITActivity.isEmpty(screenName)) {
            return;
        }
        // The special names return before getScreenFragment, so no fragment is looked up or
        // created for them.
        if (SIDE_PANEL_SCREEN.equalsIgnoreCase(screenName)) {
            citCoreActivity.initializeSidePanelProperties();
            return;
        }
        if (APP_EXIT_SCREEN.equalsIgnoreCase(screenName)) {
            citCoreActivity.exitFromApplication();
            return;
        }
        // For example, with citFragment null the fragment comes from the layout named screenName;
        // a subclass instance passed in is used as it is.
        CITCoreFragment fragment = getScreenFragment(screenName, citFragment);
        // Receivers always get a bundle; a null args becomes an empty one.
        Bundle bundle = args != null ? args : new Bundle();
        // A reset ignores addToBackStack, navigationFlag, isOpen and animationType, and passes
        // false for keeping the side panel shown.
        if (isReset) {
            citCoreActivity.changeCenterPanel(screenName, fragment, bundle, false);
        } else {
            citCoreActivity.pushButPopIfLoaded(screenName, fragment, bundle, null, navigationFlag, addToBackStack, isOpen, animationType);
        }
    }

    /**
     * @param propertyValue layout name of the new centre screen (CHANGE_CENTER_PANEL)
     * @param showPanel     keep the side panel open after the change
     */
    public void changeSidePanelProperties(CITControl control, ConfigTags.SidePanelProperty propertyType, String propertyValue,
                                          CITCoreFragment citFragment, Bundle bundle, boolean showPanel, ArrayList<Object> inputParams) {
        // Calls with no property type or an empty value are dropped without a log.
        if (propertyType == null || CITActivity.isEmpty(propertyValue)) {
            return;
        }
        // Only CHANGE_CENTER_PANEL has a case; any other property type leaves the switch without
        // an effect.
        switch (propertyType) {
            case CHANGE_CENTER_PANEL:
                // The app stores the refined layout name, while changeCenterPanel and the fragment
                // lookup get propertyValue unchanged.
                citCoreActivity.getApp().setCenterPanelLayout(citCoreActivity.getRefineName(propertyValue));
                citCoreActivity.changeCenterPanel(propertyValue, getScreenFragment(propertyValue, citFragment),
                        bundle != null ? bundle : new Bundle(), showPanel);
                break;
        }
    }

    // a plain CITCoreFragment has no screen of its own: use the screen class of the layout
    private CITCoreFragment getScreenFragment(String screenName, CITCoreFragment citFragment) {
        // Compares the exact class: only null or a bare CITCoreFragment is swapped for the
        // layout's fragment; any subclass is returned unchanged.
        if (citFragment == null || citFragment.getClass() == CITCoreFragment.class) {
            return citCoreActivity.getFragmentFromLayout(screenName);
        }
        return citFragment;
    }

    /**
     * Shows another screen in the tab tabIndex, hides or shows the tab, or changes its icon.
     */
    public void changeTabProperty(CITControl control, String tabId, boolean hideTab, int tabIndex, String tabScreen, String receiver,
                                  Drawable tabDrawable, CITCoreFragment citFragment, String showTab, ArrayList<Object> inputParams) {
        // Checks for a missing tab bar, a missing tab list and an index out of range. For example,
        // with three tabs, index 3 or -1 is logged and nothing changes.
        if (citCoreActivity.getTabBarDetails() == null || citCoreActivity.getTabBarDetails().getListTabSpecDetails() == null
                || tabIndex < 0 || tabIndex >= citCoreActivity.getTabBarDetails().getListTabSpecDetails().size()) {
            LOGHB.e(LOG, "changeTabProperty: no tab " + tabIndex);
            return;
        }
        TabSpecDetails tabSpecDetails = citCoreActivity.getTabBarDetails().getListTabSpecDetails().get(tabIndex);
        View tabButton = tabSpecDetails.getTabButtonView();
        if (tabButton != null) {
            // Visibility is written on every call, so a call with hideTab false shows a tab that
            // an earlier call hid.
            tabButton.setVisibility(hideTab ? View.GONE : View.VISIBLE);
            if (tabDrawable != null) {
                // The tab button may be a container; the first ImageView in its view tree receives
                // the drawable.
                ImageView icon = tabButton instanceof ImageView ? (ImageView) tabButton : findImageView(tabButton);
                if (icon != null) {
                    icon.setImageDrawable(tabDrawable);
                }
            }
        }
        // The current tab is switched before the push, so pushInsideTab puts the screen into tab
        // tabIndex. A hidden tab never gets a screen pushed.
        if (!CITActivity.isEmpty(tabScreen) && !hideTab) {
            citCoreActivity.getTabHost().setCurrentTab(tabIndex);
            citCoreActivity.pushInsideTab(tabScreen, getScreenFragment(tabScreen, citFragment), new Bundle(), null, false, false, null);
        }
    }

    /**
     * Depth-first search in child order. Returns the view itself when it is an ImageView, the
     * first ImageView found below it otherwise, and null when none exists.
     */
    private ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void dismissCustomDialog(String uniqueDialogName) {
        // The cast runs only when the fragment found under the tag is a DialogFragment; a tag with
        // no fragment fails the instanceof and is skipped.
        if (citCoreActivity.getSupportFragmentManager().findFragmentByTag(uniqueDialogName) instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) citCoreActivity.getSupportFragmentManager().findFragmentByTag(uniqueDialogName)).dismiss();
        }
        // The fragment is told about the dismissal even when no dialog with this tag was found.
        citCoreFragment.onDismissCustomDialog(null, uniqueDialogName);
    }

    // ---------------------------------------------------------------- control properties

    public void changeObjectProperty(int receiverControlId, ConfigTags.PROPERTY_TYPE propertyType, Object valueToApply) {
        // Only controls of the current fragment are searched; a missing id or a control that is
        // not an ICommonControlWork is only logged.
        CITControl control = citCoreFragment.findControlByID(receiverControlId);
        if (control != null && control.getControlAsObject() instanceof ICommonControlWork) {
            ((ICommonControlWork) control.getControlAsObject()).changeObjectProperty(propertyType, valueToApply);
            // After the property change, the fragment refreshes the widget under the control's
            // string id so the new value is shown.
            citCoreFragment.updateControlWidget(control.getStrIdText(), control);
        } else {
            LOGHB.e(LOG, "changeObjectProperty: " + receiverControlId + " is not a control of " + citCoreFragment.getFragmentLayoutName());
        }
    }

    /**
     * Gives the data picked by a control (a text or the selected media) to its receiver controls (comma separated ids).
     */
    public void setReceiverIdData(ICommonControlWork sender, String receiverIds, Object data) {
        // Nothing is sent when there are no receivers or no data.
        if (CITActivity.isEmpty(receiverIds) || data == null) {
            return;
        }
        // Media becomes its single selected file path; any other value goes through
        // String.valueOf, so an Integer 5 arrives as "5".
        String value = data instanceof SelectedMediaDetails ? ((SelectedMediaDetails) data).getSelectedSingleFilePath() : String.valueOf(data);
        citCoreFragment.getControlDataHandler().setDataToReceiverId(receiverIds, value);
    }

    // ---------------------------------------------------------------- api and local web services

    /**
     * Runs the local web service wsName (LocalWS) and hands its response to the screen (onDataSourceLoaded).
     */
    public void localApiCall(final CITControl control, final String dataSourceKey, String baseUrl, String wsName,
                             IApiConstants.ProgressBarType progressType, String progressMessage, LinkedHashMap<String, Object> params,
                             final ArrayList<Object> inputParams, final ConfigTags.CONTROL_EVENTS event) {
        // Runs synchronously on the calling thread, unlike apiCall; the screen gets the response
        // before this method returns.
        LocalWS localWS = citCoreActivity.getLocalWS();
        if (localWS == null || citCoreActivity.getDbManager() == null) {
            LOGHB.e(LOG, "localApiCall " + wsName + ": the app has no local database");
            return;
        }
        // LocalApiParams carries the control, key, event, database, inputs and urls that LocalWS
        // needs to run and to route the result.
        LocalApiParams apiParams = new LocalApiParams();
        apiParams.clsControlWidget = control;
        apiParams.strDataSourceKey = dataSourceKey;
        apiParams.actionEvents = event;
        apiParams.dbManager = citCoreActivity.getDbManager();
        apiParams.mapInputParams = params;
        apiParams.urlBase = baseUrl;
        apiParams.wsUrl = wsName;
        apiParams.progressType = progressType;
        // A loading dialog is created only for a non-null progress type other than NONE; otherwise
        // the dialog field stays unset.
        if (progressType != null && progressType != IApiConstants.ProgressBarType.NONE) {
            apiParams.dialog = citCoreActivity.getLoadingDialog(LOG, progressType, progressMessage);
        }
        LocalWS.DBResponse response = localWS.executeSyncLocalWs(apiParams);
        // The response text and list of LocalWS are handed on together; onDataBaseCallResponse
        // decides which one is used.
        onDataBaseCallResponse(control, dataSourceKey, response.response, response.listData, event, inputParams);
    }

    public void onDataBaseCallResponse(CITControl control, String dataSourceKey, String response, ArrayList<Object> listData,
                                       ConfigTags.CONTROL_EVENTS event, ArrayList<Object> listAfterModel) {
        // A list that LocalWS already built wins; the response text is parsed only when listData
        // is null.
        ArrayList<Object> data = listData != null ? listData : new HBJSONParser().parseData(response, "");
        onDataSourceLoaded(control, dataSourceKey, data, event, listAfterModel);
    }

    // gives the response ([{settings, data}]) to the control and to the screen, first data row merged with the settings
    private void onDataSourceLoaded(CITControl control, String dataSourceKey, ArrayList<Object> data, ConfigTags.CONTROL_EVENTS event,
                                    ArrayList<Object> listAfterModel) {
        // Null data is replaced by an empty list before the settings are merged into the first
        // row, so the fragment never gets a null list.
        ArrayList<Object> response = new CommonUtils().mergeSettingsData(data != null ? data : new ArrayList<Object>());
        // The control receives the unmerged data and the event, while the screen below receives
        // the merged rows with the caller's listAfterModel.
        if (control != null && control.getControlAsObject() instanceof ICommonControlWork) {
            ((ICommonControlWork) control.getControlAsObject()).handleApiResponse(data, event, dataSourceKey);
        }
        citCoreFragment.onDataSourceLoaded(control, dataSourceKey, listAfterModel, response);
    }

    /**
     * Calls a web service in the background; its response goes to onApiSuccess or onApiError on the main thread.
     */
    public void apiCall(final CITControl control, final String url, final String apiName, int requestMethod,
                        IApiConstants.ProgressBarType progressBarType, String message, IApiConstants.ContentType contentType,
                        Object content, LinkedHashMap<String, Object> params, final ArrayList<Object> localParams,
                        final ConfigTags.CONTROL_EVENTS event) {
        // Offline requests never reach the thread pool: they go straight to onApiError with code 0
        // and the app's no-network message.
        if (!CommonUtils.isUserOnline(citCoreActivity)) {
            onApiError(control, url, 0, citCoreActivity.getApp().getNoNetworkMessage(), event, localParams);
            return;
        }
        // The request is built on the calling thread with the url, request method, params and
        // progress bar type; returnCITResponse makes it return a WSResponse.
        final HttpUrlApiRequest request = new HttpUrlApiRequest.ApiRequestBuilder(citCoreActivity).url(url).requestMethod(requestMethod)
                .log(LOGHB.ENABLE_LOG).params(params).callOkHttp(true).returnCITResponse(true).progressBarType(progressBarType).build();
        // executeSyncRequest blocks until the server answers, so it runs on a pool thread, not the
        // calling one.
        API_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final WSResponse<String> response = request.executeSyncRequest();
                // Posting to the main looper moves the success or error handling onto the UI
                // thread, where alerts and views can be used.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success: for example 200 and 204 go to onApiSuccess,
                        // while 304, 404 or a code 0 go to onApiError.
                        if (response.getResponseCode() >= 200 && response.getResponseCode() < 300) {
                            // apiName becomes the data source key that the control and the screen
                            // receive with the parsed data.
                            onApiSuccess(control, apiName, response.getResponse(), null, event, localParams);
                        } else {
                            onApiError(control, url, response.getResponseCode(), response.getErrorMessage(), event, localParams);
                        }
                    }
                });
            }
        });
    }

    public void onApiSuccess(CITControl control, String apiName, String response, ArrayList<Object> listMappingDestination,
                             ConfigTags.CONTROL_EVENTS event, ArrayList<Object> listAfterModel) {
        // The refresh indicator is stopped on both the success and the error path, so a
        // pull-to-refresh never keeps spinning after a response.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The response text is parsed with an empty second argument, then follows the same path as
        // local web service data.
        onDataSourceLoaded(control, apiName, new HBJSONParser().parseData(response, ""), event, listAfterModel);
    }

    public void onApiError(CITControl control, String url, int errorCode, String errorMessage, ConfigTags.CONTROL_EVENTS event,
                           ArrayList<Object> listAfterModel) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The error is logged with its code and url before the alert; the alert itself shows only
        // the message.
        LOGHB.e(LOG, "api error " + errorCode + " " + url + " " + errorMessage);
        // An empty validation button text falls back to the "OK" string resource, so the alert
        // always has a labelled button.
        String buttonText = citCoreActivity.getApp().getValidationButtonText();
        // Alert type 0 is the type that showAlertMain sets up without email or password fields and
        // without input validation.
        CITAlert.on(citCoreActivity).alertType(0).title(citCoreActivity.getApp().getValidationAlertTitle()).message(errorMessage)
                .buttonPositive(CITActivity.isEmpty(buttonText) ? CITResourceUtils.getStringValue(citCoreActivity, "OK") : buttonText)
                .setCancelable(true).show();
    }

    /**
     * Calls the web service strUrl (relative to the base url of the app) with the arguments listArgs; the file of the
     * control attachmentControlId, if any, is sent with it.
     */
    public void handleApiCall(int eventControlId, String strUrl, String apiTag, int attachmentControlId,
                              IApiConstants.ProgressBarType queueType, String callType, LinkedHashMap<String, Object> listArgs,
                              ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS handleAction) {
        // The control may be null when the id is not found; apiCall and the result handlers accept
        // a null control.
        CITControl control = citCoreFragment.findControlByID(eventControlId);
        // The arguments are copied so that the attachment entry added below does not change the
        // caller's map.
        LinkedHashMap<String, Object> params = listArgs != null ? new LinkedHashMap<>(listArgs) : new LinkedHashMap<String, Object>();
        // An id of 0 means no attachment; any other id is looked up, and an unknown id also leaves
        // attachment null.
        CITControl attachment = attachmentControlId != 0 ? citCoreFragment.findControlByID(attachmentControlId) : null;
        IApiConstants.ContentType contentType = null;
        if (attachment != null) {
            // The attachment's current data is read from the fragment and added to the params
            // under the control's string id, and the content type becomes multipart.
            Object file = citCoreFragment.getDataFromControlObject(attachment.getStrIdText(), false);
            citCoreFragment.addApiParams(params, attachment.getStrIdText(), file);
            contentType = IApiConstants.ContentType.MULTIPART_FORM_DATA;
        }
        // Anything starting with "http" (so also "https") is used as given. Otherwise the base url
        // and strUrl are concatenated, with no separator inserted between them.
        String url = strUrl.startsWith("http") ? strUrl : citCoreActivity.getApp().getWebServiceBaseURL() + strUrl;
        // An empty apiTag falls back to strUrl, which then becomes the data source key of the
        // response.
        apiCall(control, url, CITActivity.isEmpty(apiTag) ? strUrl : apiTag, 1, queueType, callType, contentType, null, params,
                inputParams, handleAction);
    }

    /**
     * No third party api provider is bundled with the app: the call ends with onApiError.
     */
    public void handleThirdPartyApiCall(int eventControlId, String providerName, IApiConstants.ProgressBarType queueType,
                                        String methodNameToCall, String callType, LinkedHashMap<String, Object> listArgs,
                                        ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS eventType) {
        // The provider and method form the url that onApiError logs; the screen sees an error
        // alert with this message.
        onApiError(citCoreFragment.findControlByID(eventControlId), providerName + "/" + methodNameToCall, 0,
                "Third party provider " + providerName + " is not available", eventType, inputParams);
    }

    /**
     * Google Places nearby search around latitude/longitude (key: string resource "google_places_api_key").
     */
    public void googlePlaceApiCall(CITControl control, String input, String latitude, String longitude, String radius, String placeType,
                                   IApiConstants.ProgressBarType progressBarType, String message, ArrayList<Object> listAfterModel,
                                   ConfigTags.CONTROL_EVENTS event) {
        // A LinkedHashMap keeps the insertion order of the query parameters.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Latitude and longitude are joined with a comma, for example "12.5" and "77.1" give
        // "12.5,77.1".
        params.put("location", latitude + "," + longitude);
        // An empty radius defaults to "1000"; type and keyword are only sent when they are given.
        params.put("radius", CITActivity.isEmpty(radius) ? "1000" : radius);
        if (!CITActivity.isEmpty(placeType)) {
            params.put("type", placeType);
        }
        if (!CITActivity.isEmpty(input)) {
            params.put("keyword", input);
        }
        // The key is read from the string resource "google_places_api_key" on every call.
        params.put("key", CITResourceUtils.getStringValue(citCoreActivity, "google_places_api_key"));
        // The control's string id is the data source key of the result, or "" when there is no
        // control.
        apiCall(control, "https://maps.googleapis.com/maps/api/place/nearbysearch/json", control != null ? control.getStrIdText() : "",
                0, progressBarType, message, null, null, params, listAfterModel, event);
    }

    // ---------------------------------------------------------------- alerts

    /**
     * Shows an alert; the pressed button is reported to the screen (alertButtonClicked) with the response keys
     * selectedButtonIndex/selectedButtonTitle (CITCoreFragment.getPickerDoneParams). The button order is the one of
     * CITCoreFragment.showAlert(int, ...): positive, neutral, negative.
     */
    public void showAlertMain(final CITControl control, final String alertId, String title, String message, String positiveTitle,
                              String neutralTitle, String negativeTitle, int alertType, String emailPlaceHolder, String passwordPlaceHolder,
                              String emailWarning, String passwordWarning, String emailText, String passwordText,
                              final CITAlertListener citAlertListener, boolean closeOnClickOutside, final ArrayList<Object> inputParams) {
        // Titles are passed as given; the button order is positive, neutral, negative.
        CITAlert citAlert = CITAlert.on(citCoreActivity).alertType(alertType).title(title).message(message).buttonPositive(positiveTitle)
                .buttonNeutral(neutralTitle).buttonNegative(negativeTitle).setCancelable(closeOnClickOutside);
        // Types 1 and 3 get password fields and types 2 and 3 get email fields, so type 3 shows
        // both.
        if (alertType == 1 || alertType == 3) {
            citAlert.setPasswordPlaceHolder(passwordPlaceHolder);
            citAlert.setPasswordText(passwordText);
            if (!CITActivity.isEmpty(passwordWarning)) {
                citAlert.setEmptyPasswordWarning(passwordWarning);
            }
        }
        if (alertType == 2 || alertType == 3) {
            citAlert.setEmailPlaceHolder(emailPlaceHolder);
            citAlert.setEmailText(emailText);
            if (!CITActivity.isEmpty(emailWarning)) {
                citAlert.setEmptyInputWarning(emailWarning);
            }
        }
        // Every type except 0 validates its input before the button callback runs.
        citAlert.isInputValidationRequire(alertType != 0);
        // The caller's listener is called first; then the screen gets the result through the
        // activity, so both hear each click.
        citAlert.getCallBack(alertId, new CITAlertListener() {
            @Override
            public void onPerformClick(String alertTag, String buttonTitle, int whichButton, String email, String password) {
                if (citAlertListener != null) {
                    citAlertListener.onPerformClick(alertTag, buttonTitle, whichButton, email, password);
                }
                // The index goes through String.valueOf, so a map without "selectedButtonIndex"
                // gives the string "null".
                LinkedHashMap<String, Object> result = citCoreFragment.getPickerDoneParams(whichButton, buttonTitle);
                ArrayList<Object> params = new ArrayList<>();
                params.add(result);
                citCoreActivity.onAlertButtonClick(control, alertId, buttonTitle, String.valueOf(result.get("selectedButtonIndex")), params);
            }

            @Override
            public void onCancel(String alertTag) {
                // A cancel is also passed on to the caller first and then reported to the activity
                // with the control and alert id.
                if (citAlertListener != null) {
                    citAlertListener.onCancel(alertTag);
                }
                citCoreActivity.onAlertButtonCancelled(control, alertId);
            }
        }).show();
    }

    /**
     * Snack bar on the screen with an optional action; the action and the dismissal are reported to the listener.
     */
    public void showSnackBar(CITControl control, String messageText, final String actionText, String imageURL, String textColor,
                             String backgroundColor, String actionTextColor, final CITSnackListener citSnackListener,
                             boolean isUserView, ArrayList<Object> inputParams) {
        // The fragment's view is preferred and the activity content view is the fallback; with
        // neither, no snack bar is shown.
        View parent = citCoreFragment.getView() != null ? citCoreFragment.getView() : citCoreActivity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        // The tag sent with both listener callbacks is the control's string id, or "" without a
        // control.
        final String snackTag = control != null ? control.getStrIdText() : "";
        // A user view stays until it is dismissed or its action is pressed; otherwise the bar uses
        // the long duration. A null message shows as empty text.
        Snackbar snackbar = Snackbar.make(parent, messageText == null ? "" : messageText,
                isUserView ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (!CITActivity.isEmpty(backgroundColor)) {
            // Colours are given as resource names and resolved by CITResourceUtils; empty names
            // keep the default colours.
            snackbar.getView().setBackgroundColor(CITResourceUtils.getColorFromName(citCoreActivity, backgroundColor));
        }
        if (!CITActivity.isEmpty(textColor)) {
            TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                text.setTextColor(CITResourceUtils.getColorFromName(citCoreActivity, textColor));
            }
        }
        if (!CITActivity.isEmpty(actionText)) {
            // The action button exists only for a non-empty actionText and reports BUTTON_POSITIVE
            // to the listener.
            snackbar.setAction(actionText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (citSnackListener != null) {
                        citSnackListener.onPerformClick(snackTag, actionText, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            if (!CITActivity.isEmpty(actionTextColor)) {
                snackbar.setActionTextColor(CITResourceUtils.getColorFromName(citCoreActivity, actionTextColor));
            }
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // An action click reports only onPerformClick; any other dismissal, such as a
                // timeout or a swipe, reports onCancel.
                if (event != DISMISS_EVENT_ACTION && citSnackListener != null) {
                    citSnackListener.onCancel(snackTag);
                }
            }
        });
        snackbar.show();
    }

    /**
     * @param length Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public void showToast(String messageText, String messageTextColor, String imageURL, String textColor, View mainView, int length,
                          ArrayList<Object> inputParams) {
        // An empty message shows no toast.
        if (CITActivity.isEmpty(messageText)) {
            return;
        }
        // Any length other than Toast.LENGTH_LONG is shown as short, so a value such as 5 shows a
        // short toast.
        Toast.makeText(citCoreActivity, messageText, length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Action sheet: the comma separated actionValues as items, the chosen one goes to onActionSheetClicked.
     */
    public void onShowActionSheet(final CITControl control, String actionSheetId, String cancelButtonTitle, String actionValues,
                                  String title, final ArrayList<Object> inputParams) {
        // An empty actionValues gives a sheet with no items. Items are split on commas without
        // trimming, so "A, B" shows " B".
        final String[] items = CITActivity.isEmpty(actionValues) ? new String[0] : actionValues.split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(citCoreActivity);
        if (!CITActivity.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is trimmed only when it is reported, so a click on " B" reports "B".
                citCoreFragment.onActionSheetClicked(control, items[which].trim(), inputParams);
            }
        });
        if (!CITActivity.isEmpty(cancelButtonTitle)) {
            // A null listener means the cancel button only closes the sheet.
            builder.setNegativeButton(cancelButtonTitle, null);
        }
        builder.show();
    }

    // ---------------------------------------------------------------- sharing and social media

    public void facebookLinkTextShare(CITControl control, String controlId, String url, String imageUrl, String text,
                                      ArrayList<Object> inputParams) {
        // With both parts set the text is "text url"; with only one part, that part is used alone.
        String shareText = CITActivity.isEmpty(url) ? text : (CITActivity.isEmpty(text) ? url : text + " " + url);
        // The web fallback carries the url encoded, with null encoded as "".
        shareToApp(control, "com.facebook.katana", shareText, null, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url == null ? "" : url), inputParams);
    }

    public void facebookImageShare(CITControl control, String controlId, String text, String imagePath, ArrayList<Object> inputParams) {
        shareToApp(control, "com.facebook.katana", text, imagePath, null, inputParams);
    }

    public void whatsAppSharing(String controlId, String message, String url) {
        String shareText = CITActivity.isEmpty(url) ? message : (CITActivity.isEmpty(message) ? url : message + " " + url);
        // The control is found by its string id; no input params are passed to the share callback.
        shareToApp(citCoreFragment.findControlByID(controlId), "com.whatsapp", shareText, null,
                "https://wa.me/?text=" + Uri.encode(shareText == null ? "" : shareText), null);
    }

    public void shareToLinkedIn(CITControl control, String controlId, SocialApplicationDetails socialApplicationDetails, String message,
                                String title, String shareFileUrl, String url, String description, String visibility,
                                ArrayList<Object> inputParams) {
        // Empty parts are dropped and the rest are joined with newlines, in the order title,
        // message, description, url.
        String shareText = joinTexts(title, message, description, url);
        shareToApp(control, "com.linkedin.android", shareText, shareFileUrl,
                "https://www.linkedin.com/sharing/share-offsite/?url=" + Uri.encode(url == null ? "" : url), inputParams);
    }

    public void googlePlus(CITControl control, String controlId, String message, String url, String title, String description,
                           String selectedFile, ArrayList<Object> inputParams) {
        // A null package goes straight to the share chooser, and there is no web fallback.
        shareToApp(control, null, joinTexts(title, message, description, url), selectedFile, null, inputParams);
    }

    public void twitter(CITControl control, String controlId, SocialApplicationDetails socialApplicationDetails, String text,
                        String selectedFile, String url, ArrayList<Object> inputParams) {
        // Text and url are joined with a newline when both are present, and the tweet link carries
        // the same text encoded.
        String shareText = joinTexts(text, url);
        shareToApp(control, "com.twitter.android", shareText, selectedFile,
                "https://twitter.com/intent/tweet?text=" + Uri.encode(shareText), inputParams);
    }

    /**
     * Ends the login kept in the session key (a social media login): its saved profile is removed.
     */
    public void logoutFromSocialMedia(String sessionKey) {
        if (CITActivity.isEmpty(sessionKey)) {
            return;
        }
        // Lower-casing with Locale.US keeps the match independent of case and device locale; the
        // preferences file cleared is still the one named by the unchanged sessionKey.
        String key = sessionKey.toLowerCase(Locale.US);
        if (key.contains("facebook") || key.contains("twitter") || key.contains("linkedin") || key.contains("google") || key.contains("instagram")) {
            // Only keys containing one of these names are cleared; any other key leaves its
            // preferences as they are.
            citCoreActivity.getSharedPreferences(sessionKey, 0).edit().clear().apply();
        }
    }

    /**
     * Example: joinTexts("T", null, "", "U") returns "T\nU", because null and empty parts are
     * skipped and no separator comes first.
     */
    private String joinTexts(String... texts) {
        StringBuilder builder = new StringBuilder();
        for (String text : texts) {
            if (!CITActivity.isEmpty(text)) {
                builder.append(builder.length() > 0 ? "\n" : "").append(text);
            }
        }
        return builder.toString();
    }

    // sends the text (and file) to the app packageName; without the app the webUrl is opened, else the share chooser
    private void shareToApp(CITControl control, String packageName, String text, String filePath, String webUrl, ArrayList<Object> inputParams) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        // A file is attached only when its path exists; a missing file quietly turns the share
        // into plain text.
        if (!CITActivity.isEmpty(filePath) && new File(filePath).exists()) {
            intent.setType("image/*");
            // The file is shared through the content uri from CommonUtils.getUri with a read
            // grant, so the receiving app can open it.
            intent.putExtra(Intent.EXTRA_STREAM, CommonUtils.getUri(citCoreActivity, new File(filePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        try {
            // Sending to a named package throws ActivityNotFoundException when that app is not
            // installed, which leads to the catch below.
            if (packageName != null) {
                intent.setPackage(packageName);
                citCoreActivity.startActivity(intent);
            } else {
                citCoreActivity.startActivity(Intent.createChooser(intent, null));
            }
            // onShareDone runs only after the first start succeeds; the fallback paths below do
            // not report it.
            citCoreFragment.onShareDone(control, packageName, inputParams);
        } catch (ActivityNotFoundException e) {
            // Without the app, the web url opens in a viewer; without a web url, the package is
            // cleared and the system share chooser is shown.
            if (webUrl != null) {
                citCoreActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } else {
                intent.setPackage(null);
                citCoreActivity.startActivity(Intent.createChooser(intent, null));
            }
        }
    }

    // ---------------------------------------------------------------- media

    /**
     * Opens the image (filePath, or the image of viewId) in an image editor app; the result goes to the listener.
     */
    public void openImageEditor(CITControl control, CITControl viewId, String filePath, String textEntryType, boolean isShowText,
                                boolean isShowCrop, boolean isShowFilters, IImageEditorListener imageEditorListener) {
        // filePath wins; otherwise the data of the control viewId is used through String.valueOf,
        // so null data becomes "null" and fails the exists check below.
        String path = !CITActivity.isEmpty(filePath) ? filePath
                : viewId != null ? String.valueOf(citCoreFragment.getDataFromControlObject(viewId.getStrIdText(), false)) : "";
        if (CITActivity.isEmpty(path) || !new File(path).exists()) {
            LOGHB.e(LOG, "openImageEditor: no image " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // The editor gets a content uri with read and write grants so it can open the image and
        // save its result.
        intent.setDataAndType(CommonUtils.getUri(citCoreActivity, new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The listener is stored before the editor starts, so the activity already has it when the
        // result comes back.
        citCoreActivity.setImageEditorListener(imageEditorListener);
        try {
            // The chooser is started for a result with request code 300; the result reaches the
            // activity, not this class.
            citCoreActivity.startActivityForResult(Intent.createChooser(intent, null), 300);
        } catch (ActivityNotFoundException e) {
            LOGHB.e(LOG, "openImageEditor: no image editor");
        }
    }

    public void playAudio(CITControl control, String audioPath, boolean isHide, CITControl taggedControl, ArrayList<Object> inputParams) {
        if (CITActivity.isEmpty(audioPath)) {
            return;
        }
        // The player is stored in the activity so that handleAudioPlayer can reach it later.
        AudioPlayer audioPlayer = AudioPlayer.getInstance(citCoreActivity, citCoreActivity);
        citCoreActivity.setAudioPlayer(audioPlayer);
        audioPlayer.play(audioPath, false);
        // The control's view is hidden or shown after playback starts; controls that are not views
        // are left alone.
        if (control != null && control.getControlAsObject() instanceof View) {
            ((View) control.getControlAsObject()).setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * @param state play / pause / resume / stop / seek (positionSec)
     */
    public void handleAudioPlayer(CITControl control, String state, int positionSec, ArrayList<Object> inputParams) {
        // Without a player that playAudio has stored, every state is ignored.
        AudioPlayer audioPlayer = citCoreActivity.getAudioPlayer();
        if (audioPlayer == null || CITActivity.isEmpty(state)) {
            return;
        }
        // States are matched in lower case with Locale.US, and "play" and "resume" both call
        // resume.
        switch (state.toLowerCase(Locale.US)) {
            case "pause":
                audioPlayer.pause();
                break;
            case "play":
            case "resume":
                audioPlayer.resume();
                break;
            case "stop":
                audioPlayer.stop();
                break;
            case "seek":
                // Seconds are converted to milliseconds, for example 90 becomes 90000.
                audioPlayer.seekTo(positionSec * 1000);
                break;
            default:
                LOGHB.e(LOG, "Unknown audio player state " + state);
                break;
        }
    }

    public void playVideo(String videoPath) {
        if (CITActivity.isEmpty(videoPath)) {
            return;
        }
        // A path containing "://" is parsed as a uri; any other path is taken as a local file.
        Uri uri = videoPath.contains("://") ? Uri.parse(videoPath) : Uri.fromFile(new File(videoPath));
        // The video activity receives the uri as the intent data.
        citCoreActivity.startActivity(new Intent(citCoreActivity, CITVideoActivity.class).setData(uri));
    }

    /**
     * Copies the image path into the pictures album subFolderName (in the gallery); the source is deleted afterwards
     * when isDeleteImageAfterSave.
     */
    public void saveToAlbum(CITControl control, String path, String name, String subFolderName, boolean isDeleteImageAfterSave,
                            ArrayList<Object> params) {
        // An empty path or a file that does not exist is logged and nothing is saved.
        File source = CITActivity.isEmpty(path) ? null : new File(path);
        if (source == null || !source.exists()) {
            LOGHB.e(LOG, "saveToAlbum: no file " + path);
            return;
        }
        // The display name defaults to the source file's name.
        String fileName = CITActivity.isEmpty(name) ? source.getName() : name;
        // For example, a subFolderName of "Trips" gives the relative path Pictures/Trips; an empty
        // one saves directly in Pictures.
        String album = Environment.DIRECTORY_PICTURES + (CITActivity.isEmpty(subFolderName) ? "" : File.separator + subFolderName);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            // RELATIVE_PATH is set only on API 29 and later; below that the subfolder is not
            // applied.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, album);
            }
            // insert creates the gallery entry and openOutputStream opens it for writing; the file
            // is then copied in 8 KB chunks.
            Uri uri = citCoreActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            InputStream in = new FileInputStream(source);
            OutputStream out = citCoreActivity.getContentResolver().openOutputStream(uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            // The source is deleted only after the copy finished and both streams closed; an
            // exception skips the delete, so the source stays.
            if (isDeleteImageAfterSave) {
                source.delete();
            }
        } catch (Exception e) {
            // Any failure is only logged; the caller gets no error and no callback.
            LOGHB.e(LOG, "saveToAlbum " + e.getMessage());
        }
    }
}
