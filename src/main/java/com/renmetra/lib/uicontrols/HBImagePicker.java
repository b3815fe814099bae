/*
 * Turns a button into a media picker whose behaviour is set from XML attributes. The attribute
 * constructor reads the media type, the allowed sources, cropping, editing, quality, size and
 * selection limit into fields; any legacy boolean source flag overrides the newer mediaType and
 * allow attributes. Once initCoreSetup has supplied the activity and fragment, a click builds a
 * MediaPickerDetails from those fields and asks the fragment to show the picker. A single-file
 * result comes back through imagePickerListener into setData, which stores the path, shows it as
 * the button background unless a receiver id is set, and is what getMapData reports under the
 * control id.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBImagePicker extends AppCompatButton implements View.OnClickListener, ICommonControlWork {

    /**
     * Passed to AttributeHandler and ControlCommonUtils in both constructors to identify this kind
     * of control.
     */
    public static final int CONTROL_TYPE_ID = 200;

    /**
     * Attribute names are read from the res-auto namespace; when the prefix attribute is empty,
     * the constructor falls back to DEFAULT_MULTIPLE_IMAGE_INPUT_PRAMS_PREFIX.
     */
    public static final String MULTIPLE_MEDIA_FILE_PREFIX = "inputParamsPrefix";
    private static final String IMAGE_QUALITY_KEY = "imageQuality";
    private static final String LOG = "HBImagePicker";
    private static final String SET_RECEIVER_ID = "hbReceiverId";
    /**
     * VIDEO, IMAGE and AUDIO are the only values the constructor stores in mediaType; showPicker
     * compares against VIDEO case-insensitively to decide whether to pass the video quality.
     */
    public static final String MEDIA_TYPE_SELECTION = "mediaType";
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String SET_IMAGE_SOURCE_FROM_ALBUM = "isImageSourceAlbum";
    public static final String SET_IMAGE_SOURCE_FROM_CAMERA = "isImageSourceCamera";
    public static final String SET_CAPTURE_TYPE_VIDEO = "isCaptureTypeVideo";
    public static final String IS_VIDEO_PICKER = "isVideoPicker";
    public static final String IS_AUDIO_PICKER = "isAudioPicker";
    public static final String AUDIO = "audio";
    public static final String SET_RECORD_TYPE_AUDIO = "isCaptureTypeAudio";
    public static final String DEFAULT_MULTIPLE_IMAGE_INPUT_PRAMS_PREFIX = "image_";
    public static final String ALLOW_CAPTURE_OR_RECORD = "allowCaptureRecord";
    public static final String ALLOW_SELECTION_FROM_GALLERY = "allowFromGallery";
    public static final String ALLOW_CROPPING = "isAllowCropping";
    public static final String ALLOW_EDITING = "isEditingEnable";
    private static final String IMAGE_SIZE_FOR_POST = "hbImageSizeForPost";
    public static final String MAXIMUM_DURATION = "maxVideoRecordDuration";
    private static final String MAX_NUMBER_OF_MEDIA_FILE_SELECTION = "maxSelectionNumber";

    /**
     * Stays null after the one-argument constructor, or when no legacy flag is set and the ordinal
     * attribute is outside 0 to 2.
     */
    private String mediaType;

    private String inputParamsPrefix;
    /**
     * Both values are captured at the end of the attribute constructor so that setData can restore
     * the original title and background when the value is cleared.
     */
    private String normalTitle = "";
    private Drawable defaultBackgroundDrawable;

    public @interface MediaPickerType {
    }

    private IListItemControlCallback listIListItemControlCallback;

    private String keyNameToData;
    private String hbReceiverId;
    /**
     * Holds the raw attribute value only when it is 2 or less; a larger value such as 3 leaves it
     * at 0.
     */
    private int imageQuality;
    private String hbImageSizeForPost = "";
    private String source_id;
    /**
     * Only 0 or 2 is derived from the quality attribute: 0 stays 0 and any other value becomes 2.
     */
    private int videoRecordQuality = 0;
    /**
     * Kept as text and parsed in showPicker only when it is non-empty and all digits.
     */
    private String maxVideoRecordDuration;

    /**
     * Null until initCoreSetup, so showPicker does nothing before that call.
     */
    private CITCoreActivity baseActivity;
    /* To hold the Single Control Data */
    private String data = "";

    /* To hold all Control HashMap */
    private LinkedHashMap<String, Object> mapData;
    /**
     * The base clsAttributeHandler.
     */
    private AttributeHandler clsAttributeHandler;

    /**
     * The base cls hb control properties.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreFragment citCoreFragment;
    /**
     * These defaults hold until initDeviceHeightWidth replaces them with the activity's measured
     * pixel size.
     */
    private int DEVICE_WIDTH = 480, DEVICE_HEIGHT = 800;
    private ControlCommonUtils controlCommonUtils;
    /**
     * A value above 1 turns on multiple selection, both in the constructor flag and in the details
     * sent by showPicker.
     */
    private int maxSelectionNumber = 1;

    private boolean allowMultipleMediaSelection = false;
    /**
     * Replaced by every picker callback; setData creates it when missing and resets it when the
     * value is cleared.
     */
    private SelectedMediaDetails selectedMediaDetails;

    /**
     * These two flags choose the pick mode in showPicker; the flags below them are the legacy
     * attributes that existingAttributes turns into these two.
     */
    private boolean allowCaptureRecord;
    private boolean allowFromGallery;
    private boolean allowCropping;
    private boolean editingEnable;
    private boolean audioRecorder;
    private boolean imageSourceCamera;
    private boolean imageSourceAlbum;
    private boolean captureTypeVideo;
    private boolean videoPicker;
    private boolean audioPicker;

    /**
     * Every result is stored, but only a single selection updates data; for a multiple selection
     * data and the button look stay as they were, and callers must read getSelectedMediaDetails.
     */
    private IMediaSelectionListener imagePickerListener = new IMediaSelectionListener() {
        @Override
        public void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails mediaDetails) {
            selectedMediaDetails = mediaDetails;
            if (!selectedMediaDetails.isMultipleSelection()) {
                setData(selectedMediaDetails.getSelectedSingleFilePath());
            }
        }
    };

    public HBImagePicker(Context context) {
        super(context);
        // With no AttributeSet, only the common details and utilities are set up; mediaType, the
        // source flags and the prefix keep their field defaults.
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
    }

    public HBImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs,
                    "http://schemas.android.com/apk/res-auto");
            // The id's resource entry name is used as the control's text id; a view whose id
            // cannot be resolved throws here, and the catch below skips the remaining setup.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(
                    getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
            keyNameToData = clsCommonHbControlDetails.getHbData();
            setHbReceiverId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SET_RECEIVER_ID, context));
            setMaxVideoRecordDuration(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                    "cit_max_video_record_duration", context));

            // Legacy flags are tried first; only when none of them is set are the mediaType
            // ordinal and the two allow attributes read.
            if (!existingAttributes(attrs)) {

                // Ordinal 1, which is also the default when the attribute is absent, gives IMAGE,
                // 2 gives VIDEO and 0 gives AUDIO; any other number leaves mediaType unset.
                int type_ordinal = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", MEDIA_TYPE_SELECTION, 1);
                switch (type_ordinal) {
                    case 1:
                        setMediaType(IMAGE);
                        break;
                    case 2:
                        setMediaType(VIDEO);
                        break;
                    case 0:
                        setMediaType(AUDIO);
                        break;
                    default:
                        break;
                }
                setAllowFromGallery(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                        ALLOW_SELECTION_FROM_GALLERY, false));
                setAllowCaptureRecord(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                        ALLOW_CAPTURE_OR_RECORD, false));
            }
            // Cropping, editing, size, quality, limit and prefix are read whichever path set the
            // media type.
            setAllowCropping(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                    ALLOW_CROPPING, false));
            setEditingEnable(CommonUtils.getBooleanValue(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto",
                    attrs, ALLOW_EDITING, context)));
            setImageSizeForPost(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                    IMAGE_SIZE_FOR_POST, context));
            // An absent or empty size becomes "100", which showPicker later converts into a width
            // and height.
            if (TextUtils.isEmpty(getImageSizeForPost())) {
                setImageSizeForPost("100");
            }

            // Example: quality 1 gives videoRecordQuality 2 and imageQuality 1, while quality 5
            // gives videoRecordQuality 2 and leaves imageQuality at 0.
            int quality = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", IMAGE_QUALITY_KEY, 0);
            if (quality == 0) {
                videoRecordQuality = 0;
            } else {
                videoRecordQuality = 2;
            }
            if (quality <= 2) {
                setImageQuality(quality);
            }

            // The selection limit defaults to 1, which means single selection.
            setMaxSelectionNumber(CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs,
                    MAX_NUMBER_OF_MEDIA_FILE_SELECTION, context, 1));

            setInputParamsPrefix(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto",
                    attrs, MULTIPLE_MEDIA_FILE_PREFIX, context));
            if (CITActivity.isEmpty(getInputParamsPrefix())) {
                setInputParamsPrefix(DEFAULT_MULTIPLE_IMAGE_INPUT_PRAMS_PREFIX);
            }
            // Read after all attributes have been applied, so these are the title and background
            // set in the layout.
            normalTitle = String.valueOf(getText());
            defaultBackgroundDrawable = getBackground();
            setAllowMultipleMediaSelection(getMaxSelectionNumber() > 1);
            // Created last, so a failure earlier in this block leaves controlCommonUtils null,
            // along with the other fields not yet reached.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID,
                    clsCommonHbControlDetails);

        } catch (Exception e) {
            // Any failure is only logged; the view is still built with whatever fields were set
            // before the error.
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public SelectedMediaDetails getSelectedMediaDetails() {
        return selectedMediaDetails;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails selectedMediaDetails) {
        this.selectedMediaDetails = selectedMediaDetails;
    }

    public String getMaxVideoRecordDuration() {
        return maxVideoRecordDuration;
    }

    public void setMaxVideoRecordDuration(String maxVideoRecordDuration) {
        this.maxVideoRecordDuration = maxVideoRecordDuration;
    }


    public int getVideoRecordQuality() {
        return videoRecordQuality;
    }

    public void setVideoRecordQuality(int videoRecordQuality) {
        this.videoRecordQuality = videoRecordQuality;
    }

    /**
     * Maps the legacy flags onto mediaType and the two allow flags, and returns whether any of
     * them applied.
     */
    private boolean existingAttributes(AttributeSet attrs) {
        boolean isItApplied = true;
        try {

            setImageSourceAlbum(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_IMAGE_SOURCE_FROM_ALBUM,
                    false));
            setImageSourceCamera(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_IMAGE_SOURCE_FROM_CAMERA,
                    false));
            setCaptureTypeVideo(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_CAPTURE_TYPE_VIDEO, false));

            setVideoPicker(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_VIDEO_PICKER, false));
            setAudioPicker(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_AUDIO_PICKER, false));
            setAudioRecorder(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_RECORD_TYPE_AUDIO, false));

            // Image flags win over video flags, which win over audio flags. For example,
            // isImageSourceCamera true with isVideoPicker true gives IMAGE with capture allowed
            // and gallery off.
            if (isImageSourceAlbum() || isImageSourceCamera()) {

                setMediaType(IMAGE);
                setAllowCaptureRecord(isImageSourceCamera());
                setAllowFromGallery(isImageSourceAlbum());

            } else if (isVideoPicker() || isCaptureTypeVideo()) {
                setMediaType(VIDEO);
                setAllowCaptureRecord(isCaptureTypeVideo());
                setAllowFromGallery(isVideoPicker());
            } else if (isAudioPicker() || isAudioRecorder()) {
                setMediaType(AUDIO);
                setAllowCaptureRecord(isAudioRecorder());
                setAllowFromGallery(isAudioPicker());
            } else {
                // Only this branch returns false, which lets the constructor fall back to the
                // mediaType ordinal.
                isItApplied = false;
            }

        } catch (Exception e) {
            // After a failure the method still returns true, so the constructor skips the ordinal
            // path.
            LOGHB.e(LOG, e.getMessage());
        }
        return isItApplied;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
        // Being placed in a list item also replaces the background with a fixed opaque grey.
        this.listIListItemControlCallback = listIListItemControlCallback;
        // setBackground exists only from API 16 onward, so older releases use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 15) {
            setBackground(new ColorDrawable(0xFFCCCCCC));
        } else {
            setBackgroundDrawable(new ColorDrawable(0xFFCCCCCC));
        }
    }

    @Override
    public void onClick(View v) {
        showPicker();
    }

    private void showPicker() {
        try {
            // Both are set only by initCoreSetup; without them a click is silently ignored.
            if (getCoreActivity() != null && getCoreFragment() != null) {
                // The fragment's click event runs before the picker opens, with an empty argument
                // list.
                CITControl control = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
                citCoreFragment.onClickEvent(control, getId(), this, new ArrayList<Object>());
                // Both flags true or both false keep the combined mode. For example, capture true
                // and gallery false gives camera only.
                String pick_mode = "cit_open_camera_and_gallery_both";
                if (isAllowCaptureRecord() && !isAllowFromGallery()) {
                    pick_mode = "cit_open_only_camera";
                } else if (!isAllowCaptureRecord() && isAllowFromGallery()) {
                    pick_mode = "cit_open_only_gallery";
                }
                MediaPickerDetails mediaPickerDetails = new MediaPickerDetails(getMediaType(), pick_mode,
                        getHbReceiverId(), isAllowCropping(), isEditingEnable());
                // A non-numeric or empty duration is skipped. A digit string too large for a long
                // throws from parseLong, and the catch below then skips showing the picker.
                if (!CITActivity.isEmpty(getMaxVideoRecordDuration()) && TextUtils.isDigitsOnly(getMaxVideoRecordDuration())) {
                    mediaPickerDetails.setMaximumDurationForVideoRecord(Long.parseLong(getMaxVideoRecordDuration()));
                }
                // Record quality is sent only for video, so image and audio pickers keep the
                // library's own default.
                if (VIDEO.equalsIgnoreCase(getMediaType())) {
                    mediaPickerDetails.setRecordVideoQuality(getVideoRecordQuality());
                }
                // set maximum number of files
                mediaPickerDetails.setMaxMediaSelection(getMaxSelectionNumber());
                mediaPickerDetails.setAllowImageCroppingOption(isAllowCropping());

                mediaPickerDetails.setAllowImageEditingOption(isEditingEnable());
                // Recomputed from the current limit instead of reading
                // allowMultipleMediaSelection, so a later setMaxSelectionNumber still takes effect
                // here.
                mediaPickerDetails.setMultipleMediaSelection(getMaxSelectionNumber() > 1);

                // The string of a negative number contains "-", so negative qualities are not
                // passed; every value of 0 or more is.
                if (TextUtils.isDigitsOnly(String.valueOf(imageQuality))) {
                    mediaPickerDetails.setImageQuality(imageQuality);
                }
                mediaPickerDetails.setInputParamPrefix(getInputParamsPrefix());
                // Index 0 of the returned array is used as the width and index 1 as the height.
                int imageHeightWidth[] = CommonUtils.getImageHeightWidth(getImageSizeForPost());
                mediaPickerDetails.setImageRequiredWidth(imageHeightWidth[0]);
                mediaPickerDetails.setImageRequiredHeight(imageHeightWidth[1]);
                // The control id and imagePickerListener go to the fragment, so the result arrives
                // in the listener above.
                getCoreFragment().showMediaSelectionPicker(this.getCommonHbControlDetails().getControlIDText(),
                        mediaPickerDetails, imagePickerListener);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#showPicker", e.getMessage());
        }
    }

    /**
     * Inits the device height width.
     */
    public void initDeviceHeightWidth() {

        // Relies on getCoreActivity, so it gives meaningful sizes only after initCoreSetup has
        // stored the activity.
        CommonUtils util = new CommonUtils();

        DEVICE_WIDTH = util.getDeviceWidthInPixels(getCoreActivity());
        DEVICE_HEIGHT = util.getDeviceHeightInPixels(getCoreActivity());

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivty, CITCoreFragment citCoreFragment) {
        // The activity and fragment must be stored before initDeviceHeightWidth, which reads them,
        // and before any click, which showPicker checks them for.
        this.baseActivity = coreActivty;
        this.citCoreFragment = citCoreFragment;
        setOnClickListener(this);
        initDeviceHeightWidth();

        // Applies the font from the common details through the shared utilities, which the
        // constructor must already have created.
        controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void handleApiResponse(Object API_Response, ConfigTags.CONTROL_EVENTS controlEvent, String apiName) {

    }

    public String getHbReceiverId() {
        return hbReceiverId;
    }

    public void setHbReceiverId(String hbReceiverId) {
        this.hbReceiverId = hbReceiverId;
    }

    public boolean isAllowCaptureRecord() {
        return allowCaptureRecord;
    }

    public void setAllowCaptureRecord(boolean allowCaptureRecord) {
        this.allowCaptureRecord = allowCaptureRecord;
    }

    public boolean isAllowFromGallery() {
        return allowFromGallery;
    }

    public void setAllowFromGallery(boolean allowFromGallery) {
        this.allowFromGallery = allowFromGallery;
    }

    public boolean isAllowCropping() {
        return allowCropping;
    }

    public void setAllowCropping(boolean allowCropping) {
        this.allowCropping = allowCropping;
    }

    /**
     * Changes a control property.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object value) {
        try {
            // Each branch casts value to what it expects; a wrong type throws a
            // ClassCastException, which is logged and otherwise ignored.
            switch (property) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList<String>) value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                case VALUE:
                    // Routes through setData, so setting VALUE also updates the button's text and
                    // background.
                    setData((String) value);
                    break;
                default:
                    // Every other property is passed on as a String, so the caller must supply a
                    // String for it.
                    controlCommonUtils.changeObjectProperty(property, (String) value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object data, String controlIdText, boolean isSuccess, String dataFrom) {

    }

    /**
     * Gets the data.
     */
    @Override
    public String getData() {
        return data;
    }

    @Override

    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public String getKeyNameToDataSource() {
        // This control declares no data source key.
        return null;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Text colour theming is off for this control regardless of the common details.
        return false;
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor,
                           String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame,
                             String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId,
                                String toFrame) {

    }

    @Override
    public String getKeyToDataSource() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on first use or taken from setMapData; each call writes the current
        // data under the control's text id, overwriting earlier values for that key.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setData(String value) {
        try {
            // Values that CITActivity.isEmpty accepts as empty take the reset branch instead.
            if (!CITActivity.isEmpty(value)) {
                data = value;
                // A path set directly can arrive before any picker callback, so the details object
                // is created here on demand.
                if (selectedMediaDetails == null)
                    selectedMediaDetails = new SelectedMediaDetails();
                selectedMediaDetails.setSelectedSingleFile(new File(value));
                // When a receiver id is set, the button's look is left alone and only the data and
                // details change.
                if (TextUtils.isEmpty(hbReceiverId)) {
                    // The path is loaded with no target ImageView, and the resulting bitmap
                    // becomes this button's background.
                    PhotoLoader.load(baseActivity, null, null, data, new PhotoLoader.PhotoLoaderCallback() {
                        @Override
                        public void onResourceReady(Bitmap resource, ImageView imageView) {
                            CommonUtils.setBackgroundBitmapToView(HBImagePicker.this, resource);
                        }
                    });
                    setText("");
                }
            } else {
                // The empty value is still stored, and the details are replaced with a new object
                // whose media count is 0.
                data = value;
                selectedMediaDetails = new SelectedMediaDetails();
                selectedMediaDetails.setSelectedMediaCount(0);
                if (TextUtils.isEmpty(hbReceiverId)) {
                    CommonUtils.setBackgroundToView(this, defaultBackgroundDrawable);
                }
                // The title is restored even when a receiver id is set, although the background is
                // not.
                setText(normalTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getImageSizeForPost() {
        return hbImageSizeForPost;
    }

    public void setImageSizeForPost(String imageSizeForPost) {
        this.hbImageSizeForPost = imageSizeForPost;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public int getMaxSelectionNumber() {
        return maxSelectionNumber;
    }

    public void setMaxSelectionNumber(int maxSelectionNumber) {
        this.maxSelectionNumber = maxSelectionNumber;
    }

    public String getInputParamsPrefix() {
        return inputParamsPrefix;
    }

    public void setInputParamsPrefix(String inputParamsPrefix) {
        this.inputParamsPrefix = inputParamsPrefix;
    }

    public boolean isAllowMultipleMediaSelection() {
        return allowMultipleMediaSelection;
    }

    public void setAllowMultipleMediaSelection(boolean allowMultipleMediaSelection) {
        this.allowMultipleMediaSelection = allowMultipleMediaSelection;
    }

    public boolean isEditingEnable() {
        return editingEnable;
    }

    public void setEditingEnable(boolean editingEnable) {
        this.editingEnable = editingEnable;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isAudioRecorder() {
        return audioRecorder;
    }

    public void setAudioRecorder(boolean audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public boolean isImageSourceCamera() {
        return imageSourceCamera;
    }

    public void setImageSourceCamera(boolean imageSourceCamera) {
        this.imageSourceCamera = imageSourceCamera;
    }

    public boolean isImageSourceAlbum() {
        return imageSourceAlbum;
    }

    public void setImageSourceAlbum(boolean imageSourceAlbum) {
        this.imageSourceAlbum = imageSourceAlbum;
    }

    public boolean isCaptureTypeVideo() {
        return captureTypeVideo;
    }

    public void setCaptureTypeVideo(boolean captureTypeVideo) {
        this.captureTypeVideo = captureTypeVideo;
    }

    public boolean isVideoPicker() {
        return videoPicker;
    }

    public void setVideoPicker(boolean videoPicker) {
        this.videoPicker = videoPicker;
    }

    public boolean isAudioPicker() {
        return audioPicker;
    }

    public void setAudioPicker(boolean audioPicker) {
        this.audioPicker = audioPicker;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }
}
