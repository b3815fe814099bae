package com.teldavo.screennavigation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CITCoreFragment extends CITGeneratorFragment {

    protected ArrayList<Object> inputParams;

    private ControlDetails screenControlDetails;

    public Object getValueFromType(ConfigTags.SOURCE_TYPE type, String key) {

        if (type != null) {
            switch (type) {
                case CURRENTPAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case PREVIOUSPAGE:
                    return getActionHandler().getParameterHandler().getPreviousPageValue(key);
                case RESPONSE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case IMAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case DEVICE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case CURRENT_TIME_STAMP:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(type, key, null, getInputParams());
                case DEVICE_TOKEN:
                    return getActionHandler().getParameterHandler().getSessionValue("DEVICE_TOKEN", "1");
                case SESSION:
                    String value = CITCoreActivity.getSessionValue(getCitCoreActivity(), key);

                    if ("temp_audio_path".equalsIgnoreCase(key) || "temp_image_path".equalsIgnoreCase(key)
                            || "temp_video_path".equalsIgnoreCase(key)) {
                        SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                        selectedMediaDetails.setSelectedSingleFile(new File(value));
                        selectedMediaDetails.setSelectedSingleFilePath(value);
                        return CommonUtils.getFileDetailsFromJson(value) != null ?
                                CommonUtils.getFileDetailsFromJson(value) : selectedMediaDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(key) || "temp_image_path_multiple".equalsIgnoreCase(key)
                            || "temp_video_path_multiple".equalsIgnoreCase(key)) {
                        return CommonUtils.getFileDetailsFromJson(value);
                    } else {
                        return !CITActivity.isEmpty(value) ? value : "";
                    }
            }
        }
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    public void showAlert(int controlId, String hintText, String message, String btnTitle) {

        CITControl control = findControlByID(controlId);

        String positiveButtonTitle = null;
        String neutralButtonTitle = null;
        String negativeButtonTitle = null;

        if (!CITActivity.isEmpty(btnTitle)) {
            if (btnTitle.contains(",")) {

                String[] actionValues = StringUtils.split(",", btnTitle);

                switch (actionValues.length) {
                    case 1:
                        positiveButtonTitle = actionValues[0];
                        break;

                    case 2:
                        neutralButtonTitle = actionValues[0];
                        positiveButtonTitle = actionValues[1];
                        break;

                    case 3:
                        neutralButtonTitle = actionValues[0];
                        positiveButtonTitle = actionValues[1];
                        negativeButtonTitle = actionValues[2];
                        break;
                }
            } else {
                positiveButtonTitle = btnTitle;
            }
        } else {
            positiveButtonTitle = CITResourceUtils.getStringValue(getCitCoreActivity(), "OK");
        }

        String controlStrId = "";

        if (control != null) {
            if (TextUtils.isEmpty(control.getDataSourceId())) {
                controlStrId = control.getStrIdText();
            } else {
                controlStrId = control.getDataSourceId();
            }
        }

        getCitCoreActivity().showAlert(control, controlStrId, hintText, message, positiveButtonTitle, neutralButtonTitle, negativeButtonTitle, 0, null, null, null, null, null, null, null, false, null);
    }

    public void showAlert(int controlId, String hintText, String message, String btnTitle, String buttonCount, String actionId, String customValues) {
        CITControl control = findControlByID(controlId);

        String positiveButtonTitle = null;
        String neutralButtonTitle = null;
        String negativeButtonTitle = null;

        int buttonCountValue;

        if (TextUtils.isEmpty(buttonCount)) {
            buttonCountValue = 0;
        } else {
            buttonCountValue = Integer.parseInt(buttonCount);
        }

        if (!CITActivity.isEmpty(btnTitle)) {
            if (btnTitle.contains(",")) {
                String[] actionValues = StringUtils.split(",", btnTitle);

                switch (actionValues.length) {
                    case 1:
                        positiveButtonTitle = actionValues[0];

                        break;

                    case 2:
                        neutralButtonTitle = actionValues[0];

                        positiveButtonTitle = actionValues[1];

                        break;

                    case 3:
                        neutralButtonTitle = actionValues[0];

                        positiveButtonTitle = actionValues[1];

                        negativeButtonTitle = actionValues[2];

                        break;
                }
            } else {
                positiveButtonTitle = btnTitle;
            }
        } else {
            positiveButtonTitle = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        }

        String firstAction = null;
        String secondAction = null;

        String firstActionValue = null;
        String secondActionValue = null;

        if (buttonCountValue != 0) {
            if (!CITActivity.isEmpty(actionId)) {
                if (!actionId.contains(",")) {
                    actionId = actionId + ",";
                }
                String[] actionValues = StringUtils.split(",", actionId);

                switch (actionValues.length) {
                    case 1:
                        firstAction = actionValues[0];

                        break;

                    case 2:
                        firstAction = actionValues[0];

                        secondAction = actionValues[1];
                        break;
                }
            }

            if (!CITActivity.isEmpty(customValues) && customValues.contains(",")) {
                String[] customValuesValues = StringUtils.split(",", customValues);

                switch (customValuesValues.length) {
                    case 1:
                        firstActionValue = customValuesValues[0];

                        break;

                    case 2:
                        firstActionValue = customValuesValues[0];

                        secondActionValue = customValuesValues[1];
                        break;
                }
            }
        }

        String controlStrId = "";

        if (control != null) {
            if (TextUtils.isEmpty(control.getDataSourceId())) {
                controlStrId = control.getStrIdText();
            } else {
                controlStrId = control.getDataSourceId();
            }
        }


        getCitCoreActivity().showAlert(control, controlStrId, hintText, message, positiveButtonTitle, neutralButtonTitle, negativeButtonTitle, buttonCountValue, firstAction, secondAction,
                firstActionValue, secondActionValue, null, null, null, false, null);
    }

    private void handleLocalApiCall(String controlId, String service_code, String success_code, IApiConstants.ProgressBarType progressType, String showDialog,
                                    LinkedHashMap<String, Object> postData, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS event) {

        CITControl control = findControlByID(controlId.trim());

        LinkedHashMap<String, Object> minifiedPostData = new LinkedHashMap<>();

        if (postData != null && postData.keySet() != null && postData.keySet().size() > 0) {
            for (String key : postData.keySet()) {

                Object value = postData.get(key);

                File cacheDirectory = getCitCoreActivity().getCacheDir();

                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;

                    if (selectedMediaDetails.isMultipleSelection()) {
                        int count = 0;
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            for (String s : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                minifiedPostData.put(key + count, selectedMediaDetails.getMapFilesWithPrefix().get(s));
                                count++;
                            }
                        }
                    } else {
                        boolean success = true;
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                String imagePath = CommonUtils.copyResToSD(getCitCoreActivity(), cacheDirectory.getAbsolutePath(),
                                        selectedMediaDetails.getSelectedSingleFilePath());

                                selectedMediaDetails.setSelectedSingleFilePath(imagePath);
                            }
                        } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
                            minifiedPostData.put(key, selectedMediaDetails.getJsonFileArrayNames());
                            success = false;
                        } else {
                            selectedMediaDetails.setSelectedSingleFilePath("No Image");
                        }
                        if (success) {
                            FileDetail fileDetail = new FileDetail();
                            fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());

                            minifiedPostData.put(key, fileDetail);
                        }
                    }
                } else {
                    minifiedPostData.put(key, value);
                }
            }
        }

        String lang_code=TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode())?"EN":getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US);
        minifiedPostData.put("lang_id", lang_code);

        getActionHandler().localApiCall(control, service_code, getCitCoreActivity().getApp().getWebServiceBaseURL(), success_code, progressType, showDialog,
                minifiedPostData, inputParams, event);
    }

    public void addGoogleAnalyticsEvent(String eventCategory, String eventAction, String eventLabel, ArrayList<Object> inputParams) {
        CITGoogleAnalytics.getInstance().sendEvent(eventCategory, eventAction, eventLabel, null);
    }

    public void redirect(String screenName, CITCoreFragment citFragment, String animationType, boolean addToBackStack, boolean isReset, boolean isCustomTransition,
                         boolean isOpen) {

        redirect(screenName, citFragment, new Bundle(), animationType, addToBackStack, isReset, isCustomTransition, isOpen);
    }

    public void redirect(String screenName, CITCoreFragment citFragment, Bundle args, String animationType, boolean addToBackStack, boolean isReset, boolean isCustomTransition,
                         boolean isOpen) {
        try {

            hideSoftKeyboard();

            boolean navigationFlag = !isCustomTransition;

            // the splash screen always navigates with the flag off
            if (isSplashScreen()) {
                navigationFlag = false;
            }

            getActionHandler().navigate(screenName, citFragment, addToBackStack, animationType, args, isReset, navigationFlag, isOpen);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    public void call(final String phoneNumber) {

        if (!TextUtils.isEmpty(phoneNumber)) {

            askPermissions(R.id.NO_CONTROL, "CALL_PHONE", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String android_permission_name, boolean isGranted, String[] permissionsGranted, String[] permissionsDenied, String[] permissionsDeniedForever) {

                    if (isGranted) {
                        try {
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                new CallUtility(getCitCoreActivity()).callToPhone(phoneNumber);
                            }
                        } catch (Exception e) {
                            LOGHB.e("CITCoreFragment doCall ", e.getMessage());
                        }
                    } else {
                        LOGHB.e("doCall", "Permission denied! Call permission required to call");
                        handleNeverAskPermission(permissionsDenied, permissionsDeniedForever);
                    }
                }
            });
        }
    }

    public void sendSMS(String message, Object receiver) {
        try {
            String recipientNumbers = null;
            if (receiver instanceof String) {
                recipientNumbers = (String) receiver;
                String[] recipient = recipientNumbers.split(",", -1);
                if (recipient.length > 0) {
                    new SMSUtility(getCitCoreActivity()).sendSMSByIntent(String.valueOf(Html.fromHtml(message.replace("\\n", "<br>").replace("\n", "<br>"))), recipient);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    public void openURL(String url, String sameWindow) {
        try {
            if (!CITActivity.isEmpty(url)) {
                if (sameWindow.equalsIgnoreCase("INTERNAL")) {

                    Bundle args = new Bundle();

                    args.putBoolean("is-cit-internal-screen", true);
                    args.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
                    args.putString("cit_ext_web_view_link", url);

                    redirect("cit_ext_browser_screen",
                            getCitCoreActivity().getFragmentFromLayout("cit_ext_browser_screen"),
                            args, "push", false, false, false, false);

                } else {
                    Intent callIntent;

                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                        callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse(url)); //browser
                    } else {
                        callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        callIntent.setData(Uri.parse(url)); //browser
                    }

                    citCoreActivity.startActivity(callIntent);
                }

            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment openBrowser ", e.getMessage());
        }

    }

    public void showContacts() {
        new ContactUtility(getCitCoreActivity(), null, null).showPhoneContactList(getCitCoreActivity(), null);
    }

    public void startLocation(int controlId) {
        CITControl control = findControlByID(controlId);

        try {
            Intent locIntent = new Intent();
            locIntent.setPackage(citCoreActivity.getPackageName());
            locIntent.setAction("com.cit.locationutils.locationupdate");
            locIntent.putExtra("forceGps", false);
            locIntent.putExtra("interval", 10 * 1000L);
            locIntent.putExtra("fastestInterval", 5 * 1000L);
            locIntent.putExtra("cit_requestId_control_id", control != null ? control.getStrIdText() : "");
            locIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            locIntent.putExtra("userLocationType", 1);

            citCoreActivity.startService(locIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopLocation(int controlId) {

        try {
            Intent locIntent = new Intent();
            locIntent.setPackage(citCoreActivity.getPackageName());
            locIntent.setAction("com.cit.locationutils.locationupdate");
            citCoreActivity.stopService(locIntent);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
        }

    }

    public void setTimer(int controlId, String interval, boolean isRepeat, ArrayList<Object> input) {

        CITControl control = findControlByID(controlId);

        try {
            long intervalValue = (long) (NumberFormat.getInstance(Locale
                    .getDefault()).parse(interval.trim()).longValue() * 1000);

            citCoreActivity.startTimer(control, intervalValue, isRepeat, input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void startBarcodeScanner(int controlId, String image, String textControlId, ArrayList<Object> inputParams) {

        CITControl control = findControlByID(controlId);

        try {
            getEventHandler().setBarcodeControl(control);

            String textType = "";

            if (!TextUtils.isEmpty(textControlId)) {
                textType = findControlByID(textControlId) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name();
            }

            String imageType = "";

            if (!TextUtils.isEmpty(image)) {
                imageType = findControlByID(image) != null ? ConfigTags.SOURCE_TYPE.CURRENTPAGE.name() : ConfigTags.SOURCE_TYPE.SESSION.name();
            }

            startBarcodeScanner(control != null ? control.getStrIdText() : "", textType, textControlId, imageType, image);

        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", "#startBarcodeScanner " + e.getMessage());
        }
    }

    public void removeReminder(int controlId, String eventId, ArrayList<Object> input) {

        CITControl control = findControlByID(controlId);

        try {
            Alarm.cancel(citCoreActivity, eventId);

            try {
                ((LinkedHashMap) input.get(0)).put("event_identifier", eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            onRemoveReminderSuccessful(control, input);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void facebookShare(int controlId, String text, String url, Object selectedFile, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        String strSelectedFile = null;

        if (selectedFile != null) {

            if (FileDataPost.class.isInstance(selectedFile)) {
                FileDataPost mediaObject = (FileDataPost) selectedFile;
                if (!TextUtils.isEmpty(mediaObject.url)) {
                    strSelectedFile = mediaObject.url;
                } else if (!TextUtils.isEmpty(mediaObject.filePath)) {
                    strSelectedFile = mediaObject.filePath;
                }
            } else {
                strSelectedFile = String.valueOf(selectedFile);
            }
        }

        if (!CITActivity.isEmpty(url) && (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))) {
            getActionHandler().facebookLinkTextShare(control, control != null ? control.getStrIdText() : "", url, "", text, inputParam);
        } else if (!CITActivity.isEmpty(strSelectedFile)) {
            getActionHandler().facebookImageShare(control, control != null ? control.getStrIdText() : "", text, strSelectedFile, inputParam);
        } else {
            getActionHandler().facebookLinkTextShare(control, control != null ? control.getStrIdText() : "", url, "", text, inputParam);
        }
    }

    public void whatsAppSharing(int controlId, String message, String url, Object image) {

        CITControl control = findControlByID(controlId);

        getActionHandler().whatsAppSharing(control != null ? control.getStrIdText() : "", message, url);
    }

    public void onInstagramShare(int controlId, String imagePath, String description) {

        try {
            Intent intent = StartActivityConstants.getInstagramIntent(citCoreActivity);

            if (!CITActivity.isEmpty(imagePath) || CITActivity.isEmpty(description)) {

                intent.setAction("com.teldavo.social.instagram.image");
                intent.putExtra("insta_share_image", imagePath);
                intent.putExtra("insta_share_caption", description);

                IInstagramListener instaResponseListener = new IInstagramListener() {

                    @Override
                    public void onInstagramCallback(int requestCode, int resultCode,
                                                    Intent data) {
                    }
                };
                citCoreActivity.setInstagramListener(instaResponseListener);
                citCoreActivity.startActivityForResult(intent,
                        206);
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment" + "onInstagramShare", e.getMessage());
        }
    }

    public void shareToLinkedIn(int controlId, String message, String title, Object selectedFile, String url, String description, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        String shareFileUrl = null;

        if (selectedFile != null) {

            if (FileDataPost.class.isInstance(selectedFile)) {
                FileDataPost mediaObject = (FileDataPost) selectedFile;

                if (!TextUtils.isEmpty(mediaObject.url)) {
                    shareFileUrl = mediaObject.url;
                } else if (!TextUtils.isEmpty(mediaObject.filePath)) {
                    shareFileUrl = mediaObject.filePath;
                }
            } else {
                shareFileUrl = String.valueOf(selectedFile);
            }
        }

        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(),
                citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());


        getActionHandler().shareToLinkedIn(control, control != null ? control.getStrIdText() : "", socialApplicationDetails, message, title, shareFileUrl, url, description, "anyone", inputParam);
    }

    public void sendEmail(int controlId, String to, String cc, String bcc, String subject, String body, String attachments, ArrayList<Object> inputParam) {
        try {
            EmailUtility emailUtil = new EmailUtility(citCoreActivity);

            findControlByID(controlId);

            String[] toEmailIds = to.split(",");

            String[] ccEmailIds = cc.split(",");

            String[] bccEmailIds = bcc.split(",");

            String[] attachmentList = attachments.split(",");

            MIMEType mimeType = MIMEType.text;

            if (attachmentList != null && attachmentList.length > 0) {
                emailUtil.sendEmailWithAttachMents(toEmailIds, subject, body, mimeType, ccEmailIds, bccEmailIds, attachmentList);
            } else {
                emailUtil.sendEmail(toEmailIds, subject, body, mimeType, ccEmailIds, bccEmailIds);
            }

        } catch (Exception e) {
            LOGHB.e("CITCoreFragment sendEmail ", e.getMessage());
        }
    }

    public void googlePlus(int controlId, String messasge) {
        googlePlus(controlId, messasge, null, null, null, null, inputParams);
    }

    private void googlePlus(int controlId, String message, String url, String title, String description, String selectedFile, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        getActionHandler().googlePlus(control, control != null ? control.getStrIdText() : "", message, url, title, description, selectedFile, inputParam);
    }

    public void twitterShare(int controlId, String text, Object fileName, String url, ArrayList<Object> inputParam) {

        CITControl control = findControlByID(controlId);

        String strSelectedFile = null;

        if (fileName != null) {

            if (SelectedMediaDetails.class.isInstance(fileName)) {
                SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) fileName;
                if (!TextUtils.isEmpty(selectedMediaDetails.getMediaFilePrefix())) {
                    strSelectedFile = selectedMediaDetails.getMediaFilePrefix();
                }
            } else {
                strSelectedFile = String.valueOf(fileName);
            }
        }

        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(),
                citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
                citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());

        getActionHandler().twitter(control, control != null ? control.getStrIdText() : "", socialApplicationDetails, text, strSelectedFile, url, inputParam);
    }

    public void onShowActionSheet(int controlId, String title, String actionCustomValues, String cancelButtonTitle, ArrayList<Object> inputParams) {

        CITControl control = findControlByID(controlId);

        getActionHandler().onShowActionSheet(control, "", cancelButtonTitle, actionCustomValues, title, inputParams);
    }

    public void playVideo(String videoPath, boolean repete, String title) {

        getActionHandler().playVideo(videoPath);

    }

    public void openImageEditor(int controlId, int targetControlId) {

        CITControl targetControl = findControlByID(controlId);
        CITControl imageControl = findControlByID(targetControlId);

        openImageEditor(imageControl, targetControl, "",
                imageControl != null && ICommonControlWork.class.isInstance(imageControl.getControlAsObject()) ?
                        ((ICommonControlWork) imageControl.getControlAsObject()).getData() : null, true, true, true, null);
    }
}
