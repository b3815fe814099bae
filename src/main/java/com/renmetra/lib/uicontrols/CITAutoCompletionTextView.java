/*
 * Extends AutoCompleteTextView to offer rows of string-keyed maps as suggestions, showing one
 * column and reporting another when a row is picked. initCoreSetup reads the layout attributes
 * (display and index columns, colours, font, separator, drop-down text size) and builds the
 * control details. It must run before setCITAdapter, a selection or any theme call, since each of
 * these reads what it builds. setCITAdapter wraps the rows in a styled SimpleAdapter and opens the
 * drop-down when the field already holds text. convertSelectionToString then records the picked
 * row's values and passes them to the registered listener, which also receives typing events only
 * when they don't come from a completion.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CITAutoCompletionTextView extends AutoCompleteTextView implements ICommonControlWork {
    private CITCoreActivity baseActivity;
    private Context context = null;
    private CITCoreFragment citCoreFragment;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;

    private ControlCommonUtils controlCommonUtils;
    /**
     * Column whose value is reported as the selected index; initCoreSetup sets it from the hbIndex
     * attribute and falls back to the display column when that attribute is empty.
     */
    private String KeyData = "";
    private HBAutoCompletionTextView hbAutoCompletionTextView;
    private int dropDownTxtColour = Color.BLACK;
    private int txt_colour = Color.BLACK;
    private Typeface fontTypeFace = null;
    /**
     * Height in pixels given to the drop-down once the list has more than five rows.
     */
    private final int MAX_DROP_DOWN_LENGTH = 600;
    private int dropDownColour = Color.WHITE;
    private int separatorClr = Color.GRAY;
    /**
     * Bottom padding in pixels of each row; the row background painted in separatorClr shows
     * through this gap below the item text.
     */
    private int sepratorHeight = 1;

    /**
     * Display and index values of the last completed selection; setDefaultAdapter clears both to
     * empty whenever a new list is bound.
     */
    private String keyNameValues;
    private String keyIndexValues;

    public static final int CONTROL_TYPE_ID = 125;
    public HBAutoCompleteDataListner hblistner;

    public void setHbAutoCompletionTextView(HBAutoCompletionTextView hbAutoCompletionTextView) {
        this.hbAutoCompletionTextView = hbAutoCompletionTextView;
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * forwarding of both selection and text events.
     */
    public void OnCustomCompleteDataListner(HBAutoCompleteDataListner hblistner) {
        this.hblistner = hblistner;
    }

    /**
     * AutoCompleteTextView calls this to turn a row into the text placed in the field, and the
     * display column's value of the row map is returned. Only during an actual completion with a
     * listener set are the index and display values stored and both callbacks fired, the index
     * value first and then the whole row. Any failure, such as a missing column making get return
     * null, is printed and yields null.
     */
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        try {

            HashMap<String, Object> mapData = (HashMap<String, Object>) selectedItem;
            if (isPerformingCompletion()) {
                if (this.hblistner != null) {
                    keyIndexValues = mapData.get(KeyData).toString();
                    hblistner.selecteItemValue(keyIndexValues);
                    keyNameValues = mapData.get(getCommonHbControlDetails().getHbData()).toString();
                    hblistner.selectedItemObject(selectedItem);
                }
            }
            return mapData.get(getCommonHbControlDetails().getHbData()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static, so one size is shared by every instance: setDropDownTextSize or the dropDownTextSize
     * attribute on any one control changes the rows of all of them.
     */
    public static int dropDownTextSize = 16;

    public String getKeyNameValues() {
        return keyNameValues;
    }

    public void setKeyNameValues(String keyNameValues) {
        this.keyNameValues = keyNameValues;
    }

    public String getKeyIndexValues() {

        return keyIndexValues;
    }

    public void setKeyIndexValues(String keyIndexValues) {
        this.keyIndexValues = keyIndexValues;

    }

    /**
     * Null or empty lists are ignored. Only the first row is checked for the display column; if it
     * lacks that key a toast and a log entry report it and no adapter is set. The drop-down opens
     * only when the field already has text. Up to five rows it wraps its content, and beyond that
     * it is capped at MAX_DROP_DOWN_LENGTH, so eight rows give a 600 pixel list.
     */
    public void setCITAdapter(ArrayList<LinkedHashMap<String, Object>> adapterList) {
        try {
            if (adapterList != null && adapterList.size() > 0) {
                if (adapterList.get(0).containsKey(getCommonHbControlDetails().getHbData())) {
                    setDefaultAdapter(adapterList);
                    if (getText().length() > 0) {
                        setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (adapterList.size() > 5) {
                            setDropDownHeight(MAX_DROP_DOWN_LENGTH);
                        }
                        showDropDown();
                    }
                } else {
                    Toast.makeText(context, "Please makeSure 'setHBData' value is must be valid.", Toast.LENGTH_LONG).show();
                    Log.e("#HBACTextView# ====>>", "Please makeSure 'setHBData' value is must be valid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the display column of each row to android.R.id.text1 of a layout looked up by the name
     * list_item_single in the app's own package. It clears the stored selection values because
     * they belonged to the previous list.
     */
    @SuppressWarnings("deprecation")
    private void setDefaultAdapter(ArrayList<LinkedHashMap<String, Object>> hbSearchControlListData) {

        int[] toItemControlIds = {android.R.id.text1};
        String[] fromAdapterColumn = {getCommonHbControlDetails().getHbData()};

        int layoutId = getResources().getIdentifier("list_item_single", "layout", context.getPackageName());

        keyNameValues = "";
        keyIndexValues = "";

        SimpleAdapter adapter = new SimpleAdapter(context, hbSearchControlListData, layoutId, fromAdapterColumn, toItemControlIds) {

            // Styling runs on every call, recycled views included, so colours, size and font
            // changed after binding take effect as rows are redrawn. A styling failure is printed
            // and the row is still returned unstyled.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView tv = null;
                try {
                    tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor((dropDownTxtColour));
                    tv.setTextSize(dropDownTextSize);
                    tv.setBackgroundColor(dropDownColour);
                    // the row background showing below the bottom padding acts as the separator
                    view.setBackgroundColor(separatorClr);
                    view.setPadding(0, 0, 0, sepratorHeight);
                    if (fontTypeFace != null) {
                        tv.setTypeface(fontTypeFace);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return view;
            }

        };
        this.setAdapter(adapter);
    }

    /**
     * This constructor leaves attrs null, and initCoreSetup passes that null on to the attribute
     * handler and to every attribute lookup.
     */
    public CITAutoCompletionTextView(Context context) {
        super(context);
        this.context = context;
    }

    private AttributeSet attrs;

    public CITAutoCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

    }

    public boolean isCITAutoViewPerformingCompletion() {
        return isPerformingCompletion();
    }

    public int CITAutoViewTextLength() {
        return getText().toString().length();
    }

    public int getDropDownColour() {
        return dropDownColour;
    }

    public void setDropDownColour(int dropDownColour) {
        this.dropDownColour = dropDownColour;
    }

    public int getSeparatorClr() {
        return separatorClr;
    }

    public void setSeparatorClr(int separatorClr) {
        this.separatorClr = separatorClr;
    }

    public int getSepratorHeight() {
        return sepratorHeight;
    }

    public void setSepratorHeight(int sepratorHeight) {
        this.sepratorHeight = sepratorHeight;
    }

    public int getDropDownTextSize() {
        return dropDownTextSize;
    }

    public void setDropDownTextSize(int dropDownTextSize) {
        CITAutoCompletionTextView.dropDownTextSize = dropDownTextSize;
    }

    public int getDropDownTxtColour() {
        return dropDownTxtColour;
    }

    public void setDropDownTxtColour(int dropDownTxtColour) {
        this.dropDownTxtColour = dropDownTxtColour;
    }

    /**
     * Returns whatever was given to setHbAutoCompletionTextView, or null when nothing was.
     */
    @Override
    public Object getControlObject() {
        return hbAutoCompletionTextView;
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvents, String apiName) {

    }

    @Override
    public void handleControlData(Object controlData, String controlIdText,
                                  boolean isAllowToUpdateControl, String dataFrom) {

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame,
                             String fromFrame) {
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE controlPropertyType, Object property) {

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }


    /**
     * Both theme checks read the details built in initCoreSetup, so calling them earlier
     * dereferences null.
     */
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
        return false;
    }

    /**
     * Delegates to the ControlCommonUtils created in initCoreSetup; before that call the helper
     * field is still null.
     */
    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,
                           String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);

    }


    /**
     * Stores the core activity and fragment, then builds the common details and theme helper from
     * this view's id, layout name and attributes. All lookups use the res-auto namespace. Each
     * colour is parsed with the current field value passed as the default, and the text watcher is
     * attached once per call.
     */
    @Override
    public void initCoreSetup(CITCoreActivity core, CITCoreFragment coreFragment) {
        this.baseActivity = core;
        this.citCoreFragment = coreFragment;
        clsAttributeHandler = new AttributeHandler(getCoreActivity(), attrs, "http://schemas.android.com/apk/res-auto");
        String strLayoutName = "";
        // A view without a positive id gets no resource entry name lookup, so its layout name
        // stays empty.
        if (getId() > 0) {
            strLayoutName = core.getResourcesCIT().getResourceEntryName(getId());
        }

        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strLayoutName, CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(core, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        CommonUtils.setBackgroundToView(this, null);
        String strsepreClrCons = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "separatorColour",
                core);
        sepratorHeight = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, "separatorHeight",
                core, sepratorHeight);
        String strDropDownBackGroundColourCons = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "dropDownBackGroundColour", core);

        String strKeyNameToData = CITResourceUtils.getStringValue(core,
                CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "setHbData", core));
        String strKeyToDataSource = CITResourceUtils.getStringValue(core,
                CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbIndex", core));
        String strTxtColourCons = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "setFontColour", core);
        String strFontFaceCons = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "setFontFamily", core);
        String strDropDownTxtColourCons = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "dropDownTextColor",
                core);
        int tmpdropdowntextsize = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, "dropDownTextSize",
                core, dropDownTextSize);

        // An empty hbIndex makes the index column the same as the display column, so a selection
        // reports the shown text as its index too.
        KeyData = TextUtils.isEmpty(strKeyToDataSource) ? getCommonHbControlDetails().getHbData() : strKeyToDataSource;

        // keyNameValues starts as the resolved setHbData string until a new adapter or a completed
        // selection replaces it.
        setKeyNameValues(strKeyNameToData);
        // Only the upper bound takes effect here: a size above 50, say 60, is dropped and the
        // shared size keeps its previous value, 16 by default.
        if (tmpdropdowntextsize >= tmpdropdowntextsize && tmpdropdowntextsize <= 50) {
            dropDownTextSize = tmpdropdowntextsize;
        }

        dropDownTxtColour = HBAutoCompletionTextView.getColourFromString(strDropDownTxtColourCons, dropDownTxtColour);
        dropDownColour = HBAutoCompletionTextView.getColourFromString(strDropDownBackGroundColourCons, dropDownColour);
        separatorClr = HBAutoCompletionTextView.getColourFromString(strsepreClrCons, separatorClr);
        txt_colour = HBAutoCompletionTextView.getColourFromString(strTxtColourCons, txt_colour);
        // Field text and cursor share the same parsed colour.
        setTextColor(txt_colour);
        CITSearchBar.setCursorDrawableColor(this, txt_colour);
        if (!TextUtils.isEmpty(strFontFaceCons)) {
            if (strFontFaceCons.length() > 0) {
                try {
                    // Font names are asset paths and a name without .ttf gets it appended, so
                    // "fonts/body" loads "fonts/body.ttf". A load failure leaves the default
                    // typeface, and a loaded one is also used for the drop-down rows.
                    if (strFontFaceCons.endsWith(".ttf")) {
                        fontTypeFace = Typeface.createFromAsset(context.getAssets(), strFontFaceCons);
                    } else {
                        fontTypeFace = Typeface.createFromAsset(context.getAssets(), strFontFaceCons + ".ttf");
                    }
                } catch (Exception e) {
                    fontTypeFace = null;
                    e.printStackTrace();
                }

                if (fontTypeFace != null) {
                    setTypeface(fontTypeFace);
                }
            }
        }

        // Every text callback is skipped while a completion is being performed, so picking a
        // suggestion reaches the listener only through the selection callbacks, never as typed
        // text.
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isCITAutoViewPerformingCompletion())
                    ;
                else {
                    if (hblistner != null) {
                        hblistner.onTextChanged(s, start, before, count);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isCITAutoViewPerformingCompletion())
                    ;
                else {
                    if (hblistner != null) {
                        hblistner.beforeTextChanged(s, start, count, after);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCITAutoViewPerformingCompletion())
                    ;
                else {
                    if (hblistner != null) {
                        hblistner.afterTextChanged(s.toString());
                    }
                }

            }
        });

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public String getKeyNameToData() {
        return null;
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
    public void setMapData(LinkedHashMap<String, Object> objHBControlData) {

    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String strData) {

    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {

    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

}
