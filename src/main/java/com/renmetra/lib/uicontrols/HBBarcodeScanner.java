/*
 * A Button that starts a barcode scan through its hosting framework fragment and shows a text
 * value bound to a configured data key. The attribute constructor reads the control's common
 * details, the image and text target ids and the font, and it installs the click listener.
 * initCoreSetup must run before a click does anything, because the listener acts only once a
 * fragment is set. On a click the control resolves its list row, if it has one, as the input
 * parameter. It then fires the fragment's click event and asks the fragment to start the scanner
 * with the target ids. Data comes in as a string or a map lookup by the hbData key, and it goes
 * out through getData and getMapData.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Scanner
 */
public class HBBarcodeScanner extends Button implements ICommonControlWork {

    /**
     * Type code passed to AttributeHandler and ControlCommonUtils in both constructors to describe
     * this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 202;

    private static final String LOG = HBButton.class.getName();

    //region private Variable

    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITControl citControl;
    private IListItemControlCallback pickerClick;


    /**
     * Defaults to true; in this class it is read and written only through isStartScannerOnClick
     * and setStartScannerOnClick.
     */
    private boolean startScannerOnClick = true;

    private String scanImagePath;

    /**
     * Written together with scanImagePath by setScannerResult.
     */
    private String scannerResult;

    public static final String BARCODE_CONTROL_ID = "barcodeControlId";
    /**
     * BARCODE_IMAGE_ID and BARCODE_TEXT_ID are attribute names read from the res-auto namespace in
     * the attribute constructor, giving barcodeImageId and barcodeTextId.
     */
    public static final String BARCODE_IMAGE_ID = "hbBarCodeImageId";
    public static final String BARCODE_TEXT_ID = "hbBarCodeTextId";

    public static final String CIT_BARCODE_SCANNER_ACTION = "com.teldavo.barcodescan";
    public static final String CIT_QR_CODE_GENERATOR_ACTION = "com.teldavo.generateqrcode";

    public static final String REQ_ID = "req_id";
    public static final String INPUT_TEXT = "input";
    public static final String OUTPUT_HEIGHT = "height";
    public static final String OUTPUT_WIDTH = "width";

    /**
     * Barcode image id
     */
    private String barcodeImageId;

    /**
     * Barcode text id
     */
    private String barcodeTextId;

    /**
     * Scanned image path
     */
    public static final String SCANNED_BARCODE_IMAGE_VALUE = "SCAN_RESULT_IMAGE_PATH";

    /**
     * Scanner result
     */
    public static final String SCANNED_BARCODE_TEXT_VALUE = "SCAN_RESULT";

    /**
     * Actual barcode image source value
     */
    public static final String BARCODE_IMAGE_VALUE = "BarCodeImageValue";

    /**
     * Actual barcode text value
     */
    public static final String BARCODE_TEXT_VALUE = "BarCodeTextValue";

    /**
     * Flag to enable barcode Image control
     */
    public static final String BARCODE_IMAGE_ENABLED = "BARCODE_IMAGE_ENABLED";

    /**
     * Actual barcode image source location
     */
    public static final String BARCODE_IMAGE_SOURCE = "BarCodeImageSource";

    /**
     * Actual barcode text source location
     */
    public static final String BARCODE_TEXT_SOURCE = "BarCodeTextSource";

    public static final String RESULT_BARCODE_IMAGE_STORAGE_DIR = "SCAN_RESULT_IMAGE_STORAGE_DIR";

    /**
     * Created lazily by getMapData, or replaced by setMapData and setData(map, ckey); the map
     * passed in is held by reference, so getMapData later writes this control's text into the
     * caller's own map.
     */
    private LinkedHashMap<String, Object> mapData;

    private CITCoreActivity baseActivity;

    private CITCoreFragment citCoreFragment;

    private ControlDetails clsControlDetails;

    private Typeface typeFont;

    private AttributeHandler clsAttributeHandler;

    private ControlCommonUtils controlCommonUtils;

    //endregion

    /*region constructor*/

    /**
     * Initializes a newly created HBBarcodeScanner. Default constructor.
     *
     * @param context
     */
    public HBBarcodeScanner(Context context) {
        super(context);
        // Without attributes, the control id text is empty and no click listener or font is set,
        // so a click on this instance does nothing until a listener is supplied.
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

    }

    /**
     * Initializes a newly created HBBarcodeScanner from its layout attributes and sets its font.
     *
     * @param context is the {@link Context} of this HBBarcodeScanner
     * @param attrs   is {@link AttributeSet} all attributes of this HBBarcodeScanner
     */
    public HBBarcodeScanner(Context context, AttributeSet attrs) {
        super(context, attrs);


        try {

            // If the view has no resource id, getResourceEntryName throws. Execution then jumps to
            // the catch, so the target ids, the click listener and the font are never set.
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            this.clsCommonHbControlDetails = clsAttributeHandler.
                    getControlCommonDetail(getId(),
                            context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            /*set Source For Barcode image or text*/
            setBarcodeImageId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, BARCODE_IMAGE_ID, context));
            setBarcodeTextId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, BARCODE_TEXT_ID, context));
            /*set clickListener*/
            setOnClickListener(clickListener);

            // The font is applied last because it needs controlCommonUtils, which is created just
            // above, and the font path from the common details.
            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
                    clsCommonHbControlDetails.getFontTypePath());


        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }


    }

    /*endregion*/

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {


            /*  Provide control which is triggering event. this is being used for both scanner and generator input field*/

            if (citCoreFragment != null) {
                // The control record is looked up again on every click by its id text and linked
                // back to this view, so the fragment's handlers can reach it.
                citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                citControl.setControlAsObject(HBBarcodeScanner.this);

                /* Check inside list or not */
                /* If inside list then find corresponding object and set in controls */
                ArrayList<Object> inputParams = null;
                // When the control sits inside a list view, the clicked view's row position is
                // found and marked as selected. A position of -1 means no row matched, so
                // inputParams stays null and the fallback below is used.
                if (!CITActivity.isEmpty(citControl.getListViewId())) {
                    CITControl controlInList = citCoreFragment.findControlByID(citControl.getListViewId());
                    if (controlInList.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork listCollectionControlWork =
                                (IListCollectionControlWork)controlInList.getControlAsObject();
                        int position = listCollectionControlWork.getViewPositionFromList(view);
                        listCollectionControlWork.setSelectedRowItemPosition(position);
                        if (position != -1) {
                            inputParams = new ArrayList<>();
                            inputParams.add(listCollectionControlWork.getItem(position));
                        }
                    }
                }
                // getInputParams always returns a list, empty when no row is found, so
                // onClickEvent never receives null.
                if(inputParams==null)inputParams=getInputParams();

                // The click event is dispatched before startBarcodeScanner, so the fragment
                // handles the click before the scan begins.
                citCoreFragment.onClickEvent(citControl, getId(), HBBarcodeScanner.this, inputParams);

                // Both the text target and the image target are looked up in the current page,
                // named by the ids read from the layout attributes.
                citCoreFragment.startBarcodeScanner(citControl.getStrIdText(),
                        ConfigTags.SOURCE_TYPE.CURRENTPAGE.name(), getBarcodeTextId(), ConfigTags.SOURCE_TYPE.CURRENTPAGE.name(),
                        getBarcodeImageId());
            }


        }

    };

    /**
     * Exposes the same listener instance the attribute constructor installs.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return pickerClick;
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS clsEvent, String apiName) {
        try {

            // Reacts only when an hbData key is configured. The event and apiName are not used,
            // and the work goes to handleControlData with isFromFragment false and an empty
            // dataFrom.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                handleControlData(response, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.pickerClick = pickerClick;
    }

    @Override
    public void setOnClickListener(OnClickListener mListener) {
        super.setOnClickListener(mListener);
    }

    /**
     * The name is stripped of its extension and resolved to a drawable id through the core
     * activity. Before initCoreSetup, getCoreActivity returns null, and the resulting exception is
     * caught and logged. The SDK check chooses setBackground from API 16 up; both overrides below
     * record the drawable.
     */
    public void setBackgroundDrawable(String drawableName) {
        try {
            if (!TextUtils.isEmpty(drawableName)) {
                drawableName = CommonUtils.getFileNameWithoutExtension(drawableName);
                if (Build.VERSION.SDK_INT > 15) {
                    this.setBackground(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), drawableName)));
                } else {
                    this.setBackgroundDrawable(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), drawableName)));
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    @Override
    public void setData(String data) {

        try {
            /*Set text for barcode scanner*/
            data = TextUtils.isEmpty(data) ? "" : data.equalsIgnoreCase("null") ? "" : data;

            setText(data.trim());
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }


    }

    /*region ICommonControlWork Methods*/
    @Override
    public CITCoreActivity getCoreActivity() {
        return this.baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return this.citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;

        // Caches the control record. The click listener looks it up again on each click, and
        // getInputParams depends on this call having run.
        this.citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());


    }


    @Override
    public String getData() {
        /*Get text for barcode Scanner*/
        return String.valueOf(getText());
    }

    @Override
    public void handleControlData(Object response, String controlId, boolean isFromFragment, String dataFrom) {
        try {
            CommonUtils commonUtils = new CommonUtils();

            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // The response is formatted against the hbData key and then shown through
                // setData(String). Nothing is shown when no key is configured.
                setData(commonUtils.getFormattedResponse(response, getCommonHbControlDetails().getHbData(), true, false));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> responseData) {
        // Does nothing without common details; otherwise the value stored under the hbData key in
        // responseData is shown.
        if (clsCommonHbControlDetails == null) {
            return;
        }
        String value = getCommonHbControlDetails().getValueFromKey(responseData, clsCommonHbControlDetails.getHbData());
        setData(value);
    }

    public void setData(LinkedHashMap<String, Object> responseData, String ckey) {
        // ckey only decides whether anything happens, and the lookup still uses the hbData key.
        // The map is kept as mapData first, so getMapData adds this control's text to the same
        // map.
        if (TextUtils.isEmpty(ckey)) return;
        setMapData(responseData);
        setData(getCommonHbControlDetails().getValueFromKey(responseData, clsCommonHbControlDetails.getHbData()));
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonCitControlDetails) {
        this.clsCommonHbControlDetails = clsCommonCitControlDetails;

    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object value) {
        try {
            // value must be a String for every case, because each case casts it. Any other type
            // throws a ClassCastException, which the catch below logs.
            switch (type) {
                case VALUE: {
                    /*Set text for barcode*/
                    setData((String) value);
                }
                break;
                case DISABLED:
                    // The control is enabled only when the value equals "1", ignoring case; any
                    // other string disables it.
                    setEnabled(((String)value).equalsIgnoreCase("1"));
                    break;


                case HBDATA: {
                    // Changes the key used by later handleControlData, setData(map) and
                    // getKeyNameToData calls.
                    getCommonHbControlDetails().setHbData((String) value);
                }
                break;

                default:
                    // All other property types, such as FONT from the constructor, go to
                    // ControlCommonUtils.
                    controlCommonUtils.changeObjectProperty(type, (String) value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Animation requests are accepted and ignored.
     */
    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // On each call the current text, a CharSequence rather than a String, is written under the
        // control id text, replacing the previous entry for that key.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

        this.mapData = mapData;

    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /*endregion*/

    @Override
    public String getKeyToDataSource() {
        // Returns an empty string here, while getKeyNameToDataSource returns null, so callers must
        // handle both forms of an absent key.
        return "";
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * returns whether control needs to start scanner onclick or not
     */
    public boolean isStartScannerOnClick() {
        return startScannerOnClick;
    }

    /**
     * set whether it need to start scanner on click of this button
     *
     * @param startScannerOnClick
     */
    public void setStartScannerOnClick(boolean startScannerOnClick) {
        this.startScannerOnClick = startScannerOnClick;
    }

    /**
     * Get Barcode Image id
     */
    public String getBarcodeImageId() {
        return barcodeImageId;
    }

    /**
     * Set barcode image id
     *
     * @param barcodeImageId
     */
    public void setBarcodeImageId(String barcodeImageId) {
        this.barcodeImageId = barcodeImageId;
    }

    /**
     * Get Barcode text source tag
     */
    public String getBarcodeTextId() {
        return barcodeTextId;
    }

    /**
     * set Barcode Text source tag
     *
     * @param barcodeTextId
     */
    public void setBarcodeTextId(String barcodeTextId) {
        this.barcodeTextId = barcodeTextId;
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Background and border theming follow the common details, while text color theming is
        // always reported as off.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        // Theme application is delegated to ControlCommonUtils.
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }


    /**
     * Holds the last background passed to either override below and is returned by getBgDrawable.
     * It has no initializer, so a value stored during the superclass constructor is kept.
     */
    Drawable currDrawable;

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    //region Private method
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> inputParams = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl controlInList = citCoreFragment.findControlByID(citControl.getListViewId());
            if (controlInList != null) {
                if (controlInList.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listCollectionControlWork =
                            (IListCollectionControlWork)controlInList.getControlAsObject();
                    int position = listCollectionControlWork.getViewPositionFromList(this);
                    if (position != -1) {
                        inputParams.add(listCollectionControlWork.getItem(position));
                    }
                }
            }
        }
        return inputParams;
    }
    //endregion

    public void setScannerResult(String result, String scannedImagePath) {
        scannerResult = result;
        scanImagePath = scannedImagePath;
    }
}
