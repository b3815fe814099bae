/*
 * Shows a custom-layout alert dialog telling the user a permission was denied, and passes the
 * user's choice to a PermissionDialogClickListener. The shorter overloads pass null for the texts
 * they omit, and the full overload leaves any null or empty text at the layout's own default. Each
 * call dismisses the dialog kept from the previous call before building a new one, so one instance
 * keeps at most one dialog on screen. The positive button, the negative button and the back key
 * each dismiss the dialog and then call the listener stored at show time.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionDeniedDialog {

    private Activity activity;
    /**
     * Dialog from the latest show call, kept so the next call can dismiss it and the handlers can
     * pass it to the listener.
     */
    private Dialog dialog;
    private PermissionDialogClickListener dialogClickListener;


    public PermissionDeniedDialog(Activity activity) {
        this.activity = activity;
    }


    public void showPermissionErrorDialog(PermissionDialogClickListener dialogClickListener) {
        showPermissionErrorDialog(null, null, null, null, dialogClickListener);
    }


    public void showPermissionErrorDialog(String title, String message, PermissionDialogClickListener dialogClickListener) {
        showPermissionErrorDialog(title, message, null, null, dialogClickListener);
    }

    public void showPermissionErrorDialog(String title, String message, String positiveButtonText, String negativeButtonText, PermissionDialogClickListener dialogClickListener) {
        // Any exception while building or showing ends the call silently, leaving no dialog and
        // firing no callback.
        try {
            if (dialog != null)
                dialog.dismiss();

            // Stored in a field, so the handlers read whichever listener the latest call set; with
            // a null listener, clicks only dismiss.
            this.dialogClickListener = dialogClickListener;
            AlertDialog.Builder dialogBuilder =
                    new AlertDialog.Builder(activity, R.style.PermissionDialogTheme);

            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.permission_denied_dialog, null);
            dialogBuilder.setView(view);

            dialog = dialogBuilder.create();

            LinearLayout positiveButton = view.findViewById(R.id.positive_button);
            LinearLayout negativeButton = view.findViewById(R.id.negative_button);
            TextView titleText = view.findViewById(R.id.title);
            TextView messageText = view.findViewById(R.id.message);

            // Null or empty text keeps the text defined in the layout.
            if (!TextUtils.isEmpty(title))
                titleText.setText(title);

            if (!TextUtils.isEmpty(message))
                messageText.setText(message);

            if (!TextUtils.isEmpty(positiveButtonText)) {
                TextView positiveBtnText = view.findViewById(R.id.positive_txt);
                positiveBtnText.setText(positiveButtonText);
            }
            if (!TextUtils.isEmpty(negativeButtonText)) {
                TextView negativeBtnText = view.findViewById(R.id.negative_txt);
                negativeBtnText.setText(negativeButtonText);
            }

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the callback, so the listener receives an already
                    // dismissed dialog.
                    dialog.dismiss();
                    if (PermissionDeniedDialog.this.dialogClickListener != null)
                        PermissionDeniedDialog.this.dialogClickListener.positiveListener(activity, dialog);
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (PermissionDeniedDialog.this.dialogClickListener != null)
                        PermissionDeniedDialog.this.dialogClickListener.negativeListener(activity, dialog);
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back counts as a negative answer; the dialog parameter here is the
                    // framework's, while the listener is given the field.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        if (PermissionDeniedDialog.this.dialogClickListener != null)
                            PermissionDeniedDialog.this.dialogClickListener.negativeListener(activity, PermissionDeniedDialog.this.dialog);
                    }
                    // Returning false leaves the key event unconsumed, so default handling of the
                    // key still runs.
                    return false;
                }
            });
            dialog.show();

        } catch (Exception e) {/*no handling of this error*/}
    }


}
