package com.renmetra.lib.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.teldavo.apicall.utils.IApiConstants;

/**
 * Small dialogs: a yes/no confirmation and one shared progress dialog.
 */
public final class DialogUtils {

    /**
     * One progress dialog for the whole process: showProgress replaces it and dismissProgress
     * clears it.
     */
    private static ProgressDialog progressDialog;

    private DialogUtils() {
    }

    public interface IConfirmListener {
        void onSuccess();

        void onCancel(boolean isCancel);
    }

    /**
     * Asks the user to confirm; onSuccess for the positive button, onCancel(false) for the negative one and
     * onCancel(true) when the dialog is dismissed with back.
     */
    public static void confirmDialog(Activity activity, String message, String positiveLabel, String negativeLabel, final IConfirmListener listener) {
        // The listener must not be null. A button press dismisses without cancel, so exactly one
        // callback fires per dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess();
                    }
                })
                .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(true);
                    }
                })
                .show();
    }

    /**
     * Shows the progress dialog (nothing for ProgressBarType.NONE); a dialog still showing is replaced.
     */
    public static void showProgress(Activity activity, String title, String message, IApiConstants.ProgressBarType progressBarType) {
        // Nothing is shown for a missing or finishing activity, since showing a dialog on a
        // finishing activity can fail.
        if (progressBarType == IApiConstants.ProgressBarType.NONE || activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgress();
        // Indeterminate and not cancelable: back does not close it, and only dismissProgress does.
        progressDialog = ProgressDialog.show(activity, title, message, true, false);
    }

    public static void dismissProgress() {
        // Can be called when nothing is showing; the reference is cleared either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
