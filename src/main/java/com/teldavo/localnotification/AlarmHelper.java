/*
 * Turns a notification id and a due time into one system alarm and removes it again. addAlarm and
 * cancelAlarm both build the receiver intent and the broadcast PendingIntent from the id alone, so
 * a cancel matches the alarm that an add set. Failures are logged and reported as false instead of
 * thrown.
 */
package com.teldavo.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * Schedules the local notifications of LocalNotification with the AlarmManager. At the time LocalNMReceiver is woken
 * and hands the intent to GCMIntentService, whose NotificationHelper shows it (extras "title", "message",
 * "CIT_TICKER_TEXT_RESPONSE_KEY", "id", "others"). The request code of an alarm is NMUtil.strToInt of its id.
 */
public class AlarmHelper {

    private final Context ctx;

    public AlarmHelper(Context context) {
        // The application context is used when available, so the helper does not hold on to the
        // caller's context.
        this.ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean addAlarm(String notificationId, String message, String title, String reminderType, String alertText,
                            Calendar cal, String timerId, JSONObject jsonObject, int reminderTimer) {
        try {
            Intent intent = getReceiverIntent(notificationId);
            // Hour and minute of the due time travel with the intent, along with the texts and id
            // read by the notification code.
            intent.putExtra(LocalNMReceiver.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            intent.putExtra(LocalNMReceiver.MINUTE, cal.get(Calendar.MINUTE));
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("CIT_TICKER_TEXT_RESPONSE_KEY", alertText);
            intent.putExtra("id", notificationId);
            if (jsonObject != null) {
                intent.putExtra("others", jsonObject.toString());
            }

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getPendingIntent(notificationId, intent);
            // From Android 12 the exact call needs the exact alarm permission and otherwise throws
            // SecurityException; without the permission an inexact alarm, which may fire later, is
            // set instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
            LOGHB.i(LocalNotification.PLUGIN_NAME, "Alarm " + notificationId + " set at " + cal.getTime());
            return true;
        } catch (Exception e) {
            LOGHB.e(LocalNotification.PLUGIN_NAME, "Alarm " + notificationId + " not set: " + e.getMessage());
            return false;
        }
    }

    public boolean cancelAlarm(String notificationId) {
        try {
            // An equal intent (same component and action) and the same request code find the
            // existing PendingIntent, which the AlarmManager cancel then matches.
            PendingIntent pendingIntent = getPendingIntent(notificationId, getReceiverIntent(notificationId));
            ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Also cancels the PendingIntent itself so a later lookup does not reuse it.
            pendingIntent.cancel();
            return true;
        } catch (Exception e) {
            LOGHB.e(LocalNotification.PLUGIN_NAME, "Alarm " + notificationId + " not cancelled: " + e.getMessage());
            return false;
        }
    }

    /**
     * Cancels the alarms of all the ids (the keys of the stored notifications).
     */
    public boolean cancelAll(Map<String, String> notifications) {
        // An empty or null map gives true.
        boolean isSuccess = true;
        if (notifications != null) {
            for (String notificationId : notifications.keySet()) {
                // &= keeps cancelling after a failure; the result is false if any id failed.
                isSuccess &= cancelAlarm(notificationId);
            }
        }
        return isSuccess;
    }

    // one action per id, so the alarms of different ids stay apart
    private Intent getReceiverIntent(String notificationId) {
        return new Intent(ctx, LocalNMReceiver.class).setAction(LocalNMReceiver.TAG + "." + notificationId);
    }

    private PendingIntent getPendingIntent(String notificationId, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing match, so rescheduling an id
        // updates its texts; FLAG_IMMUTABLE is required for PendingIntents from Android 12. Two
        // ids that map to the same request code still differ by action.
        return PendingIntent.getBroadcast(ctx, NMUtil.strToInt(notificationId), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
