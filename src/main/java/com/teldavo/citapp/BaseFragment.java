/*
 * Resolves page expressions to the values held by this fragment's controls, turns selected-media
 * values into upload parameters, and shows one validation alert at a time that sends focus and the
 * soft keyboard back to the offending field. getCurrentPageData hands each key in an expression to
 * getDataFromControlObject. addApiParams rewrites SelectedMediaDetails values into indexed entries
 * or FileDetail objects and passes every other value through unchanged. showValidationAlert keeps
 * its dialog in mAlertDialog, and on OK or back posts a delayed message to showKeyboardHandler,
 * which calls showSoftKeyboard with the target view's id.
 */
package com.teldavo.citapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.widgets.listener.CITFocusListner;
import com.torvalin.textrepeater.R;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.LinkedHashMap;

public class BaseFragment extends CITCoreFragment {

    /**
     * Holds the last validation dialog so a new alert can dismiss it first, keeping at most one
     * visible.
     */
    private AlertDialog mAlertDialog;

    /**
     * Each key found while evaluating the expression is looked up as control data through the
     * callback; any exception is logged and the method returns an empty string instead of
     * throwing.
     */
    public Object getCurrentPageData(final String expression, final boolean fetchValueForApiInputParams) {
        try {
            return ExpressionHandler.getExpressionValue(getCitCoreActivity(), expression, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String key) {
                    return getDataFromControlObject(key, fetchValueForApiInputParams); // this key is data for corresponding controlID
                }
            });
        } catch (Exception exception) {
            LOGHB.e("CITCoreFragment getDataFromControl ", exception.getMessage());
        }
        return "";
    }


    @Override
    public void addApiParams(LinkedHashMap<String, Object> params, String key, Object value) {
        String finalPath;
        if (SelectedMediaDetails.class.isInstance(value)) {
            SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;
            /**
             * As this is SelectedMediaDetails object so check it multiple selection or not
             **/

            if (selectedMediaDetails.isMultipleSelection()) {
                // put hash map in params
                if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {

                    // Multiple selection adds one entry per file, in the map's iteration order,
                    // with the index appended to the key: key "photo" with two files gives
                    // "photo0" and "photo1". A null or empty map adds nothing for this key.
                    int i = 0; // for multiple files index
                    for (String fileKey : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                        params.put(key + i, selectedMediaDetails.getMapFilesWithPrefix().get(fileKey));
                        i++;
                    }
                }
            } else {
                // Set when the key has already received the JSON file names, so no FileDetail is
                // added afterwards.
                boolean isEmptyValue = false;
                // now check is it resource or from server or autoPopulate example ${id/image}
                if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) { // actual file path selected or if resource then Uri.getPath();
                    // A local resource is copied into the cache directory; the path and file are
                    // replaced only when the copy returns a non-empty path, otherwise the earlier
                    // path stays.
                    if (selectedMediaDetails.isLocalResourceImage()) {
                        finalPath = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                        if (!TextUtils.isEmpty(finalPath)) {
                            selectedMediaDetails.setSelectedSingleFilePath(finalPath);
                            selectedMediaDetails.setSelectedSingleFile(new File(finalPath));
                        }
                    }
                } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) { // setFileArray Names
                    // With no file path but JSON file names present, the names themselves become
                    // the parameter value.
                    params.put(key, selectedMediaDetails.getJsonFileArrayNames());
                    isEmptyValue = true;
                } else {
                    // With neither a path nor names, the path becomes "No Image" and a FileDetail
                    // is still built below from whatever getSelectedSingleFile returns.
                    selectedMediaDetails.setSelectedSingleFilePath("No Image");
                }

                if (!isEmptyValue) {
                    // The FileDetail carries the file, its quality and the width and height
                    // requested for posting.
                    FileDetail data = new FileDetail();
                    data.setFile(selectedMediaDetails.getSelectedSingleFile());
                    data.setQuality(selectedMediaDetails.getImageQuality());
                    data.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                    params.put(key, data);
                }
            }

        } else {
            params.put(key, value);
        }

    }


    /**
     * The message is rendered as HTML, and since the dialog is not cancelable only OK or the back
     * key closes it.
     */
    public void showValidationAlert(String viewId, String title, final String msg) {
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing())
                mAlertDialog.dismiss();
            // Looked up before the dialog is built; when null, closing the dialog only dismisses
            // it.
            final View targetView = findViewByID(viewId);
            AlertDialog.Builder builder = new AlertDialog.Builder(citCoreActivity);
            builder.setCancelable(false);
            builder.setMessage(Html.fromHtml(msg));
            builder.setTitle(title);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (targetView != null) {
                                targetView.requestFocus(); // finally make this to focus and manage the visibility of soft keyboards too!!
                                if (targetView instanceof CITFocusListner) {
                                    ((CITFocusListner) targetView).focusChanged(true, 0, 0);
                                }
                                // The keyboard request is delayed 200 ms through the handler, with
                                // the view id as the message's what value.
                                showKeyboardHandler.sendEmptyMessageDelayed(targetView.getId(), 200);
                            }

                        }
                    });
            // The back key repeats the OK button's focus steps; returning false leaves the key
            // event unconsumed.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        if (targetView != null) {
                            targetView.requestFocus(); // finally make this to focus and manage the visibility of soft keyboards too!!
                            if (targetView instanceof CITFocusListner) {
                                ((CITFocusListner) targetView).focusChanged(true, 0, 0);
                            }
                            showKeyboardHandler.sendEmptyMessageDelayed(targetView.getId(), 200);
                        }
                    }
                    return false;
                }
            });

            mAlertDialog = builder.create();
            mAlertDialog.show();
        } catch (Exception exception) {
            // Any failure while building or showing the dialog is only printed, so no alert
            // appears.
            exception.printStackTrace();

        }
    }

    /**
     * Receives the delayed messages from the alert and reads msg.what as the id of the view that
     * needs the keyboard; returning false lets the Handler's default handling run too.
     */
    private Handler showKeyboardHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showSoftKeyboard(R.id.NO_CONTROL, msg.what); // from this class method show keyboard is calling
            return false;
        }
    });

}
