package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * This customized broadcast receiver class for accepting push notifications
 * messages and handing them over to the notification service.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    /**
     * GCM intent receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LOGHB.i("PUSH", "message received");
        // From Lollipop on, work goes through the job queue. Older versions start the
        // IntentService directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intentFCM = new Intent(context, getJobServiceClass());
            // Extras are copied only when present; a null intent still enqueues empty work.
            if (intent != null && intent.getExtras() != null) {
                intentFCM.putExtras(intent.getExtras());
            }
            FCMJobIntentService.enqueueWork(context, getJobServiceClass(), intentFCM);
        } else {
            // Explicitly specify the service class which will handle the intent.
            Class<?> cls = getServiceClass();
            Intent gcmIntentService = new Intent(context, cls);
            if (intent != null && intent.getExtras() != null) {
                gcmIntentService.putExtras(intent.getExtras());
            }
            // Start the service.
            context.startService(gcmIntentService);
        }
    }

    /**
     * This method will return the class with which user wishes to handle
     * notiFications.
     *
     * @return Class which is extending the GCMIntentService.
     */
    public Class<?> getServiceClass() {

        try {
            // A class with this exact name overrides the default when it is packaged in the app.
            return Class.forName("com.fcm.FCMIntentServiceCustomCode");
        } catch (ClassNotFoundException e) {
            Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMIntentServiceCustomCode.java and it must be extends with GCMIntentService.");
            return GCMIntentService.class;
        }
    }

    /**
     * This method will return the job service class with which user wishes to handle
     * notiFications.
     *
     * @return Class which is extending the FCMJobIntentService.
     */
    public Class<?> getJobServiceClass() {

        try {
            // Same lookup as getServiceClass, for the job service. The receiver runs it twice for
            // each message.
            return Class.forName("com.fcm.FCMJobIntentServiceCustomCode");
        } catch (ClassNotFoundException e) {
            Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMJobIntentServiceCustomCode.java and it must be extends with FCMJobIntentService.");
            return FCMJobIntentService.class;
        }
    }
}
