/*
 * Callback pair through which a permission dialog reports whether the user accepted or declined.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;

public interface PermissionDialogClickListener {

    void positiveListener(Activity activity, Dialog dialog);

    void negativeListener(Activity activity, Dialog dialog);

}
