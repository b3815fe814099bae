package com.teldavo.screennavigation;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;

/**
 * Core implementation of {@link CITGeneratorFragment}.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    private boolean screenLoadOnNotificationTap = false;

    protected void onGCMMessageReceived(Intent intent, final String msgAlert, String bntLeftTitle, String buttonRightTitle, String shareUrl,
                                        final String code, final String id, final boolean isAppLaunchedFromNotificationTap, boolean isDisplayAlert) {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (isDisplayAlert) {
            if (CITActivity.isEmpty(msgAlert)) {
                onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, bntLeftTitle, code, id,
                        isAppLaunchedFromNotificationTap, intent, msgAlert);
            } else {
                final Intent gcmIntentMessage = intent;
                CITAlert.on(getCitCoreActivity()).alertType(0).buttonPositive(bntLeftTitle)
                        .buttonNegative(buttonRightTitle).message(msgAlert).getCallBack(new CITAlertListener() {
                    @Override
                    public void onPerformClick(String alertTag, String titlePerformed, int whichButton, String fldName, String subTitle) {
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
            onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, "", code, id,
                    isAppLaunchedFromNotificationTap, intent, msgAlert);
        }
    }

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

                    dict = getDictionaryResponse();
                }

                boolean isPushNotificationTap = false;
                {
                    if (citCoreActivity != null) {
                        String appLunchesValue = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                        CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                        isPushNotificationTap = CommonUtils.getBooleanValue(appLunchesValue);
                    } else {
                        isPushNotificationTap = extras.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                                || extras.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    }
                }

                if (dict == null) {
                    dict = new LinkedHashMap<>();
                }
                dict.putAll(bundleToMap(extras));
                dict.put("code", code);
                dict.put("id", id);
                dict.put("msg_text_display", msgAlert);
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

                    Object obj = new HBJSONParser().parseData(msgText);
                    if (m.isInstance(obj)) {
                        arResponse = CommonUtils.mergeData(arResponse, (LinkedHashMap<String, Object>) obj);
                    }
                }


                if (!CITActivity.isEmpty(id)) {
                    String url = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());

                    LinkedHashMap<String, Object> dictionary = new LinkedHashMap<>();
                    dictionary.put("unique_id", id);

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

    public void initLoadEvents() {
        Map<String, CITControl> mapAllControlDetails = getMapAllControlDetails();
        if (mapAllControlDetails != null && mapAllControlDetails.size() > 0) {
            LinkedHashMap<String, CITControl> lOnLoadControlsList = new LinkedHashMap<>(mapAllControlDetails);
            setPreviousPageData();

            String mainViewId = getMainViewID();
            if (!CITActivity.isEmpty(mainViewId)) {
                if (lOnLoadControlsList.containsKey(mainViewId)) {
                    CITControl mainCtrl = lOnLoadControlsList.get(mainViewId);

                    int tag = mainCtrl.getIntId();
                    onLoad(mainViewId, tag, new ArrayList<>());
                }
            }

            for (CITControl ctrl : lOnLoadControlsList.values()) {
                if (!ctrl.getStrIdText().equalsIgnoreCase(getMainViewID()) && !ctrl.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    if (TextUtils.isEmpty(ctrl.getListViewId())) {
                        int tag = ctrl.getIntId();
                        onLoad(ctrl.getStrIdText(), tag, new ArrayList<>());
                    }
                }
            }
        }
    }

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
        if (inputParams == null || inputParams.isEmpty()) {
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("selectedButtonIndex", index);
            params.put("selectedButtonTitle", buttonTitle);
            params.put("seletedButtonIndex", index);

            returnParams = new ArrayList<>();
            returnParams.add(params);
        } else {
            if (isVideoPicker) {
                if (inputParams.size() > 0) {
                    Object o = inputParams.get(0);
                    final Class<LinkedHashMap> m = LinkedHashMap.class;
                    if (m.isInstance(o)) {
                        returnParams = new ArrayList<>();
                        LinkedHashMap<String, Object> dict = (LinkedHashMap<String, Object>) o;

                        dict.put("selectedButtonIndex", index);
                        dict.put("selectedButtonTitle", buttonTitle);
                        dict.put("seletedButtonIndex", index);

                        returnParams.add(dict);
                    }
                }
            } else {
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

    protected void onLocationChanged(String controlId,
                                     String timeStamp, String latitude, String longitude, Intent returnIntent) {
        try {
            CITControl control = findControlByID(controlId);
            onLocationSuccess(control, timeStamp, latitude, longitude, returnIntent);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onLocationChanged", e.getMessage());
        }
    }


    /**
     * Used to open imageEditor and select features to edit image.
     */
    public void openImageEditor(CITControl control, CITControl viewId, String filePath, String textEntryType,
                                boolean isShowText, boolean isShowCrop, boolean isShowFilters, IImageEditorListener imageEditorListener) {
        if (getActionHandler() != null)
            getActionHandler().openImageEditor(control, viewId, filePath, textEntryType, isShowText,
                    isShowCrop, isShowFilters, imageEditorListener);
    }


    public void onMediaPicked(CITControl control, String selectedButtonTitle,
                              MediaPickerDetails mediaPickerDetails,
                              SelectedMediaDetails selectedMediaDetails) {
        ArrayList<Object> returnData = null;
        try {
            LinkedHashMap<String, Object> returnDict = new LinkedHashMap<>();
            if (!CITActivity.isEmpty(selectedButtonTitle) && selectedMediaDetails != null) {
                if (selectedMediaDetails.isMultipleSelection()) {
                    if (selectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray arrFileArrayName = new JSONArray();
                        String arrFileArrays = selectedMediaDetails.getJsonFileArrayNames();
                        if (!CITActivity.isEmpty(arrFileArrays)) {
                            arrFileArrayName = new JSONArray(arrFileArrays);
                        }
                        try {
                            returnDict.put("picked_image",
                                    ((File) selectedMediaDetails.getListSelectedFiles().get(0)).toString());

                            returnDict.put("ResponseData_key", arrFileArrayName.toString());
                            returnDict.put("success",
                                    ((LinkedHashMap<String, Object>) selectedMediaDetails
                                            .getListResponseSelectedMedia().get(0))
                                            .get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
                                    ((File) selectedMediaDetails.getListSelectedFiles().get(0)).toString());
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
                                    ((File) selectedMediaDetails.getListSelectedFiles().get(0)).toString());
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


    public void startBarcodeScanner(final String barcodeControlId, final String textSource, final String textValue, final String imageSource, final String imageValue) {
        try {

            getEventHandler().setBarcodeControl(findControlByID(barcodeControlId));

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
            setInputParams(returnData);
            onBarcodeSuccess(control, scanResultLocal, scanImagePath);
        } catch (Exception ex) {
            LOGHB.e("onBarcodeCallback ", ex.getMessage());
        }
    }

}
