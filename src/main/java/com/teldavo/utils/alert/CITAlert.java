/*
 * Builds and shows an AlertDialog from values collected by calls on an instance from on(context),
 * ending with show(). show assembles the title, the message, the input fields from getInputView
 * and only the buttons that have a title. After the dialog is showing it replaces each button's
 * click handling, so a positive press can be held back by isInputValid. A button press reaches the
 * listener with the trimmed email and password texts, and a cancel by back key or outside touch
 * reaches onCancel. The tag from getCallBack comes back on every callback, so one listener can
 * tell several alerts apart.
 */
package com.teldavo.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Fluent alert: an AlertDialog with a title, a message, up to three buttons and, by alert type, input fields
 * (0: none, 1: password, 2: email, 3: email and password). The button pressed is reported to the
 * CITAlertListener with its DialogInterface.BUTTON_* index and its title; a dismissal without button as onCancel.
 */
public class CITAlert {

    private final Context context;
    /**
     * Any value outside 1 to 3 is treated like 0 and gives no input fields.
     */
    private int alertType;
    private String title, message, positiveTitle, negativeTitle, neutralTitle;
    /**
     * Defaults to true: the back key and an outside touch cancel the dialog and trigger onCancel.
     */
    private boolean cancelable = true;
    private boolean inputValidationRequire;
    private String emailPlaceHolder, emailText, emptyInputWarning;
    private String passwordPlaceHolder, passwordText, emptyPasswordWarning;
    private String alertTag;
    private CITAlertListener listener;
    /**
     * Created by getInputView only for the chosen type; a field that is not created stays null and
     * getText reports it as an empty string.
     */
    private EditText edtEmail, edtPassword;

    private CITAlert(Context context) {
        this.context = context;
    }

    public static CITAlert on(Context context) {
        return new CITAlert(context);
    }

    public CITAlert alertType(int alertType) {
        this.alertType = alertType;
        return this;
    }

    public CITAlert title(String title) {
        this.title = title;
        return this;
    }

    public CITAlert message(String message) {
        this.message = message;
        return this;
    }

    public CITAlert buttonPositive(String positiveTitle) {
        this.positiveTitle = positiveTitle;
        return this;
    }

    public CITAlert buttonNegative(String negativeTitle) {
        this.negativeTitle = negativeTitle;
        return this;
    }

    public CITAlert buttonNeutral(String neutralTitle) {
        this.neutralTitle = neutralTitle;
        return this;
    }

    public CITAlert setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * When true the email entered must be a valid email address.
     */
    public void isInputValidationRequire(boolean inputValidationRequire) {
        // Unlike the chained setters this returns nothing, so it is called on a held reference
        // before show().
        this.inputValidationRequire = inputValidationRequire;
    }

    public void setEmailPlaceHolder(String emailPlaceHolder) {
        this.emailPlaceHolder = emailPlaceHolder;
    }

    public void setEmailText(String emailText) {
        this.emailText = emailText;
    }

    /**
     * Warning shown when the email field is left empty; without it an empty email is accepted.
     */
    public void setEmptyInputWarning(String emptyInputWarning) {
        this.emptyInputWarning = emptyInputWarning;
    }

    public void setPasswordPlaceHolder(String passwordPlaceHolder) {
        this.passwordPlaceHolder = passwordPlaceHolder;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }

    /**
     * Warning shown when the password field is left empty; without it an empty password is accepted.
     */
    public void setEmptyPasswordWarning(String emptyPasswordWarning) {
        this.emptyPasswordWarning = emptyPasswordWarning;
    }

    public CITAlert getCallBack(CITAlertListener listener) {
        // Callbacks then receive '' as alertTag.
        return getCallBack("", listener);
    }

    public CITAlert getCallBack(String alertTag, CITAlertListener listener) {
        this.alertTag = alertTag;
        // Must be set before a button is pressed for the press to be reported; with no listener
        // the buttons still dismiss the dialog.
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Built before create(), so the fields exist by the time a button handler reads them.
        View inputView = getInputView();
        if (inputView != null) {
            builder.setView(inputView);
        }
        // a button is added only when it has a title
        if (!TextUtils.isEmpty(positiveTitle)) {
            // No listener is given here: a builder listener would dismiss the dialog on every
            // press, and validation could not keep it open. The real handlers are attached in
            // setButtonClick.
            builder.setPositiveButton(positiveTitle, null);
        }
        if (!TextUtils.isEmpty(negativeTitle)) {
            builder.setNegativeButton(negativeTitle, null);
        }
        if (!TextUtils.isEmpty(neutralTitle)) {
            builder.setNeutralButton(neutralTitle, null);
        }
        builder.setCancelable(cancelable);
        // Fires for the back key and outside touches when cancelable, but not for dialog.dismiss()
        // in a button handler, so a button press never also reports onCancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(alertTag);
                }
            }
        });

        final AlertDialog dialog = builder.create();
        // Makes outside touches follow the same setting as the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        // getButton returns the buttons only after show(), so the handlers are attached after it.
        setButtonClick(dialog, DialogInterface.BUTTON_POSITIVE, positiveTitle);
        setButtonClick(dialog, DialogInterface.BUTTON_NEGATIVE, negativeTitle);
        setButtonClick(dialog, DialogInterface.BUTTON_NEUTRAL, neutralTitle);
    }

    private void setButtonClick(final AlertDialog dialog, final int whichButton, final String buttonTitle) {
        Button button = dialog.getButton(whichButton);
        // A button without a title was never added, and getButton then returns null.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the inputs are checked for the positive button only
                if (whichButton == DialogInterface.BUTTON_POSITIVE && !isInputValid()) {
                    return;
                }
                // The dialog is dismissed before the listener runs; the fields still hold their
                // text, so getText below reads it correctly.
                dialog.dismiss();
                if (listener != null) {
                    listener.onPerformClick(alertTag, buttonTitle, whichButton, getText(edtEmail), getText(edtPassword));
                }
            }
        });
    }

    private View getInputView() {
        if (alertType < 1 || alertType > 3) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Sets 20 dp side padding, converted to pixels for the screen density, e.g. 60 px at
        // density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, 0, padding, 0);
        if (alertType == 2 || alertType == 3) {
            // The email field is added first, so with type 3 it sits above the password field.
            edtEmail = getEditText(emailPlaceHolder, emailText, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            layout.addView(edtEmail);
        }
        if (alertType == 1 || alertType == 3) {
            edtPassword = getEditText(passwordPlaceHolder, passwordText, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layout.addView(edtPassword);
        }
        return layout;
    }

    private EditText getEditText(String placeHolder, String text, int inputType) {
        EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(placeHolder);
        editText.setText(text);
        return editText;
    }

    private boolean isInputValid() {
        if (edtEmail != null) {
            String email = getText(edtEmail);
            // An empty email fails only when a warning text is set; the error stays on the field
            // and the dialog stays open.
            if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(emptyInputWarning)) {
                edtEmail.setError(emptyInputWarning);
                return false;
            }
            if (inputValidationRequire && !TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                edtEmail.setError(TextUtils.isEmpty(emptyInputWarning) ? "Invalid email" : emptyInputWarning);
                return false;
            }
        }
        // The password gets no format check, only the empty check, and only when
        // emptyPasswordWarning is set.
        if (edtPassword != null && TextUtils.isEmpty(getText(edtPassword)) && !TextUtils.isEmpty(emptyPasswordWarning)) {
            edtPassword.setError(emptyPasswordWarning);
            return false;
        }
        return true;
    }

    private String getText(EditText editText) {
        // Trimmed, so input of spaces alone counts as empty in isInputValid and reaches the
        // listener as ''.
        return editText == null ? "" : editText.getText().toString().trim();
    }
}
