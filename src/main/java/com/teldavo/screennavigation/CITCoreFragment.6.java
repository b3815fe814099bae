package com.teldavo.screennavigation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITCoreFragment extends CITGeneratorFragment {
    protected ArrayList<Object> inputParams;

    public void saveToAlbum(final int eventControlId, final String fileUri, final String albumName, final String subAlbumName, final boolean isToCheckMediaStore, final ArrayList<Object> inputParams)
    {
        askPermissions(eventControlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onResult(String permissionName, boolean isGranted, String[] grantedList, String[] permitionDeniedList, String[] permitionDeneidNeverAskAgainList)
            {
                if(isGranted)
                {
                    CITControl eventControl = findControlByID(eventControlId);
                    String eventControlIdStr = eventControl != null ? eventControl.getStrIdText(): "";
                    saveToAlbum(eventControl, eventControlIdStr, fileUri, albumName, isToCheckMediaStore, inputParams);
                }
                else
                {
                    handleNeverAskPermission(permitionDeniedList, permitionDeneidNeverAskAgainList);
                }
            }
        });
    }

    public void changeMapCenter(int eventControlId, String latitude, String longitude, String searchLocation, int receiverControl, final boolean isMapAnimation, ArrayList<Object> inputParams)
    {
        findControlByID(eventControlId);
        double mapLat, mapLong;
        mapLat  = 0;
        if(!TextUtils.isEmpty(latitude))
        {
            latitude = latitude.trim();
            try
            {
                mapLat   = Double.parseDouble(latitude);
            }
            catch(Exception ex)
            {
                mapLat  = 0;
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", ""+ex.getMessage());
            }
        }
        mapLong = 0;
        if(!TextUtils.isEmpty(longitude))
        {
            longitude = longitude.trim();
            try
            {
                mapLong   = Double.parseDouble(longitude);
            }
            catch(Exception ex)
            {
                mapLong  = 0;
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", ""+ex.getMessage());
            }
        }

        if(getMapAllControlDetailsID().containsKey(receiverControl))
        {
            final CITControl clsMap   = getMapAllControlDetailsID().get(receiverControl);
            final HBMapView mapView =  (HBMapView)clsMap.getControlAsObject();
            if(mapView != null)
            {
                if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
                {
                    if(!TextUtils.isEmpty(searchLocation))
                    {
                        final GeoCoderUtility _geoCoderUtils =  new GeoCoderUtility(citCoreActivity,new AddressReceiver.IResultCallback()
                        {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData)
                            {
                                HBMapView mapView = (HBMapView)clsMap.getControlAsObject();
                                double latitude =   resultData.getDouble("search_location_lat");
                                double longitude =   resultData.getDouble("search_location_lon");
                                mapView.changeMapCenter(new LatLng(latitude, longitude), isMapAnimation);
                            }
                        });
                        _geoCoderUtils.getLatLong(searchLocation);
                    }   //end if searchLocation empty
                }
                else
                {
                    mapView.changeMapCenter(new LatLng(mapLat, mapLong), isMapAnimation);
                }
            }

        }
    }

    public void captureViewScreenShot(final int eventControlId, final int viewId, final int receiverImageId, ArrayList<Object> inputParams)
    {
        final CITControl clsControl = findControlByID(eventControlId);
        try
        {
            if((viewId != 0) && (receiverImageId != 0))
            {
                if(getMapAllControlDetailsID().containsKey(viewId))
                {
                    final CITControl clsMap = getMapAllControlDetailsID().get(viewId);
                    final View view =   (View)clsMap.getControlAsObject();
                    if(view != null)
                    {
                        askPermissions(eventControlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback()
                        {
                            @Override
                            public void onResult(String permissionName, boolean isGranted, String[] grantedList, String[] permitionDeniedList, String[] permitionDeneidNeverAskAgainList)
                            {
                                if(isGranted)
                                {
                                    ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured()
                                    {
                                        @Override
                                        public void onScreenshotCaptured(String screenshotPath)
                                        {
                                            String filePath = null;
                                            if(screenshotPath != null)
                                            {
                                                filePath= screenshotPath;
                                                if(getMapAllControlDetailsID().containsKey(receiverImageId))
                                                {
                                                    CITControl controlObj   =    getMapAllControlDetailsID().get(receiverImageId);
                                                    HBImageView clsImagView =    (HBImageView)controlObj.getControlAsObject();
                                                    if(clsImagView != null)
                                                    {
                                                        clsImagView.setData(filePath);
                                                    }
                                                }
                                                final ArrayList<Object> listResultMapValue  =   new ArrayList<Object>();
                                                final LinkedHashMap<String, Object> mapResult =   new LinkedHashMap<String, Object>();
                                                String SCREEN_SHOT_IMAGE = "ScreenshotImage";
                                                mapResult.put(SCREEN_SHOT_IMAGE, filePath);
                                                listResultMapValue.add(mapResult);

                                                try {
                                                    onCapturedScreenshot(clsControl, listResultMapValue);
                                                } catch (HBException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }


                                    });
                                }
                                else
                                {
                                    handleNeverAskPermission(permitionDeniedList, permitionDeneidNeverAskAgainList);
                                }
                            }
                        });
                    }
                    else
                    {
                        Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                    }
                }
                else
                {
                    Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                }
            }
            else
            {
                Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void changeTableProperties( int eventControlId, ConfigTags.PROPERTY_TYPE propertyType, String propertyKey, int receiverControl, String propertyValue, ArrayList<Object> inputParams )
    {
        if (propertyType != null)
        {
            CITControl receiverControlDetails = findControlByID(receiverControl);

            Map<Integer, CITControl> mapControlID=getScreenControlDetails().getMapControlID();

            if( receiverControlDetails != null )
            {
                eventControlId = receiverControl;
            }

            if(mapControlID.containsKey(eventControlId))
            {
                CITControl  eventControlDetails     =  mapControlID.get(eventControlId);
                if(eventControlDetails != null)
                {
                    if(IListControlWork.class.isInstance(eventControlDetails.getControlAsObject()))
                    {
                        IListControlWork iListControlWork =    (IListControlWork)eventControlDetails.getControlAsObject();
                        iListControlWork.changeTableProperty(propertyType, propertyKey, propertyValue, inputParams);
                        eventControlDetails.setControlAsObject(iListControlWork);
                    }
                    updateControlWidget(eventControlDetails.getStrIdText(),eventControlDetails);
                }
            }
        }
    }

    public void removeSession(String sessionKey)
    {
        try
        {
            CITCoreActivity.saveSessionValue(citCoreActivity, sessionKey, "", true);
            CITCoreActivity.saveSessionValue(citCoreActivity, sessionKey, "", false);
            getActionHandler().logoutFromSocialMedia(sessionKey);
        }
        catch(Exception ex)
        {
            LOGHB.e("CITCoreFragment#removeSession", ex.getMessage());
        }
    }

    public void handleLocalApiCall(int eventControlId, String apiName, String webServiceURL, IApiConstants.ProgressBarType queueType,
                                   String callType, LinkedHashMap<String, Object> listArgs,
                                   ArrayList<Object> inputParams, final ConfigTags.CONTROL_EVENTS handleAction)
    {
        CITControl eventControl = findControlByID(eventControlId);

        LinkedHashMap<String, Object> mapArgs = new LinkedHashMap<String, Object>();
        if (listArgs != null && listArgs.keySet() != null && listArgs.keySet().size() > 0)
        {
            for (String mapKey : listArgs.keySet())
            {
                Object objToAdd = listArgs.get(mapKey);
                File cacheDirectory = citCoreActivity.getCacheDir();

                if (SelectedMediaDetails.class.isInstance(objToAdd))
                {
                    boolean shouldAddFileDetail = false;
                    SelectedMediaDetails selectedFileDetails = (SelectedMediaDetails) objToAdd;
                    if (selectedFileDetails.isMultipleSelection())
                    {
                        int counter = 0;
                        //only add files with prefix
                        if (selectedFileDetails.getMapFilesWithPrefix() != null && !selectedFileDetails.getMapFilesWithPrefix().isEmpty())
                        {
                            for (String fileMapKey : selectedFileDetails.getMapFilesWithPrefix().keySet())
                            {
                                mapArgs.put(mapKey + counter, selectedFileDetails.getMapFilesWithPrefix().get(fileMapKey));
                                counter++;
                            }
                        }
                    }
                    else
                    {
                        if (!CITActivity.isEmpty(selectedFileDetails.getSelectedSingleFilePath()))
                        {
                            //check if local image
                            if (selectedFileDetails.isLocalResourceImage())
                            {
                                String tempLocationFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDirectory.getAbsolutePath(),
                                        selectedFileDetails.getSelectedSingleFilePath());
                                selectedFileDetails.setSelectedSingleFilePath(tempLocationFilePath);
                            }
                            shouldAddFileDetail = true;
                        }
                        else if (!CITActivity.isEmpty(selectedFileDetails.getJsonFileArrayNames()))
                        {
                            mapArgs.put(mapKey, selectedFileDetails.getJsonFileArrayNames());
                        }
                        else
                        {
                            shouldAddFileDetail = true;
                            selectedFileDetails.setSelectedSingleFilePath("No Image");
                        }
                    }

                    if (shouldAddFileDetail)
                    {
                        FileDetail fileDetail = new FileDetail();
                        fileDetail.setFile(selectedFileDetails.getSelectedSingleFile());
                        fileDetail.setQuality(selectedFileDetails.getImageQuality());
                        fileDetail.setImageSizeForPost(selectedFileDetails.getImageRequiredWidth(), selectedFileDetails.getImageRequiredHeight());
                        mapArgs.put(mapKey, fileDetail);
                    }
                }
                else
                {
                    mapArgs.put(mapKey, objToAdd);
                }
            }
        }

        //Add default lang id
        String langId = "EN";
        if (!TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()))
        {
            langId = citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US);
        }
        mapArgs.put("lang_id", langId);

        String tableParentId = eventControl != null ? eventControl.getStrIdText(): "";
        handleLocalApiCall(tableParentId, apiName, webServiceURL, queueType, callType, mapArgs, inputParams, handleAction);
    }

    public void openShareActivity(int eventControlId, final String shareText, final String shareImageUrl,
                                  String downloadImageUrl) {

        if(!TextUtils.isEmpty(downloadImageUrl)) {
            final com.teldavo.utils.FileDownloader fileDownloader = new com.teldavo.utils.FileDownloader(citCoreActivity, downloadImageUrl, String.valueOf(eventControlId), true, "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(final DownloadedDetails details) {

                    final String filePath = details.httpstatuscode == 200 ? details.file.getAbsolutePath() : "";
                    CommonUtils.shareActivity(citCoreActivity, shareText, filePath, shareImageUrl);

                }
            });
            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            CommonUtils.shareActivity(citCoreActivity, shareText,downloadImageUrl, shareImageUrl);
    }
    public void onBack(String strValue, boolean isRoot, boolean clearSate)
    {
        try
        {
            if(CITActivity.isEmpty(strValue))
            {
                citCoreActivity.popBackStack();
            }
            else
            {
                String actualLayoutName   =citCoreActivity.getRefineName(strValue);
                if (citCoreActivity != null && citCoreActivity.getTabBarDetails() != null
                        && citCoreActivity.getTabBarDetails().getListTabSpecDetails() != null
                        && !citCoreActivity.getTabBarDetails().getListTabSpecDetails().isEmpty()) {
                  for (TabSpecDetails tabDetails:  citCoreActivity.getTabBarDetails().getListTabSpecDetails())
                  {
                      if(actualLayoutName.equalsIgnoreCase(tabDetails.getLayoutName()))
                      {
                          isRoot = true;
                          break;
                      }
                  }
                }
                if(!isRoot)
                {
                    if("#cit_app_exit#".equalsIgnoreCase(actualLayoutName))
                    {
                        citCoreActivity.exitFromApplication();
                    }
                    else
                    {
                        citCoreActivity.pop(actualLayoutName);
                    }
                }
                else
                {
                    citCoreActivity.pop(null);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void changeObjectProperty(int receiverControlId, final ConfigTags.PROPERTY_TYPE propertyType , Object valueToApply)
    {
        getActionHandler().changeObjectProperty(receiverControlId, propertyType, valueToApply);
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty propertyType, String propertyValue, boolean showPanel)
    {
        Bundle bundle = new Bundle();
        getActionHandler().changeSidePanelProperties(null, propertyType, propertyValue, null, bundle, showPanel, getInputParams());
    }

    public void dismissGeneratorCustomDialog(String dialogName)
    {
        String uniqueDialogName = getFragmentLayoutName()+"_"+dialogName.toLowerCase();
        getActionHandler().dismissCustomDialog(uniqueDialogName);
    }
    public void handleApiCall(int eventControlId, final String strUrl, final String apiTag,
                              final int attachmentControlId, final IApiConstants.ProgressBarType queueType,
                              final String callType, final LinkedHashMap<String, Object> listArgs,
                              final ArrayList<Object> inputParams,
                              ConfigTags.CONTROL_EVENTS handleAction) {
        getActionHandler().handleApiCall(eventControlId, strUrl, apiTag, attachmentControlId,
                queueType, callType, listArgs, inputParams, handleAction);
    }
    public void handleThirdPartyApiCall(int eventControlId, String providerName, IApiConstants.ProgressBarType queueType,
                                        String methodNameToCall, String callType, LinkedHashMap<String, Object> listArgs,
                                        ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS eventType)
    {
        getActionHandler().handleThirdPartyApiCall(eventControlId, providerName, queueType, methodNameToCall, callType, listArgs, inputParams, eventType);
    }

    public void onApplyLock() {
        try {
            getCitCoreActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } catch (Exception e) {
        }
    }

    public void onReleaseLock() {
        try {
            getCitCoreActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } catch (Exception e) {
        }
    }
    public void changeTheme(final String normalTextColor, final String highlightTextColor, final String selectedTextColor, final String bgColor, final String selectedBgColor, final String strokeColor)
    {
        try
        {
            saveSessionPermanently("cit_normal_text_color", normalTextColor);
            saveSessionPermanently("cit_highlighted_text_color", highlightTextColor);
            saveSessionPermanently("cit_selected_text_color", selectedTextColor);
            saveSessionPermanently("cit_background_color", bgColor);
            saveSessionPermanently("cit_selected_background_color", selectedBgColor);
            saveSessionPermanently("cit_border_color", strokeColor);

            notifyTheme();
        }
        catch(Exception e)
        {
            LOGHB.e("CITGeneratorFragment#changeTheme",e.getMessage());
        }
    }
    public void addThemeEnableListControl(String uniqueKey,CITControl controlDetails)
    {
        LinkedHashMap<String, CITControl> controlMap = new LinkedHashMap<>();
        if(getScreenControlDetails().getMapThemeEnableControls() != null)
        {
            controlMap = getScreenControlDetails().getMapThemeEnableControls();
        }
        controlMap.put(uniqueKey,controlDetails);

        getScreenControlDetails().setMapThemeEnableControls(controlMap);
    }

    public void notifyTheme()
    {
        try
        {
            String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String highlightTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String bgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String selectedBgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strokeColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");

            LinkedHashMap<String, CITControl> themeControls = getScreenControlDetails().getMapThemeEnableControls();
            if(themeControls != null && !themeControls.isEmpty())
            {
                for(CITControl citControl:  themeControls.values())
                {
                    if(ICommonControlWork.class.isInstance(citControl.getControlAsObject()))
                    {
                        ICommonControlWork commonControlWork = (ICommonControlWork)citControl.getControlAsObject();
                        getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(),commonControlWork,normalTextColor,highlightTextColor,selectedTextColor,bgColor,selectedBgColor,strokeColor);
                    }
                }
            }

        }
        catch(Exception e)
        {
            LOGHB.e("CITGeneratorFragment#notifyTheme",e.getMessage());
        }
    }

    public void notifyTheme(ICommonControlWork commonControlWork)
    {
        try
        {
            String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String highlightTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String bgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String selectedBgColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strokeColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");
            getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(),commonControlWork,normalTextColor,highlightTextColor,selectedTextColor,bgColor,selectedBgColor,strokeColor);
        }
        catch(Exception e)
        {
            LOGHB.e("CITGeneratorFragment#notifyTheme",e.getMessage());
        }
    }

    public void applyThemeToControl(String controlId,ICommonControlWork controlWork, String normalTextColor,  String highlightTextColor, String selectedTextColor, String btnBgNormalColor, String btnBgSelectedColor,String strokeColor)
    {
        try
        {
            String key = normalTextColor + "|||" + highlightTextColor + "|||" + selectedTextColor;
            String bgKey = btnBgNormalColor + "|||"  + btnBgSelectedColor + "|||"  + btnBgSelectedColor;

            boolean isCircularBg = controlWork.getCommonHbControlDetails().isCustomShapeEnable();
            ColorStateList colorState = null;
            StateListDrawable stateListDrawable = null;
            if(getCitCoreActivity().getMapThemeColorObject().containsKey(key))
            {
                colorState = (ColorStateList) getCitCoreActivity().getMapThemeColorObject().get(key);
            }
            if(colorState == null)
            {
                colorState = CITResourceUtils.getColorState(normalTextColor, highlightTextColor, selectedTextColor);
                String key1 = normalTextColor + "|||" + highlightTextColor + "|||" + selectedTextColor;
                getCitCoreActivity().addThemeColorObject(key1, colorState);
            }
            String newBorderColor = strokeColor;
            if(isCircularBg )
            {
                int strokeWidth = 0;
                int radius = 0;
                int borderDash = 0;
                int borderSpace = 0;

                HBControlCommonDetails controlCommonDetails = controlWork.getCommonHbControlDetails();

                if (CITActivity.isEmpty(strokeColor) && !CITActivity.isEmpty(controlCommonDetails.getBorderColor()))
                {
                    newBorderColor = controlCommonDetails.getBorderColor();
                }



                if (CITActivity.isEmpty(btnBgNormalColor) && !CITActivity.isEmpty(controlCommonDetails.getThemeBgColor()))
                {
                    btnBgNormalColor = controlCommonDetails.getThemeBgColor();
                }
                else if (!controlWork.isBackgroundColorThemeEnable())
                {
                    btnBgNormalColor = controlCommonDetails.getThemeBgColor();
                }

                strokeWidth    = controlCommonDetails.getBorderWidth();
                radius          = controlCommonDetails.getRadius();
                borderDash      = controlCommonDetails.getBorderDashWidth();
                borderSpace      = controlCommonDetails.getBorderSpaceWidth();

                if(controlWork.isBorderColorThemeEnable())
                {
                    if(!CITActivity.isEmpty(btnBgNormalColor) && !CITActivity.isEmpty(btnBgSelectedColor))
                    {
                        key = btnBgNormalColor + "|||" + btnBgSelectedColor + "|||" + btnBgSelectedColor + "|||"
                                + newBorderColor + "|||" + strokeWidth + "|||" + radius + "|||" + borderDash + "|||" + borderSpace;
                        if(getCitCoreActivity().getMapThemeColorObject().containsKey(key))
                        {
                            stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(key);
                        }
                        if(stateListDrawable == null)
                        {
                            if(borderSpace <= 0 && borderDash <= 0)
                            {
                                stateListDrawable = CITResourceUtils.getStateDrawableFromColor(btnBgNormalColor,btnBgSelectedColor,null,newBorderColor,radius,strokeWidth);
                            }
                            else {
                                stateListDrawable = CITResourceUtils.getStateDrawableFromColor(btnBgNormalColor,btnBgSelectedColor,null,newBorderColor,radius,strokeWidth,borderDash,borderSpace);
                            }
                            getCitCoreActivity().addThemeBackgroundColorObject(key, stateListDrawable);
                        }

                    }                }

            }
            else if(!CITActivity.isEmpty(btnBgNormalColor) && !CITActivity.isEmpty(btnBgSelectedColor))
            {
                if(getCitCoreActivity().getMapThemeColorObject().containsKey(bgKey))
                {
                    stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(bgKey);
                }
                if(stateListDrawable == null)
                {
                    stateListDrawable = CITResourceUtils.getStateDrawableFromColor(btnBgNormalColor,btnBgSelectedColor,null,strokeColor);
                    String key1 = btnBgNormalColor + "|||" + btnBgSelectedColor +"|||" + btnBgSelectedColor;
                    getCitCoreActivity().addThemeBackgroundColorObject(key1, stateListDrawable);
                }

            }
            if(controlWork != null)
            {
                controlWork.applyTheme(colorState, stateListDrawable,btnBgNormalColor,btnBgSelectedColor,newBorderColor);
            }
        }
        catch (Exception e)
        {
            LOGHB.e("CITGeneratorFragment#applyThemeToControl", e.getMessage());
        }
    }

    public void copyToClipBoard(String pasteText)
    {
        if (!TextUtils.isEmpty(pasteText))
        {
            try {
                ClipboardManager clipboard = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData newClip = null;
                //Check if hyperlink
                if(URLUtil.isHttpsUrl(pasteText) || URLUtil.isHttpUrl(pasteText))
                {
                    newClip = ClipData.newRawUri("Copy Uri", Uri.parse(pasteText));
                }
                else
                {
                    newClip = ClipData.newPlainText("Copy Text", pasteText);
                }

                clipboard.setPrimaryClip(newClip);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
