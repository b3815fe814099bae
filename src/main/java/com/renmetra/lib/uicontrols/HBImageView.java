/*
 * Displays an image whose source is a single string: a web URL, a content URI, a file path, a
 * drawable resource name, or, in letter-shape mode, text drawn as initials on a colored shape. The
 * XML constructor reads custom attributes for placeholder, zoom, caption layout, detail screen and
 * letter shape, and takes a starting drawable name from android:background or android:src.
 * initCoreSetup stores the activity and fragment that local file loading, theme color lookups and
 * detail navigation use, so it has to run before those paths. setData sends each value to the
 * matching loader and records it in a SelectedMediaDetails, which getMapData and
 * getSelectedDetailsForApiInput hand back to callers; remote and content loads finish in
 * photoLoaderCallback. A click can open a detail screen that pages through the surrounding list's
 * data.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.CITShapeImageView;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imagepicker.HBImagePickerUtils;
import com.renmetra.lib.imagepicker.ImageUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The shape-drawing parent supplies getType and getPathHelper, which the letter-shape setup reads.
 * The data, theme, animation and gesture methods below implement the two interfaces.
 */
public class HBImageView extends CITShapeImageView implements ICommonControlWork, IMultiTouchGestureListener {

    /**
     * Passed with the control details to the attribute handler and to ControlCommonUtils in both
     * constructors.
     */
    public static final int CONTROL_TYPE_ID = 103;
    private static final String LOG = HBImageView.class.getName();
    /**
     * Names of custom attributes read from the res-auto namespace in the XML constructor. Each
     * value must match the attribute name used in layout files, or the lookup returns its default.
     */
    private static final String HB_ERROR_IMAGE = "hbErrorImage";
    private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
    private static final String HB_CAPTION_VIEW_ID = "hbCaptionViewId";
    private static final String HB_IMAGE_NOT_AVAILABLE = "hbImageForNoImage";
    private static final String LOCAL_IMAGE_FOLDER = "hbLocalImageFloder";
    private static final String DETAIL_IMAGE_DATA = "hbDetailImageData";
    private static final String IS_DETAIL_IMAGE_REQUIRED = "isDetailImageRequired";
    private static final String SET_SHAPE_COLOR = "setShapeColor";
    private static final String SET_CHAR_TEXT_COLOR = "setCharTextColor";
    private static final String SET_DISPLAY_CHAR_LENGTH = "setDisplayCharLength";
    private static final String SET_SHAPE = "setShape";
    private static final String SET_ZOOM_ENABLE = "isZoomEnable";
    private static final String SET_ROUND_IMAGE = "setImageInRoundShape";
    private static final String IS_SHAPE_WITH_ONE_CHAR = "isShapeWithOneChar";
    /**
     * Namespace for the standard layout_width, layout_height, background and src attributes read
     * in the XML constructor.
     */
    private static final String ANDROID_NAME_SPACE = "http://schemas.android.com/apk/res/android";
    /**
     * Picks a shape color from the data text when no setShapeColor attribute was given, so each
     * letter shape gets its color from its own string.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    /**
     * Last color string built for a letter shape; it is recomputed on every letter-mode setData
     * call.
     */
    private String hexColor = "";
    /**
     * Created only in the XML constructor, and only when isShapeWithOneChar is true; the letter
     * branch of setData builds its drawable with it.
     */
    private ImageViewTextDrawable.IBuilder mDrawableBuilder;
    private String hbPlaceHolderImage;
    /**
     * Drawable id looked up from hbPlaceHolderImage; 0 means no placeholder, and
     * getPlaceHolderImage then returns null.
     */
    private int hbPlaceHolderImageResource;
    private String hbCaptionViewId;
    private String hbDetailImageData;
    private String hbLocalImageFolder;
    private boolean detailImageRequired = false;
    private int hbCaptionViewResourceId;
    private String shapeColor;
    private String charTextColor;
    private int displayCharLength;
    private ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape;
    /**
     * Current image source string. The constructor sets it from the background or src resource
     * name, and setData sets it from every later value, including empty ones.
     */
    private String data;
    private boolean zoomEnable = false;
    private boolean circularImage = false;
    private String imageFilePath;
    private CITCoreActivity baseActivity;
    /**
     * Registered gesture action names, keyed by the action itself, so adding the same action twice
     * keeps one entry.
     */
    private LinkedHashMap<String, String> gestureActions;
    private boolean isShapeWithOneChar = false;
    private SelectedMediaDetails selectedMediaDetails;
    /**
     * A new attacher is made on each setData call when zoom is enabled. Zoom stays off until an
     * image has actually been drawn, and is then switched on and refreshed.
     */
    private PhotoViewAttacher photoViewAttacher;
    /**
     * Output map for form or API use; getMapData fills it with this control's value and file
     * details under keys derived from the control id.
     */
    private LinkedHashMap<String, Object> mapData;
    private boolean isInsideList;
    private int resourceId;
    /**
     * Opens the detail screen only when there is an image source. The XML constructor attaches it
     * only when isDetailImageRequired is set; getClickListner exposes it for callers that attach
     * it themselves.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(data)) {
                onDetailView();
            }
        }
    };
    private Object controlDataSource;
    private IListItemControlCallback listIListItemControlCallback;
    private int backgroundResourceEntry;
    /**
     * Bitmap from the last successful remote or content load. setData clears it for each new
     * non-empty value, and getSelectedDetailsForApiInput writes it to a temp file for upload.
     */
    private Bitmap imageDownloadedBitmap = null;
    private Bitmap downloadedBitmap = null;
    private CITCoreFragment citCoreFragment = null;
    private Object listObject;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    /**
     * Runs when PhotoLoader delivers a remote or content image. Local file and resource paths do
     * not go through it.
     */
    PhotoLoader.PhotoLoaderCallback photoLoaderCallback = new PhotoLoader.PhotoLoaderCallback() {
        @Override
        public void onResourceReady(Bitmap bitmap, ImageView target) {
            // Clears any running animation before the loaded image is shown.
            setAnimation(null);
            imageDownloadedBitmap = bitmap;
            // The attacher was created with zoom off in setData; zooming is only allowed now that
            // the real bitmap is in place, and update makes the attacher re-measure it.
            if (isZoomEnable()) {
                if (photoViewAttacher != null) {
                    photoViewAttacher.setZoomable(true);
                    photoViewAttacher.update();
                }
            }
            // Removes the view background once the image has loaded, so a background used as a
            // loading backdrop no longer shows.
            CommonUtils.setBackgroundToView(HBImageView.this, null);
            // When this image sits inside a map view's info window, that window was drawn before
            // the image arrived. Invalidating it makes the window pick up the loaded bitmap. This
            // needs a parent id and a fragment from initCoreSetup.
            if (!TextUtils.isEmpty(getCommonHbControlDetails().getParentId()) && citCoreFragment != null) {
                CITControl parentControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getParentId());
                if (parentControl != null) {
                    if (parentControl.getControlAsObject() instanceof HBMapView) {
                        ((HBMapView) parentControl.getControlAsObject()).invalidateInfoWindow();
                    }
                }
            }
        }
    };
    CommonUtils commonUtils = new CommonUtils();
    private String imageOnError;
    private int imageOnErrorResource;
    private String imageNotAvailable;
    private int imageNotAvailableResource;
    private ControlCommonUtils controlCommonUtils;
    private String strImagename;


    public HBImageView(Context context) {
        super(context);
        // The code-created view has no attributes, so the common details are built from null attrs
        // and an empty id name. Letter-shape mode cannot work here because mDrawableBuilder stays
        // null.
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        gestureActions = new LinkedHashMap<String, String>();
    }

    public HBImageView(final Context context, AttributeSet attrs) {
        // The whole attribute read is inside one try; an exception stops it partway, leaving the
        // later fields at their defaults, and is only logged.
        super(context, attrs);

        try {
            gestureActions = new LinkedHashMap<String, String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // common properties
            String strID = "";
            // Views without an android:id have no resource entry name, so the name is looked up
            // only for positive ids.
            if (getId() > 0)
                strID = context.getResources().getResourceEntryName(getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strID, CONTROL_TYPE_ID);
            // custom attribute for shape with one char imageview
            setIsShapeWithOneChar(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_SHAPE_WITH_ONE_CHAR, false));
            if (isShapeWithOneChar) {
                setShapeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_SHAPE_COLOR));
                setCharTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_CHAR_TEXT_COLOR));
                setDisplayCharLength(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_DISPLAY_CHAR_LENGTH, 1));
                // The setShape attribute is an index into the enum values; an index outside the
                // enum's range throws and ends the constructor through the outer catch.
                setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_SHAPE, 0)]);

                String width = attrs.getAttributeValue(ANDROID_NAME_SPACE, "layout_width");
                String height = attrs.getAttributeValue(ANDROID_NAME_SPACE, "layout_height");

                // Layout inflation stores wrap_content as -2 and match_parent as -1. When at least
                // one side wraps its content and neither side has a fixed size, the letter shape
                // would have no intrinsic size, so a square minimum size is set.
                if (("-2".equalsIgnoreCase(width) && "-2".equalsIgnoreCase(height))
                        || ("-1".equalsIgnoreCase(width) && "-2".equalsIgnoreCase(height))
                        || ("-2".equalsIgnoreCase(width) && "-1".equalsIgnoreCase(height))) {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    // API 10 and below read the width with the older Display getWidth call; newer
                    // levels fill a Point through getSize.
                    if (Build.VERSION.SDK_INT <= 10) {
                        setMinimumHeight(display.getWidth() / 7);
                        setMinimumWidth(display.getWidth() / 7);
                    } else {
                        Point point = new Point();
                        display.getSize(point);
                        int screenWidth = point.x;
                        // The minimum side is one seventh of the screen width: on a 1080 px wide
                        // screen both minimums become 1080 / 7 = 154 px.
                        setMinimumHeight(screenWidth / 7);
                        setMinimumWidth(screenWidth / 7);
                    }
                }
                // Letter text is white unless setCharTextColor names a color.
                String mHexColor = "#FFFFFF";
                if (!TextUtils.isEmpty(getCharTextColor())) {
                    // The resolved ARGB int is written with eight hex digits so alpha is kept:
                    // opaque red 0xFFFF0000 becomes "#FFFF0000", which Color.parseColor accepts.
                    mHexColor = String.format("#%08X", CITResourceUtils.getColorFromName(context, getCharTextColor()));
                }

                // Default round builder, replaced below by a builder that matches the parent's
                // shape type.
                mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).round();

                // Circle types use a round shape, with the path helper's border width when it is
                // positive.
                switch (getType()) {
                    case SHAPE_CIRCLE:
                    case CIRCLE:
                        if (getPathHelper().borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).beginConfig().withBorder(getPathHelper().borderWidth).endConfig().round();
                        } else
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).round();
                        break;
                    case ROUND:
                        if (getPathHelper().borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).roundRect(10);
                        } else
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).beginConfig().withBorder(4).endConfig().roundRect(10);
                        break;
                    default:
                        // Other shape types read the border width straight from the siBorderWidth
                        // attribute and draw a plain rectangle, with a border only when that width
                        // is positive.
                        int mBorderWidth = AttrHelper.getDimenValue(context, attrs, "siBorderWidth", 0);
                        if (mBorderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).beginConfig().withBorder(mBorderWidth).endConfig().rect();
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(mHexColor)).rect();
                        }
                }
            }

            // zoom enable
            setZoomEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_ZOOM_ENABLE, false));
            // placeholder image
            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_PLACEHOLDER_IMAGE);
            // The placeholder name is lowercased and passed through getFormatedImageName before
            // the id lookup; the error and not-available names below are looked up exactly as
            // written.
            hbPlaceHolderImageResource = !TextUtils.isEmpty(hbPlaceHolderImage) ? CITResourceUtils.getDrawableResourceIdFromName(context, CommonUtils.getFormatedImageName(hbPlaceHolderImage.toLowerCase())) : 0;
            // image for error
            imageOnError = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_ERROR_IMAGE);
            imageOnErrorResource = !TextUtils.isEmpty(imageOnError) ? CITResourceUtils.getDrawableResourceIdFromName(context, imageOnError) : 0;
            // image for not available
            imageNotAvailable = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_IMAGE_NOT_AVAILABLE);
            imageNotAvailableResource = !TextUtils.isEmpty(imageNotAvailable) ? CITResourceUtils.getDrawableResourceIdFromName(context, imageNotAvailable) : 0;
            // setting image in round shape.
            setImageInRoundShape(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_ROUND_IMAGE, false));
            // custom attribute for caption view
            setHbCaptionViewId(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_CAPTION_VIEW_ID));
            // The caption layout id is resolved only when a caption name is given, so
            // hbCaptionViewResourceId stays 0 otherwise.
            if (!TextUtils.isEmpty(getHbCaptionViewId())) {
                setHbCaptionViewResourceId(CITResourceUtils.getlayoutIdFromName(context, getHbCaptionViewId()));
            }
            // detail screen
            setDetailImageRequired(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_DETAIL_IMAGE_REQUIRED, false));
            // detail screen image / key data
            setHbDetailImageData(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", DETAIL_IMAGE_DATA));
            // local image folder
            setHbLocalImageFolder(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", LOCAL_IMAGE_FOLDER));

            // Built after the common details exist, since animation and generic property changes
            // are delegated to it.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            // No attacher is made yet; setData creates one per image when zoom is enabled.
            photoViewAttacher = null;
            if (isDetailImageRequired()) {
                this.setOnClickListener(click);
            }

            //For background image support
            int bgResId = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "background", 0);
            if (bgResId != 0) {
                strImagename = context.getResources().getResourceEntryName(bgResId);
                this.backgroundResourceEntry = bgResId;
                if (!TextUtils.isEmpty(strImagename)) {
                    data = strImagename;
                }
            }

            // A src drawable is read after the background, so when both are present src replaces
            // the background's name and resource id.
            String sInImage = attrs.getAttributeValue(ANDROID_NAME_SPACE, "src");
            if (!CITActivity.isEmpty(sInImage)) {
                strImagename = AttrHelper.getDrawableName(context, sInImage);
                if (!TextUtils.isEmpty(strImagename)) {
                    this.backgroundResourceEntry = CITResourceUtils.getDrawableResourceIdFromName(context, strImagename);
                    data = strImagename;
                }
            }

            /*
              Show placeholder only when no src image is set
             */
            if (TextUtils.isEmpty(sInImage) && hbPlaceHolderImageResource != 0) {
                // The placeholder is applied only when android:src is empty, so an explicit src
                // image is never covered by it.
                setImageResource(hbPlaceHolderImageResource);
            }

        } catch (Exception err) {
            LOGHB.e(LOG + " HBImageView ", err.getMessage());
        }
    }

    /**
     * Opens the image detail screen. When this image belongs to a list, grid or pager, the detail
     * pages through that collection's data starting at this row; otherwise it shows this control's
     * own map data alone.
     */
    private void onDetailView() {

        CITControl checkControl = null;
        String controlID = null;
        // The control registered under this view's id names the list it belongs to; without a
        // registered control, the list id from the XML details is used.
        checkControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
        if (checkControl != null)
            controlID = checkControl.getListViewId();
        else
            controlID = getCommonHbControlDetails().getListViewId();

        try {
            // Navigation needs the fragment and its event handler from initCoreSetup; without them
            // the click does nothing.
            if (citCoreFragment != null && citCoreFragment.getEventHandler() != null) {

                int pos = 0;

                if (!CITActivity.isEmpty(controlID)) {

                    checkControl = citCoreFragment.findControlByID(controlID);
                }
                // The collection path needs a parent id and a resolved control whose object
                // implements the list collection interface; everything else falls through to the
                // single-image branch.
                if (!CITActivity.isEmpty(getCommonHbControlDetails().getParentId()) && checkControl != null && IListCollectionControlWork.class.isInstance(checkControl.getControlAsObject())) {
                    IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) checkControl.getControlAsObject();
                    if (iListCollectionControlWork instanceof CITListView) {
                        // Lists and grids report the position within their actual data, which can
                        // differ from the visible row position.
                        pos = ((CITListView) iListCollectionControlWork).getViewPositionForActualListData(this);
                    } else if (iListCollectionControlWork instanceof CITGridView) {
                        pos = ((CITGridView) iListCollectionControlWork).getViewPositionForActualListData(this);
                    } else if (iListCollectionControlWork instanceof HBViewPager) {
                        // For a pager nested in another list, the current page layout is found
                        // through the outer list and set as the control's object, so the position
                        // lookup below resolves against the page that holds this view. Failures
                        // here are printed and the position is still computed.
                        try {
                            if (!TextUtils.isEmpty(checkControl.getListViewId())) {
                                CITControl viewPager = citCoreFragment.findControlByID(checkControl.getListViewId());
                                if (viewPager != null && viewPager.getControlAsObject() instanceof IListCollectionControlWork) {
                                    IListCollectionControlWork viewPagerList = (IListCollectionControlWork) viewPager.getControlAsObject();
                                    View parentLyt = viewPagerList.getControlFromPosition(viewPagerList.getViewPositionFromList(this), checkControl.getStrIdText());
                                    if (parentLyt != null && checkControl != null) {
                                        checkControl.setControlAsObject(parentLyt);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pos = iListCollectionControlWork.getViewPositionFromList(this);
                    } else {
                        pos = iListCollectionControlWork.getViewPositionFromList(this);
                    }

                    // Marks the tapped row as selected in the collection before navigating.
                    iListCollectionControlWork.setSelectedRowItemPosition(pos);
                    String key = "";
                    // The detail screen reads the image from each row by this key: the
                    // hbDetailImageData attribute when given, otherwise the control's own data
                    // key.
                    if (TextUtils.isEmpty(getHbDetailImageData())) {
                        key = getCommonHbControlDetails().getHbData();
                    } else {
                        key = getHbDetailImageData();
                    }
                    // Passes the whole collection data so the detail screen can page from position
                    // pos.
                    citCoreFragment.goToImageDetail(checkControl, pos, key, getHbCaptionViewId(), iListCollectionControlWork.getListCollectionData());
                } else {
                    // Outside a collection, a one-element list holding this control's map data is
                    // shown at position 0, keyed by the control id, which getMapData uses as the
                    // value key.
                    ArrayList<Object> data = new ArrayList<Object>();
                    data.add(getMapData());
                    String key = getCommonHbControlDetails().getControlIDText();
                    citCoreFragment.goToImageDetail(checkControl, 0, key, getHbCaptionViewId(), data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The image has no text, so the text color theme never applies to it.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Applies a theme according to which theme flags the control details enable. Both flags set
     * border color, width and background; the background flag alone sets only the background; the
     * border flag alone needs a border color and sets the background only when one is given.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList,
                           StateListDrawable stateListDrawable,
                           String hexBGColor, String hexSelectedBgColor,
                           String hexBorderColor) {


        if (isBackgroundColorThemeEnable() && isBorderColorThemeEnable()) {
            // Color names resolve through the activity's context, so initCoreSetup must have run
            // before a theme is applied.
            setBorderColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), hexBorderColor));
            setBorderWidth(getCommonHbControlDetails().getBorderWidth());
            changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, hexBGColor);
        } else if (isBackgroundColorThemeEnable()) {
            changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, hexBGColor);
        } else if (isBorderColorThemeEnable() && !CITActivity.isEmpty(hexBorderColor)) {
            setBorderColor(CITResourceUtils.getColorFromName(getCoreActivity(), hexBorderColor));
            setBorderWidth(getCommonHbControlDetails().getBorderWidth());
            // With no background color, invalidate alone redraws the new border; otherwise the
            // background change triggers the redraw.
            if (CITActivity.isEmpty(hexBGColor))
                invalidate();
            else
                changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, hexBGColor);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public View.OnClickListener getClickListner() {
        return click;
    }

    @Override
    public void setListViewId(Object obj) {
        listObject = obj;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }

    public SelectedMediaDetails getSelectedMediaDatails() {
        return selectedMediaDetails;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails selectedMediaDetails) {
        this.selectedMediaDetails = selectedMediaDetails;
    }

    /**
     * Shows a drawable resource found by name after getFormatedImageName has normalized it. Empty
     * names are ignored, and lookup failures are only logged, leaving the previous image.
     */
    public void setBackgroundDrawableStr(String strImagename) {
        try {
            if (!TextUtils.isEmpty(strImagename)) {
                strImagename = CommonUtils.getFormatedImageName(strImagename);
                setImageDrawable(CITActivity.getDrawable(Context(), CITResourceUtils.getDrawableResourceIdFromName(Context(), strImagename)));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    public Bitmap getDownloadedBitmap() {
        return downloadedBitmap;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Loads an image from a source string and records it for later output. Non-empty values are
     * routed in order: http or https URL, content URI, path with separators, then plain text as a
     * resource name or letter shape. Empty values show the placeholder, then the background
     * resource, then transparency.
     */
    @Override
    public void setData(String strData) {
        try {

            // Every call starts a fresh media record, so details from the previous image never
            // carry over.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(strData);

            // A new attacher with zoom off is made per image; each loader branch turns zoom on
            // only after its image is shown.
            if (isZoomEnable()) {
                photoViewAttacher = new PhotoViewAttacher(this);
                photoViewAttacher.setZoomable(false);
            }
            // The map must exist before the URL branch stores into it.
            if (getMapData() == null) {
                setMapData(new LinkedHashMap<String, Object>());
            }
            if (!CITActivity.isEmpty(strData)) {
                data = strData;
                imageDownloadedBitmap = null;
                // The original URL is stored under the control id before spaces are encoded; for
                // example "a b.png" is stored as is and loaded as "a%20b.png".
                if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                    getMapData().put(getCommonHbControlDetails().getControlIDText(), data);
                    data = data.replaceAll(" ", "%20");
                    PhotoLoader.load(Context(), this, getPlaceHolderImage(), data, photoLoaderCallback);
                } else if (data.startsWith("content://") || data.contains("content://")) {
                    PhotoLoader.load(Context(), this, getPlaceHolderImage(), Uri.parse(data), photoLoaderCallback);
                    selectedMediaDetails.setSelectedSingleFilePath(data);
                    try {
                        selectedMediaDetails.setSelectedSingleFile(new File(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.contains("/") || data.contains("\\")) {
                    if (data.endsWith(".png") || data.endsWith(".jpg") || data.endsWith(".jpeg")) {
                        File file = new File(data);
                        if (file.exists()) {
                            selectedMediaDetails.setSelectedSingleFilePath(data);
                            selectedMediaDetails.setSelectedSingleFile(file);
                            try {
                                // The camera orientation and resizeImage use baseActivity, so
                                // initCoreSetup must have run; otherwise the exception is caught
                                // here and the placeholder is shown.
                                int angle = ImageUtils.getCameraPhotoOrientation(baseActivity, file.getAbsolutePath());
                                // The bitmap is scaled to fit the screen first, then rotated by
                                // the stored orientation angle when it is not 0.
                                setImageBitmap(angle != 0 ? ImageUtils.rotateBitmap(resizeImage(BitmapFactory.decodeFile(file.getAbsolutePath())), angle) : resizeImage(BitmapFactory.decodeFile(file.getAbsolutePath())));
                                if (isZoomEnable()) {
                                    if (photoViewAttacher != null) {
                                        photoViewAttacher.setZoomable(true);
                                        photoViewAttacher.update();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setImageDrawable(getPlaceHolderImage());
                            }
                        }
                    } else {
                        PhotoLoader.load(Context(), this, getPlaceHolderImage(), data, null);
                    }

                } else {
                    // Plain text with letter-shape mode draws initials instead of looking up a
                    // resource.
                    if (isShapeWithOneChar) {
                        if (!TextUtils.isEmpty(data)) {
                            if (!TextUtils.isEmpty(getShapeColor())) {
                                // A named shape color keeps its alpha in eight hex digits.
                                hexColor = String.format("#%08X", CITResourceUtils.getColorFromName(getCoreActivity(), getShapeColor()));
                            } else {
                                // Without a named color, the generator's color is masked to its
                                // RGB part, so parseColor treats it as opaque: 0xFF3366CC becomes
                                // "#3366CC".
                                int color = mColorGenerator.getColor(data);
                                hexColor = String.format("#%06X", (0xFFFFFF & color));
                            }

                            // Shows the first getDisplayCharLength characters in upper case;
                            // "john" with length 1 shows "J". A value shorter than that length
                            // makes substring throw, and the outer catch logs it.
                            setImageDrawable(mDrawableBuilder.build(String.valueOf(data.toUpperCase().substring(0, getDisplayCharLength())), Color.parseColor(hexColor)));

                        }
                    } else {
                        // Otherwise the text is a drawable resource name, recorded as a local
                        // resource image.
                        selectedMediaDetails.setSelectedSingleFilePath(data);
                        selectedMediaDetails.setLocalResourceImage(true);
                        setBackgroundDrawableStr(data);
                        CommonUtils.setBackgroundToView(HBImageView.this, null);
                        if (isZoomEnable()) {
                            photoViewAttacher.setZoomable(true);
                            photoViewAttacher.update();
                        }
                    }
                }
            } else {
                // The empty value is still stored, so getData reflects the cleared state.
                data = strData;
                if (hbPlaceHolderImageResource != 0) {
                    setImageResource(hbPlaceHolderImageResource);
                } else if (backgroundResourceEntry != 0) {
                    setImageResource(backgroundResourceEntry);
                } else {
                    setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }


    /**
     * Scales a bitmap to fit the screen while keeping its aspect ratio; it returns null for a null
     * input. Example on a 1080x1920 screen with a 3000x4000 bitmap: the height is capped to 1920,
     * the width becomes 1920*3000/4000 = 1440, which is wider than 1080, so the width is set to
     * 1080 and the height to 1080*4000/3000 = 1440.
     */
    private Bitmap resizeImage(Bitmap bm) {
        Display display = ((WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int newWidth = 0;
        int newHeight = 0;
        Bitmap resizedBitmap = null;
        if (bm != null) {
            // Images smaller than the screen keep their height, so scaling only ever reduces the
            // height.
            newHeight = bm.getHeight() <= height ? bm.getHeight() : height;
            newWidth = newHeight * bm.getWidth() / bm.getHeight();
            if (newWidth > width) {
                newWidth = width;
                newHeight = newWidth * bm.getHeight() / bm.getWidth();
            }
            resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        }

        return resizedBitmap;
    }

    /**
     * Builds the media record for an API request. A remote image is sent as a temp file written
     * from its downloaded bitmap; a local value is sent as its path, marked as a resource image.
     */
    public SelectedMediaDetails getSelectedDetailsForApiInput() {
        if (selectedMediaDetails == null) {
            selectedMediaDetails = new SelectedMediaDetails();
        }
        if (!CITActivity.isEmpty(data)) {
            if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                // Until the remote load finishes there is no bitmap, and the record is returned
                // without a file.
                if (imageDownloadedBitmap != null) {
                    // The current time in milliseconds names the temp file, so repeated calls
                    // write separate files.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String imagePath = HBImagePickerUtils.convertBitmapToTempFile(baseActivity, imageDownloadedBitmap, fileName, 100);
                    if (!CITActivity.isEmpty(imagePath)) {
                        selectedMediaDetails.setSelectedSingleFile(new File(imagePath));
                        selectedMediaDetails.setSelectedMediaCount(1);
                    }
                }
            } else {
                // A count of 0 means no file was attached, so the data string itself is recorded
                // as the path.
                if (selectedMediaDetails.getSelectedMediaCount() == 0) {
                    selectedMediaDetails.setLocalResourceImage(true);
                    selectedMediaDetails.setSelectedSingleFilePath(data);
                }
            }

        }

        return selectedMediaDetails;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public PhotoViewAttacher getPhotoViewAttacher() {
        return photoViewAttacher;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Pulls this control's value from a response by its hbData key and shows it; nothing happens
     * when no key is configured.
     */
    @Override
    public void handleControlData(Object objData, String controlID, boolean isFirst, String dataFrom) {
        try {

            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                setData(commonUtils.getFormattedResponse(objData, getCommonHbControlDetails().getHbData(), true, false));
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * Shows the value stored in the map under the control's hbData key; it does nothing before the
     * control details exist.
     */
    public void setData(LinkedHashMap<String, Object> objData) {
        try {
            if (clsCommonHbControlDetails != null) {
                setData(getCommonHbControlDetails().getValueFromKey(objData, clsCommonHbControlDetails.getHbData()));
            }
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
     * Stores the activity and fragment that loading, theming and navigation rely on, and refreshes
     * the source chosen in the constructor.
     */
    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        baseActivity = activity;
        this.citCoreFragment = citCoreFragment;

        // An image taken from background or src is recorded as a local resource, so getMapData and
        // API input can report it.
        if (!CITActivity.isEmpty(data)) {
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setLocalResourceImage(true);
            selectedMediaDetails.setSelectedSingleFilePath(data);
        }
        // When the hbData attribute is itself an http or https URL, it is treated as a fixed image
        // address and loaded right away instead of being used as a lookup key.
        if (!CITActivity.isEmpty(getKeyNameToData()) && (URLUtil.isHttpsUrl(getKeyNameToData()) || URLUtil.isHttpUrl(getKeyNameToData()))) {
            selectedMediaDetails = new SelectedMediaDetails();
            data = getKeyNameToData();
            setData(data);
        }

        // Flags the control as inside a list when its list id resolves to a collection view.
        View listView = citCoreFragment.findViewByID(getCommonHbControlDetails().getListViewId());
        if (listView != null && listView instanceof IListCollectionControlWork) {
            isInsideList = true;
        }

    }

    /**
     * Stores the given map as this control's map data, then shows the value under the hbData key.
     * The map is kept by reference, so later getMapData calls add this control's entries into the
     * caller's map. An empty outerKey skips both steps.
     */
    public void setData(LinkedHashMap<String, Object> map, String outerKey) {
        try {
            if (TextUtils.isEmpty(outerKey))
                return;
            setMapData(map);
            setData(getCommonHbControlDetails().getValueFromKey(map, clsCommonHbControlDetails.getHbData()));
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

    public int getImageOnErrorResource() {
        return imageOnErrorResource;
    }

    public void setImageOnErrorResource(int imageOnErrorResource) {
        this.imageOnErrorResource = imageOnErrorResource;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {
        listIListItemControlCallback = iListItemControlCallback;
    }

    @Override
    public void addAnimation(String animation,
                             String duration, String direction, String parentId,
                             String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    /**
     * Applies a runtime property change. VALUE and BG_IMAGE both reload the image through setData,
     * HBDATA changes the lookup key, BG_COLOR resolves a color name, and every other property goes
     * to ControlCommonUtils.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property_type, Object value) {

        // The cast runs before the try, so the value must be a String or null; any other type
        // throws to the caller.
        String strPropertyValue = (String) value;
        try {
            switch (property_type) {
                case VALUE:
                    setData(strPropertyValue);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(strPropertyValue);
                    break;
                case BG_IMAGE:
                    setData(strPropertyValue);
                    break;
                case BG_COLOR:
                    // Resolves through the activity's context, so it needs initCoreSetup.
                    this.setBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), String.valueOf(value)));
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(property_type, strPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
        }
    }

    /**
     * Keeps the response as the data source and binds it through handleControlData, but only when
     * the control has a data key.
     */
    @Override
    public void handleApiResponse(Object controlDataSource, ConfigTags.CONTROL_EVENTS controlEvents, String apiName) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                this.controlDataSource = controlDataSource;
                handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Returns the output map with two entries keyed by the control id: the id maps to the current
     * source string, and the id followed by "#fileData" maps to the media record.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        try {
            if (mapData == null) {
                setMapData(new LinkedHashMap<String, Object>());
            }
            mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
            // When no media record exists yet, one is made from the background or src image name,
            // so a layout-only image is still reported as a local resource.
            if (getSelectedMediaDatails() == null && !TextUtils.isEmpty(strImagename)) {
                selectedMediaDetails = new SelectedMediaDetails();
                selectedMediaDetails.setSelectedSingleFilePath(strImagename);
                selectedMediaDetails.setLocalResourceImage(true);
            }
            mapData.put(getCommonHbControlDetails().getControlIDText() + "#fileData", getSelectedMediaDatails());
        } catch (Exception e) {
            LOGHB.e(LOG + " getMapData ", e.getMessage());
        }
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public boolean isZoomEnable() {
        return zoomEnable;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public boolean isImageAsRoundShape() {
        return circularImage;
    }

    public void setImageInRoundShape(boolean circularImage) {
        this.circularImage = circularImage;
    }

    public int getHbPlaceHolderImageResource() {
        return hbPlaceHolderImageResource;
    }

    public void setHbPlaceHolderImageResource(int hbPlaceHolderImageResource) {
        this.hbPlaceHolderImageResource = hbPlaceHolderImageResource;
    }

    public int getImageNotAvailableResource() {
        return imageNotAvailableResource;
    }

    public void setImageNotAvailableResource(int imageNotAvailableResource) {
        this.imageNotAvailableResource = imageNotAvailableResource;
    }

    public String getHbCaptionViewId() {
        return hbCaptionViewId;
    }

    public void setHbCaptionViewId(String hbCaptionViewId) {
        this.hbCaptionViewId = hbCaptionViewId;
    }

    public String getHbDetailImageData() {
        return hbDetailImageData;
    }

    public void setHbDetailImageData(String hbDetailImageData) {
        this.hbDetailImageData = hbDetailImageData;
    }

    public String getHbLocalImageFolder() {
        return hbLocalImageFolder;
    }

    public void setHbLocalImageFolder(String hbLocalImageFolder) {
        this.hbLocalImageFolder = hbLocalImageFolder;
    }

    public boolean isDetailImageRequired() {
        return detailImageRequired;
    }

    public void setDetailImageRequired(boolean detailImageRequired) {
        this.detailImageRequired = detailImageRequired;
    }

    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    public String getCharTextColor() {
        return charTextColor;
    }

    public void setCharTextColor(String charTextColor) {
        this.charTextColor = charTextColor;
    }

    public int getDisplayCharLength() {
        return displayCharLength;
    }

    public void setDisplayCharLength(int displayCharLength) {
        this.displayCharLength = displayCharLength;
    }

    public ConfigTags.IMAGEVIEW_SHAPEDRAWABLE getImageViewShape() {
        return imageViewShape;
    }

    public void setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape) {
        this.imageViewShape = imageViewShape;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    public boolean isIsShapeWithOneChar() {
        return isShapeWithOneChar;
    }

    public void setIsShapeWithOneChar(boolean isShapeWithOneChar) {
        this.isShapeWithOneChar = isShapeWithOneChar;
    }

    /**
     * Null and empty actions are ignored; the action name is both key and value.
     */
    @Override
    public void setAction(String action) {
        if (action != null && !TextUtils.isEmpty(action)) {
            gestureActions.put(action, action);
        }
    }

    @Override
    public boolean isActionExists() {
        boolean isExists = false;
        if (gestureActions != null && !gestureActions.isEmpty()) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * Reports whether this exact action name was registered with setAction; null or empty names
     * report false.
     */
    @Override
    public boolean isParticularActionExists(String action) {
        boolean isExists = false;
        if (action != null && !TextUtils.isEmpty(action)) {
            if (gestureActions != null && !gestureActions.isEmpty()) {
                if (gestureActions.containsKey(action)) {
                    isExists = true;
                }
            }
        }
        return isExists;
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Prefers the activity's context once initCoreSetup has run, and falls back to the view's own
     * context before that.
     */
    private Context Context() {
        return getCoreActivity() != null ? getCoreActivity().getContextCIT() : getContext();
    }

    /**
     * Returns the placeholder drawable, or null when none is configured or its resource cannot be
     * found, in which case the loaders show no placeholder. API levels above 21 load it with the
     * context's theme.
     */
    private Drawable getPlaceHolderImage() {
        if (hbPlaceHolderImageResource == 0) {
            return null;
        } else {
            try {
                if (Build.VERSION.SDK_INT > 21)
                    return getResources().getDrawable(hbPlaceHolderImageResource, Context().getTheme());
                else
                    return getResources().getDrawable(hbPlaceHolderImageResource);
            } catch (Resources.NotFoundException e) {
                LOGHB.e("ImageView", "Resource Not found for placeholder " + hbPlaceHolderImage);
                return null;
            }
        }
    }
}
