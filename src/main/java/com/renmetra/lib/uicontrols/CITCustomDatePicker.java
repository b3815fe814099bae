/*
 * A button that shows a date: the constructor reads the common control details and the picker
 * attributes from the layout, and a tap opens a CITDateTimePickerDialog that starts on the current
 * date and has optional minimum and maximum bounds. The picked Date is kept in currentDate and
 * shown as text in dateFormat. When the control has an hbData key, the pick is also written to the
 * list data, and in every case it is reported to the fragment through onValueChanged. Values that
 * come in through setData, API responses or property changes are parsed back into currentDate with
 * the same format. initCoreSetup must run first, because without a fragment a tap does nothing.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Date picker control: a button showing the picked date in hbDateFormat; a tap opens CITDateTimePickerDialog
 * (mode by hbPickerMode: date, time, date_time), limited by hbMinDate / hbMaxDate (dates in hbDateFormat or
 * expressions such as "{today} + 1d").
 */
public class CITCustomDatePicker extends AppCompatButton implements ICommonControlWork {
    /**
     * Type id passed to AttributeHandler and ControlCommonUtils to identify this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 207;
    private static final String LOG = CITCustomDatePicker.class.getName();
    /**
     * The custom hb attributes are read from the app's res-auto namespace.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_DATE_FORMAT = "hbDateFormat";
    private static final String ATTR_PICKER_MODE = "hbPickerMode";
    private static final String ATTR_MIN_DATE = "hbMinDate";
    private static final String ATTR_MAX_DATE = "hbMaxDate";
    private static final String ATTR_TINT_COLOR = "popOverTintColor";

    /** Tint of the picker pop over, read by datetimepicker.Utils; 0 = theme accent. */
    public static int popOverTintColor = 0;

    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    /**
     * Default format for display, getData and parsing when hbDateFormat is not set.
     */
    private String dateFormat = "dd/MM/yyyy";
    private String minDate, maxDate;
    private CITDateTimePickerDialog.PickerMode pickerMode = CITDateTimePickerDialog.PickerMode.DATE;
    /**
     * Null until a date is picked or set; getData returns "" while it is null.
     */
    private Date currentDate;
    /**
     * Holds the last background given to setBackground, which getBgDrawable returns.
     */
    private Drawable currDrawable;

    public CITCustomDatePicker(Context context) {
        this(context, null);
    }

    public CITCustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, NAMESPACE);
            // Only a view with a positive id has a resource entry name; otherwise the name is "".
            String idName = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), idName, CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            String format = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_DATE_FORMAT, context);
            if (!TextUtils.isEmpty(format)) dateFormat = format;
            String mode = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_PICKER_MODE, context);
            // The mode text is trimmed and upper-cased, so "date_time" selects DATE_TIME; an
            // unknown mode throws into the catch below, which also skips the min, max and tint
            // reads that come after it.
            if (!TextUtils.isEmpty(mode)) pickerMode = CITDateTimePickerDialog.PickerMode.valueOf(mode.trim().toUpperCase(Locale.ENGLISH));
            minDate = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_MIN_DATE, context);
            maxDate = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_MAX_DATE, context);
            String tint = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_TINT_COLOR, context);
            // popOverTintColor is static, so a tint set here applies to every picker in the
            // process until another one overwrites it.
            if (!TextUtils.isEmpty(tint)) popOverTintColor = CITResourceUtils.getColorFromName(context, tint);
        } catch (Exception e) {
            // After a failure the remaining attributes keep their defaults, and the click listener
            // is still installed.
            LOGHB.e(LOG, e.getMessage());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    private void showPicker() {
        // Before initCoreSetup there is no fragment, so the tap is ignored.
        if (citCoreFragment == null) return;
        // The format uses the device locale, so month names follow the device language; it is
        // final so the listener below can use it.
        final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        CITParseUtil parseUtil = new CITParseUtil(citCoreFragment, this);
        CITDateTimePickerDialog dialog = new CITDateTimePickerDialog();
        dialog.setPickerMode(pickerMode);
        dialog.setCurrentTime(getCurrentDateInstance());
        if (!TextUtils.isEmpty(minDate)) {
            // A bound may be an expression, which CITParseUtil resolves against the fragment in
            // MIN or MAX mode; a null result leaves that side of the dialog unbounded.
            Date min = parseUtil.parseDate(minDate, sdf, CITParseUtil.Mode.MIN, citCoreFragment);
            if (min != null) dialog.setMinDate(min);
        }
        if (!TextUtils.isEmpty(maxDate)) {
            Date max = parseUtil.parseDate(maxDate, sdf, CITParseUtil.Mode.MAX, citCoreFragment);
            if (max != null) dialog.setMaxdate(max);
        }
        dialog.setCITDateTimePickerListner(new CITDateTimePickerDialog.CITDataTimePickerListner() {
            @Override
            public void onDone(Date date) {
                // The date and text are updated before the list data and onValueChanged, so
                // anything reading getData during those calls sees the new value.
                currentDate = date;
                setText(sdf.format(date));
                String keyNameToData = getKeyNameToData();
                if (!CITActivity.isEmpty(keyNameToData)) {
                    // Only a control bound to an hbData key writes its formatted value into the
                    // list row data through CommonUtils.
                    CommonUtils.checkAndSetValueToListData(citCoreFragment, getData(), keyNameToData, CITCustomDatePicker.this, getCommonHbControlDetails());
                }
                // The fragment's CITControl for this id gets this view as its object before it is
                // notified, with an empty parameter list.
                CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                if (control != null) {
                    control.setControlAsObject(CITCustomDatePicker.this);
                    citCoreFragment.onValueChanged(control, new ArrayList<Object>());
                }
            }
        });
        dialog.show(citCoreFragment.getChildFragmentManager(), CITDateTimePickerDialog.DATEPICKER_TAG);
    }

    public Date getCurrentDateInstance() {
        // When nothing has been picked, the dialog opens on the current moment.
        return currentDate != null ? currentDate : new Date();
    }

    @Override
    public String getData() {
        // getData formats with the same format and locale as setData, so the text it returns can
        // be set back unchanged.
        return currentDate == null ? "" : new SimpleDateFormat(dateFormat, Locale.getDefault()).format(currentDate);
    }

    @Override
    public void setData(String data) {
        // Null or empty data clears both the date and the text.
        if (TextUtils.isEmpty(data)) {
            currentDate = null;
            setText("");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // Text that CITParseUtil flags as an expression, such as "{today} + 1d", is resolved
        // through the fragment in NONE mode; other text is parsed with the format. A null result
        // leaves the current date and text unchanged.
        Date date = CITParseUtil.isRequiredParse(data) ? new CITParseUtil(citCoreFragment, this).parseDate(data, sdf, CITParseUtil.Mode.NONE, citCoreFragment)
                : CITParseUtil.parseDate(data, sdf);
        if (date != null) {
            currentDate = date;
            setText(sdf.format(date));
        }
    }

    @Override
    public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS action, String apiName) {
        // An API response uses the same path as bound control data, with this control's own id and
        // no click.
        handleControlData(dataSource, getCommonHbControlDetails().getControlIDText(), false, "");
    }

    @Override
    public void handleControlData(Object dataSource, String controlIdText, boolean isClick, String dataFrom) {
        // Only a control with an hbData key takes data: the value under that key is pulled from
        // the source and parsed by setData.
        if (!CITActivity.isEmpty(getKeyNameToData())) {
            setData(new CommonUtils().getFormattedResponse(dataSource, getKeyNameToData(), true, false));
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        switch (propertyType) {
            case VALUE:
                // Setting VALUE goes through setData, so an empty string clears the date.
                setData(String.valueOf(value));
                break;
            case HBDATA:
                // Changes the key that getKeyNameToData returns for later data binding.
                getCommonHbControlDetails().setHbData(String.valueOf(value));
                break;
            default:
                // Other properties are passed on as text to the shared control utilities.
                controlCommonUtils.changeObjectProperty(propertyType, String.valueOf(value));
                break;
        }
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackground(Drawable d) {
        super.setBackground(d);
        // If the View constructor applies a layout background through this override, that value
        // stays in currDrawable, because the field has no initializer to reset it.
        currDrawable = d;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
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
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment) {
        baseActivity = coreActivity;
        citCoreFragment = fragment;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyNameToDataSource() {
        // The control has no data source of its own; this returns null, while getKeyToDataSource
        // returns "".
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        listIListItemControlCallback = listener;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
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
        // Text colour theming is never applied to this control, whatever the common details say.
        return false;
    }
}
