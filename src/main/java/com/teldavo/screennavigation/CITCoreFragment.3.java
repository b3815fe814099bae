package com.teldavo.screennavigation;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CITCoreFragment extends CITGeneratorFragment {

    private GeneratorHelper generatorHelper;

    protected ArrayList<Object> inputParams;

    /**
     *  Open the image detail screen
     *
     * @param control the control that opens the detail screen
     * @param idPosition id of inside control like view position in listview
     * @param detailImageData detail image data
     * @param captionViewResourceId caption view label to show on detail screen.
     * @param list list
     */
    @SuppressWarnings("unchecked")
    public void goToImageDetail(CITControl control, int idPosition, String detailImageData, String captionViewResourceId, ArrayList<Object> list) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("##imageview_captionview_id_position##", String.valueOf(idPosition));
        map.put("hbDetailImageData", detailImageData);
        map.put("##hbCaptionViewResourceId##", CITActivity.isEmpty(captionViewResourceId) ? "" : captionViewResourceId);
        map.put("data", list);
        map.put("##configurationname##", getFragmentLayoutName());
        ArrayList listImage = new ArrayList<>();
        listImage.add(map);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is-cit-internal-screen", true);
        bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        bundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(listImage));

        String layoutTag = getFragmentLayoutName();

        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            if (getCitCoreActivity().getTabBarDetails() != null) {
                layoutTag = getCitCoreActivity().getTabBarDetails().getTabBarAlignment() == 0 ? "bottom_tabbar" : "top_tabbar";
            }
        }

        CITCoreFragment citCoreFragment = getCitCoreActivity().getFragmentFromLayout("imageview_detailview");
        citCoreFragment.setImageDetailControl(control);

        getCitCoreActivity().push("imageview_detailview", citCoreFragment, bundle, layoutTag, true, true, "push");
    }

    @Override
    public void onTableSwipeDelete(CITControl citControl, ArrayList<Object> params, int indexPath) {
        onClickEvent(citControl, citControl.getIntId(), (View) citControl.getControlAsObject(), params);
    }

    public void showMediaSelectionPicker(final String showPickerRequestId, final MediaPickerDetails mediaPickerDisplayDetails,
                                         final IMediaSelectionListener imagePickerCallBackListener) {
        try {
            final String finalMultipleImagesPrefix = CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix()) ? "" : mediaPickerDisplayDetails.getInputParamPrefix();
            Intent imagePickerIntent = new Intent();
            int selectionLimit = mediaPickerDisplayDetails.getMaxMediaSelection() <= 0 ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "audio":
                    imagePickerIntent=StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.audio");
                    imagePickerIntent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

                case "video":
                    imagePickerIntent=StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0)
                    imagePickerIntent.putExtra("cit_video_picker_type",
                            mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    imagePickerIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

                case "image":
                default:
                    imagePickerIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.image");
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    imagePickerIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
            }
            imagePickerIntent.putExtra("cit_images_selection_size", selectionLimit);
            imagePickerIntent.putExtra("cit_requestId_control_id", showPickerRequestId);
            imagePickerIntent.putExtra("inputParamsPrefix", showPickerRequestId);
            final int finalMaximumSelectionLimit = selectionLimit;
            getCitCoreActivity().setImagePickerListener(new IMediaSelectionListener() {

                @Override
                public void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails selectedMediaDetails) {
                    selectedMediaDetails = new SelectedMediaDetails();
                    selectedMediaDetails.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                    selectedMediaDetails.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                    selectedMediaDetails.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                    selectedMediaDetails.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                    selectedMediaDetails.setMultipleSelection(mediaPickerDisplayDetails.getMaxMediaSelection() > 1);
                    selectedMediaDetails.setImageQuality(mediaPickerDisplayDetails.getImageQuality());
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        String requestIdControl = "";
                        if(data.hasExtra("cit_requestId_control_id")) {
                            requestIdControl = data.getStringExtra("cit_requestId_control_id");
                        }
                        String jsonData = data.getStringExtra("citresponse");
                        if (!CITActivity.isEmpty(jsonData)) {
                            selectedMediaDetails.setSelectedImageData(jsonData);
                            HBJSONParser jsonParser = new HBJSONParser();
                            ArrayList<Object> listResponseSelectedImages = jsonParser.parseData(jsonData, "");
                            if (listResponseSelectedImages != null && !listResponseSelectedImages.isEmpty()) {
                                selectedMediaDetails.setListResponseSelectedMedia(new CommonUtils().mergeSettingsData(listResponseSelectedImages));
                            }
                        }
                        ArrayList<String> selected = data.getStringArrayListExtra("cit_select_result");
                        SelectedMediaDetails tempSelectedMediaDetails = CommonUtils.getSelectedMediaDetails(selected, requestIdControl, finalMultipleImagesPrefix, selectedMediaDetails);
                        if ((finalMaximumSelectionLimit == 1) && (selected != null && !selected.isEmpty())) {
                            tempSelectedMediaDetails.setSelectedSingleFile(new File(selected.get(0)));
                            tempSelectedMediaDetails.setSelectedSingleFilePath(selected.get(0));
                        }

                        if (getActionHandler() != null) {
                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                case "audio":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_audio_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_audio_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    break;
                                case "video":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_video_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_video_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    break;
                                case "image":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_image_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_image_path", tempSelectedMediaDetails.getSelectedSingleFilePath());
                                    break;
                            }
                        }
                        if (imagePickerCallBackListener != null) {
                            imagePickerCallBackListener.onMediaSelectedCallback(requestCode, resultCode, data, tempSelectedMediaDetails);
                        }
                        CITControl citControl = null;
                        ICommonControlWork iCommonControlWork = null;
                        if (getActionHandler() != null && getActionHandler().getCitCoreFragment() != null && !CITActivity.isEmpty(requestIdControl)) {
                            citControl = getActionHandler().getCitCoreFragment().findControlByID(requestIdControl);
                            if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                                iCommonControlWork = ((ICommonControlWork) citControl.getControlAsObject());
                            }
                            if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                getActionHandler().setReceiverIdData(iCommonControlWork, mediaPickerDisplayDetails.getReceiverIds(), tempSelectedMediaDetails);
                            }
                        }
                        onMediaPicked(citControl, requestIdControl, mediaPickerDisplayDetails, tempSelectedMediaDetails);
                    }
                }
            });
            getCitCoreActivity().startActivityForResult(imagePickerIntent, 100);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }

    public void saveToAlbum(CITControl citControl, String path, String name, String subFolderName, boolean isDeleteImageAfterSave, ArrayList<Object> params) {
        if (getActionHandler() != null) {
            getActionHandler().saveToAlbum(citControl, path, name, subFolderName, isDeleteImageAfterSave, params);
        }
    }

    /**
     * save data to session temporarily
     *
     * @param key   - session key name
     * @param value - session value
     */
    public void saveSessionTemporarily(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), key, value, true);
    }

    /**
     * save data to session permanently
     *
     * @param key   - session key name
     * @param value - session value
     */
    public void saveSessionPermanently(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), key, value, false);
    }

    public ArrayList<Object> setBarcodeParams(String barcodeText, String barcodeImagePath) {
        ArrayList<Object> arrayList = new ArrayList<>();
        LinkedHashMap<String, Object> hbMap = new LinkedHashMap<>();
        hbMap.put("BarCodeImage", barcodeImagePath);
        hbMap.put("BarCodeText", barcodeText);
        arrayList.add(hbMap);
        setInputParams(arrayList);
        return arrayList;
    }

    /**
     * Start audio player
     *
     * @param controlId        id of audio player control
     * @param audioPath        file path of a audio
     * @param isHide           if you want to hide audio player pass value in true.
     * @param taggedControl    the tagged control
     * @param arrayCurrentPage data of current page
     */
    public void playAudio(int controlId, String audioPath, boolean isHide, CITControl taggedControl, ArrayList<Object> arrayCurrentPage) {
        CITControl citControl = findControlByID(controlId);
        getActionHandler().playAudio(citControl, audioPath, isHide, taggedControl, arrayCurrentPage);
    }

    /**
     * Handle audio player
     *
     * @param citControl   audio player control
     * @param state        the player state to apply
     * @param tag          tag of the audio
     * @param currentParam to get current param
     */
    public void handleAudioPlayer(CITControl citControl, String state, int tag, ArrayList<Object> currentParam) {
        if (getActionHandler() != null) {
            getActionHandler().handleAudioPlayer(citControl, state, tag, currentParam);
        }
    }

    public LinkedHashMap<String, Object> getPickerDoneParams(int buttonIndex, String buttonTitle) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        switch (buttonIndex) {
            case DialogInterface.BUTTON_POSITIVE:
                map.put("selectedButtonIndex", "1");
                map.put("selectedButtonTitle", buttonTitle);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                map.put("selectedButtonIndex", "2");
                map.put("selectedButtonTitle", buttonTitle);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                map.put("selectedButtonIndex", "0");
                map.put("selectedButtonTitle", buttonTitle);
                break;
        }
        return map;
    }

    /**
     * Set selected data position and set default param for input params.
     *
     * @param citControl   the cit control
     */
    @Override
    public void setSelectedDataAndPosition(CITControl citControl) {
        CITControl parentControl = findControlByID(citControl.getListViewId());
        if (parentControl == null) {
            return;
        }
        View view = (View) citControl.getControlAsObject();
        int controlType = parentControl.getIntControlTypeId();
        int position = -1;
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        switch (controlType) {
            // view pager
            case 126:
                HBViewPager hbViewPager = (HBViewPager) parentControl.getControlAsObject();
                position = hbViewPager.getCurrentPagePosition();

                if (position > -1) {
                    linkedHashMap = (LinkedHashMap<String, Object>) hbViewPager.getListData().get(position);
                    hbViewPager.setSelectedRowItemPosition(position);
                }
                break;

            // list view
            case 107:
                CITListView hbCITListView = (CITListView) parentControl.getControlAsObject();
                RecyclerView.ViewHolder holder = hbCITListView.getRecyclerView().findContainingViewHolder(view);
                if (holder != null) {
                    position = holder.getAdapterPosition();
                } else {
                    position = hbCITListView.getViewPositionFromList(view);
                }

                if (position > -1) {
                    hbCITListView.getListView().setChildControlRowItem(position);
                    if (hbCITListView.getListView().getListAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                        linkedHashMap = (LinkedHashMap<String, Object>) hbCITListView.getListView().getListAdapter().getItemData(position).get(0);
                        hbCITListView.setMapData(linkedHashMap);
                    }
                    hbCITListView.setSelectedPosition(position);
                    hbCITListView.setSelectedRowItemPosition(position);
                }
                break;

            // expandable list view
            case 109:
                CITExpandableListView hbcitExpandableListView = (CITExpandableListView) parentControl.getControlAsObject();
                position = hbcitExpandableListView.getViewPositionFromList(view);

                if (position > -1) {
                    if (hbcitExpandableListView.getListAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                        linkedHashMap = (LinkedHashMap<String, Object>) hbcitExpandableListView.getListAdapter().getItemData(position).get(0);
                        hbcitExpandableListView.setMapData(linkedHashMap);
                    }
                    hbcitExpandableListView.setSelectedRowItemPosition(position);
                }
                break;

            // grid view
            case 113:
                CITGridView hbCITGridView = (CITGridView) parentControl.getControlAsObject();
                position = hbCITGridView.getViewPositionFromList(view);

                if (position > -1) {
                    if (hbCITGridView.getGridAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                        linkedHashMap = (LinkedHashMap<String, Object>) hbCITGridView.getGridAdapter().getItemData(position).get(0);
                        hbCITGridView.setMapData(linkedHashMap);
                    }
                    hbCITGridView.setSelectedRowItemPosition(position);
                }
                break;
        }

        if (position > -1 && linkedHashMap != null) {
            linkedHashMap.put("cit_cell_load_getview_position", position);
            setInputParams(linkedHashMap);
        }
    }

    public GeneratorHelper getGeneratorHelper() {
        return generatorHelper != null ? generatorHelper : (generatorHelper = new GeneratorHelper(getCitCoreActivity(), this));
    }

    public ArrayList<Object> getInputParams() {
        if (inputParams == null) { // set default param for now only supports first time
            LinkedHashMap<String, Object> map = getDictionaryResponse();
            inputParams = new ArrayList<Object>();
            if (map == null) {
                map = new LinkedHashMap<String, Object>();
            }
            inputParams.add(map);
        }
        return inputParams;
    }

    public void setInputParams(Object addInputParams) {

        if (inputParams == null) {
            inputParams = getInputParams();
        }

        if (inputParams == addInputParams) {
            return;
        }

        boolean isMapUpdated = false;

        LinkedHashMap<String, Object> mIntialDictionaryMap = getDictionaryResponse();

        if (addInputParams != null) {
            if (addInputParams instanceof ArrayList) {
                ArrayList<Object> addParams = (ArrayList<Object>) addInputParams;
                if (addParams.size() == 1 && addParams.get(0) != null && addParams.get(0) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> tempParams = (LinkedHashMap<String, Object>) addParams.get(0);
                    if (mIntialDictionaryMap != null) {
                        mIntialDictionaryMap.putAll(tempParams);
                    }
                    if (inputParams.size() > 0 && inputParams.get(0) != null && inputParams.get(0) instanceof LinkedHashMap) {
                        Object object = inputParams.get(0);
                        if (object != null && object instanceof LinkedHashMap) {
                            ((LinkedHashMap<String, Object>) object).putAll(tempParams);
                            isMapUpdated = true; // map update
                        }
                    }
                }
                if (!isMapUpdated) {
                    inputParams.addAll(0, addParams);
                }
            } else if (addInputParams instanceof LinkedHashMap) {
                LinkedHashMap<String, Object> tempParams = (LinkedHashMap<String, Object>) addInputParams;
                if (mIntialDictionaryMap != null) {
                    mIntialDictionaryMap.putAll(tempParams);
                }
                if (inputParams.size() > 0 && inputParams.get(0) != null && inputParams.get(0) instanceof LinkedHashMap) {
                    Object object = inputParams.get(0);
                    if (object != null && object instanceof LinkedHashMap) {
                        ((LinkedHashMap<String, Object>) object).putAll(tempParams);
                    }
                } else {
                    inputParams.add(tempParams);
                }
            }
        }
    }

    /**
     * get multi language string from json file or resource file
     *
     * @param sourceType is source type to get the string
     * @param value      is source type value to get the string
     * @return {@link String}
     */
    public String getStringValueFromType(String sourceType, String value) {
        Object dataObject = getValueFromType(sourceType, value);
        if (dataObject != null && dataObject instanceof String) {
            return getParametersHandler().getMultiLanguageString((String) dataObject); // check to multi-language content
        } else if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * get multi language string from json file or resource file
     *
     * @param sourceType is source type to get the string
     * @param value      is source type value to get the string
     * @return {@link String}
     */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE sourceType, String value) {
        Object dataObject = getValueFromType(sourceType, value);
        if (dataObject != null) {
            if (dataObject instanceof String) {
                return getParametersHandler().getMultiLanguageString((String) dataObject); // check to multi-language content
            } else if (dataObject instanceof CharSequence) {
                return getParametersHandler().getMultiLanguageString(dataObject.toString()); // check to multi-language content
            } else if (dataObject instanceof SelectedMediaDetails) {
                return dataObject.toString();
            }
        }
        if (sourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            return "";
        } else if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    public Object getValueFromType(String sourceType, String value) {
        if (!TextUtils.isEmpty(sourceType)) {
            return getValueFromType(ConfigTags.SOURCE_TYPE.valueOf(sourceType.toUpperCase(Locale.US)), value);
        } else if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

}
