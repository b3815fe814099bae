package com.teldavo.screennavigation;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.CalendarService;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

public class CITCoreFragment extends CITGeneratorFragment {

    /**
     * object contain list of inputParams.
     */
    protected ArrayList<Object> inputParams;

    public void hideStreetView( int id) {
        if (getMapAllControlDetailsID().containsKey(id)) {
            CITControl clsControl = getMapAllControlDetailsID().get(id);
            HBMapView hbMapView = (HBMapView) clsControl.getControlAsObject();
            if (hbMapView != null) {
                hbMapView.hidStreetView();
            }

        }
    }

    public void addContact(int senderControlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> inputParams) {
        CITControl clsControl = findControlByID(senderControlId);
        try {
            getEventHandler().setContactControlWidget(clsControl);

            Object object = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;
            final String finalFileName = object != null && object instanceof String ? (String) object : null;
            askPermissions(senderControlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] permanentlyDeniedPermission, String[] deniedPermission, String[] neverAskPermission) {
                    if (isGranted) {
                        final ContactUtility clsContactUtility;
                        clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int result, String fileName, String message) {
                                    mapContactDetails.put("CONTACT_IMAGE", fileName);
                                    if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true)) {
                                        onPhoneContactAdded(clsControl, inputParams);
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true)) {
                            onPhoneContactAdded(clsControl, inputParams);
                        }

                    } else {
                        handleNeverAskPermission(deniedPermission, neverAskPermission);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
        }

    }

    public void editContact(int senderControlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> inputParams) {
        CITControl clsControl = findControlByID(senderControlId);
        if (mapContactDetails != null) {
            mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
        }
        try {
            getEventHandler().setContactControlWidget(clsControl);
            Object object = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;
            final String finalFileName = object != null && object instanceof String ? (String) object : null;
            askPermissions(senderControlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isGranted, String[] permanentlyDeniedPermission, String[] deniedPermission, String[] neverAskPermission) {
                    if (isGranted) {
                        final ContactUtility clsContactUtility;
                        clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int result, String fileName, String message) {
                                    mapContactDetails.put("CONTACT_IMAGE", fileName);
                                    if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                                        onPhoneContactEdited(clsControl, inputParams);
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                            onPhoneContactEdited(clsControl, inputParams);
                        }

                    } else {
                        handleNeverAskPermission(deniedPermission, neverAskPermission);
                    }

                }
            });


        } catch (Exception e) {
            LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
        }
    }

    /**
     * Add event in calendar.
     *
     * @param eventTitle   title for the calendar event.
     * @param startDate    start date for the calendar event.
     * @param EndDate      end date for the calendar event.
     * @param dateTimeMask date format to convert date from string to date object.
     * @param location location of the event.
     * @param eventPlaceHolderTitle text used as the description of the event.
     */
    public void addEditEvents(String eventTitle, String startDate, String EndDate, String dateTimeMask, String recurringDays, String reminderTimeBefore, String location, String eventPlaceHolderTitle, String eventPlaceHolderBody) {
        String parsingDateFormat = "yyyy-MM-dd HH:mm:ss";
        String tempDateFormat = dateTimeMask;
        if (TextUtils.isEmpty(tempDateFormat)) {
            tempDateFormat = parsingDateFormat;
        }

        String note = "";
        if (!TextUtils.isEmpty(eventPlaceHolderTitle)) {
            note += eventPlaceHolderTitle;
        }
        final Date startdt = DateTimePickerUtils.getDateFromString(startDate, tempDateFormat);
        final Date enddt = DateTimePickerUtils.getDateFromString(EndDate, tempDateFormat);
        final String title = eventTitle;
        final String description = note;
        final String loc = location;

        askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isGranted, String[] permanentlyDeniedPermission, String[] deniedPermission, String[] neverAskPermission) {
                if (isGranted) {
                    new CalendarService(CITCoreFragment.this.citCoreActivity)
                            .createEvent(startdt.getTime(), enddt.getTime(), false, title, description, loc, null, true, null);
                }else {
                    handleNeverAskPermission(deniedPermission, neverAskPermission);
                }
            }
        });

    }

    public void addOrEditReminder(int senderControlId, String eventTitle, String startDate, String endDate, String minute, String repeat, String interval, ArrayList<Object> inputParams) {
        CITControl control1 = findControlByID(senderControlId);
        // define control to send result
        int timeInMinute = 0;
        if (!TextUtils.isEmpty(minute)) {
            timeInMinute = Integer.parseInt(minute);
        }
        Alarm.AlarmBuilder builder = new Alarm.AlarmBuilder(citCoreActivity).setTitle(eventTitle).
                setAlarmTime(timeInMinute).setIdentifier(repeat).setMessage(interval).setDateTime(startDate, endDate);
        try {
            builder.build().setAlarm(true);
            try {
                ((LinkedHashMap<String, Object>) inputParams.get(0)).put("event_identifier", repeat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onAddOrEditReminderSuccessful(control1, inputParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeStreetView( String latitude, String longitude, int controlId) {
        CITControl control = getMapAllControlDetailsID().get(controlId);

        Double latitudeDbl = null, longitudeDbl = null;
        try {
            latitudeDbl = Double.parseDouble(latitude.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            longitudeDbl = Double.parseDouble(longitude.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (latitudeDbl != null && longitudeDbl != null && control != null) {
            HBMapView hbMapView = (HBMapView) control.getControlAsObject();
            if (hbMapView != null) {
                hbMapView.changeStreetView(new LatLng(latitudeDbl, longitudeDbl));
            }
        }
    }

    public void addPinOnMapView(int senderId, int receiverId, final String locationOrAddress, final String heading, final boolean pinDraggableMode, String latitude, String longitude, final String pinImageName, final String identifier, ArrayList<Object> inputParams) {

        CITControl control = findControlByID(senderId);
        control = findControlByID(receiverId);

        String mapId = control != null ? control.getStrIdText() : "";
        double latitudeDbl = 0;
        double longitudeDbl = 0;

        if (!TextUtils.isEmpty(latitude)) {
            latitude = latitude.trim();
            try {
                latitudeDbl = Double.parseDouble(latitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                longitudeDbl = Double.parseDouble(longitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        if (getMapAllControlDetails().containsKey(mapId)) {
            final CITControl mapControl = getMapAllControlDetails().get(mapId);
            HBMapView hbMapView = (HBMapView) mapControl.getControlAsObject();
            if (hbMapView != null) {
                // when lat-long provided
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    final double finalLatitude = latitudeDbl;
                    final double finalLongitude = longitudeDbl;
                    new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {

                            HBMapView hbMapView = (HBMapView) mapControl.getControlAsObject();

                            if (resultCode == 1) {
                                String fullAddress = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", fullAddress, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", String.valueOf(finalLatitude), false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", String.valueOf(finalLongitude), false);

                            } else {
                                LOGHB.e("Geocode Error", "Address not found from geocode");
                            }
                            hbMapView.addPinOnMap(heading, identifier, pinDraggableMode, new LatLng(finalLatitude, finalLongitude), pinImageName);
                        }
                    }).getAddress(latitude, longitude);
                    /*   Handling when latitude and longitude not provided then pin on the provided address   */
                } else if (!TextUtils.isEmpty(locationOrAddress)) {
                    new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView hbMapView = (HBMapView) mapControl.getControlAsObject();
                            double longitude = resultData.getDouble("search_location_lon");
                            double latitude = resultData.getDouble("search_location_lat");
                            if (resultCode == 1) {
                                String fullAddress = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", fullAddress, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", String.valueOf(latitude), false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", String.valueOf(longitude), false);
                            } else {
                                LOGHB.e("Geocode Error", "Cordinates not found from Address");
                            }
                            hbMapView.addPinOnMap(heading, identifier, pinDraggableMode, new LatLng(latitude, longitude), pinImageName);
                        }
                    }).getLatLong(locationOrAddress);

                }
            }
        }
    }

    public void onAddAnimation(int senderId, String animType, String receiverId, String animTiming, String anim, String repeat, String duration, String animStartDelay, String animRepeatCount, ArrayList<Object> inputParams) {
        CITControl control = findControlByID(senderId);
        if (!TextUtils.isEmpty(receiverId)) {

            control = findControlByID(receiverId);
            if (control != null) {
                ((ICommonControlWork) control.getControlAsObject()).addAnimation(animTiming, animType, animStartDelay, duration, repeat, anim);
            }
        }
    }

    /**
     * Remove animation from control
     *
     * @param senderId        control id
     * @param animType        animation type
     * @param receiver        id
     * @param animTiming      animation timing
     * @param anim            animation delay
     * @param animationtiming animation timing
     */
    public void onRemoveAnimation(int senderId, String animType, String receiver, String animTiming, String anim, String animationtiming, ArrayList<Object> inputParams) {
        CITControl control = findControlByID(senderId);
        if (!TextUtils.isEmpty(receiver)) {
            control = findControlByID(receiver);
            if (control != null) {
                ((ICommonControlWork) control.getControlAsObject()).removeAnimation(animTiming, animType, "", animationtiming, anim);
            }
        }
    }

    public void changeTabProperty(int senderId, String receiver, final String tabScreen, String index, String showTab, final boolean hideTab, String tabId, ArrayList<Object> inputParams) {
        CITControl control = findControlByID(senderId);
        getParametersHandler();
        if (!CITActivity.isEmpty(showTab)) {
            showTab = CommonUtils.getFormatedImageName(showTab);
        }
        int tabIndex = 0;
        if (!CITActivity.isEmpty(index) && NumberUtils.isNumber(index))
            tabIndex = Integer.parseInt(index);
        Drawable tabDrawable = null;
        if (!CITActivity.isEmpty(showTab))
            tabDrawable = CITActivity.getDrawable(citCoreActivity.getContextCIT(), CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), showTab));
        getActionHandler().changeTabProperty(control, tabId, hideTab, tabIndex, tabScreen, receiver, tabDrawable, new CITCoreFragment(), showTab, inputParams);
    }

    /**
     * Check map control and source or destination point and calculate direction and path on provided on map.
     */
    public void showDirectionOnMap(int senderId, String sourceLatitude, String sourceLongitude, String destLatitude, String destLongitude, String colorCode, String lineWidth, int mapId, ArrayList<Object> arrayList) {

        CITControl control = findControlByID(senderId);
        control = findControlByID(mapId);
        if (control == null) {
            return;
        }

        HBMapView hbMapView = (HBMapView) control.getControlAsObject();
        if (hbMapView == null) {
            return;
        }
        double srcLongitudeDbl = 0;
        double destLatitudeDbl = 0;
        double srcLatitudeDbl = 0;
        double destLongitudeDbl = 0;

        try {
            if (!CITActivity.isEmpty(sourceLatitude)) {
                srcLatitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(sourceLatitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        try {
            if (!CITActivity.isEmpty(sourceLongitude)) {
                srcLongitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(sourceLongitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        try {
            if (!CITActivity.isEmpty(destLongitude)) {
                destLongitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(destLongitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        try {
            if (!CITActivity.isEmpty(destLatitude)) {
                destLatitudeDbl = NumberFormat.getInstance(Locale.getDefault()).parse(destLatitude).doubleValue();
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
        }

        hbMapView.showMapDirection(new LatLng(srcLatitudeDbl, srcLongitudeDbl), new LatLng(destLatitudeDbl, destLongitudeDbl), "cit_show_direction_color", 5, "cit_path_source_pin", "cit_path_destination_pin", "", "");

    }

    public void showImagePicker(int senderId, int receiverControlId,
                                String imageSize, String maxNumberOfImages,
                                String imageQuality, String mediaType,
                                boolean enablePhotoGallery, boolean enablePhotoCamera,
                                boolean imageMultipleSelection, boolean imageShowPreview,
                                boolean enableVideoGallery, String maxDuration,
                                boolean enableVideoCamera,
                                boolean multipleMediaSelection, boolean showPreview, String defaultSelectedTab) {
        CITControl clsControl1 = findControlByID(senderId);
        CITControl clsControl2 = findControlByID(receiverControlId);

        try {
            int[] imgSize = CommonUtils.getImageHeightWidth(imageSize);
            int maxImages = 1;
            int imgQuality = 0;
            // default video quality: 2 only when 2 was requested, otherwise 0
            int videoQuality = 0;
            try {
                maxImages = TextUtils.isDigitsOnly(maxNumberOfImages) ? Integer.parseInt(maxNumberOfImages) : 1;
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid maximum number of images!!" + maxNumberOfImages);
            }
            try {
                if (!TextUtils.isEmpty(imageQuality) && TextUtils.isDigitsOnly(String.valueOf(imageQuality))) {
                    int tempImgQuality = Integer.parseInt(imageQuality);
                    imgQuality = tempImgQuality > 2 ? 0 : tempImgQuality;

                    videoQuality = tempImgQuality == 2 ? 2 : 0;
                }
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid image quality!!" + imageQuality);
            }

            if ("image".equalsIgnoreCase(mediaType)) {
                String pickerOptionId;
                if (enablePhotoCamera && !enablePhotoGallery) {
                    pickerOptionId = "cit_open_only_camera";
                } else if (!enablePhotoCamera && enablePhotoGallery) {
                    pickerOptionId = "cit_open_only_gallery";
                } else {
                    pickerOptionId = "cit_open_camera_and_gallery_both";
                }
                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaType, pickerOptionId, clsControl2
                        != null ? clsControl2.getStrIdText() : null, imageMultipleSelection, imageShowPreview);
                mediaPickerDisplayDetails.setInputParamPrefix("");
                mediaPickerDisplayDetails.setMultipleMediaSelection(maxImages > 1);
                mediaPickerDisplayDetails.setImageRequiredWidth(imgSize[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(imgSize[1]);
                mediaPickerDisplayDetails.setMaxMediaSelection(maxImages);
                mediaPickerDisplayDetails.setImageQuality(imgQuality);
                mediaPickerDisplayDetails.setReceiverIds(clsControl2 != null ? clsControl2.getStrIdText() : null);
                showMediaSelectionPicker(clsControl1 != null ? clsControl1.getStrIdText() : "",
                        mediaPickerDisplayDetails, null);
            } else if ("video".equalsIgnoreCase(mediaType)) {
                long recordDuration = 0;
                if ("1".equalsIgnoreCase(imageQuality) || "0".equalsIgnoreCase(imageQuality)) {
                    videoQuality = Integer.parseInt(imageQuality);
                }
                if (TextUtils.isEmpty(maxDuration)) {
                    maxDuration = "0";
                }

                String pickerOptionId;
                if (enableVideoCamera && !enableVideoGallery) {
                    pickerOptionId = "cit_open_only_camera";
                } else if (!enableVideoCamera && enableVideoGallery) {
                    pickerOptionId = "cit_open_only_gallery";
                } else {
                    pickerOptionId = "cit_open_camera_and_gallery_both";
                }

                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaType, pickerOptionId, clsControl2
                        != null ? clsControl2.getStrIdText() : null);
                mediaPickerDisplayDetails.setImageRequiredWidth(imgSize[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(imgSize[1]);
                mediaPickerDisplayDetails.setImageQuality(videoQuality);
                mediaPickerDisplayDetails.setInputParamPrefix("");

                try {
                    if (!CITActivity.isEmpty(maxDuration)) {
                        if (TextUtils.isDigitsOnly(maxDuration)) {
                            recordDuration = Long.parseLong(maxDuration);
                            mediaPickerDisplayDetails.setMaximumDurationForVideoRecord(recordDuration);
                        }
                    }
                } catch (NumberFormatException e) {
                    LOGHB.e("CITCoreFragment", e.getMessage());
                }
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                showMediaSelectionPicker(clsControl1 != null ? clsControl1.getStrIdText() : "",
                        mediaPickerDisplayDetails,
                        null);
            } else if ("audio".equalsIgnoreCase(mediaType)) {

                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaType, "cit_open_only_gallery", clsControl2
                        != null ? clsControl2.getStrIdText() : null);
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                mediaPickerDisplayDetails.setImageQuality(imgQuality);
                mediaPickerDisplayDetails.setInputParamPrefix("");

                showMediaSelectionPicker(clsControl1 != null ? clsControl1.getStrIdText() : "",
                        mediaPickerDisplayDetails,
                        null);
            }

        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }
            LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
        }
    }
}
