/*
 * Turns one incoming push intent into a system notification and an in-app broadcast. execute acts
 * only when the intent carries non-empty extras. onMessage then reads the display fields from the
 * extras into this instance's fields, hands them to the listener if one is set or else builds the
 * notification itself, and finally broadcasts the enriched extras to the app's own receivers. The
 * fields filled by initNotificaitonDisplayData are shared state read later by generateNotification
 * and sendGCMBroadCast, so those must run after it on the same instance.
 */
package com.teldavo.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.baseapp.BaseApplication;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationHelper {
    public static final String TAG = "GCMIntentService";
    /**
     * Set from the application-wide counter on each message, so it holds the running total after
     * this message rather than a count kept by this helper.
     */
    private int count = 1;
    /**
     * Raw message coming in the push notification.
     */
    private String message = "";
    /**
     * Title of the notification coming in the message.
     */
    private String titleText = "";
    /**
     * Message body notification coming in the message.
     */
    private String messageText = "";
    /**
     * Ticker Text comes in the message
     */
    private String tickerText = "";
    /**
     * Code comes in the message
     */
    private String code = "";
    /**
     * Id comes in the message
     */
    private String responseNotificationId = "";

    /**
     * Text to be shown in the notification below the app name.
     */
    private String subText;
    /**
     * Complete received JsonObject
     */
    private JSONObject jsonResponse;
    /**
     * Large icon resource, named by the "push_ic_launcher_large" key of the message.
     */
    private int iconResource = 0;
    /**
     * Small icon resource, named by the "push_ic_launcher_small" key of the message.
     */
    private int smallIcon = 0;
    /**
     * Both are fixed at construction, and every later step reads the context and intent given
     * here.
     */
    private Context context;
    private Intent intent;
    /**
     * Optional; when null, onMessage falls back to this class's own generateNotification.
     */
    private INotificationListener iNotificationListener;

    public NotificationHelper(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void execute() {
        Bundle extras = intent.getExtras();

        // An intent with no extras or an empty bundle is ignored, producing neither a notification
        // nor a broadcast.
        if (extras != null && !extras.isEmpty()) {
            onMessage(context, intent);
        }

    }

    public void setNotificationListener(INotificationListener iNotificationListener) {
        this.iNotificationListener = iNotificationListener;
    }

    private void onMessage(Context c, Intent intent) {

        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Must run before the checks below, since they read the fields it fills.
                initNotificaitonDisplayData(extras);
            }
            // Nothing to show when both the message text and the code are empty
            if (TextUtils.isEmpty(this.messageText) && TextUtils.isEmpty(this.code)) {
                // For example, extras carrying only a title return here without notifying or
                // broadcasting, even though the counter was already incremented.
                return;
            }
            if (iNotificationListener != null) {
                // The id passed is the constant 1 for every message while count keeps rising, so a
                // listener sees the same id with a growing count.
                iNotificationListener.generateNotification(c, extras, this.messageText, this.titleText, this.tickerText, 1, count);
            } else {
                // Default notification when no listener is set
                generateNotification(c, extras, this.messageText, titleText, this.tickerText, 1, count);
            }

            if (extras != null) {
                // Marks the bundle as a received push with GCMUtils' action type and adds the
                // parsed fields, so receivers get them alongside the original extras.
                extras.putInt(GCMUtils.PUSH_NOTIFICATION_ACTION_TYPE, GCMUtils.PUSH_NOTIFICATION_MESSAGE_RECEIVED);
                extras.putString("code", this.code);
                extras.putString("id", this.responseNotificationId);
                extras.putString("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
                extras.putString("message", this.message);
                extras.putInt("push_notification_id", 1);
                extras.putString("msg_text_display", this.messageText);
            }
            // Runs whether or not a listener built the notification, so in-app receivers hear of
            // every message that passed the empty check.
            sendGCMBroadCast(c, extras);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Broadcasts the received push message inside the app.
     */
    private void sendGCMBroadCast(Context context, Bundle extras) {

        Intent intent = new Intent();
        // The action is the package name put into NOTIFICATION_RECEIVER, so package
        // com.example.app gives "com.example.app.gcm.actions"; setPackage then keeps delivery
        // inside this app.
        intent.setAction(String.format(GCMUtils.NOTIFICATION_RECEIVER, context.getPackageName()));
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        // These puts come after putExtras, so for code, id, message, msg_text and msg_text_display
        // the values from this instance's fields replace any same-named ones from the bundle.
        intent.putExtra("code", this.code);
        intent.putExtra("msg_text_display", this.messageText);
        intent.putExtra("id", this.responseNotificationId);
        intent.putExtra("message", this.message);
        intent.putExtra("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
        context.sendBroadcast(intent);
    }

    /**
     * Get Actual activity name which we have to launch
     */
    private Intent getLauncherIntent(Context c) {
        // Uses the package's launch intent, so a tap opens whatever activity the manifest marks as
        // launcher; the result is null when there is none.
        Intent intent = c.getApplicationContext().getPackageManager().getLaunchIntentForPackage(c.getApplicationContext().getPackageName());
        if (intent != null) {
            // Marks the launch so the opened activity can tell it was started from a push.
            intent.putExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
        }
        return intent;
    }

    /**
     * Generates the custom notification. The body, title, icons all are configured from the values
     * received in the push message.
     *
     * @param c                  Application context.
     * @param extras             Bundle data received by actual broadcase receiver.
     * @param textMessage        Actual message from the push.
     * @param titleText          Title name received from the push message.
     * @param tickerText         Ticker text received from the push message.
     * @param pushNotificationId Current received push message id.
     * @param notificationCount  Total received push message count.
     */
    public void generateNotification(Context c, Bundle extras, String textMessage, String titleText, String tickerText, int pushNotificationId, int notificationCount) {

        try {
            Intent notificationIntent = getLauncherIntent(c);
            // CLEAR_TOP with SINGLE_TOP reuses an existing launcher activity instance and delivers
            // this intent to it instead of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("isFromGCMAction", true);

            if (extras == null) {
                extras = new Bundle();
            }
            // Reads jsonResponse and the other fields, so this depends on
            // initNotificaitonDisplayData having run on this same instance.
            extras.putString("msg_text", jsonResponse != null ? jsonResponse.toString() : "");

            extras.putInt("push_notification_id", pushNotificationId);
            extras.putString("code", this.code);
            extras.putString("id", this.responseNotificationId);
            notificationIntent.putExtra("push_notification_id", pushNotificationId);
            notificationIntent.putExtras(extras);

            // The request code is the notification id, so with FLAG_UPDATE_CURRENT a later message
            // using the same id replaces the extras of the earlier pending intent; FLAG_IMMUTABLE
            // stops the receiving side from changing them.
            PendingIntent pendingIntent = PendingIntent.getActivity(c, pushNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // subText comes from this instance's field, not from a parameter.
            CITCoreActivity.pingNotification(c, titleText, tickerText, textMessage, this.subText, pushNotificationId, pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Increments the notification counter and reads the display data from the message.
     */
    private void initNotificaitonDisplayData(Bundle extras) {

        try {
            // Requires the application class to be a BaseApplication; any exception here is caught
            // below and leaves the fields at their earlier values.
            BaseApplication baseApp = (BaseApplication) context.getApplicationContext();
            baseApp.setNotificationCount(baseApp.getNotificationCount() + 1);
            count = baseApp.getNotificationCount();
            String largeIconName = "";
            String smallIconName = "";
            String jsonMessage = "";

            // The app name is the default title, and a non-empty "title" extra replaces it.
            this.titleText = CITResourceUtils.getStringValue(context, "app_name");
            if (extras != null) {
                titleText = getValueFromBundle(extras, "title", titleText);
                messageText = getValueFromBundle(extras, "message", "");
                tickerText = getValueFromBundle(extras, "CIT_TICKER_TEXT_RESPONSE_KEY", "");
                code = getValueFromBundle(extras, "code", "");
                responseNotificationId = getValueFromBundle(extras, "id", "");
                // For example, on a device above KITKAT_WATCH with no "push_ic_launcher_large"
                // extra, the name tried first is "push_ic_launcher_large_l".
                largeIconName = getValueFromBundle(extras, "push_ic_launcher_large", Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? "push_ic_launcher_large_l" : "push_ic_launcher_large");
                smallIconName = getValueFromBundle(extras, "push_ic_launcher_small", Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? "push_ic_launcher_small_l" : "push_ic_launcher_small");
                subText = getValueFromBundle(extras, "sub_text_message", "");
                jsonMessage = getValueFromBundle(extras, "others", "");
            }

            if (!TextUtils.isEmpty(largeIconName)) {
                iconResource = context.getResources().getIdentifier(largeIconName, "drawable", context.getPackageName());
                // getIdentifier gives 0 when no drawable has that name, so a missing "_l" or
                // custom large icon falls back to the plain "push_ic_launcher_large" drawable.
                if (iconResource == 0) {
                    largeIconName = "push_ic_launcher_large";
                    iconResource = context.getResources().getIdentifier(largeIconName, "drawable", context.getPackageName());
                }
            }
            if (!TextUtils.isEmpty(smallIconName)) {
                smallIcon = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());
            }
            // The launcher mipmap is the last fallback for both icons.
            if (iconResource == 0) {
                iconResource = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }
            if (smallIcon == 0) {
                smallIcon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }

            // Rebuilds the message as JSON from the parsed fields; the small-icon entry holds the
            // resolved resource id, while the large-icon entry holds the name.
            JSONObject json = new JSONObject();
            json.put("message", this.messageText);
            json.put("title", this.titleText);
            json.put("code", this.code);
            json.put("id", this.responseNotificationId);
            json.put("CIT_TICKER_TEXT_RESPONSE_KEY", this.tickerText);
            json.put("push_ic_launcher_large", largeIconName);
            json.put("push_ic_launcher_small", smallIcon);
            json.put("sub_text_message", this.subText);
            try {
                if (!TextUtils.isEmpty(jsonMessage.trim())) {
                    // Merges these entries onto the "others" object, so the parsed field wins on a
                    // shared key: others {"code":"x","extra":1} with code "A" gives code "A" and
                    // extra 1.
                    json = getJsonString(json, new JSONObject(jsonMessage));// if exception occurs then eat that json string exception. Because it is not a json format string
                }
            } catch (Exception e) {
                // When "others" is not valid JSON it is dropped, and the result holds just the
                // parsed fields.
                json = getJsonString(json, new JSONObject());
            }

            message = json.toString();
            jsonResponse = json;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getValueFromBundle(Bundle extras, String key, String defaultValue) {
        // Bundle.getString yields null for a value that is not a String, so non-string, missing
        // and empty values all give the default.
        if (extras != null && !TextUtils.isEmpty(key) && extras.containsKey(key) && !TextUtils.isEmpty(extras.getString(key))) {
            return extras.getString(key);
        }
        return defaultValue;
    }

    /**
     * Copies every entry of json into withValueJson, overwriting same keys, and returns
     * withValueJson. A nested JSONObject value is not copied under its key; instead its own
     * entries are flattened into the top level, so {"a":{"b":2}} merged into {} gives {"b":2}.
     */
    private static JSONObject getJsonString(JSONObject json, JSONObject withValueJson) {

        if (json != null) {

            try {
                JSONObject jsonObject = null;
                Object object = null;
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    object = json.get(key);
                    if (JSONObject.class.isInstance(object)) {
                        jsonObject = (JSONObject) json.get(key);
                        withValueJson = getJsonString(jsonObject, withValueJson);
                        continue;
                    }
                    withValueJson.put(key, json.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return withValueJson;
    }

    /**
     * Tries the "push_ic_launcher_small" drawable, then the SDK-dependent name, then the launcher
     * mipmap, then a launcher drawable, and returns 0 only when none of these exists.
     */
    public static int getNotificationSmallIcon(Context context) {
        Resources resources = context.getResources();
        int pushSmallIcon = resources.getIdentifier("push_ic_launcher_small", "drawable", context.getPackageName());
        if (pushSmallIcon == 0) {
            String item = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? "push_ic_launcher_small_l" : "push_ic_launcher_small";
            pushSmallIcon = context.getResources().getIdentifier(item, "drawable", context.getPackageName());
        }
        if (pushSmallIcon == 0) {
            pushSmallIcon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }
        if (pushSmallIcon == 0) {
            pushSmallIcon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        }
        return pushSmallIcon;
    }

    /**
     * Lets the owner take over building the notification; FCMJobIntentService routes it to its
     * createNotification.
     */
    public interface INotificationListener {
        void generateNotification(Context c, Bundle extras, String textMessage, String titleText, String tickerText, int pushNotificationId, int notificationCount);
    }
}
