/*
 * Lets the user pick several rows of a list in a dialog and keeps the pick as a separator-joined
 * string. setData(rows) derives two lists parallel to the rows, the shown value of each row and
 * its index value, and selectedIndexes holds the picked index values as keys. setData(String) and
 * the dialog's OK both rebuild that map, and getData joins the picked index values in list order.
 * The dialog runs a MultiSelectionAdapter over these lists, enables OK only while the count of
 * picked items is within hbBounds, and reports OK or Cancel to the IPickerDoneListener. init must
 * be called first, since showPickerView does nothing without an activity.
 */
package com.teldavo.controls.picker.multiselection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Button that opens a list of rows to pick several of them (MultiSelectionAdapter). Each row shows its value for
 * keyNameToData (the hbData); the picker's data is the picked rows' hbIndex values (their shown values when there is
 * no hbIndex), joined by the separator. hbBounds "max" or "min,max" limits how many rows may be picked.
 * With hbReceiverControls the picked values go to those controls and the button keeps its title.
 */
public class CITMultiSelectionPicker extends Button implements View.OnClickListener {
    /**
     * Namespace of the app's own custom attributes read in the constructor.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String DEFAULT_SEPARATOR = ",";

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails commonHbControlDetails;
    private IPickerDoneListener pickerDoneListener;
    private ArrayList<Object> listData = new ArrayList<>();
    /**
     * displayValues and indexValues hold one entry per row of listData, at the same position.
     */
    private final List<String> displayValues = new ArrayList<>();
    private final List<String> indexValues = new ArrayList<>();
    /**
     * Keys are the picked rows' index values; membership is tested with containsKey, never with
     * the Boolean.
     */
    private LinkedHashMap<String, Boolean> selectedIndexes = new LinkedHashMap<>();
    /**
     * Last value given to setData(String); kept so a pick can be restored when rows arrive later.
     */
    private String data = "";
    private String keyNameToData;
    private String keyNameToDataDisplay;
    private String keyToDataIndex;
    private String keyToDataSource;
    private String receiverIds;
    private String hbBounds;
    private String separator = DEFAULT_SEPARATOR;
    private String defaultTitle = "";
    /**
     * Read from the layout and only exposed through its getter here.
     */
    private boolean pickerDataLoadAfterClick;

    public CITMultiSelectionPicker(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CITMultiSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyNameToData = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "setHbData", context);
        keyNameToDataDisplay = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "keyNameToDataDisplay", context);
        keyToDataIndex = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "hbIndex", context);
        keyToDataSource = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "hbDataSourceKey", context);
        receiverIds = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "hbReceiverControls", context);
        hbBounds = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "hbBounds", context);
        String separatorString = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, "separatorString", context);
        if (!TextUtils.isEmpty(separatorString)) {
            separator = separatorString;
        }
        pickerDataLoadAfterClick = attrs.getAttributeBooleanValue(NAMESPACE, "shouldPickerDataLoadAfterClick", false);
        // The layout text becomes the dialog title and the text the button keeps when receivers
        // are used.
        defaultTitle = String.valueOf(getText());
        setOnClickListener(this);
    }

    public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public void onClick(View v) {
        showPickerView();
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.commonHbControlDetails = commonHbControlDetails;
        // hbData is only a fallback for when the layout gave no setHbData attribute.
        if (TextUtils.isEmpty(keyNameToData) && commonHbControlDetails != null) {
            keyNameToData = commonHbControlDetails.getHbData();
        }
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    public void setKeyNameToData(String keyNameToData) {
        this.keyNameToData = keyNameToData;
        // Rebuilds the shown and index lists from the current rows with the new key.
        setData(listData);
    }

    public String getKeyNameToDataDisplay() {
        return keyNameToDataDisplay;
    }

    public String getKeyToDataIndex() {
        return keyToDataIndex;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public String getReceiverIds() {
        return receiverIds;
    }

    public String getHbBounds() {
        return hbBounds;
    }

    public void setBounds(String bounds) {
        this.hbBounds = bounds;
    }

    public boolean shouldPickerDataLoadAfterClick() {
        return pickerDataLoadAfterClick;
    }

    public Object getListData() {
        return listData;
    }

    /**
     * Rows to pick from; picked rows that are still there stay picked.
     */
    public void setData(ArrayList<Object> rows) {
        // null rows are treated as an empty list.
        listData = rows != null ? rows : new ArrayList<Object>();
        displayValues.clear();
        indexValues.clear();
        for (Object row : listData) {
            String display = getRowValue(row, keyNameToData);
            displayValues.add(display);
            // Without an hbIndex key a row's index value is its shown value; with keys name and
            // id, rows {id=1,name=A} and {id=2,name=B} give shown [A,B] and index [1,2].
            indexValues.add(TextUtils.isEmpty(keyToDataIndex) ? display : getRowValue(row, keyToDataIndex));
        }
        // Reapplies the stored string, so earlier picks whose value is still among the new rows
        // stay picked and the others drop.
        selectValues(data);
    }

    /**
     * Picks the rows whose index or shown value is among the separated values.
     */
    public void setData(String value) {
        data = value != null ? value : "";
        selectValues(data);
    }

    private void selectValues(String value) {
        // With no rows nothing can be matched; the string stays in data and the current selection
        // is left as it is until rows are set.
        if (listData.isEmpty()) {
            return;
        }
        selectedIndexes = new LinkedHashMap<>();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Pattern.quote makes the separator literal, so "|" or "." split as written rather than as
        // a regular expression.
        for (String token : value.split(Pattern.quote(separator))) {
            String item = token.trim();
            // Each trimmed token matches an index value first, then a shown value: with index
            // [1,2] and shown [A,B], "1, B" picks both rows. Unknown tokens are dropped, and
            // indexOf takes the first row when values repeat.
            int position = indexValues.indexOf(item);
            if (position == -1) {
                position = displayValues.indexOf(item);
            }
            if (position != -1) {
                selectedIndexes.put(indexValues.get(position), true);
            }
        }
    }

    public String getData() {
        if (listData.isEmpty()) {
            // Before rows are set the stored string is returned as it was given.
            return data;
        }
        return join(indexValues);
    }

    // values (index or shown) of the picked rows, in list order
    private String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        // Selection is always tested on indexValues so the shown list can be joined at the same
        // positions; the separator goes only between items, e.g. picked rows 0 and 2 with index
        // [1,2,3] give "1,3".
        for (int i = 0; i < indexValues.size(); i++) {
            if (selectedIndexes.containsKey(indexValues.get(i))) {
                if (builder.length() > 0) builder.append(separator);
                builder.append(values.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * With receivers the picked values are shown by them; the button keeps its own title.
     */
    protected void setDataForReceiver(String data) {
        // The argument is not used; the button keeps its title because the receivers show the
        // value.
        setText(defaultTitle);
    }

    public void showPickerView() {
        // Without init there is no activity to build the dialog on.
        if (citCoreActivity == null) {
            return;
        }
        final MultiSelectionAdapter adapter = new MultiSelectionAdapter(citCoreActivity);
        adapter.setListData(displayValues);
        adapter.setListIndex(indexValues);
        adapter.setSelectedIndex(selectedIndexes);
        LinkedHashMap<String, Boolean> selectedDisplay = new LinkedHashMap<>();
        List<Object> selectedRows = new ArrayList<>();
        // The picked rows' shown values and row objects are gathered in list order for the
        // adapter.
        for (int i = 0; i < indexValues.size(); i++) {
            if (selectedIndexes.containsKey(indexValues.get(i))) {
                selectedDisplay.put(displayValues.get(i), true);
                selectedRows.add(listData.get(i));
            }
        }
        adapter.setSelectedData(selectedDisplay);
        adapter.setData(listData);
        adapter.setSelectedDataObj(selectedRows);
        adapter.setBgColors(Color.WHITE, false);

        ListView listView = new ListView(citCoreActivity);
        listView.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(citCoreActivity)
                .setTitle(defaultTitle)
                .setView(listView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // OK passes the adapter's current selection, the positive button constant
                        // as which, and the button's text.
                        onPicked(adapter.getSelectedIndex(), which, ((AlertDialog) d).getButton(which).getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (pickerDoneListener != null) {
                            // Cancel leaves the selection and data as they were and reports empty
                            // lists with the button's current text.
                            pickerDoneListener.onPickListener(CITMultiSelectionPicker.this, new ArrayList<>(), true, which,
                                    ((AlertDialog) d).getButton(which).getText().toString(), getText().toString(), null,
                                    new ArrayList<>(), new ArrayList<Integer>());
                        }
                    }
                })
                .create();
        adapter.setItemCountListener(new IItemCountListener() {
            @Override
            public void onItemClick(int selectedCount, int itemClickCount) {
                Button done = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (done != null) {
                    // The OK button follows the count the adapter reports on each click, so a pick
                    // outside the bounds cannot be confirmed.
                    done.setEnabled(isWithinBounds(itemClickCount));
                }
            }
        });
        dialog.show();
        // getButton is called after show because the dialog's buttons are only available once
        // shown; the first state follows the current pick.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isWithinBounds(selectedIndexes.size()));
    }

    private void onPicked(LinkedHashMap<String, Boolean> picked, int which, String buttonTitle) {
        // A copy, so later changes to the adapter's map do not alter the stored pick.
        selectedIndexes = picked != null ? new LinkedHashMap<>(picked) : new LinkedHashMap<String, Boolean>();
        List<Object> pickedRows = new ArrayList<>();
        List<Integer> pickedPositions = new ArrayList<>();
        List<String> pickedDisplay = new ArrayList<>();
        for (int i = 0; i < indexValues.size(); i++) {
            if (selectedIndexes.containsKey(indexValues.get(i))) {
                pickedRows.add(listData.get(i));
                pickedPositions.add(i);
                pickedDisplay.add(displayValues.get(i));
            }
        }
        // The shown values go back through setData(String), where selectValues matches them to
        // rows again, so getData afterwards returns the index values.
        String displayText = join(displayValues);
        setData(displayText);
        if (pickerDoneListener != null) {
            // The listener gets the shown values, positions and row objects in list order, plus
            // the joined shown text.
            pickerDoneListener.onPickListener(this, pickedDisplay, true, which, buttonTitle, displayText, null, pickedRows, pickedPositions);
        }
    }

    // hbBounds: "max" or "min,max" number of picked rows
    private boolean isWithinBounds(int count) {
        if (TextUtils.isEmpty(hbBounds)) {
            return true;
        }
        try {
            String[] parts = hbBounds.split(",");
            // "2,5" allows 2 to 5 picks and "3" allows 0 to 3; with more parts the first is the
            // minimum and the last the maximum.
            int min = parts.length > 1 ? Integer.parseInt(parts[0].trim()) : 0;
            int max = Integer.parseInt(parts[parts.length - 1].trim());
            return count >= min && count <= max;
        } catch (NumberFormatException e) {
            // A bound that is not a number places no limit.
            return true;
        }
    }

    private static String getRowValue(Object row, String key) {
        if (row instanceof Map && !TextUtils.isEmpty(key)) {
            Object value = ((Map<?, ?>) row).get(key);
            // Map rows give "" for a missing or null value; other rows, or any row when the key is
            // empty, show String.valueOf(row).
            return value != null ? String.valueOf(value) : "";
        }
        return String.valueOf(row);
    }
}
