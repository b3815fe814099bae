/*
 * Shows a list of strings in a dialog fragment and reports what the user picks to an
 * ISpinnerCallBack. Three static factories pack the title, icon, list, preselection, button
 * labels, check images and title colors into the fragment's arguments Bundle, and onCreateDialog
 * reads them back to build an AlertDialog. When both check images are positive resource ids, the
 * list uses the inner SpinnAdapter and a custom row click handler; otherwise it uses AlertDialog's
 * built-in single- or multi-choice lists. Selection state is kept in listBoolCheckedItems and in
 * the intSelectedItemPosition/strSelectedItemValue pair, which the click handlers update and the
 * button handler onClick reads before calling back.
 */
package com.renmetra.lib.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * The fragment is its own DialogInterface.OnClickListener, so the positive and negative buttons
 * set in onCreateDialog both arrive at onClick below, while row taps go through the anonymous
 * listeners created there.
 */
public class SpinnerBase extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Tag prefix for the LOGHB.e calls; each catch block appends its method name to it.
     */
    private static final String LOG = SpinnerBase.class.getName();

    /**
     * Modes, one per factory. 100 reports and dismisses on a single tap, 101 is single choice that
     * may have buttons, and 102 is multiple choice that reports only through the positive button.
     * intSpinnerType holds one of them.
     */
    private static final int FOR_SINGLE_CHOICE = 100;
    private static final int FOR_SNGLE_CHOICE_BUTTON = 101;
    private static final int FOR_MULTIPLE_CHOICE_BUTTON = 102;

    /**
     * The list as a CharSequence array, rebuilt from display_list in onCreateDialog. Its length
     * sizes the check-flag arrays, and its entries are the labels passed back to the callback.
     */
    private CharSequence[] strListItems = null;
    /**
     * Positions to preselect in multi mode, read from selected_multiple_item. selectedItems
     * replaces them with the positions of the checked rows when the positive button is pressed.
     */
    private int[] intListSelectedItemPosition = null;
    /**
     * One checked flag per row, indexed like strListItems. When select-all is enabled, index 0 is
     * the select-all row, and selectAllOption keeps it in step with the rest.
     */
    private boolean[] listBoolCheckedItems;
    /**
     * The same list as an ArrayList. SpinnAdapter and selectedItems read it directly rather than
     * through their own copies.
     */
    private ArrayList<String> strListData = null;

    /**
     * 101 is only the default for the no-argument constructor; the factories always pass their own
     * mode.
     */
    private int intSpinnerType = FOR_SNGLE_CHOICE_BUTTON;
    /**
     * -1 means nothing chosen yet. onClick derives a label from this position only when it is
     * above -1.
     */
    private int intSelectedItemPosition = -1;
    private String strSelectedItemValue = "";
    private View nDialogContentView;
    /**
     * Filled from cancelOnSelect. It stays true when that key is absent, for example for a
     * positive label with no negative label.
     */
    private boolean dismissOnSelection = true;
    private ConfigTags.HBPickerType ePickerType;
    /**
     * Created in onCreateDialog and returned from it. It stays null if an exception is thrown
     * before create() runs.
     */
    private Dialog alertDialog;
    private boolean isSelectAllEnable = false;
    /**
     * Both ids must be positive for onCreateDialog to choose the custom adapter path. A missing
     * key reads as 0 and selects the built-in list path.
     */
    private int checkedImageResource;
    private int unCheckedImageResource;
    /**
     * ListView of the created dialog. The custom row click listener passes it to selectAllOption.
     */
    private ListView list = null;
    private SpinnAdapter spinnAdapter;

    /**
     * Used by the framework when it recreates the fragment from its arguments. In that case the
     * callback and context fields stay null, because only the three-argument constructor sets
     * them.
     */
    public SpinnerBase() {

    }

    /**
     * Receives item, multi-item and cancel events. It is held in a field, not in the Bundle, so it
     * is not restored with the arguments.
     */
    private ISpinnerCallBack spinnerCallBackListner;
    /**
     * Used for the title text appearance and, in SpinnAdapter, for resolving resources.
     */
    private CITCoreActivity context;

    public SpinnerBase(CITCoreActivity context, ISpinnerCallBack mInterface,
            int intSelectionType) {
        spinnerCallBackListner = mInterface;
        this.context = context;
        intSpinnerType = intSelectionType;
    }

    /**
     * Mode 100: a row tap reports the row and closes the dialog. No button labels are stored, so
     * the dialog has no buttons. This is the only factory that stores picker_type; the others
     * depend on setPickerType.
     */
    public static SpinnerBase newSingleChoiseInstance(
            CITCoreActivity paramContext, String strDialogTitle,
            int intDialogIcon, int titleColor, int backgroundColor,
            int backgroundImage, ArrayList<String> listSelectionValues,
            int checkedImageResource, int unCheckedImageResource,
            int intSelectedItemPosition, ConfigTags.HBPickerType nPickerType,
            ISpinnerCallBack mInterface) {

        SpinnerBase nDialog = new SpinnerBase(paramContext, mInterface,
                FOR_SINGLE_CHOICE);
        Bundle nArg = new Bundle();
        try {
            nArg.putString("dialog_title",
                    strDialogTitle);
            nArg.putInt("dialog_icon",
                    intDialogIcon);
            nArg.putStringArrayList(
                    "display_list",
                    listSelectionValues);
            // Stored as an ordinal. onCreateDialog maps it back through values()[ordinal], so the
            // enum's constant order must stay the same between storing and reading.
            nArg.putInt("picker_type", nPickerType.ordinal());
            nArg.putInt("selected_item",
                    intSelectedItemPosition);
            nArg.putInt("hbSelectedImg",
                    checkedImageResource);
            nArg.putInt("hbUnselectedImg",
                    unCheckedImageResource);
            nArg.putInt("hbToolBarTitleColor",
                    titleColor);
            nArg.putInt("hbToolBarBackgroundColor",
                    backgroundColor);
            nArg.putInt("hbToolBarBackgroundImage",
                    backgroundImage);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        nDialog.setArguments(nArg);
        return nDialog;
    }

    /**
     * Mode 101: single choice with optional buttons. Whether a tap reports at once or waits for
     * the positive button depends on the cancelOnSelect value worked out below.
     */
    public static SpinnerBase newSingleChoiceInstanceButton(
            CITCoreActivity context, String strPositiveButton,
            String strNegativeButton, String strDialogTitle,
            int intDialogIcon, int titleColor, int backgroundColor,
            int backgroundImage, ArrayList<String> listSelectionValues,
            int checkedImageResource, int unCheckedImageResource,
            int intSelectedItemPosition, ISpinnerCallBack mInterface) {

        SpinnerBase nDialog = new SpinnerBase(context, mInterface,
                FOR_SNGLE_CHOICE_BUTTON);
        Bundle nArg = new Bundle();
        try {
            nArg.putString("dialog_title",
                    strDialogTitle);
            nArg.putStringArrayList(
                    "display_list",
                    listSelectionValues);
            nArg.putInt("dialog_icon", intDialogIcon);
            nArg.putInt("selected_item",
                    intSelectedItemPosition);

            nArg.putString(
                    "positivebuttontext",
                    strPositiveButton);
            nArg.putString(
                    "negativebuttontext",
                    strNegativeButton);

            // Without a positive label a tap must report at once, so both "none" and "negative
            // only" store true. With both labels, false makes the choice wait for the positive
            // button. For "positive only" no key is stored, so dismissOnSelection keeps its
            // default of true.
            if (TextUtils.isEmpty(strPositiveButton)
                    && TextUtils.isEmpty(strNegativeButton)) {
                nArg.putBoolean("cancelOnSelect",
                        true);
            } else if (TextUtils.isEmpty(strPositiveButton)
                    && !TextUtils.isEmpty(strNegativeButton)) {
                nArg.putBoolean("cancelOnSelect",
                        true);
            } else if (!TextUtils.isEmpty(strPositiveButton)
                    && !TextUtils.isEmpty(strNegativeButton)) {
                nArg.putBoolean("cancelOnSelect",
                        false);
            }
            nArg.putInt("hbSelectedImg",
                    checkedImageResource);
            nArg.putInt("hbUnselectedImg",
                    unCheckedImageResource);
            nArg.putInt("hbToolBarTitleColor",
                    titleColor);
            nArg.putInt("hbToolBarBackgroundColor",
                    backgroundColor);
            nArg.putInt("hbToolBarBackgroundImage",
                    backgroundImage);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        nDialog.setArguments(nArg);
        return nDialog;
    }

    /**
     * Delegates to the 13-argument overload for the common keys, then adds the select-all flag and
     * title. When select-all is on, the title is inserted at index 0 of the list the caller
     * passed, so preselected positions count that header as row 0.
     */
    public static SpinnerBase newMultipleChoiceInstanceButton(
            CITCoreActivity context, String strPositiveButton,
            String strNegativeButton, String strDialogTitle,
            int intDialogIcon, int titleColor, int backgroundColor,
            int backgroundImage, ArrayList<String> listSelectionValues,
            int checkedImageResource, int unCheckedImageResource,
            int[] multipleSelectedItem, ISpinnerCallBack mInterface,
            boolean isEnableSelectAllOption, String selectAllNameTitle) {

        SpinnerBase nDialog = null;
        try {
            nDialog = newMultipleChoiceInstanceButton(context,
                    strPositiveButton, strNegativeButton, strDialogTitle,
                    intDialogIcon, titleColor, backgroundColor, backgroundImage,
                    listSelectionValues, checkedImageResource,
                    unCheckedImageResource, multipleSelectedItem, mInterface);
            Bundle nArg = nDialog.getArguments();
            nArg.putBoolean(
                    "isenableselectalloption",
                    isEnableSelectAllOption);
            nArg.putString(
                    "selectallptiontitlekey",
                    selectAllNameTitle);
            nArg.putInt("hbSelectedImg",
                    checkedImageResource);
            nArg.putInt("hbUnselectedImg",
                    unCheckedImageResource);
            nArg.putInt("hbToolBarTitleColor",
                    titleColor);
            nArg.putInt("hbToolBarBackgroundColor",
                    backgroundColor);
            nArg.putInt("hbToolBarBackgroundImage",
                    backgroundImage);
            // The header is not added twice. For example, a list ["All","A","B"] with title "all"
            // already starts with it, ignoring case, so it is left as it is.
            if (isEnableSelectAllOption && listSelectionValues != null
                    && !listSelectionValues.isEmpty()
                    && !listSelectionValues.get(0).equalsIgnoreCase(selectAllNameTitle)) {
                listSelectionValues.add(0, selectAllNameTitle);
            }
            // Stored again because the delegate stored display_list before the header was
            // inserted.
            nArg.putStringArrayList(
                    "display_list",
                    listSelectionValues);
            nDialog.setArguments(nArg);
        } catch (Exception e) {
            LOGHB.e(LOG + " newMultipleChoiceInstanceButton ", e.getMessage());
        }
        return nDialog;
    }

    /**
     * Mode 102 without select-all. No cancelOnSelect key is written, and the picked rows reach the
     * callback only through selectedItems when the positive button is pressed.
     */
    public static SpinnerBase newMultipleChoiceInstanceButton(
            CITCoreActivity context, String strPositiveButton,
            String strNegativeButton, String strDialogTitle,
            int intDialogIcon, int titleColor, int backgroundColor,
            int backgroundImage, ArrayList<String> listSelectionValues,
            int checkedImageResource, int unCheckedImageResource,
            int[] multipleSelectedItem, ISpinnerCallBack mInterface) {

        SpinnerBase nDialog = new SpinnerBase(context, mInterface,
                FOR_MULTIPLE_CHOICE_BUTTON);
        Bundle nArg = new Bundle();
        try {
            nArg.putString("dialog_title",
                    strDialogTitle);
            nArg.putStringArrayList(
                    "display_list",
                    listSelectionValues);
            nArg.putInt("dialog_icon", intDialogIcon);
            // May be null. multipleItem then leaves every row unchecked.
            nArg.putIntArray(
                    "selected_multiple_item",
                    multipleSelectedItem);
            nArg.putString(
                    "positivebuttontext",
                    strPositiveButton);
            nArg.putString(
                    "negativebuttontext",
                    strNegativeButton);
            nArg.putInt("hbSelectedImg",
                    checkedImageResource);
            nArg.putInt("hbUnselectedImg",
                    unCheckedImageResource);
            nArg.putInt("hbToolBarTitleColor",
                    titleColor);
            nArg.putInt("hbToolBarBackgroundColor",
                    backgroundColor);
            nArg.putInt("hbToolBarBackgroundImage",
                    backgroundImage);
        } catch (Exception e) {
            LOGHB.e(LOG + " newMultipleChoiceInstanceButton ", e.getMessage());
        }
        nDialog.setArguments(nArg);
        return nDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * For a retained fragment, the dialog's dismiss message is cleared before the superclass
     * destroys the view. This stops the view teardown from sending the dialog's dismissal, which
     * would end the retained dialog on a configuration change.
     */
    @Override
    public void onDestroyView() {
        try {
            if (getDialog() != null && getRetainInstance())
                getDialog().setDismissMessage(null);
            super.onDestroyView();

        } catch (Exception e) {
            LOGHB.e(LOG + " onDestroyView ", e.getMessage());
        }
    }

    /**
     * Builds a horizontal title row: an optional icon followed by the title text, on a colored or
     * image background. For the color and image parameters, both 0 and -1 mean "not set".
     */
    LinearLayout getCustomTitleLayout(Context mContext, String DialogTitle,
            int titleColor,
            int backgroundColor, int backgroundImage, int drawableImage,
            String methodName) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        try {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            // When there is an icon, the params variable is replaced with wrap-content params. The
            // title text below then reuses those. Without an icon, the text gets the match-parent
            // params instead.
            if (drawableImage != -1) {
                // Add image
                linearLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageButton imageView = new ImageButton(mContext);
                imageView.setLayoutParams(linearLayoutParams);
                imageView.setBackgroundResource(drawableImage);
                linearLayout.addView(imageView);

            }
            // Add text
            TextView textAboutContent = new TextView(mContext);
            // Sets the margins on whichever params object is current, so they apply to the text
            // and to the icon when both share it.
            linearLayoutParams.setMargins(10, 0, 10, 0);
            textAboutContent.setLayoutParams(linearLayoutParams);

            // DeviceDefault styles only exist from Ice Cream Sandwich on, so older releases fall
            // back to the plain dialog title appearance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                textAboutContent.setTextAppearance(context,
                        android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
            } else {
                textAboutContent.setTextAppearance(context,
                        android.R.style.TextAppearance_DialogWindowTitle);
            }

            if (titleColor != 0 && titleColor != -1)
                textAboutContent.setTextColor(titleColor);

            textAboutContent.setText(DialogTitle);
            linearLayout.addView(textAboutContent);

            if (backgroundColor != 0 && backgroundColor != -1)
                linearLayout.setBackgroundColor(backgroundColor);
            else
                linearLayout.setBackgroundColor(Color.WHITE);

            // setBackgroundResource replaces whatever background the color step set, so a
            // background image takes precedence over a background color.
            if (backgroundImage != 0 && backgroundImage != -1)
                linearLayout.setBackgroundResource(backgroundImage);
            else
                linearLayout.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            LOGHB.e(LOG + " getCustomTitleLayout ", e.getMessage());
        }
        return linearLayout;
    }

    /**
     * Sets the type echoed back in every callback. onCreateDialog overwrites it only when the
     * Bundle has picker_type, which only the mode-100 factory writes. Call it before the dialog is
     * created; the value is not stored in the Bundle.
     */
    public void setPickerType(ConfigTags.HBPickerType storeType) {
        this.ePickerType = storeType;
    }

    /**
     * Reads every key from the arguments into the builder and fields first. It then creates the
     * dialog along one of two paths: the custom adapter when both check images are positive,
     * otherwise AlertDialog's built-in choice lists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle mArgument = getArguments();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        int intDialogIcon = 0;
        int intCustomTitleLayoutId = 0;
        int intselectedItem = -1;
        try {
            // Reset so an array left from an earlier creation is not reused when the Bundle has no
            // display_list.
            strListItems = null;
            if (mArgument != null) {
                if (mArgument.containsKey("picker_type")) {
                    ePickerType = ConfigTags.HBPickerType.values()[mArgument
                            .getInt("picker_type")];
                }
                // Set title
                String strDialogTitle = mArgument
                        .getString("dialog_title");
                if (!TextUtils.isEmpty(strDialogTitle))
                    mBuilder.setTitle(strDialogTitle);

                // Set icon if any
                if (mArgument.containsKey("dialog_icon") &&
                        mArgument.getInt("dialog_icon") != 0) {
                    intDialogIcon = mArgument.getInt("dialog_icon");
                    mBuilder.setIcon(intDialogIcon);
                }

                // Set custom content view if any
                if (mArgument.containsKey("dialog_layout")) {
                    intCustomTitleLayoutId = mArgument
                            .getInt("dialog_layout");
                    mBuilder.setView(getContentView(intCustomTitleLayoutId));
                }

                // Set positive button
                if (mArgument
                        .containsKey("positivebuttontext"))
                    if (!TextUtils
                            .isEmpty(mArgument
                                    .getString("positivebuttontext"))) {
                        mBuilder.setPositiveButton(
                                mArgument
                                        .getString("positivebuttontext"),
                                this);
                    }

                // Set negative button
                if (mArgument
                        .containsKey("negativebuttontext")) {
                    if (!TextUtils
                            .isEmpty(mArgument
                                    .getString("negativebuttontext")))
                        mBuilder.setNegativeButton(
                                mArgument
                                        .getString("negativebuttontext"),
                                this);
                }

                // Cancel on selection
                if (mArgument
                        .containsKey("cancelOnSelect")) {
                    dismissOnSelection = mArgument
                            .getBoolean("cancelOnSelect",
                                    false);
                }
                // Selected item
                if (mArgument.containsKey("selected_item")) {
                    // -1 when absent, which leaves no row preselected in either single-choice
                    // path.
                    intselectedItem = mArgument.getInt("selected_item");
                }
                if (mArgument
                        .containsKey("isenableselectalloption")) {
                    isSelectAllEnable = mArgument
                            .getBoolean("isenableselectalloption");
                }
                int titleColor = mArgument
                        .getInt("hbToolBarTitleColor");
                int backgroundColor = mArgument
                        .getInt("hbToolBarBackgroundColor");
                int backgroundImage = mArgument
                        .getInt("hbToolBarBackgroundImage");

                // The custom title is built only if at least one color or image value is nonzero.
                // AlertDialog then shows that view in place of the plain title set above.
                if (titleColor != 0 || backgroundImage != 0 || backgroundColor != 0) {
                    mBuilder.setCustomTitle(getCustomTitleLayout(context,
                            strDialogTitle,
                            titleColor, backgroundColor, backgroundImage,
                            intDialogIcon, ""));
                }

                checkedImageResource = mArgument
                        .getInt("hbSelectedImg");
                unCheckedImageResource = mArgument
                        .getInt("hbUnselectedImg");

                // List items
                if (mArgument.containsKey("display_list")) {
                    // The array is sized exactly, so toArray fills the given array rather than
                    // allocating a new one.
                    strListData = mArgument
                            .getStringArrayList("display_list");
                    if (strListData != null) {
                        strListItems = new CharSequence[strListData.size()];
                        strListData.toArray(strListItems);
                    }
                }
            }

            if (checkedImageResource > 0 && unCheckedImageResource > 0) {

                // Checked item for Multiple
                if (mArgument
                        .containsKey("selected_multiple_item")) {
                    intListSelectedItemPosition = mArgument
                            .getIntArray("selected_multiple_item");
                }
                // In multi mode multipleItem builds the flags from the preselected positions.
                // Otherwise a fresh all-false array gets at most the single preselected row, and
                // -1 leaves it empty.
                if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
                    multipleItem(intListSelectedItemPosition);
                } else {
                    listBoolCheckedItems = new boolean[strListItems.length];
                    if (listBoolCheckedItems != null && listBoolCheckedItems.length >= intselectedItem && intselectedItem >= 0) {
                        listBoolCheckedItems[intselectedItem] = true;
                        intSelectedItemPosition = intselectedItem;
                    }
                }
                if (checkedImageResource > 0 && unCheckedImageResource > 0) {

                    // The click listener passed to setAdapter does nothing. After create(), the
                    // item click listener is replaced directly on the dialog's ListView, so row
                    // taps are handled by the code below instead.
                    mBuilder.setAdapter(
                            spinnAdapter = new SpinnAdapter(strListData, context,
                                    checkedImageResource,
                                    unCheckedImageResource),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog = mBuilder.create();
                    // The ListView already exists after create(), which lets the listener be
                    // installed before the dialog is shown.
                    list = ((AlertDialog) alertDialog).getListView();
                    if (list != null) {
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                                if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
                                    // Toggles the tapped row. With select-all on, a tap on row 0
                                    // sets every other row to the same state, and a tap on any
                                    // other row updates row 0.
                                    boolean itemState = !listBoolCheckedItems[position];
                                    listBoolCheckedItems[position] = itemState;
                                    if (isSelectAllEnable) {
                                        selectAllOption(position, list, itemState);
                                    }
                                } else {
                                    // on select of single select action
                                    selectSingleItem(position);
                                    listBoolCheckedItems = new boolean[strListItems.length];
                                    if (listBoolCheckedItems != null) {
                                        listBoolCheckedItems[position] = true;
                                    }
                                }
                                // Redraws the rows so the check marks match the flags that were
                                // just changed.
                                if (spinnAdapter != null) {
                                    spinnAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

            } else {
                if (intSpinnerType != FOR_MULTIPLE_CHOICE_BUTTON) {
                    // Already item selected
                    intSelectedItemPosition = (intselectedItem != -1 ? intselectedItem
                            : intSelectedItemPosition);
                    // AlertDialog marks row intselectedItem as checked, and -1 checks none. Each
                    // tap goes to selectSingleItem, which decides whether to report or only record
                    // the choice.
                    mBuilder.setSingleChoiceItems(strListItems, intselectedItem,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    selectSingleItem(item);
                                }
                            });
                    alertDialog = mBuilder.create();
                } else {
                    // Checked item for Multiple
                    if (mArgument
                            .containsKey("selected_multiple_item")) {
                        intListSelectedItemPosition = mArgument
                                .getIntArray("selected_multiple_item");
                    }
                    // The same flag array is handed to setMultiChoiceItems, so the initial check
                    // marks match the preselection. The listener keeps the flags current and
                    // passes the dialog's ListView to selectAllOption.
                    multipleItem(intListSelectedItemPosition);
                    mBuilder.setMultiChoiceItems(strListItems, listBoolCheckedItems,
                            new DialogInterface.OnMultiChoiceClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int item,
                                        boolean isChecked) {

                                    listBoolCheckedItems[item] = isChecked;
                                    ListView lw = ((AlertDialog) dialog).getListView();
                                    if (isSelectAllEnable) {
                                        selectAllOption(item, lw, isChecked);
                                    }
                                }
                            });
                    alertDialog = mBuilder.create();
                }
            }
        } catch (Exception e1) {
            LOGHB.e(LOG + " onCreateDialog ", e1.getMessage());
        }
        return alertDialog;
    }

    /**
     * Applies a single-choice tap according to the mode. Example with list ["A","B","C"] and a tap
     * on row 2: in mode 100 the callback gets (2,"C") and the dialog closes. In mode 101 with both
     * buttons set, position 2 and "C" are only recorded until the positive button is pressed.
     */
    private void selectSingleItem(int item) {
        try {
            if (intSpinnerType == FOR_SINGLE_CHOICE) {
                if (strListItems != null && spinnerCallBackListner != null) {
                    spinnerCallBackListner.onSpinnerItemSelected(item,
                            strListItems[item] + "", ePickerType);
                }
                // The position and label are stored even after dismissal, so later reads of the
                // fields see the row that was just picked.
                SpinnerBase.this.dismiss();
                intSelectedItemPosition = item;
                strSelectedItemValue = strListItems[intSelectedItemPosition] + "";
            } else if (intSpinnerType == FOR_SNGLE_CHOICE_BUTTON) {
                // With dismissOnSelection true, the choice is reported immediately in both
                // branches. Only the ItemPicker type also closes the dialog; other types stay open
                // after reporting.
                if (dismissOnSelection && ePickerType != ConfigTags.HBPickerType.ItemPicker) {
                    if (spinnerCallBackListner != null) {
                        spinnerCallBackListner.onSpinnerItemSelected(item,
                                strListItems[item] + "", ePickerType);
                    }
                    intSelectedItemPosition = item;
                    strSelectedItemValue = strListItems[intSelectedItemPosition] + "";
                } else if (dismissOnSelection && ePickerType == ConfigTags.HBPickerType.ItemPicker) {
                    if (spinnerCallBackListner != null) {
                        spinnerCallBackListner.onSpinnerItemSelected(item,
                                strListItems[item] + "", ePickerType);
                    }
                    intSelectedItemPosition = item;
                    strSelectedItemValue = strListItems[intSelectedItemPosition] + "";
                    SpinnerBase.this.dismiss();
                } else {
                    intSelectedItemPosition = item;
                    strSelectedItemValue = strListItems[intSelectedItemPosition] + "";
                }
            } else {
                intSelectedItemPosition = item;
                strSelectedItemValue = strListItems[intSelectedItemPosition] + "";
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " selectSingleItem ", e.getMessage());
        }
    }

    /**
     * Rebuilds the flags from scratch and marks every listed position. With select-all on, row 0
     * is checked when the count of preselected positions plus one equals the row count. Example:
     * rows ["All","A","B"] with positions {1,2} gives 3 == 2+1, so row 0 is checked. A position
     * outside the list throws, and the exception is logged.
     */
    private void multipleItem(int[] selectedPositions) {
        try {
            listBoolCheckedItems = new boolean[strListItems.length];
            this.intListSelectedItemPosition = selectedPositions;
            if (selectedPositions != null && selectedPositions.length >= 0) {
                for (int intSelectedItemPosition : selectedPositions) {
                    listBoolCheckedItems[intSelectedItemPosition] = true;
                }
                if (isSelectAllEnable) {
                    if (strListItems.length == intListSelectedItemPosition.length + 1) {
                        listBoolCheckedItems[0] = true;
                    } else {
                        listBoolCheckedItems[0] = false;
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " multipleItem ", e.getMessage());
        }
    }

    /**
     * Handles the dialog's buttons. The positive button reports the stored single choice, or, in
     * multi mode, the checked rows through selectedItems. The negative button reports a cancel and
     * closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    if (intSpinnerType != FOR_MULTIPLE_CHOICE_BUTTON) {
                        // Covers a preselected row that was never tapped. Example: selected_item 1
                        // with no tap leaves the value empty, so it is taken from strListItems[1]
                        // before the callback. With nothing selected, the callback gets -1 and an
                        // empty string.
                        if (TextUtils.isEmpty(strSelectedItemValue) && intSelectedItemPosition > -1) {
                            strSelectedItemValue = strListItems[intSelectedItemPosition] + "";
                        }
                        spinnerCallBackListner.onSpinnerItemSelected(intSelectedItemPosition,
                                strSelectedItemValue, ePickerType);
                    } else {
                        selectedItems();
                    }
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    spinnerCallBackListner.onSpinnerCancel();
                    SpinnerBase.this.dismiss();
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " onClick ", e.getMessage());
        }
    }

    /**
     * Inflates the layout with no parent and keeps the view in nDialogContentView, so callers can
     * reach the inflated view after the dialog is built.
     */
    public View getContentView(int DialogContentLayout) {
        nDialogContentView = getActivity().getLayoutInflater().inflate(
                DialogContentLayout, null);
        return nDialogContentView;
    }

    /**
     * Row adapter for the custom-image path. It reads the outer strListData for labels and
     * listBoolCheckedItems for check states. The row count is fixed from strListData when the
     * adapter is constructed.
     */
    class SpinnAdapter extends BaseAdapter {
        private int size = 0;
        private CITCoreActivity context;

        public SpinnAdapter(ArrayList<String> list, CITCoreActivity context,
                int dataSelectedImg, int dataUnselectedImg) {
            this.context = context;
            if (strListData != null) {
                size = strListData.size();
            }
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            return strListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // create a checkable text row for each item referenced by the Adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already carries a ViewHolder in its tag. Only new views are
            // configured, and every call re-binds the text and check state.
            View view = convertView;
            ViewHolder nHolder;

            try {
                if (view != null) {
                    nHolder = (ViewHolder) view.getTag();
                } else {
                    nHolder = new ViewHolder();
                    view = new CheckedTextView(getActivity());
                    CheckedTextView mCheckView = (CheckedTextView) view;
                    AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mCheckView.setMaxLines(1);
                    mCheckView.setLines(1);
                    mCheckView.setEllipsize(TextUtils.TruncateAt.END);
                    mCheckView.setPadding(10, 10, 10, 10);
                    mCheckView.setLayoutParams(mLayoutParams);
                    mCheckView.setGravity(Gravity.CENTER_VERTICAL);
                    int checkedImageId;
                    // Picks the system btn_radio drawable in multi mode and btn_check otherwise.
                    // This is used only when both custom image ids equal -1.
                    if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
                        checkedImageId = context.getResourcesCIT().getIdentifier(
                                "btn_radio",
                                "drawable",
                                "android");
                    } else {
                        checkedImageId = context.getResourcesCIT().getIdentifier(
                                "btn_check",
                                "drawable",
                                "android");
                    }
                    if (checkedImageResource != -1 || unCheckedImageResource != -1) {
                        // The check mark comes from CITResourceUtils.getStateDrawable, built from
                        // the unchecked and checked resource ids.
                        mCheckView.setCheckMarkDrawable(CITResourceUtils.getStateDrawable(context, -1,
                                unCheckedImageResource,
                                checkedImageResource,
                                unCheckedImageResource, -1));
                    } else {
                        mCheckView.setCheckMarkDrawable(checkedImageId);
                    }
                    nHolder.checkTextView = mCheckView;
                    view.setTag(nHolder);
                }
                // Re-bound on every call, because a recycled row still shows the label and check
                // state of the position it last displayed.
                nHolder.checkTextView.setText(strListData.get(position));
                nHolder.checkTextView.setChecked(listBoolCheckedItems[position]);
            } catch (Exception e) {
                LOGHB.e(LOG + " getView ", e.getMessage());
            }
            return view;
        }

        class ViewHolder {
            public CheckedTextView checkTextView;
        }
    }

    /**
     * Keeps row 0, the select-all row, in step with the others in both the check flags and the
     * ListView. A tap on row 0 copies its state to rows 1 to the end. For any other row, row 0 is
     * cleared whenever that row is unchecked. When it is checked, row 0 is checked only if
     * StringUtils.contains finds no "false" in the flags after index 0.
     */
    private void selectAllOption(int item, ListView lw, boolean isChecked) {
        // Returns without changing any flags when there is no ListView to update.
        if (lw == null) {
            return;
        }
        try {
            if (listBoolCheckedItems != null && strListItems != null) {
                // Example with rows ["All","A","B"]: tapping "All" on sets flags [true,true,true].
                // A later tap that unchecks "B" makes the flags [false,true,false].
                if (item == 0) {
                    for (int itemState = 1; itemState < strListItems.length; itemState++) {
                        listBoolCheckedItems[itemState] = isChecked;
                        lw.setItemChecked(itemState, isChecked);
                    }
                } else {
                    listBoolCheckedItems[item] = isChecked;
                    if (isChecked
                            && StringUtils
                                    .contains(
                                            copyOfRange(listBoolCheckedItems, 1,
                                                    listBoolCheckedItems.length),
                                            "false")) {
                        listBoolCheckedItems[0] = !isChecked;
                        lw.setItemChecked(0, isChecked ? false : true);

                    } else {
                        if (!isChecked
                                && !StringUtils
                                        .contains(
                                                copyOfRange(listBoolCheckedItems, 1,
                                                        listBoolCheckedItems.length),
                                                "true")) {
                            listBoolCheckedItems[0] = isChecked;
                            lw.setItemChecked(0, isChecked);
                        } else {
                            listBoolCheckedItems[0] = isChecked;
                            lw.setItemChecked(0, isChecked);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " selectAllOption ", e.getMessage());
        }
    }

    /**
     * Copies original[from..to) into a new array of length to - from. Positions past the end of
     * original stay false. Example: length 3 with from 1 and to 3 copies two flags.
     * selectAllOption uses it to test every row except the select-all row.
     */
    private boolean[] copyOfRange(boolean[] original, int from, int to) {
        if (from > to) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (from < 0 || from > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int newLength = to - from;
        int copyLength = Math.min(newLength, originalLength - from);
        boolean[] copy = new boolean[newLength];
        System.arraycopy(original, from, copy, 0, copyLength);
        return copy;
    }

    /**
     * Gathers the labels of the checked rows in list order, including the select-all header if it
     * is checked. It then finds each label's index with indexOf and sends both lists to the
     * callback. Example: rows ["All","A","B"] with flags [false,true,false] gives keys ["A"] and
     * positions [1].
     */
    private void selectedItems() {
        try {
            ArrayList<String> selectedItemKeys = new ArrayList<String>();
            if (listBoolCheckedItems != null) {
                for (int i = 0; i < listBoolCheckedItems.length; i++) {
                    if (listBoolCheckedItems[i]) {
                        selectedItemKeys.add(strListData.get(i));
                    }
                }

                intListSelectedItemPosition = new int[selectedItemKeys.size()];
                for (int i = 0; i < selectedItemKeys.size(); i++) {
                    intListSelectedItemPosition[i] = strListData.indexOf(selectedItemKeys.get(i));
                }
            }
            // If listBoolCheckedItems is null, the keys list is empty and the positions keep their
            // previous value, for example the preselection.
            if (spinnerCallBackListner != null) {
                spinnerCallBackListner.onSpinnerMultipleItemSelected(
                        intListSelectedItemPosition,
                        selectedItemKeys, ePickerType);
            }
        } catch (Exception e1) {
            LOGHB.e(LOG + " selectedItems ", e1.getMessage());
        }
    }

}
