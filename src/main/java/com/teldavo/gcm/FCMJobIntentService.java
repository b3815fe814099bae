/*
 * Job-based path for handling one push message. enqueueWork queues the intent under a fixed job
 * id, and onHandleWork runs a NotificationHelper on it. The helper's listener sends notification
 * building back through createNotification, so a subclass that overrides createNotification
 * changes how notifications are shown.
 */
package com.teldavo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

public class FCMJobIntentService extends JobIntentService {
    /**
     * JobIntentService needs the same job id for every enqueue of one service class.
     */
    static final int JOB_ID = 1000;
    private boolean isProgress;
    private NotificationHelper notificationHelper;

    public static void enqueueWork(Context context, Class<?> cls, Intent work) {
        enqueueWork(context, cls, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        isProgress = true;
        notificationHelper = new NotificationHelper(this, intent);
        notificationHelper.setNotificationListener(iNotificationListener);
        notificationHelper.execute();
        isProgress = false;
    }

    @Override
    public boolean onStopCurrentWork() {
        // Returns true only while onHandleWork is running, which asks the system to reschedule the
        // interrupted work.
        return isProgress;
    }

    NotificationHelper.INotificationListener iNotificationListener = new NotificationHelper.INotificationListener() {
        @Override
        public void generateNotification(Context context, Bundle bundle, String messageText, String titleText, String tickerText, int pushNotificationId, int notificationCount) {
            createNotification(context, bundle, messageText, titleText, tickerText, pushNotificationId, notificationCount);
        }
    };


    /**
     * This method will be called to generate notification
     */
    public void createNotification(Context context, Bundle bundle, String messageText, String titleText, String tickerText, int pushNotificationId, int notificationCount) {
        notificationHelper.generateNotification(context, bundle, messageText, titleText, tickerText, pushNotificationId, notificationCount);
    }


}
