package com.teldavo.utils.alert;

// Result of a snack bar: the pressed action (DialogInterface.BUTTON_* index and its label) or a dismissal.
public interface CITSnackListener {

    void onPerformClick(String snackTag, String actionTitle, int whichButton);

    void onCancel(String snackTag);
}
