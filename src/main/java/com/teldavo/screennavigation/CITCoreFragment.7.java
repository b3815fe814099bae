package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class CITCoreFragment extends CITGeneratorFragment{

    protected void handleSplashScreen(Bundle bundle) {
    }

    /**
     * Shows an alert to rate the application in Google Play
     */
    public void rateApp() {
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
        if(citCoreActivity != null) {
            return citCoreActivity.getRefineName(super.getFragmentLayoutName());
        } else if(getActivity() instanceof  CITCoreActivity) {
            return ((CITCoreActivity) getActivity()).getRefineName(super.getFragmentLayoutName());
        }

        return super.getFragmentLayoutName();
    }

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

                L.confirmDialog(citCoreActivity, msg, getString(android.R.string.yes), getString(android.R.string.no), new L.IL2() {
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
        if(controlNeedToFocused != R.id.NO_CONTROL && findControlByID(controlNeedToFocused) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(controlNeedToFocused).getStrIdText()));
        } else if(controlLoadedFrom != R.id.NO_CONTROL && findControlByID(controlLoadedFrom) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(controlLoadedFrom).getStrIdText()));
        }
    }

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
        SmsReceiver.unRegister(getCitCoreActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmsReceiver.unRegister(getCitCoreActivity());
    }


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

    public void onImagePicked(CITControl citControl, String controlIdentifier, SelectedMediaDetails selectedMediaDetails, ArrayList<Object> listAfterModel) {

    }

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

    @Override
    public Fragment getFragment() {
        return this;
    }

    public void onBarcodeCancel(CITControl citControl) {
    }


    public void onPickerDone(CITControl citControl, int buttonIndex, String returnedValue, ArrayList<Object> listAfterModel) {
    }

    public void onLocationSuccess(CITControl citControl, String cityOrLatitude, String stateOrLongitude, String countryOfAddress, Intent intent) {
    }

    public void savedToAlbumCallBack(final CITControl citControl, String errorMsg, DownloadedDetails downloadedDetails, ArrayList<Object> listAfterModel) {
    }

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

    public boolean isControlLoadEventConfigured(String controlToLoadData) {
        return false;
    }

    public boolean isControlPullRefreshEventConfigured(String controlToReadSMSOTP) {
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

    public void onPermissionResult(CITControl citControl, ArrayList<Object> listAfterModel) {

    }

    /************* Phone contact methods. ********************/
    public void onPhoneContactLoaded(CITControl citControl, LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> listAfterModel) throws HBException {
    }

    public void onPhoneContactAdded(CITControl citControl, ArrayList<Object> listAfterModel) {
    }

    public void onPhoneContactEdited(CITControl citControl, ArrayList<Object> listAfterModel) {
    }
}
