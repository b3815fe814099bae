/*
 * Image button control for the screen framework: the two-argument constructor reads its settings
 * from custom layout attributes, and setData(String) later turns a string value into an image. Web
 * URLs, content URIs and existing file paths are loaded asynchronously through PhotoLoader, whose
 * callback keeps the bitmap and may refresh a parent map view; any other string is treated as a
 * drawable name. Two optional modes change that path: a one-char mode draws the first characters
 * of the value on a coloured shape, and a toggle mode records the value in toggleValue. The value
 * is mirrored into mapData under the control id, and the map-based setData overloads pull their
 * value out by the hbData key. initCoreSetup must be called before drawable names, tile colours or
 * visibility animations are used, because these resolve resources through the core activity.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class HBImageButton extends ImageButton implements ICommonControlWork, IMultiTouchGestureListener {

    private static final String LOG = HBImageView.class.getName();
    /**
     * Names of the custom attributes that the two-argument constructor reads from APP_NAME_SPACE.
     */
    private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
    private static final String HB_ERROR_IMAGE = "hbErrorImage";
    private static final String HB_IMAGE_NOT_AVAILABLE = "hbImageForNoImage";
    /**
     * Type id passed to AttributeHandler and ControlCommonUtils when the control's common details
     * are built.
     */
    public static final int CONTROL_TYPE_ID = 102;
    private static final String SET_ROUND_IMAGE = "setImageInRoundShape";
    private static final String HB_CAPTION_VIEW_ID = "hbCaptionViewId";
    private static final String IS_DETAIL_IMAGE_REQUIRED = "isDetailImageRequired";
    private static final String DETAIL_IMAGE_DATA = "hbDetailImageData";
    private static final String LOCAL_IMAGE_FOLDER = "hbLocalImageFloder";
    private static final String SET_ZOOM_ENABLE = "isZoomEnable";
    /**
     * Standard attribute namespace, used to read layout_width, layout_height and background.
     */
    private final static String ANDROID_NAME_SPACE = "http://schemas.android.com/apk/res/android";
    private static final String APP_NAME_SPACE = "http://schemas.android.com/apk/res-auto";
    private static final String IS_SHAPE_WITH_ONE_CHAR = "isShapeWithOneChar";
    private static final String IS_TOGGLE_BUTTON = "isToggleButton";
    private static final String IS_SELECTED_TOGGLE_BUTTON = "isSelectedToggle";
    private static final String SET_SHAPE_COLOR = "setShapeColor";
    private static final String SET_CHAR_TEXT_COLOR = "setCharTextColor";
    private static final String SET_DISPLAY_CHAR_LENGTH = "setDisplayCharLength";
    private static final String SET_SHAPE = "setShape";
    private boolean zoomEnable = false;
    private String imageFilePath;
    /**
     * Holds the control's value under its control id text. getMapData rewrites that entry from
     * data on each call, and setData(map, tag) replaces the whole map.
     */
    private LinkedHashMap<String, Object> mapData;
    private boolean circularImage = false;
    /**
     * Drawable resource ids resolved from the placeholder, error and not-available attribute
     * names; each is 0 when its attribute is missing or empty.
     */
    private int hbPlaceHolderImageResource;
    private int imageOnErrorResource;
    private int imageNotAvailableResource;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private String hbPlaceHolderImage;
    private String imageOnError;
    private String imageNotAvailable;
    private String hbCaptionViewId;
    private int hbCaptionViewResourceId;
    private boolean detailImageRequired = false;
    private String hbDetailImageData;
    private String hbLocalImageFolder;
    /**
     * Data key copied from hbData at construction; it stays null when the one-argument constructor
     * is used.
     */
    private String keyNameToData;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Last value given to setData, or the background or normal-state image name picked up at
     * construction; returned by getData and copied into mapData.
     */
    private String data;
    private String shapeColor;
    private String charTextColor;
    private int displayCharLength; // display character length.
    /**
     * Built in the constructor only when the one-char flag is set; setData draws the letter tile
     * with it, so it must exist whenever that flag is true.
     */
    private ImageViewTextDrawable.IBuilder mDrawableBuilder;
    private boolean IsShapeWithOneChar = false; //check display text shape.
    /**
     * Picks a colour from the data string when no shape colour is configured.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    private FileDataPost fileData;
    private ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape;
    /**
     * Registered gesture action names, stored as both key and value so the map works as an ordered
     * set.
     */
    private LinkedHashMap<String, String> gestureActions;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    private String hexColor = ""; // color code
    private Object listObject;
    private boolean toggleButton;
    /**
     * Toggle state string: "0" or "1" from the selected attribute at construction; setData then
     * stores "_" plus the value when it contains a 0 or 1, or the upper-cased value otherwise.
     */
    private String toggleValue = "0";
    private boolean isSelectedToggle = false;
    /**
     * Bitmap most recently delivered by PhotoLoader; it stays null for drawable-name and
     * letter-tile images.
     */
    private Bitmap downloadedBitmap;
    /**
     * Zoom helper; the callback and setData touch it only when zoom is enabled and it is non-null.
     */
    private PhotoViewAttacher photoViewAttacher;


    /**
     * Receives each asynchronously loaded bitmap from the URL, content URI and file branches of
     * setData. It clears any running animation, keeps the bitmap for getDownloadedBitmap and turns
     * zoom on once an image exists.
     */
    PhotoLoader.PhotoLoaderCallback photoLoaderCallback = new PhotoLoader.PhotoLoaderCallback() {
        @Override
        public void onResourceReady(Bitmap resource, ImageView imageView) {
            setAnimation(null);
            downloadedBitmap = resource;
            if (isZoomEnable() && photoViewAttacher != null) {
                photoViewAttacher.setZoomable(true);
                photoViewAttacher.update();
            }

            // When the control has a parent id and a fragment is known, the parent is looked up
            // and, if it is an HBMapView, its info window is invalidated after the bitmap arrives.
            if (!TextUtils.isEmpty(getCommonHbControlDetails().getParentId()) && citCoreFragment != null) {
                CITControl cControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getParentId());
                if (cControl != null && cControl.getControlAsObject() instanceof HBMapView) {
                    ((HBMapView) cControl.getControlAsObject()).invalidateInfoWindow();
                }
            }
        }
    };

    /**
     * Programmatic constructor: no attributes are read, so common details come from
     * AttributeHandler with null attributes and an empty control name, and keyNameToData, the
     * letter-tile builder and the toggle mode stay unset.
     */
    public HBImageButton(Context context) {
        super(context);
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        gestureActions = new LinkedHashMap<String, String>();
    }

    /**
     * Instantiates a new hB image button.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public HBImageButton(Context context, AttributeSet attrs) {
        // Reads all settings from the layout attributes in a fixed order. One try covers the whole
        // body, so an exception is logged and every later step is skipped, leaving those fields at
        // their defaults, including controlCommonUtils if the failure comes before it is built.
        super(context, attrs);

        try {

            gestureActions = new LinkedHashMap<String, String>();

            clsAttributeHandler = new AttributeHandler(context, attrs, APP_NAME_SPACE);
            String controlName = "";
            // getId() is View.NO_ID (-1) when no android:id is set; the resource entry name is
            // looked up only for a positive id, otherwise the control name stays empty.
            if (getId() > 0) {
                controlName = context.getResources().getResourceEntryName(getId());
            }
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlName, CONTROL_TYPE_ID);
            keyNameToData = clsCommonHbControlDetails.getHbData();

            setIsShapeWithOneChar(attrs.getAttributeBooleanValue(APP_NAME_SPACE, IS_SHAPE_WITH_ONE_CHAR, false));
            setToggleButton(attrs.getAttributeBooleanValue(APP_NAME_SPACE, IS_TOGGLE_BUTTON, false));
            this.isSelectedToggle = attrs.getAttributeBooleanValue(APP_NAME_SPACE, IS_SELECTED_TOGGLE_BUTTON, false);
            // A toggle button starts with toggleValue "1" when the selected attribute is true and
            // "0" when it is not.
            if (isToggleButton()) {
                toggleValue = isSelectedToggle ? "1" : "0";
            }
            /**
             * properties for the character shape
             */
            if (IsShapeWithOneChar) {
                // Letter-tile attributes are read only in one-char mode. The display length
                // defaults to 1, and the shape attribute is an index into IMAGEVIEW_SHAPEDRAWABLE,
                // so an index past the last constant throws and falls to the catch.
                setShapeColor(attrs.getAttributeValue(APP_NAME_SPACE, SET_SHAPE_COLOR));
                setCharTextColor(attrs.getAttributeValue(APP_NAME_SPACE, SET_CHAR_TEXT_COLOR));
                setDisplayCharLength(attrs.getAttributeIntValue(APP_NAME_SPACE, SET_DISPLAY_CHAR_LENGTH, 1));
                /**
                 * Shape type of Imageview
                 */
                setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE.values()[attrs.getAttributeIntValue(APP_NAME_SPACE, SET_SHAPE, 0)]);
                /**
                 * minimum size from the screen width when wrap_content is used.
                 */
                String widthIV = attrs.getAttributeValue(ANDROID_NAME_SPACE, "layout_width");
                String heightIV = attrs.getAttributeValue(ANDROID_NAME_SPACE, "layout_height");
                if (widthIV != null && !TextUtils.isEmpty(widthIV) && heightIV != null && !TextUtils.isEmpty(heightIV)) {
                    // The strings "-2" and "-1" are the LayoutParams values WRAP_CONTENT and
                    // MATCH_PARENT. When both sizes are wrap, or one is match and the other wrap,
                    // the view gets a square minimum size of one seventh of the screen width; for
                    // example, 1080 px gives 154 px.
                    if ((widthIV.equalsIgnoreCase("-2") && heightIV.equalsIgnoreCase("-2")) || (widthIV.equalsIgnoreCase("-1") && heightIV.equalsIgnoreCase("-2")) || (widthIV.equalsIgnoreCase("-2") && heightIV.equalsIgnoreCase("-1"))) {
                        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        // API 10 and below use the older Display.getWidth, and later versions read
                        // the size into a Point; both branches use the width for the minimum
                        // height as well.
                        if (Build.VERSION.SDK_INT <= 10) {
                            int width = display.getWidth();
                            this.setMinimumHeight(width / 7);
                            this.setMinimumWidth(width / 7);
                        } else {
                            Point size = new Point();
                            display.getSize(size);
                            this.setMinimumHeight(size.x / 7);
                            this.setMinimumWidth(size.x / 7);
                        }
                    }
                }
                // Text colour defaults to opaque white. A named colour is resolved to an int and
                // formatted as #AARRGGBB, so 0xFF000000 becomes "#FF000000" and Color.parseColor
                // keeps its alpha.
                String charTextColor = "#FFFFFF";
                if (!TextUtils.isEmpty(getCharTextColor())) {
                    charTextColor = String.format("#%08X", CITResourceUtils.getColorFromName(context, getCharTextColor()));
                }
                // Round is set first as the fallback. The switch overrides it for each listed
                // shape, and any other constant keeps the round builder; border variants use width
                // 4 and rounded rectangles use radius 10.
                mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).round();
                switch (getImageViewShape()) {
                    case RECT:
                        mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).rect();
                        break;
                    case ROUND:
                        mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).round();
                        break;
                    case ROUND_RECT:
                        mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).roundRect(10);
                        break;
                    case ROUND_BORDER:
                        mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).beginConfig().withBorder(4).endConfig().round();
                        break;
                    case RECT_BORDER:
                        mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).beginConfig().withBorder(4).endConfig().rect();
                        break;
                    case ROUND_RECT_BORDER:
                        mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(charTextColor)).beginConfig().withBorder(4).endConfig().roundRect(10);
                        break;
                }
            }
            setZoomEnable(attrs.getAttributeBooleanValue(APP_NAME_SPACE, SET_ZOOM_ENABLE, false));
            hbPlaceHolderImage = attrs.getAttributeValue(APP_NAME_SPACE, HB_PLACEHOLDER_IMAGE);
            // Each drawable name is resolved to a resource id once here; the later setters change
            // the id but not the stored name.
            hbPlaceHolderImageResource = !TextUtils.isEmpty(hbPlaceHolderImage) ? CITResourceUtils.getDrawableResourceIdFromName(context, hbPlaceHolderImage) : 0;
            imageOnError = attrs.getAttributeValue(APP_NAME_SPACE, HB_ERROR_IMAGE);
            imageOnErrorResource = !TextUtils.isEmpty(imageOnError) ? CITResourceUtils.getDrawableResourceIdFromName(context, imageOnError) : 0;
            imageNotAvailable = attrs.getAttributeValue(APP_NAME_SPACE, HB_IMAGE_NOT_AVAILABLE);
            imageNotAvailableResource = !TextUtils.isEmpty(imageNotAvailable) ? CITResourceUtils.getDrawableResourceIdFromName(context, imageNotAvailable) : 0;
            setImageInRoundShape(attrs.getAttributeBooleanValue(APP_NAME_SPACE, SET_ROUND_IMAGE, false));
            setHbCaptionViewId(attrs.getAttributeValue(APP_NAME_SPACE, HB_CAPTION_VIEW_ID));
            if (!TextUtils.isEmpty(getHbCaptionViewId())) {
                // The caption layout id is resolved only when a caption name is given; otherwise
                // it stays 0.
                setHbCaptionViewResourceId(CITResourceUtils.getlayoutIdFromName(context, getHbCaptionViewId()));
            }
            setDetailImageRequired(attrs.getAttributeBooleanValue(APP_NAME_SPACE, IS_DETAIL_IMAGE_REQUIRED, false));
            setHbDetailImageData(attrs.getAttributeValue(APP_NAME_SPACE, DETAIL_IMAGE_DATA));
            setHbLocalImageFolder(attrs.getAttributeValue(APP_NAME_SPACE, LOCAL_IMAGE_FOLDER));
            // Built after the attributes are read, from the same common details; theme changes and
            // unhandled property changes go through it.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            // Attaching the listener declared below also makes the view clickable.
            if (isDetailImageRequired()) {
                this.setOnClickListener(click);
            }

            // The background image's resource name becomes the initial data, and a non-empty
            // setNormalStateImage attribute read next overrides it. Neither is loaded here: the
            // value is only stored for getData.
            int intResourceId = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "background", 0);
            if (intResourceId != 0) {
                String imageIdNameFromTheme = CITResourceUtils.getNameFromId(context, intResourceId);
                if (!TextUtils.isEmpty(imageIdNameFromTheme)) {
                    data = imageIdNameFromTheme;
                }
            }
            String preLoadImage = attrs.getAttributeValue(APP_NAME_SPACE, "setNormalStateImage");
            if (!TextUtils.isEmpty(preLoadImage)) {
                data = preLoadImage;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " HBImageView ", e.getMessage());
        }
    }

    // click listener used when a detail image is required; does nothing
    private View.OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Copies the whole source file over the destination with FileChannel.transferTo from offset 0.
     * Both channels are closed in the finally block even when the transfer throws, and an
     * IOException from opening either file goes straight to the caller. The method is static and
     * uses no view state.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();


        try {
            source.transferTo(0, source.size(), destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    @Override
    public void setListViewId(Object listViewId) {
        this.listObject = listViewId;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }

    /**
     * Gets the file data.
     *
     * @return the file data
     */
    public FileDataPost getFileData() {
        return fileData;
    }

    /**
     * Sets the file data.
     *
     * @param fileData the new file data
     */
    public void setFileData(FileDataPost fileData) {
        this.fileData = fileData;
    }

    /**
     * <b>public void setBackgroundDrawableStr(String bDrawable)</b><br/>
     * <br/>
     *
     * @param bDrawable name of the drawable resource to show
     */
    public void setBackgroundDrawableStr(String bDrawable) {

        // Needs initCoreSetup first, since both the resources and the context come from the core
        // activity. An empty name leaves the current image, and any lookup failure is logged with
        // the image unchanged.
        try {
            if (!TextUtils.isEmpty(bDrawable)) {
                String imagePath = CommonUtils.getFormatedImageName(bDrawable);
                setImageDrawable(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), imagePath)));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }

    }

    /**
     * Gets the downloaded bitmap.
     *
     * @return the downloaded bitmap
     */
    public Bitmap getDownloadedBitmap() {
        return downloadedBitmap;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Main entry for showing a value: the string itself decides where the image comes from, and
     * the one-char and toggle modes add their own handling.
     */
    @Override
    public void setData(String value) {

        try {
            // In toggle mode an empty value becomes "0", so it also passes the check below and is
            // handled as a drawable name. A value containing 0 or 1 gets a leading underscore, so
            // "1" gives "_1", while other values are upper-cased, so "on" gives "ON".
            if (isToggleButton()) {
                if (TextUtils.isEmpty(value)) {
                    value = "0";
                }
                if (value.contains("1") || value.contains("0")) {
                    toggleValue = "_" + value;
                } else {
                    toggleValue = value.toUpperCase();
                }
            }
            // The literal string "null" is treated like an empty value: data takes the raw value
            // and the background is cleared to transparent.
            if (!(TextUtils.isEmpty(value)) && !value.equalsIgnoreCase("null")) {
                data = value;

                if (getMapData() == null) {
                    setMapData(new LinkedHashMap<String, Object>());
                }
                // The source is chosen in this order: http or https URL, content URI, any string
                // with a slash or backslash as a file path, and otherwise a drawable name. Only
                // the URL case writes the map entry before loading; PhotoLoader delivers the
                // bitmap later through photoLoaderCallback.
                if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                    getMapData().put(getCommonHbControlDetails().getControlIDText(), data);
                    PhotoLoader.load(getContext(), this, null, data, photoLoaderCallback);
                } else if (data.startsWith("content://") || data.contains("content://")) {
                    PhotoLoader.load(getContext(), this, null, Uri.parse(data), photoLoaderCallback);
                } else if (data.contains("/") || data.contains("\\")) {
                    File imageFile = new File(data);
                    // A path that does not exist is skipped without a log, leaving the previous
                    // image.
                    if (imageFile.exists()) {
                        PhotoLoader.load(getContext(), this, null, CommonUtils.getUri(getContext(), imageFile), photoLoaderCallback);
                    }
                } else {
                    // Drawable names load synchronously, so the zoom helper is updated here rather
                    // than in the callback.
                    setBackgroundDrawableStr(value);
                    if (isZoomEnable() && photoViewAttacher != null) {
                        photoViewAttacher.update();
                    }
                }

                // Creating and setting shape for the character in imageview
                if (IsShapeWithOneChar) {
                    // The tile text is the first getDisplayCharLength characters of data,
                    // upper-cased; a value shorter than that length makes substring throw, which
                    // the catch logs.
                    if (!TextUtils.isEmpty(data)) {
                        if (!TextUtils.isEmpty(getShapeColor())) {
                            // A configured shape colour keeps its alpha through #%08X. Otherwise
                            // the generator's colour for data is masked to RGB and written as
                            // #%06X, which parseColor reads as opaque, so 0x80FF0000 becomes
                            // "#FF0000".
                            hexColor = String.format("#%08X", CITResourceUtils.getColorFromName(getCoreActivity(), getShapeColor()));
                        } else {
                            hexColor = String.format("#%06X", (0xFFFFFF & mColorGenerator.getColor(data)));
                        }
                        setImageDrawable(mDrawableBuilder.build(String.valueOf(data.toUpperCase().substring(0, getDisplayCharLength())), Color.parseColor(hexColor)));
                    }
                }
            } else {
                data = value;
                CommonUtils.setBackgroundToView(this, new ColorDrawable(Color.TRANSPARENT));
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    /**
     * Each visibility change, hiding included, restarts the configured animation when its resource
     * id is non-zero. The animation is loaded with the core activity as context, so initCoreSetup
     * should come first.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (this.getCommonHbControlDetails().getAnimation().getResourceId() != 0) {
            this.startAnimation(AnimationUtils.loadAnimation(getCoreActivity(), this.getCommonHbControlDetails().getAnimation().getResourceId()));
        }
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    /**
     * Looks up the value under the hbData key and shows it without replacing mapData; returns
     * early when no common details exist.
     */
    public void setData(LinkedHashMap<String, Object> value) {
        try {
            if (clsCommonHbControlDetails == null) {
                return;
            }
            setData(getCommonHbControlDetails().getValueFromKey(value, clsCommonHbControlDetails.getHbData()));
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must be called before any path that uses getCoreActivity: drawable names, letter-tile
     * colours and visibility animations. The fragment is what the load callback uses to find a
     * parent map control.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment baseFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = baseFragment;
    }

    /**
     * Same lookup as the one-argument map overload, but the passed map is first stored as mapData;
     * an empty tag makes the call do nothing.
     */
    public void setData(LinkedHashMap<String, Object> value, String tag) {
        try {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            setMapData(value);
            setData(getCommonHbControlDetails().getValueFromKey(value, clsCommonHbControlDetails.getHbData()));
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    /**
     * Gets the image on error resource.
     *
     * @return the image on error resource
     */
    public int getImageOnErrorResource() {
        return imageOnErrorResource;
    }

    /**
     * Sets the image on error resource.
     *
     * @param imageOnErrorResource the new image on error resource
     */
    public void setImageOnErrorResource(int imageOnErrorResource) {
        this.imageOnErrorResource = imageOnErrorResource;
    }

    /**
     * Gets the list item control listner.
     *
     * @return the list item control listner
     */
    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Sets the list item control listner.
     *
     * @param listener the new list item control listner
     */
    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE mPropertyType, Object mObject) {
        // The cast runs outside the try, so a non-String object throws ClassCastException to the
        // caller instead of being logged.
        String value = (String) mObject;
        try {
            // VALUE and BG_IMAGE both go through setData. HBDATA only changes the key used by the
            // map-based setData overloads, and every other property is handed to
            // ControlCommonUtils.
            switch (mPropertyType) {
                case VALUE:
                    setData(value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(value);
                    break;
                case BG_IMAGE:
                    setData(value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(mPropertyType, value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
        }
    }

    /**
     * Creates the map lazily and, on each call, overwrites the entry under the control id text
     * with the current data. Callers therefore see the latest value even after setMapData has
     * swapped in another map.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        try {
            if (mapData == null) {
                setMapData(new LinkedHashMap<String, Object>());
            }
            mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        } catch (Exception e) {
            LOGHB.e(LOG + " getMapData ", e.getMessage());
        }
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

        this.mapData = mapData;
    }

    /**
     * Checks if is zoom enable.
     *
     * @return true, if is zoom enable
     */
    public boolean isZoomEnable() {
        return zoomEnable;
    }

    /**
     * Sets the zoom enable.
     *
     * @param isZoomEnable the new zoom enable
     */
    public void setZoomEnable(boolean isZoomEnable) {
        this.zoomEnable = isZoomEnable;
    }

    /**
     * Gets the image file path.
     *
     * @return the image file path
     */
    public String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * Sets the image file path.
     *
     * @param imageFilePath the new image file path
     */
    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    /**
     * Checks if is image as round shape.
     *
     * @return true, if is image as round shape
     */
    public boolean isImageAsRoundShape() {
        return circularImage;
    }

    /**
     * Sets the image in round shape.
     *
     * @param isCircularImage the new image in round shape
     */
    public void setImageInRoundShape(boolean isCircularImage) {
        this.circularImage = isCircularImage;
    }


    /**
     * Gets the hb place holder image resource.
     *
     * @return the hb place holder image resource
     */
    public int getHbPlaceHolderImageResource() {
        return hbPlaceHolderImageResource;
    }

    /**
     * Sets the hb place holder image resource.
     *
     * @param hbPlaceHolderImageResource the new hb place holder image resource
     */
    public void setHbPlaceHolderImageResource(int hbPlaceHolderImageResource) {
        this.hbPlaceHolderImageResource = hbPlaceHolderImageResource;
    }

    /**
     * Gets the image not available resource.
     *
     * @return the image not available resource
     */
    public int getImageNotAvailableResource() {
        return imageNotAvailableResource;
    }

    /**
     * Sets the image not available resource.
     *
     * @param imageNotAvailableResource the new image not available resource
     */
    public void setImageNotAvailableResource(int imageNotAvailableResource) {
        this.imageNotAvailableResource = imageNotAvailableResource;
    }

    /**
     * Gets the hb caption view id.
     *
     * @return the hb caption view id
     */
    public String getHbCaptionViewId() {
        return hbCaptionViewId;
    }

    /**
     * Sets the hb caption view id.
     *
     * @param hbCaptionViewId the new hb caption view id
     */
    public void setHbCaptionViewId(String hbCaptionViewId) {
        this.hbCaptionViewId = hbCaptionViewId;
    }

    /**
     * Gets the hb detail image data.
     *
     * @return the hb detail image data
     */
    public String getHbDetailImageData() {
        return hbDetailImageData;
    }

    /**
     * Sets the hb detail image data.
     *
     * @param hbDetailImageData the new hb detail image data
     */
    public void setHbDetailImageData(String hbDetailImageData) {
        this.hbDetailImageData = hbDetailImageData;
    }

    /**
     * Gets the hb local image folder.
     *
     * @return the hb local image folder
     */
    public String getHbLocalImageFolder() {
        return hbLocalImageFolder;
    }

    /**
     * Sets the hb local image folder.
     *
     * @param hbLocalImageFolder the new hb local image folder
     */
    public void setHbLocalImageFolder(String hbLocalImageFolder) {
        this.hbLocalImageFolder = hbLocalImageFolder;
    }

    /**
     * Checks if is detail image required.
     *
     * @return true, if is detail image required
     */
    public boolean isDetailImageRequired() {
        return detailImageRequired;
    }

    /**
     * Sets the detail image required.
     *
     * @param isDetailImageRequired the new detail image required
     */
    public void setDetailImageRequired(boolean isDetailImageRequired) {
        this.detailImageRequired = isDetailImageRequired;
    }

    /**
     * Gets the hb caption view resource id.
     *
     * @return the hb caption view resource id
     */
    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    /**
     * Sets the hb caption view resource id.
     *
     * @param hbCaptionViewResourceId the new hb caption view resource id
     */
    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    /**
     * Gets the shape color.
     *
     * @return the shape color
     */
    public String getShapeColor() {
        return shapeColor;
    }

    /**
     * Sets the shape color.
     *
     * @param shapeColor the new shape color
     */
    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    /**
     * Gets the char text color.
     *
     * @return the char text color
     */
    public String getCharTextColor() {
        return charTextColor;
    }

    /**
     * Sets the char text color.
     *
     * @param charTextColor the new char text color
     */
    public void setCharTextColor(String charTextColor) {
        this.charTextColor = charTextColor;
    }

    /**
     * Gets the display char length.
     *
     * @return the display char length
     */
    public int getDisplayCharLength() {
        return displayCharLength;
    }

    /**
     * Sets the display char length.
     *
     * @param displayCharLength the new display char length
     */
    public void setDisplayCharLength(int displayCharLength) {
        this.displayCharLength = displayCharLength;
    }

    /**
     * Gets the image view shape.
     *
     * @return the image view shape
     */
    public ConfigTags.IMAGEVIEW_SHAPEDRAWABLE getImageViewShape() {
        return imageViewShape;
    }

    /**
     * Sets the image view shape.
     *
     * @param imageViewShape the new image view shape
     */
    public void setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape) {
        this.imageViewShape = imageViewShape;
    }

    /**
     * Checks if is shape with one char.
     *
     * @return true, if is shape with one char
     */
    public boolean isIsShapeWithOneChar() {
        return IsShapeWithOneChar;
    }

    /**
     * Sets whether the shape with one char is shown.
     *
     * @param isShapeWithOneChar the new shape with one char flag
     */
    public void setIsShapeWithOneChar(boolean isShapeWithOneChar) {
        IsShapeWithOneChar = isShapeWithOneChar;
    }

    /**
     * <b>public void setAction(String action)</b><br/>
     * <br/>
     *
     * @param action action name to register
     */
    @Override
    public void setAction(String action) {
        // The action is stored as both key and value, so registering the same name twice keeps one
        // entry; null or empty names are ignored.
        if (action != null && !TextUtils.isEmpty(action)) {
            gestureActions.put(action, action);
        }
    }

    /**
     * <b>public boolean isActionExists()</b><br/>
     * <br/>
     *
     * @return boolean isActionExist
     */
    @Override
    public boolean isActionExists() {
        return gestureActions != null && !gestureActions.isEmpty();
    }

    /**
     * <b>public boolean isParticularActionExists(String action)</b><br/>
     * <br/>
     *
     * @param action String
     * @return boolean if action exists then true else false
     */
    @Override
    public boolean isParticularActionExists(String action) {
        // Returns true only for a non-empty name that was registered through setAction.
        if (action != null && !TextUtils.isEmpty(action)) {
            if (gestureActions != null && !gestureActions.isEmpty() && gestureActions.containsKey(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggle mode is set from the attribute at construction and changes how setData fills
     * toggleValue.
     */
    public boolean isToggleButton() {
        return toggleButton;
    }

    public void setToggleButton(boolean toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * Both theme flags come from the common details built at construction.
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Theme application is left to ControlCommonUtils, which was given this view when it was
     * built.
     */
    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public void handleControlData(Object value, String controlIdText, boolean isApiCall, String dataFrom) {

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void handleApiResponse(Object model, ConfigTags.CONTROL_EVENTS controlEvent, String apiName) {

    }

    public void setSelectionListner(IListItemControlCallback listItemClickNotifier) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }
}
