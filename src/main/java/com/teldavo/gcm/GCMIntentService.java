package com.teldavo.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;

import org.json.JSONObject;

/**
 * This class is extended by IntentService and responsible to handle GCM
 * Broadcast Message when it will hit in background.
 */
public class GCMIntentService extends IntentService {

    public static final String TAG = "GCMIntentService";
    private boolean SINGLE_NOTIFICATION_UPDATE = true;
    private int count = 1;
    /**
     * Raw message coming in the push notification.
     */
    protected String message = "";
    /**
     * Title of the notification coming in the message.
     */
    protected String titleText = "";
    /**
     * Message body notification coming in the message.
     */
    protected String messageText = "";
    /**
     * Ticker Text comes in the message
     */
    protected String tickerText = "";
    /**
     * Code comes in the message
     */
    protected String code = "";
    /**
     * Id comes in the message
     */
    protected String responseNotificationId = "";
    /**
     * Sound resource for notification.
     */
    protected String sound = "";
    /**
     * Large icon resource of the notification.
     */
    protected int iconResource = 0;
    /**
     * Small icon resource of the notification.
     */
    protected int smallIcon = 0;
    /**
     * Sound associated with the notification.
     */
    protected int soundResource;
    /**
     * Background color to be shown in the for generating notification.
     */
    protected int pushIconBgColor;
    /**
     * Text to be shown in the notification below the app name.
     */
    protected String subText;
    /**
     * Complete received JsonObject
     */
    protected JSONObject jsonResponse;
    private BaseApplication baseApplication;

    /**
     * Construct the GCMIntentService Object
     */
    public GCMIntentService() {
        // Calls the base class constructor, giving it the name of the class for debugging
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOGHB.i("PUSH", "OnCreate of messgae");
        // From Android O on, the service puts itself in the foreground with a silent notification
        // on its own channel. Sound and vibration are turned off on both the channel and the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "cit_channel_01";
            String channelName = "FCM service running";
            NotificationChannel chan = null;
            chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setSound(null, null);
            chan.setVibrationPattern(null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setContentTitle("FCM ").setSmallIcon(NotificationHelper.getNotificationSmallIcon(this))
                    .setContentText("FCM service running")
                    .setDefaults(Notification.DEFAULT_LIGHTS)

                    .setVibrate(null)
                    .build();
            // The notification id passed to startForeground must not be 0.
            startForeground(153, notification);
        }
    }

    /**
     * Handles the push message intent forwarded by GCMBroadcastReceiver.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LOGHB.i("PUSH", "on Handle intent");
        NotificationHelper notificationHelper = new NotificationHelper(this, intent);
        notificationHelper.execute();

    }

}
