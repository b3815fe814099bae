/*
 * An EditText serving as the text field of a control described by xml attributes. updateAttrs
 * reads its control details, data keys, input attributes and formatting from those attributes, and
 * initCoreSetup then connects it to the activity and fragment and attaches its listeners once. The
 * text watcher formats each change and, while the field has focus, writes the value into list row
 * data and reports editing. Focus changes report begin and end editing plus a value change, and
 * IME actions such as done report done. Data comes in through setData, handleControlData and
 * changeObjectProperty, and controlView is the view given to the fragment and used to find the row
 * in a list.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.autofit.EditPhoneHelper;
import com.renmetra.lib.uicontrols.autofit.TextFieldFormatter;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The text field of HBEditText / HBEditTextNew (which wrap it in a TextInputLayout and hand their control work to it).
 * The wrapper is the control the screen knows; this field reports begin/while/end editing and done to the screen,
 * writes the typed value into the row data when it sits in a list, and formats the text (textFieldFormat with X for
 * each digit, or phoneNumberFormat IND / US).
 */
public class CITEditText extends AppCompatEditText implements CITFocusListner {
    /**
     * Passed as the control type to AttributeHandler, HBControlCommonDetails and both
     * ControlCommonUtils.
     */
    public static final int CONTROL_TYPE_ID = 129;
    private static final String LOG = "CITEditText";
    /**
     * The custom attributes hbDataSourceKey, hbIndex, textFieldFormat, phoneNumberFormat and the
     * common control details are read from this namespace; the standard input attributes in
     * applyInputAttrs come from the android one.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private static final String HB_DATA_SOURCE_KEY = "hbDataSourceKey";
    private static final String HB_INDEX = "hbIndex";
    private static final String TEXT_FIELD_FORMAT = "textFieldFormat";
    private static final String PHONE_NUMBER_FORMAT = "phoneNumberFormat";

    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Acts on controlView, so hidden state and animations reach the wrapper; controlCommonUtils
     * acts on this field, e.g. for font, theme and other properties.
     */
    private ControlCommonUtils wrapperCommonUtils;
    /**
     * Set by setData(map, key) or created empty by getMapData, which writes the current text into
     * it.
     */
    private LinkedHashMap<String, Object> mapData;
    private View controlView;
    /**
     * keyToDataSource picks a child of the incoming data in handleControlData; keyNameToDataSource
     * holds the hbIndex attribute and is read only through its getter.
     */
    private String keyToDataSource;
    private String keyNameToDataSource;
    private TextFieldFormatter textFieldFormatter;
    /**
     * Text at the moment focus was gained; compared on focus loss to decide on onValueChanged,
     * then reset to null.
     */
    private String textAtBeginEditing;
    /**
     * Lets initCoreSetup run again to update the activity and fragment without adding the watcher
     * and listeners a second time.
     */
    private boolean listenersAdded;
    /**
     * True while the formatter rewrites the text, so the nested afterTextChanged returns at once.
     */
    private boolean formatting;
    /**
     * Last background passed to setBackground or setBackgroundDrawable, returned by getBgDrawable.
     */
    Drawable currDrawable;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // the formatter sets the formatted text, which comes back here once more
            if (formatting) {
                return;
            }
            // The formatter runs before the report below, so the fragment reads the formatted
            // text.
            if (textFieldFormatter != null) {
                formatting = true;
                textFieldFormatter.afterTextChanged(s);
                formatting = false;
            }
            // only typing by the user is reported, not text set by data binding
            if (hasFocus() && citCoreFragment != null) {
                CITControl citControl = getCITControl();
                // The text is written into the row data only when the control has an hbData key.
                if (!CITActivity.isEmpty(getKeyNameToData())) {
                    CommonUtils.checkAndSetValueToListData(citCoreFragment, getData(), getKeyNameToData(), controlView, citControl);
                }
                // onEditing gets the list row item when the field sits in a list, else an empty
                // list.
                if (citControl != null) {
                    citCoreFragment.onEditing(citControl, getInputParams());
                }
            }
        }
    };

    public CITEditText(Context context) {
        super(context);
    }

    /**
     * @param applyViewAttrs false when the attributes belong to a wrapper (id, layout, background): the field then
     *                       takes only what updateAttrs reads from them
     */
    public CITEditText(Context context, AttributeSet attrs, boolean applyViewAttrs) {
        super(context, applyViewAttrs ? attrs : null);
    }

    public CITEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CITEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the control attributes; parent is the wrapper that carries the xml id of the control.
     */
    public void updateAttrs(Context context, AttributeSet attrs, View parent) {
        // With a wrapper, the wrapper's id, not this field's, names the control, so the fragment
        // finds the control by the wrapper's xml id.
        controlView = parent != null ? parent : this;
        int controlId = controlView.getId();
        String controlIdText = "";
        // Only positive ids are looked up; View.NO_ID (-1) and 0 leave the id text empty.
        if (controlId > 0) {
            try {
                controlIdText = context.getResources().getResourceEntryName(controlId);
            } catch (Resources.NotFoundException e) {
                // an id made in code has no name
            }
        }
        if (attrs != null) {
            // Without attributes, the else branch sets only id, id text and type, and everything
            // else keeps the defaults of HBControlCommonDetails.
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, NAMESPACE).getControlCommonDetail(controlId, controlIdText, CONTROL_TYPE_ID);
            keyToDataSource = attrs.getAttributeValue(NAMESPACE, HB_DATA_SOURCE_KEY);
            keyNameToDataSource = attrs.getAttributeValue(NAMESPACE, HB_INDEX);
            applyInputAttrs(attrs);
            String format = attrs.getAttributeValue(NAMESPACE, TEXT_FIELD_FORMAT);
            if (!TextUtils.isEmpty(format)) {
                // The formatter's afterTextChanged is called from textWatcher, which initCoreSetup
                // attaches.
                textFieldFormatter = new TextFieldFormatter(this, format);
            }
            String phoneFormat = attrs.getAttributeValue(NAMESPACE, PHONE_NUMBER_FORMAT);
            if (!TextUtils.isEmpty(phoneFormat)) {
                try {
                    // The value is trimmed and upper-cased with Locale.US before valueOf, so ' us
                    // ' selects US whatever the device locale; a name not in CountryFormat throws
                    // IllegalArgumentException and is only logged.
                    EditPhoneHelper.formatNumber(EditPhoneHelper.CountryFormat.valueOf(phoneFormat.trim().toUpperCase(Locale.US)), this);
                } catch (IllegalArgumentException e) {
                    LOGHB.e(LOG + "#updateAttrs", "unknown phoneNumberFormat " + phoneFormat);
                }
            }
        } else {
            clsCommonHbControlDetails = new HBControlCommonDetails();
            clsCommonHbControlDetails.setControlID(controlId);
            clsCommonHbControlDetails.setControlIDText(controlIdText);
            clsCommonHbControlDetails.setControlType(CONTROL_TYPE_ID);
        }
        // Built once the details are complete; without a wrapper both utils are the same object.
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        wrapperCommonUtils = controlView == this ? controlCommonUtils : new ControlCommonUtils(context, controlView, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        }
    }

    // input attributes of the xml tag, for a field built without them
    private void applyInputAttrs(AttributeSet attrs) {
        // -1 marks an absent attribute; inputType and imeOptions are applied for any present
        // value, while maxLength and maxLines need a value above zero.
        int inputType = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "inputType", -1);
        if (inputType != -1) {
            setInputType(inputType);
        }
        int imeOptions = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "imeOptions", -1);
        if (imeOptions != -1) {
            setImeOptions(imeOptions);
        }
        int maxLength = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "maxLength", -1);
        if (maxLength > 0) {
            // setFilters replaces any filters already set with this single length filter.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (attrs.getAttributeBooleanValue(ANDROID_NAMESPACE, "singleLine", false)) {
            setSingleLine(true);
        }
        int maxLines = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "maxLines", -1);
        if (maxLines > 0) {
            setMaxLines(maxLines);
        }
        String textSize = attrs.getAttributeValue(ANDROID_NAMESPACE, "textSize");
        if (!TextUtils.isEmpty(textSize)) {
            try {
                // A resource reference is resolved through getDimension, and a literal such as
                // '16sp' through AttributeHandler.toPixels. Both results are set in pixels, so no
                // second scaling happens. A failure is logged and leaves the size as it was.
                if (textSize.startsWith("@")) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "textSize", 0)));
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, AttributeHandler.toPixels(getContext(), textSize));
                }
            } catch (Exception e) {
                LOGHB.e(LOG + "#textSize", e.getMessage());
            }
        }
    }

    /**
     * Until this runs, no watcher or listener is attached and no event reaches the fragment.
     */
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        if (!listenersAdded) {
            listenersAdded = true;
            addTextChangedListener(textWatcher);
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onEditingChanged(hasFocus);
                }
            });
            setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done, go, search and send actions and an Enter key-down all count as done;
                    // returning false lets the framework's default handling of the action
                    // continue.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        onDone();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Focus events are ignored until a fragment is set and a control with this id text is found.
     */
    private void onEditingChanged(boolean hasFocus) {
        if (citCoreFragment == null) {
            return;
        }
        CITControl citControl = getCITControl();
        if (citControl == null) {
            return;
        }
        try {
            if (hasFocus) {
                // Snapshot for the value-changed check on focus loss.
                textAtBeginEditing = getData();
                citCoreFragment.onBeginEditing(citControl, getInputParams());
            } else {
                // The same params list goes to onEndEditing and to onValueChanged.
                ArrayList<Object> inputParams = getInputParams();
                citCoreFragment.onEndEditing(citControl, inputParams);
                // onValueChanged fires after onEndEditing and only when the text differs from the
                // snapshot, e.g. 'abc' at focus and 'abd' at blur. A blur with no snapshot reports
                // no change.
                if (textAtBeginEditing != null && !textAtBeginEditing.equals(getData())) {
                    citCoreFragment.onValueChanged(citControl, inputParams);
                }
                textAtBeginEditing = null;
            }
        } catch (Exception e) {
            // A failing fragment callback is only logged, so focus handling goes on.
            LOGHB.e(LOG + "#onEditingChanged", e.getMessage());
        }
    }

    private void onDone() {
        if (citCoreFragment == null) {
            return;
        }
        CITControl citControl = getCITControl();
        if (citControl != null) {
            try {
                // A failing done callback is logged and not rethrown.
                citCoreFragment.OnDoneClicked(citControl, controlView, getInputParams());
            } catch (Exception e) {
                LOGHB.e(LOG + "#onDone", e.getMessage());
            }
        }
    }

    private CITControl getCITControl() {
        if (citCoreFragment == null || clsCommonHbControlDetails == null) {
            return null;
        }
        // Looks the control up by id text on each call and points it at controlView, so the
        // fragment receives the wrapper, or this field when there is none, as the control's view.
        CITControl citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        if (citControl != null) {
            citControl.setControlAsObject(controlView);
        }
        return citControl;
    }

    // the row of the list this field sits in, when it sits in one
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> inputParams = new ArrayList<>();
        // A control inside a list has a listViewId, and the row item at controlView's position in
        // that list becomes the one parameter. Outside a list, or when the position is -1, the
        // list stays empty.
        String listViewId = clsCommonHbControlDetails.getListViewId();
        if (!CITActivity.isEmpty(listViewId)) {
            CITControl listControl = citCoreFragment.findControlByID(listViewId);
            if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork list = (IListCollectionControlWork) listControl.getControlAsObject();
                int position = list.getViewPositionFromList(controlView);
                if (position != -1) {
                    inputParams.add(list.getItem(position));
                }
            }
        }
        return inputParams;
    }

    @Override
    public void focusChanged(boolean hasFocus, int x, int y) {
        // Gaining focus makes the field focusable in touch mode, focuses it and shows the
        // keyboard. On losing focus it is cleared only when the point (x, y) lies outside the
        // globally visible rectangle of controlView, so a touch inside the wrapper keeps focus.
        if (hasFocus) {
            setFocusableInTouchMode(true);
            setFocusable(true);
            requestFocus();
            CommonUtils.showSoftKeyboard(getContext(), this);
        } else {
            Rect rect = new Rect();
            (controlView != null ? controlView : this).getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                removeFocus();
            }
        }
    }

    public void removeFocus() {
        // The keyboard is hidden before clearFocus; if the field had focus, clearFocus fires the
        // focus listener, which reports end editing.
        CommonUtils.hideSoftKeyboard(getContext(), this);
        clearFocus();
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public Context Context() {
        return getContext();
    }

    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    public String getData() {
        // Never null: an absent text gives an empty string.
        return getText() != null ? getText().toString() : "";
    }

    public void setData(String value) {
        // null becomes empty text and the cursor moves to the end. When the field has focus, this
        // also passes through textWatcher and is reported as editing.
        setText(value == null ? "" : value);
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    public void setData(LinkedHashMap<String, Object> mapData) {
        if (clsCommonHbControlDetails == null) return;
        // Reads the value stored in mapData under the control's hbData key through
        // getValueFromKey.
        setData(clsCommonHbControlDetails.getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()));
    }

    public void setData(LinkedHashMap<String, Object> mapData, String key) {
        // The key must be non-empty, but the lookup still uses hbData; the map is kept for
        // getMapData.
        if (TextUtils.isEmpty(key) || clsCommonHbControlDetails == null) return;
        setMapData(mapData);
        setData(mapData);
    }

    public String getKeyNameToData() {
        return clsCommonHbControlDetails != null ? clsCommonHbControlDetails.getHbData() : null;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public String getKeyNameToDataSource() {
        return keyNameToDataSource;
    }

    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) setMapData(new LinkedHashMap<String, Object>());
        mapData.put(clsCommonHbControlDetails.getControlIDText(), getData());
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void handleControlData(Object dataSource, String controlIdText, boolean isSuccess, String dataFrom) {
        try {
            Object source = dataSource;
            // A non-empty hbDataSourceKey first narrows the data to that child; the value under
            // hbData is then formatted and set as the text.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                source = CommonUtils.getChildMapData(dataSource, getKeyToDataSource());
            }
            if (!CITActivity.isEmpty(getKeyNameToData())) {
                setData(new CommonUtils().getFormattedResponse(source, getKeyNameToData(), true, false));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvent, String apiName) {
        // An API response fills the field only when the control has an hbData key.
        if (clsCommonHbControlDetails != null && !CITActivity.isEmpty(getKeyNameToData())) {
            handleControlData(response, clsCommonHbControlDetails.getControlIDText(), false, "");
        }
    }

    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        try {
            // VALUE sets the text through setData; HIDDEN goes to the wrapper, and a null value
            // reaches it as the string 'null'; every other property goes to this field, with null
            // passed on as null.
            switch (propertyType) {
                case VALUE:
                    setData(value == null ? "" : String.valueOf(value));
                    break;
                case HIDDEN:
                    wrapperCommonUtils.changeObjectProperty(propertyType, String.valueOf(value));
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyType, value == null ? null : String.valueOf(value));
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeObjectProperty", e.getMessage());
        }
    }

    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        // Animations run on controlView, so a wrapper moves along with the field.
        wrapperCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        wrapperCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    public boolean isTextColorThemeEnable() {
        return clsCommonHbControlDetails != null && clsCommonHbControlDetails.isEnableTextColorTheme();
    }

    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Both background setters record the drawable that getBgDrawable returns.
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }
}
