/*
 * A button that opens a bottom dialog with one scrolling wheel per data-source list and joins the
 * chosen wheel items into text. Data arrives through setData or handleApiResponse, which fill
 * inputs, one list per wheel. A click calls show, and DataSourcePickerDialog builds the wheels
 * into wv. It then re-selects each wheel from the current text or from the receiver controls.
 * Pressing Set joins the selected values with separator, writes them to this button or to the
 * receiver controls, and reports to the fragment through onPickerDone. initCoreSetup must run
 * before any click, because the fragment and the wheel layout come from it.
 */
package com.renmetra.lib.uicontrols;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.ArrayWheelAdapter;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelChangedListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelScrollListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelUpdateListner;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.WheelView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements the list-collection contract so the fragment can treat it like its other data
 * controls, though most list members are stubs. It keeps state across dialog openings: inputs,
 * selectionArgs, wv and data live here, not in the dialog.
 */
public class CITMultiDataSourcePicker extends Button implements IListCollectionControlWork {

    public static final int CONTROL_TYPE_ID = 210;
    public static final String DEFAULT_SEPARATOR = ",";
    public static float btnTextSize = 16f;
    public static final int ID_PARENT = 60, ID_HEADER = 61, ID_CANCEL = 62, ID_SET = 63, ID_CONTAINER = 64;
    /**
     * Wheel indices, one per wheel, that the next dialog uses as starting positions. The Set
     * button refills it from the wheels, and setData clears it whenever new inputs are built.
     */
    ArrayList<Integer> selectionArgs;
    /**
     * Static, so every picker instance shares it; initCoreSetup overwrites it from the screen
     * height, and wp takes it as the wheel height.
     */
    public static int height = 500;
    final String TAG = CITMultiDataSourcePicker.class.getSimpleName();
    final String HBRECEIVERCONTROLS = "hbReceiverControls";
    final String HBINDEX = "hbIndex";
    final String HBKEYVALUE = "setHbData";
    final String HBDISPLAYKEY = "hbDisplayKey";
    final String HBDATASOURCEKEY = "hbDataSourceKey";
    final String SHOULD_PICKER_DATA_LOAD_AFTER_CLICK = "shouldPickerDataLoadAfterClick";
    String setBtnText = "Set";
    String cancelBtnText = "Cancel";
    /**
     * One item list per wheel, in wheel order; show opens nothing while this is null or empty.
     */
    ArrayList<ArrayList<Object>> inputs;
    /**
     * Created by the dialog's onCreateView; before the first opening it is null, and getData then
     * returns the stored text instead of reading wheels.
     */
    WheelView wv[];
    Dialog dialog;
    LinearLayout.LayoutParams wp;
    String hbDataKey = "";
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private String hbIndex, hbDataSourceKey;
    private LinkedHashMap<String, Object> mapData;
    /**
     * Last known picker text, kept so getData can answer before any wheel exists and so show can
     * remember a value already chosen.
     */
    private String data;
    private DataSourcePickerDialog dialogFragment;
    private String hbDisplayKey;
    private String hbReceiverControls = "";
    private String defaultTitle = "";
    private CITControl citControl;
    private IPickerDoneListener pickerDoneListener;
    private ControlCommonUtils controlCommonUtils;
    private boolean shouldPickerDataLoadAfterClick = false;
    /**
     * Joins wheel values in getData, getDisplayText and setMultiPickerText, and drives split; the
     * constructor turns the attribute into its final value.
     */
    private String separator = "";
    private ControlDetails rowControlDetails;
    private ArrayList<Object> listData;
    private ArrayList<Object> inputParams;
    /**
     * Default handler for dialog events; setOnWheelUpdateListner can replace it, and the dialog
     * always calls whichever instance is current.
     */
    OnWheelUpdateListner onWheelUpdateListner = new OnWheelUpdateListner() {

        // Reads each wheel's current index into a new selectionArgs before building the text, so
        // the next opening starts on the same items. It then writes the text into list data when
        // an hbData key is set, shows it, and reports code 1 with "Set". The two values sent to
        // onPickerDone depend on how that callback interprets them.
        @Override
        public void onSetButtonClicked(ArrayList<Object> newValues) {
            if (citControl != null) {
                citControl.setControlAsObject(CITMultiDataSourcePicker.this);
            }
            // The catch keeps a missing wheel array from stopping the Set handling, but
            // selectionArgs is then left partly filled.
            try {
                selectionArgs = new ArrayList<>();
                for (WheelView wheelView : wv) {
                    selectionArgs.add(wheelView.getCurrentItem());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getDisplayText keys each wheel's item by hbDataKey, which can differ from the
            // hbIndex keys getData uses.
            String text = getDisplayText();

            if (!CITActivity.isEmpty(getKeyNameToData())) {
                CommonUtils.checkAndSetValueToListDataForMultiDataSource(citCoreFragment, text, getKeyNameToData(), CITMultiDataSourcePicker.this, getCommonHbControlDetails());
            }
            setMultiPickerText(text);
            // getInputParams supplies the selected row item when this picker sits inside a list,
            // so the handler knows which row changed.
            citCoreFragment.onPickerDone(citControl, Integer.parseInt("1"), "Set", getInputParams());
        }

        @Override
        public void onScrollFinished(ArrayList<Object> newValues) {
            scrollFinished(newValues);
        }

        @Override
        public void onScroll(ArrayList<Object> newValues) {

        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onCancelButtonClicked() {
            // Cancel changes no text or selection and only reports code 0 with "Cancel" to the
            // fragment.
            if (citControl != null) {
                citControl.setControlAsObject(CITMultiDataSourcePicker.this);
            }
            citCoreFragment.onPickerDone(citControl, Integer.parseInt("0"), "Cancel", getInputParams());
        }

    };

    /**
     * Passes the live wheel values to onScroll on every index change. The default onScroll does
     * nothing, so this only matters once a custom listener is set.
     */
    private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            onWheelUpdateListner.onScroll(getValues());
        }
    };
    
    /**
     * The control registered under this id gets this view as its object first, so handlers that
     * look it up reach the clicked instance. That matters when the same id repeats across list
     * rows.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            inputParams = new ArrayList<>();
            CITControl cItControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
            cItControl.setControlAsObject(v);

            // Inside a list, the row holding this view becomes the selected row, and its item is
            // kept in inputParams. A position of -1 is still passed to setSelectedRowItemPosition
            // before the check.
            if (!CITActivity.isEmpty(cItControl.getListViewId())) {
                CITControl listControl = citCoreFragment.findControlByID(cItControl.getListViewId());
                if (listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listCommonControlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                    int viewPositionFromList = listCommonControlWork.getViewPositionFromList(v);
                    listCommonControlWork.setSelectedRowItemPosition(viewPositionFromList);
                    if (viewPositionFromList != -1) {
                        listCommonControlWork.setSelectedRowItemPosition(viewPositionFromList);
                        inputParams.add(listCommonControlWork.getItem(viewPositionFromList));
                    }
                }
            }

            if (citCoreFragment != null) {
                citCoreFragment.onClickEvent(cItControl, getId(), CITMultiDataSourcePicker.this, new ArrayList<>());
            }
            // In deferred mode the dialog opens later, in handleApiResponse, after the click's API
            // response has filled the wheels.
            if (!shouldPickerDataLoadAfterClick()) show();
        }
    };

    /**
     * Only the end of a scroll is forwarded, as the values of all wheels. The default route ends
     * in scrollFinished, which is empty.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            onWheelUpdateListner.onScrollFinished(getValues());
        }
    };

    public CITMultiDataSourcePicker(Context context) {
        this(context, null);
    }

    /**
     * Every attribute is read from the res-auto namespace. A failure while reading is printed
     * rather than thrown, so a misconfigured layout still inflates.
     */
    public CITMultiDataSourcePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // Views without an id (id 0 or less) get an empty name instead of a resource lookup,
            // which would fail for such ids.
            String name = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID);
            defaultTitle = String.valueOf(getText());
            setHbReceiverControls(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBRECEIVERCONTROLS, context));
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            hbIndex = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBINDEX, context);
            hbDataSourceKey = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBDATASOURCEKEY, context);
            // separatorString is read through AttrHelper, unlike the other attributes, and may be
            // empty or a keyword resolved below.
            separator = AttrHelper.getAttribValue(attrs, "separatorString");

            String hbKey = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBKEYVALUE, context);
            if (!TextUtils.isEmpty(hbKey)) {
                hbKey = CITResourceUtils.getStringValue(context, hbKey);
            }
            hbDataKey = hbKey;
            // When hbIndex is unset, the hbData key stands in for it, so getData and
            // getDisplayText use the same keys.
            if (TextUtils.isEmpty(hbIndex) && !TextUtils.isEmpty(getHbDataKey())) {
                hbIndex = getHbDataKey();
            }
            String strHint = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBDISPLAYKEY, context);
            if (!TextUtils.isEmpty(strHint)) {
                strHint = CITResourceUtils.getStringValue(context, strHint);
            }
            setHbDisplayKey(strHint);
            // When true, a click does not open the picker right away; handleApiResponse opens it
            // on the CLICK event.
            setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SHOULD_PICKER_DATA_LOAD_AFTER_CLICK, false));

            // Keywords map to real separators. An empty attribute gives ",", "null", "nil" or
            // "blank" give "" and "space", "whitespace" or "white space" give " ". With "", split
            // returns the whole value as one part, so a single receiver takes the full text.
            if (TextUtils.isEmpty(separator)) {
                separator = DEFAULT_SEPARATOR;
            } else {
                switch (separator.toLowerCase(Locale.US)) {
                    case "null":
                    case "nil":
                    case "blank":
                        separator = "";
                        break;
                    case "space":
                    case "whitespace":
                    case "white space":
                        separator = " ";
                        break;
                }
            }
            // Removing the transformation method lifts the Button's default all-caps display, so
            // the text shows exactly as set.
            setTransformationMethod(null);

            // Dropping the state list animator removes the press elevation animation that Button
            // has from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(null);
            }
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }

            setIncludeFontPadding(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set in finally so the picker responds to clicks even if attribute parsing threw
            // part-way.
            setOnClickListener(onClickListener);
        }
    }

    public String getHbReceiverControls() {
        return hbReceiverControls;
    }

    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;
    }

    public String getHbDataKey() {
        return hbDataKey;
    }

    /**
     * Falls back to the display keys when no index keys are set; getData relies on this to pick
     * map fields.
     */
    public String getHbIndex() {
        return !TextUtils.isEmpty(hbIndex) ? hbIndex : hbDisplayKey;
    }

    public String getHbDisplayKey() {
        return hbDisplayKey;
    }

    public void setHbDisplayKey(String hbDisplayKey) {
        this.hbDisplayKey = hbDisplayKey;
    }

    public boolean isShouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
    }

    /**
     * Builds one wheel over a copy of the list as an array. The tag holds keyToData, and both
     * listeners are attached, so changes and finished scrolls reach onWheelUpdateListner.
     * initCoreSetup must have run, because getCoreActivity supplies the context.
     */
    private WheelView getWheel(ArrayList<Object> dataSource, int selectedIndex, String keyToData) {
        WheelView wv = new WheelView(getCoreActivity());
        wv.initCoreSetup(getCoreActivity(), getCoreFragment());
        wv.setViewAdapter(new ArrayWheelAdapter<Object>(getCoreActivity(), keyToData, dataSource.toArray(new Object[dataSource.size()])));
        wv.setTag(keyToData);
        wv.setCurrentItem(selectedIndex);
        wv.addChangingListener(changedListener);
        wv.addScrollingListener(scrolledListener);
        wv.setBackgroundColor(Color.TRANSPARENT);
        return wv;
    }

    /**
     * Resolves citControl again at each opening, so the listeners use the control currently
     * registered under this id.
     */
    public void show() {
        citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        // Text that still equals the inflated title counts as "nothing chosen" and leaves data
        // untouched.
        if (!String.valueOf(getText()).equalsIgnoreCase(defaultTitle)) {
            data = String.valueOf(getText());
        }
        // A new dialog fragment is built on each call and takes the current selectionArgs list.
        // Nothing opens until setData has produced at least one input list.
        if (inputs != null && inputs.size() > 0) {

            dialogFragment = new DataSourcePickerDialog(inputs, selectionArgs, this);
            dialogFragment.show(citCoreFragment.getFragmentManager(), "");
        }

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnWheelUpdateListner(OnWheelUpdateListner onWheelUpdateListner) {
        this.onWheelUpdateListner = onWheelUpdateListner;
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    /**
     * Returns null before the dialog has built wheels, so callers such as getDisplayText yield
     * null or empty text.
     */
    private ArrayList<Object> getValues() {
        if (wv == null) return null;
        ArrayList<Object> arrayList = new ArrayList<>();
        for (WheelView wheelView : wv) {
            arrayList.add(getValue(wheelView));
        }
        return arrayList;
    }

    public WheelView getWheelView(int index) {
        if (wv != null && wv.length > index) {
            return wv[index];
        }
        return null;
    }

    /**
     * Replaces selectionArgs with the positions worked out from the current text or receivers, and
     * moves each wheel there. It overrides the starting positions the dialog was given.
     */
    private void resetSelectionPosition() {
        if (wv == null) return;
        selectionArgs = new ArrayList<>();
        int index = 0;
        for (WheelView wheelView : wv) {
            int pos = getWheelPos(index);
            selectionArgs.add(pos);
            wheelView.setCurrentItem(pos);
            index++;
        }
    }

    /**
     * Finds which item a wheel should show. The value comes from this button's text, from a
     * receiver control's data, or from the fragment's value for a receiver inside a list. The item
     * is matched by the wheel's display key, and if nothing matches the wheel keeps its current
     * item. Example: text "Red,Large" with display keys "color,size" at index 1 gives value
     * "Large", and the first item whose size equals "Large" wins. The local wv hides the array
     * field.
     */
    private int getWheelPos(int index) {
        if (wv.length > index) {
            WheelView wv = this.wv[index];
            int wheelPos = 0;
            String value = "";
            // Without receivers the button's own text is the source; the default title means no
            // choice yet, so the first item is used.
            if (TextUtils.isEmpty(getHbReceiverControls())) {
                if (getText().toString().equalsIgnoreCase(defaultTitle)) {
                    return 0;
                }
                value = getValueForIndex(getText().toString(), index);
            } else if (CITCoreActivity.isEmpty(citControl.getListViewId())) {
                ICommonControlWork commonControlWork;
                try {
                    String hbReceiverControls = getHbReceiverControls();
                    String[] commaSep = hbReceiverControls.split(",");
                    if (commaSep != null && commaSep.length > index) {
                        hbReceiverControls = commaSep[index];
                        commonControlWork = (ICommonControlWork) citCoreFragment.findControlByID(hbReceiverControls).getControlAsObject();
                        value = commonControlWork.getData();
                    } else {
                        commonControlWork = (ICommonControlWork) citCoreFragment.findControlByID(hbReceiverControls).getControlAsObject();
                        value = getValueForIndex(commonControlWork.getData(), index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!CITCoreActivity.isEmpty(citControl.getListViewId())) {

                // Inside a list the value is read through the fragment by receiver id rather than
                // from a control object. String.valueOf turns a null result into "null", which
                // then matches no item.
                try {
                    String hbReceiverControls = getHbReceiverControls();
                    String[] commaSep = hbReceiverControls.split(",");
                    if (commaSep != null && commaSep.length > index) {
                        hbReceiverControls = commaSep[index];
                        value = String.valueOf(citCoreFragment.getDataFromControlObject(hbReceiverControls, false));
                    } else {
                        value = String.valueOf(citCoreFragment.getDataFromControlObject(hbReceiverControls, false));
                        value = getValueForIndex(value, index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The comparison is exact and case-sensitive against each item's display value, so
            // spacing differences miss and fall through to the current item.
            if (!TextUtils.isEmpty(value)) {
                String displayKey = getKeyForIndex(index);
                if (!TextUtils.isEmpty(displayKey)) {
                    Object[] items = wv.getViewAdapter().getItems();
                    if (items != null) {
                        for (Object item : items) {
                            String displayValue = getDisplayValue(item, displayKey);
                            if (value.equals(displayValue)) {
                                return wheelPos;
                            }
                            wheelPos++;
                        }
                    }
                }
            }

            return wv.getCurrentItem();
        }
        return 0;
    }

    /**
     * Returns the part at receiverIndex of the split text, or "" when the text is empty or has too
     * few parts.
     */
    private String getValueForIndex(String data, int receiverIndex) {
        if (!TextUtils.isEmpty(data)) {
            String[] result = split(data);
            if (result != null && result.length > receiverIndex) {
                return result[receiverIndex];
            }
        }
        return "";
    }

    /**
     * Display keys are always split on a comma, whatever separator is set.
     */
    private String getKeyForIndex(int index) {
        if (!TextUtils.isEmpty(getHbDisplayKey())) {
            String[] commaSep = getHbDisplayKey().split(",");
            if (commaSep != null && commaSep.length > index) {
                return commaSep[index];
            }
        }
        return "";
    }

    /**
     * Any failure, such as a missing adapter or an index past the items, yields null, which
     * getDisplayValue turns into "".
     */
    private Object getValue(WheelView view) {
        try {
            return view.getViewAdapter().getItems()[view.getCurrentItem()];
        } catch (Exception e) {
            return null;
        }
    }

    public void dismissDailog() {
        dialogFragment.dismiss();


    }

    /**
     * Builds the dialog content in code. The outer layout, header, Cancel, Set and wheel container
     * get ids 60 to 64, which onCreateView looks up; the wheels themselves are added later.
     * baseActivity and getCoreActivity are the same object, so initCoreSetup must have run.
     */
    public RelativeLayout createDialogView() {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout parent = new RelativeLayout(getCoreActivity());
        parent.setLayoutParams(layoutParams);
        parent.setBackgroundColor(Color.TRANSPARENT);
        parent.setId(ID_PARENT);


        RelativeLayout.LayoutParams dialogView_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout dialogView = new RelativeLayout(getCoreActivity());
        dialogView.setLayoutParams(dialogView_params);

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout dialog_header = new RelativeLayout(getCoreActivity());
        dialog_header.setGravity(Gravity.CENTER_VERTICAL);
        dialog_header.setLayoutParams(headerParams);
        dialog_header.setBackgroundColor(Color.BLACK);
        // Keeps the black header background unless the app provides a multipicker_shadow drawable;
        // an id of 0 means it was not found.
        int multiPickerShadowId = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "multipicker_shadow");
        if (multiPickerShadowId != 0) {
            dialog_header.setBackgroundResource(multiPickerShadowId);
        }
        dialog_header.setId(ID_HEADER);

        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelParams.leftMargin = 10;
        cancelParams.topMargin = 10;
        cancelParams.bottomMargin = 10;

        TextView cancel = new TextView(baseActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cancel.setBackground(null);
        } else {
            cancel.setBackgroundDrawable(null);
        }
        int drawableId = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "wheel_button_bg");
        cancel.setBackgroundResource(drawableId);
        cancel.setGravity(Gravity.CENTER);
        cancel.setId(ID_CANCEL);
        cancel.setText(cancelBtnText);
        cancel.setLayoutParams(cancelParams);
        cancel.setTextColor(Color.BLACK);
        cancel.setTextSize(btnTextSize);
        cancel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        cancel.setPadding(10, 5, 10, 5);
        cancel.setEms(4);


        RelativeLayout.LayoutParams setParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setParams.rightMargin = 10;
        setParams.topMargin = 10;
        setParams.bottomMargin = 10;

        TextView set = new TextView(getCoreActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            set.setBackground(null);
        } else {
            set.setBackgroundDrawable(null);
        }
        set.setBackgroundResource(drawableId);
        set.setId(ID_SET);
        set.setText(setBtnText);
        set.setLayoutParams(setParams);
        set.setTextSize(btnTextSize);
        set.setTextColor(Color.BLACK);
        set.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        set.setGravity(Gravity.CENTER);
        set.setPadding(10, 5, 10, 5);
        set.setEms(4);

        RelativeLayout.LayoutParams wheelContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The wheel container sits below the header through ID_HEADER, so the header's id must be
        // set before layout.
        wheelContainerParams.addRule(RelativeLayout.BELOW, ID_HEADER);
        LinearLayout wheelContainer = new LinearLayout(getCoreActivity());
        wheelContainer.setId(ID_CONTAINER);
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        wheelContainer.setGravity(Gravity.CENTER);
        wheelContainer.setBackgroundColor(Color.parseColor("#EDEDED"));
        // The outer layout fills the dialog and gets its own click listener in onCreateView, which
        // dismisses the picker.
        parent.addView(dialogView);
        dialog_header.addView(cancel);
        dialog_header.addView(set);

        dialogView.addView(dialog_header);
        dialogView.addView(wheelContainer, wheelContainerParams);

        return parent;
    }

    /**
     * The members from here to getMultiSelectionKeysJSON satisfy IListCollectionControlWork with
     * empty bodies or fixed defaults. getViewPositionFromList returns 0 and
     * getSelectedRowItemPosition returns 0, not -1.
     */
    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    @Override
    public void setSelectView(int i) {

    }

    @Override
    public void setSelectionNavigation(boolean b) {

    }

    @Override
    public void setSelectViewByKey(String key) {

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public void setSelectedItemMap(String key, boolean isAllRows, LinkedHashMap<String, Object> itemMap) {

    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public View getChildAtForSelectedRow(int row) {
        return null;
    }

    @Override
    public View getControlFromPosition(int position, String controlId) {
        return null;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback adapterCallBackInterface) {

    }

    @Override
    public void setSelectedPosition(int position) {

    }

    @Override
    public void setSelectedRowItemPosition(int pos) {

    }

    @Override
    public void setValueToListData(String key, String value, String controlId, int position, View view) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public int getViewPositionFromList(View view) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public String getListSelectionViewId() {
        return "";
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    /**
     * VALUE sets the shown text, HBDATA replaces the key used to write results into list data, and
     * any other property goes to the shared helper. A value that is not a String fails the cast,
     * and the failure is only logged.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        try {
            switch (propertyType) {
                case VALUE:
                    setData((String) value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyType, (String) value);
                    break;
            }
        } catch (Exception ex) {
            LOGHB.e(TAG, ex.getMessage());
        }
    }

    /**
     * Returns "" when no receivers are set, the activity is not yet set up, or the receiver list
     * contains the separator, meaning there is more than one receiver. Otherwise it asks the page
     * for the single receiver's current value, passing the deferred-load flag.
     */
    public String getReceiverValue() {
        String strReceiverData = "";
        if (TextUtils.isEmpty(getHbReceiverControls()) || baseActivity == null) {
            return strReceiverData;
        }
        String hbReceiverControls = getHbReceiverControls();
        if (hbReceiverControls.contains(separator)) {
            return strReceiverData;
        }
        // Appending the separator before splitting makes a single id split into at least that id,
        // so commaSep[0] is the receiver.
        String commaSep[] = split(getHbReceiverControls() + separator);
        if (commaSep == null || commaSep.length == 0) {
            return strReceiverData;
        }
        String controlIDText = commaSep[0];
        strReceiverData = String.valueOf(getCoreFragment().getParametersHandler().getCurrentPageControlValue(controlIDText, shouldPickerDataLoadAfterClick));
        if (TextUtils.isEmpty(strReceiverData)) {
            strReceiverData = "";
        }
        return strReceiverData;
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Rebuilds data from the wheels each call, picking each map item's field by the matching
     * hbIndex key. Items with no key, or non-map items, use their string form. Example: wheels on
     * {code:"IN"} and {code:"MH"} with hbIndex "code,code" and "," give "IN,MH".
     */
    @Override
    public String getData() {
        // Before any dialog has opened there are no wheels, so the stored text is returned, with
        // null shown as "".
        if (wv == null) return data != null ? data : "";
        data = "";
        ArrayList<Object> arrayList = getValues();
        String[] displayKeys = null;
        if (!TextUtils.isEmpty(getHbIndex())) {
            displayKeys = getHbIndex().split(",");
        }
        int i = 0;
        if (arrayList != null) {
            for (Object object : arrayList) {
                // Checking emptiness rather than position means a leading empty value is not
                // followed by a separator.
                if (TextUtils.isEmpty(data)) {
                    data = getDisplayValue(object, displayKeys != null && displayKeys.length > i ? displayKeys[i] : null);
                } else {
                    data = data + separator + getDisplayValue(object, displayKeys != null && displayKeys.length > i ? displayKeys[i] : null);
                }
                i++;
            }
        }
        return data;
    }

    /**
     * The hbData key from common details decides where onSetButtonClicked writes the text inside
     * list data.
     */
    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    /**
     * Both branches may run: with a display key the formatted response becomes the text, and a
     * list response also becomes wheel data.
     */
    @Override
    public void handleControlData(Object response, String controlIdText, boolean isArray, String dataFrom) {
        if (response == null) {
            return;
        }
        CommonUtils commonUtils = new CommonUtils();
        if (!CITActivity.isEmpty(getHbDisplayKey())) {
            String formattedResponse = commonUtils.getFormattedResponse(response, getHbDisplayKey(), true, false);
            setData(formattedResponse);
        }
        if (response != null && response instanceof ArrayList) {
            ArrayList<Object> dataList = (ArrayList<Object>) response;
            setData(dataList);
        }
    }

    /**
     * Takes only the first item as a map. With hbDataSourceKey, each named key that exists adds
     * that key's list as a wheel. Otherwise each display key present in the first item adds the
     * whole listData as a wheel. Example: first item {days:[...], hours:[...]} with key
     * "days,hours" gives two wheels. inputs and selectionArgs are reset only when a key matches,
     * so a response with none keeps the previous wheels.
     */
    @Override
    public void setData(ArrayList<Object> listData) {
        try {
            if (listData != null && listData.size() > 0) {
                if (!TextUtils.isEmpty(getKeyToDataSource())) {
                    boolean isFirst = true;
                    // A first item that is not a LinkedHashMap throws here, the outer catch prints
                    // it, and inputs stay unchanged.
                    LinkedHashMap<String, Object> mapItem = (LinkedHashMap<String, Object>) listData.get(0);
                    String[] keys = StringUtils.split(",", getKeyToDataSource());
                    if (keys != null && mapItem != null) {
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key) && mapItem.containsKey(key)) {
                                ArrayList<Object> dataSourceList;
                                try {
                                    dataSourceList = (ArrayList<Object>) mapItem.get(key);
                                    if (isFirst) {
                                        inputs = new ArrayList<>();
                                        selectionArgs = new ArrayList<>();
                                        this.listData = listData;
                                    }
                                    isFirst = false;
                                    inputs.add(dataSourceList);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(getHbDisplayKey())) {
                    // In display-key mode each matching key repeats the same full list, so all
                    // wheels scroll over identical rows and differ only in the field shown.
                    boolean isFirst = true;
                    LinkedHashMap<String, Object> mapItem = (LinkedHashMap<String, Object>) listData.get(0);
                    String[] keys = StringUtils.split(",", getHbDisplayKey());
                    if (keys != null && mapItem != null) {
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key) && mapItem.containsKey(key)) {
                                if (isFirst) {
                                    inputs = new ArrayList<>();
                                    selectionArgs = new ArrayList<>();
                                    this.listData = listData;
                                }
                                isFirst = false;
                                inputs.add(listData);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets data and the visible text or receivers together; unlike the list overload, it does not
     * touch the wheels.
     */
    @Override
    public void setData(String listData) {
        try {
            this.data = listData;
            setMultiPickerText(listData);
        } catch (Exception ex) {
            LOGHB.e("CITMultiDataSourcePicker#setData", "Error!" + ex.getMessage());
        }
    }

    /**
     * Refreshes this control's entry from the wheels on every call, so the map always holds the
     * latest display text under the control id.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), getDisplayText());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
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
     * Must run before any click, show or dialog build, since they all read the fragment, activity,
     * citControl and wp. The Set and Cancel labels take app strings named "set" and "cancel" when
     * present.
     */
    @Override
    public void initCoreSetup(CITCoreActivity contextCore, CITCoreFragment corePage) {
        baseActivity = contextCore;
        citCoreFragment = corePage;
        controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        try {
            // Wheels take half the screen height minus 150 pixels; for example, 1920 gives 810. On
            // failure the previous static height stays.
            height = baseActivity.getResourcesCIT().getDisplayMetrics().heightPixels / 2 - 150;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero width with weight 1 makes every wheel share the container's width equally.
        wp = new LinearLayout.LayoutParams(0, height);
        wp.weight = 1f;
        setBtnText = AttrHelper.getStringValue(contextCore.getContextCIT(), "set", setBtnText);
        cancelBtnText = AttrHelper.getStringValue(contextCore.getContextCIT(), "cancel", cancelBtnText);
    }

    @Override
    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    @Override
    public void setRowControlDetails(ControlDetails rowControlDetails) {
        this.rowControlDetails = rowControlDetails;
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
    public void setSearchBar(CITSearchBar searchBar) {

    }

    /**
     * A list response that fails the success check goes to setData as an empty list, which builds
     * nothing, and the deferred show is skipped. A good list response rebuilds the wheels before a
     * deferred CLICK opens the dialog.
     */
    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS event_Type, String apiName) {
        if (object != null) {
            if (object instanceof ArrayList<?>) {
                ArrayList<Object> arrayList = (ArrayList<Object>) object;
                if (!HiddenConditionUtils.isSuccessResponse(arrayList)) {
                    setData(new ArrayList<Object>());
                    return;
                }
                if (object != null && object instanceof ArrayList<?>) {
                    ArrayList<Object> dataList = (ArrayList<Object>) object;
                    setData(dataList);
                }
            }
        }
        // Other event types never open the dialog here, even in deferred mode.
        if (shouldPickerDataLoadAfterClick() && event_Type == ConfigTags.CONTROL_EVENTS.CLICK) {

            this.show();
        }
    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    /**
     * Null gives "". Maps, including the LinkedHashMap rows from setData, give the trimmed key's
     * value when it is a String. Everything else gives toString, so a non-String map value shows
     * as the whole map.
     */
    private String getDisplayValue(Object object, String displayKey) {
        if (object == null) {
            return "";
        }
        if (object instanceof CharSequence) {
            return ((String) object);
        } else if (displayKey != null && object instanceof HashMap<?, ?>) {
            Object formatedValue = ((HashMap<String, Object>) object).get(displayKey.trim());
            if (formatedValue instanceof String) {
                return (String) formatedValue;
            }
        }
        return object.toString();
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listData;
    }

    @Override
    public void updateListData(ArrayList<Object> newData) {
        this.listData = newData;
    }

    @Override
    public String getKeyToDataSource() {
        return hbDataSourceKey;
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
        return false;
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }


    /**
     * Same join as getData, but keyed by hbDataKey, and it returns null when no wheels exist.
     * setMultiPickerText turns that null into "".
     */
    public String getDisplayText() {
        ArrayList<Object> arrayList = getValues();
        String[] displayKeys = null;
        if (!TextUtils.isEmpty(getHbDataKey())) {
            displayKeys = getHbDataKey().split(",");
        }
        int i = 0;
        String text = null;
        if (arrayList != null) {
            for (Object object : arrayList) {
                if (TextUtils.isEmpty(text)) {
                    text = getDisplayValue(object, displayKeys != null && displayKeys.length > i ? displayKeys[i] : null);
                } else {
                    text = text + separator + getDisplayValue(object, displayKeys != null && displayKeys.length > i ? displayKeys[i] : null);
                }
                i++;
            }
        }
        return text;
    }

    /**
     * Turns data into wheel indices by matching each value to the item whose display-key field
     * equals it, for example "IN,MH" with keys "country,state". Data is always split on a comma,
     * whatever separator is set. Found indices are appended without clearing, so a value with no
     * match shifts later indices down.
     */
    public void setSelectionArgs() {
        if (inputs == null) return;
        if (TextUtils.isEmpty(data))
            return;
        if (selectionArgs == null) {
            selectionArgs = new ArrayList<>();
        }
        String[] values = data.split(",");
        String keys[] = null;
        if (!TextUtils.isEmpty(getHbDisplayKey())) {
            keys = getHbDisplayKey().split(",");
        }
        if (values == null || keys == null || values.length < 1 || keys.length < 1)
            return;
        // A wheel with more inputs than keys or values throws ArrayIndexOutOfBounds, which is
        // caught per wheel, and that wheel gets no index.
        for (int i = 0; i < inputs.size(); i++) {
            ArrayList<Object> arrayList = inputs.get(i);
            try {
                int index;
                String key = keys[i].trim();
                String value = values[i].trim();
                index = 0;
                for (Object object : arrayList) {
                    if (value.equals(((HashMap) object).get(key))) {
                        selectionArgs.add(index);
                        break;
                    }
                    index++;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Stores the value as data, then shows it. With no receivers it becomes the button text; with
     * several receivers each receives the part at its position, so "Red,Large" to "a,b" sends Red
     * to a and Large to b. One receiver gets the whole value. Inside a list only data changes.
     */
    public void setMultiPickerText(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        this.data = value;
        if (TextUtils.isEmpty(getHbReceiverControls())) {
            setText(value);
        } else if (citCoreFragment != null && CITCoreActivity.isEmpty(citControl.getListViewId())) {
            String receiverControls = getHbReceiverControls();
            if (receiverControls != null) {
                String[] receiverControlsArray = receiverControls.split(",");
                // Receivers beyond the number of split parts are skipped rather than cleared.
                if (receiverControlsArray != null && receiverControlsArray.length > 1) {
                    String[] pickerText = split(value);
                    for (int i = 0; i < receiverControlsArray.length; i++) {
                        if (pickerText != null && pickerText.length > i) {
                            citCoreFragment.getControlDataHandler().setDataToReceiverId(receiverControlsArray[i], pickerText[i]);
                        }
                    }
                } else {
                    citCoreFragment.getControlDataHandler().setDataToReceiverId(receiverControls, value);
                }
            }
        }
    }

    /**
     * Gives the selected row item of the owning list, or an empty list when this picker is not in
     * a list or no row is selected. It needs citControl, which initCoreSetup sets.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> params = new ArrayList<Object>();
        if(!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if(listControl!= null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listCommonControlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                int selectedRowItemPosition = listCommonControlWork.getSelectedRowItemPosition();
                if(selectedRowItemPosition != -1) {
                    params.add(listCommonControlWork.getItem(selectedRowItemPosition));
                }
            }
        }
        return params;
    }

    public int getDialogAnimationStyleId() {
        return CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation");
    }

    public int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Makes the dialog span the full width at the bottom, with the app's DialogAnimation style
     * when it exists.
     */
    public void setDialogWindowParams(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(getDialogGravity());
            dialog.getWindow().getAttributes().windowAnimations = getDialogAnimationStyleId();
        }
    }

    /**
     * Removes the title bar, and uses DialogAnimation as the dialog theme.
     */
    public void setDialogStyle(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation"));
        }
    }

    /**
     * Quotes separator so it reads as literal text in a regular expression.
     */
    private String getSeparator() {
        return Pattern.quote(separator);
    }

    /**
     * Returns null for blank input when a separator is set, so callers check for null. With no
     * separator the trimmed value is one part. Parts are not trimmed, so with "," the text "a, b"
     * gives " b".
     */
    private String[] split(String value) {
        String[] result = null;

        if (!TextUtils.isEmpty(separator)) {
            if (!TextUtils.isEmpty(value.trim())) {
                result = value.trim().split(separator);
            }
        } else {
            result = new String[]{value.trim()};
        }
        return result;
    }


    /**
     * Holds the picker and the lists it was given, and writes the wheels it builds back into the
     * picker's wv. The picker's own code then reads and positions them.
     */
    public static class DataSourcePickerDialog extends DialogFragment {
        ArrayList<ArrayList<Object>> inputs;
        CITMultiDataSourcePicker multiDataSourcePicker;
        ArrayList<Integer> selectionArgs;

        /**
         * Only this constructor sets the fields, so a fragment recreated by the system would have
         * them null.
         */
        public DataSourcePickerDialog(ArrayList<ArrayList<Object>> inputs, ArrayList<Integer> selectionArgs, CITMultiDataSourcePicker multiDataSourcePicker) {
            this.inputs = inputs;
            this.selectionArgs = selectionArgs;
            this.multiDataSourcePicker = multiDataSourcePicker;

        }

        /**
         * The style must be set in onCreate, before the dialog is made, to take effect.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            multiDataSourcePicker.setDialogStyle(this);
        }

        /**
         * Window settings are applied here, after the dialog exists, since getDialog is null
         * earlier.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            multiDataSourcePicker.setDialogWindowParams(getDialog());
        }

        /**
         * Builds one wheel per input list, each starting at its selectionArgs index or 0. The
         * wheels share the picker's wp, so initCoreSetup must have run. Every exit path, whether
         * background, Cancel or Set, dismisses the dialog before calling the listener. Set passes
         * the values read from the wheels.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RelativeLayout dilogrView = multiDataSourcePicker.createDialogView();
            LinearLayout wheelContainer = (LinearLayout) dilogrView.findViewById(ID_CONTAINER);
            multiDataSourcePicker.wv = new WheelView[inputs.size()];
            // Keys from hbDataKey become each wheel's adapter key and tag; missing keys become "".
            String[] keys = StringUtils.split(",", multiDataSourcePicker.getHbDataKey());
            for (int i = 0; i < inputs.size(); i++) {
                ArrayList<Object> arrayList = inputs.get(i);
                int position = 0;
                if (selectionArgs != null && selectionArgs.size() > i) {
                    position = selectionArgs.get(i);
                }
                WheelView wheelView = multiDataSourcePicker.getWheel(arrayList, position, keys != null && keys.length > i ? keys[i] : "");
                multiDataSourcePicker.wv[i] = wheelView;
                wheelContainer.addView(wheelView, multiDataSourcePicker.wp);

            }
            // Runs after every wheel exists, since it walks the full wv array. It replaces the
            // starting positions with ones matched from the current text or receivers.
            multiDataSourcePicker.resetSelectionPosition();
            // The outer layout covers the dialog area, so a tap outside the header and wheels
            // closes the picker and reports onDismiss.
            dilogrView.findViewById(ID_PARENT).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multiDataSourcePicker.dismissDailog();
                    multiDataSourcePicker.onWheelUpdateListner.onDismiss();
                }
            });
            dilogrView.findViewById(ID_CANCEL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multiDataSourcePicker.dismissDailog();
                    multiDataSourcePicker.onWheelUpdateListner.onCancelButtonClicked();
                }
            });
            dilogrView.findViewById(ID_SET).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multiDataSourcePicker.dismissDailog();
                    multiDataSourcePicker.onWheelUpdateListner.onSetButtonClicked(multiDataSourcePicker.getValues());
                }
            });
            return dilogrView;
        }

    }


    /**
     * Same flag as isShouldPickerDataLoadAfterClick; the click and API-response paths read it
     * through this method.
     */
    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    /**
     * Receives the values of all wheels when a scroll ends through the default listener. The body
     * is empty, so nothing happens unless a subclass overrides it.
     */
    public void scrollFinished(ArrayList<Object> newValues) {
    }

}
