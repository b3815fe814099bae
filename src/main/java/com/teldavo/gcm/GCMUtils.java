/*
 * Requests a push registration token from a separate service and reports the result.
 * registerInBackground first registers a one-shot receiver for the "<package>.cit.registrationId"
 * broadcast and then starts the registration service by action. When the reply arrives, the
 * receiver saves the token as a session value, tells the listener of success or error, and
 * unregisters itself. The notification constants are shared with NotificationHelper, which uses
 * them to tag its in-app broadcasts.
 */
package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;

public class GCMUtils {

    private static final String TAG = GCMUtils.class.getName();
    /**
     * Types of notifications which will be used to broadcasted like in case of push notification received.
     */
    public static final String NOTIFICATION_RECEIVER = "%s.gcm.actions";
    /**
     * Extra key and value that NotificationHelper puts on its broadcast to mark a received push
     * message.
     */
    public static final String PUSH_NOTIFICATION_ACTION_TYPE = "notification_action_type";
    public static final int PUSH_NOTIFICATION_MESSAGE_RECEIVED = 0xCA;

    private Context context;
    private String projectId;
    /**
     * Set through setRequestId before the reply arrives; it is only echoed back to the listener so
     * the caller can match replies to requests.
     */
    private String requestId;

    private IGCMCallBackListener listener;
    private boolean isFCMEnable;

    private BroadcastReceiver GCMRegisterBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without this extra is neither stored nor reported, but the receiver
                // is still unregistered below.
                if (intent.hasExtra("DEVICE_TOKEN")) {
                    String deviceToken = intent.getStringExtra("DEVICE_TOKEN");
                    // The token is saved before the check below, so an empty token is stored too.
                    storeRegistrationId(context, deviceToken);
                    String response = null;
                    if (intent.hasExtra("response")) {
                        response = intent.getStringExtra("response");
                    }
                    if (listener != null) {
                        // For example, an empty DEVICE_TOKEN with response "x" leads to
                        // onGCMError(requestId, "x").
                        if (TextUtils.isEmpty(deviceToken)) {
                            listener.onGCMError(requestId, response);
                        } else {
                            listener.onGCMSuccess(requestId, deviceToken, response);
                        }
                    }
                }
                // The receiver is one-shot: after any reply, registerInBackground must be called
                // again to hear the next one.
                context.unregisterReceiver(GCMRegisterBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    };

    public GCMUtils(Context context, String projectId, IGCMCallBackListener listener) {
        // Defaults to the GCM action rather than the FCM one.
        this(context, projectId, false, listener);
    }

    public GCMUtils(Context context, String projectId, boolean isFCMEnable, IGCMCallBackListener listener) {
        this.context = context;
        this.projectId = projectId;
        this.isFCMEnable = isFCMEnable;
        this.listener = listener;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The version is used only for the log line in storeRegistrationId.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public void registerInBackground() {
        // The receiver is registered before the service starts so the reply cannot arrive before
        // it exists, and RECEIVER_NOT_EXPORTED keeps other apps from sending it.
        androidx.core.content.ContextCompat.registerReceiver(context, GCMRegisterBroadcastReceiver,
                new IntentFilter(context.getPackageName() + ".cit.registrationId"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent iServie = new Intent();
        if (isFCMEnable) {
            iServie.setAction("com.cit.fcmutils.registrationId");
        } else {
            iServie.setAction("com.cit.gcmutils.registrationId");
        }
        // setPackage limits the action-based service start to a service inside this app.
        iServie.setPackage(context.getPackageName());
        iServie.putExtra("senderId", projectId);
        iServie.putExtra("is_log_enable", LOGHB.ENABLE_LOG);
        context.startService(iServie);
    }

    /**
     * Stores the registration ID in the session values.
     *
     * @param context
     *            application's context.
     * @param regId
     *            registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final int appVersion = getAppVersion(context);
        CITCoreActivity.saveSessionValue(context, "DEVICE_TOKEN", regId, false);
        LOGHB.i(TAG, "Saving regId on app version " + appVersion);
        LOGHB.i(TAG, "GCM ID " + regId);
    }

    public interface IGCMCallBackListener {

        void onGCMSuccess(String requestId, String deviceToken, String response);

        void onGCMError(String requestId, String message);
    }
}
