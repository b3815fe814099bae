package com.teldavo.utils.alert;

// Result of a CITAlert: the pressed button (with the texts typed in an input alert) or a dismissal.
public interface CITAlertListener {

    void onPerformClick(String alertTag, String buttonTitle, int whichButton, String emailText, String passwordText);

    void onCancel(String alertTag);
}
