/*
 * Requests a set of runtime permissions for an activity and reports the outcome through a
 * PermissionCallback keyed by a caller-chosen string code. A Builder fills in the activity, code,
 * permissions and callback; execute then asks only for permissions not yet granted, or reports
 * success at once if none are missing. The activity must forward onRequestPermissionsResult and
 * onActivityResult here, since both the request and the settings screen answer through them. The
 * error dialog's positive choice opens the app's settings page, and returning from it triggers
 * retry, which checks again.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

public class PermissionUtils {

    /**
     * Integer request codes passed to the system; results carrying any other code are ignored by
     * the two result handlers. The caller's own code is the separate string requestCode.
     */
    private static final int REQ_PERMISSION = 38;
    private static final int REQUEST_PERMISSION_SETTING = 39;


    private Activity activity;
    private String[] permissions;
    private PermissionCallback callback;
    private String requestCode;


    /**
     * Collects the permissions not yet granted and asks only for those. If every permission is
     * already granted, the callback gets allGranted true, the full permissions array as grants,
     * and null for denied and permanent. permissions must be set through the Builder beforehand,
     * since the loop reads it directly.
     */
    private void executeRequest() {
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (permissionsToRequest.size() > 0) {
            String[] arr = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
            ActivityCompat.requestPermissions(activity, arr, REQ_PERMISSION);
        } else {
            if (callback != null)
                callback.onResult(requestCode, true, permissions, null, null);
        }
    }


    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void retry() {
        executeRequest();
    }

    public static void showExplicitPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }


    public void execute() {
        executeRequest();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_PERMISSION) {
            // An empty result array is reported as not granted, with every requested permission in
            // the denied slot and null for grants and permanent.
            if (grantResults == null || grantResults.length < 1) {
                if (callback != null)
                    callback.onResult(this.requestCode, false, null, permissions, null);
                return;
            }
            if (permissions.length > 0) {
                ArrayList<String> grants = new ArrayList<>();
                ArrayList<String> denied = new ArrayList<>();
                ArrayList<String> permanentDenied = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String per = permissions[i];
                    // If there are fewer results than permissions, the first result is used for
                    // the rest: with three permissions and one result, all three take that result.
                    int result = i < grantResults.length ? grantResults[i] : grantResults[0];
                    if (result == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From API 23 on, a denial for which the activity should not show a
                            // rationale is counted as permanent; earlier versions only produce
                            // plain denials.
                            if (!activity.shouldShowRequestPermissionRationale(per)) {
                                //permanent denied
                                permanentDenied.add(per);
                            } else {
                                //simply denied
                                denied.add(per);
                            }
                        } else {
                            denied.add(per);
                        }


                    } else {
                        grants.add(per);
                    }
                }
                String[] grantArray = new String[grants.size()];
                String[] deniedArray = new String[denied.size()];
                String[] permanentArray = new String[permanentDenied.size()];


                grantArray = grants.toArray(grantArray);
                deniedArray = denied.toArray(deniedArray);
                permanentArray = permanentDenied.toArray(permanentArray);

                if (callback != null) {
                    // allGranted is true only when both denial lists are empty; each of the three
                    // arrays keeps the order in which the permissions arrived.
                    boolean allGranted = (denied.size() == 0 && permanentDenied.size() == 0) ? true : false;

                    callback.onResult(this.requestCode, allGranted, grantArray, deniedArray, permanentArray);
                }
            }
        }
    }


    /**
     * Returning from the settings page opened by showExplicitPermissionSetting re-runs the check,
     * so newly granted permissions are reported and still-missing ones are requested again.
     */
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            retry();
        }
    }


    public void showPermissionErrorDialog(PermissionDialogClickListener dialogClickListener) {
        showPermissionErrorDialog(null, null, dialogClickListener);
    }

    public void showPermissionErrorDialog(String title, String message, PermissionDialogClickListener dialogClickListener) {
        showPermissionErrorDialog(title, message, null, null, dialogClickListener);
    }

    /**
     * Wraps the caller's listener so the positive choice first opens the app settings page and
     * then notifies the caller, while the negative choice only notifies. Both pass this object's
     * activity, not the one the dialog hands over.
     */
    public void showPermissionErrorDialog(String title, String message, String positiveButtonText, String negativeButtonText, final PermissionDialogClickListener dialogClickListener) {
        new PermissionDeniedDialog(activity).showPermissionErrorDialog(title, message, positiveButtonText, negativeButtonText, new PermissionDialogClickListener() {
            @Override
            public void positiveListener(Activity activity, Dialog dialog) {
                showExplicitPermissionSetting(PermissionUtils.this.activity);
                if (dialogClickListener != null)
                    dialogClickListener.positiveListener(PermissionUtils.this.activity, dialog);
            }

            @Override
            public void negativeListener(Activity activity, Dialog dialog) {
                if (dialogClickListener != null)
                    dialogClickListener.negativeListener(PermissionUtils.this.activity, dialog);
            }
        });
    }

    /**
     * Turns a comma-joined list of short names into full permission names: "camera,vibrate" gives
     * android.permission.CAMERA and android.permission.VIBRATE. Null or empty input gives null.
     * Entries are not trimmed, so the list must have no spaces around the commas.
     */
    public static String[] getPermission(String joinedPermissionString) {
        if (TextUtils.isEmpty(joinedPermissionString))
            return null;
        String[] permissionCodes = joinedPermissionString.split(",", 0);
        if (permissionCodes == null || permissionCodes.length <= 0)
            return null;
        String[] permissions = new String[permissionCodes.length];
        for (int i = 0; i < permissionCodes.length; i++) {
            permissions[i] = "android.permission." + permissionCodes[i].toUpperCase(Locale.US);

        }
        return permissions;
    }

    public interface PermissionCallback {
        void onResult(String requestCode, boolean allGranted, String[] grants, String[] denieds, String[] permanent);
    }

    public static class Builder {

        private PermissionUtils pu;

        /**
         * The string code comes back unchanged in every onResult call, letting one callback tell
         * several requests apart.
         */
        public Builder(Activity activity, String requestCode) {
            pu = new PermissionUtils(activity);
            pu.requestCode = requestCode;
        }

        public Builder requestPermission(String... permissions) {
            // Rejects a null or empty list up front, so a set list always holds at least one
            // permission.
            if (permissions == null || permissions.length < 1)
                throw new IllegalArgumentException("You must specify atleast one permission for request");
            pu.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            pu.callback = callback;
            return this;
        }

        /**
         * Returns the same instance each time, so repeated build calls share one object.
         */
        public PermissionUtils build() {
            return pu;
        }
    }


}
