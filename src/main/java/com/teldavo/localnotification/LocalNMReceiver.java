/*
 * Handles a scheduled local-notification broadcast. It compares the alarm time stored in the
 * intent extras with the current clock and, unless both differ, hands the same intent to
 * GCMIntentService under a wake lock.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.teldavo.gcm.GCMIntentService;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.Calendar;

public class LocalNMReceiver extends WakefulBroadcastReceiver {

    public static final String TAG = "LocalNMReceiver";

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String NOTIFICATION_CLASS_NAME = "NOTIFICATION_CLASS_NAME";
    public static final String HOUR_OF_DAY = "HOUR_OF_DAY";
    public static final String MINUTE = "MINUTES";
    public static final String TITLE = "ALARM_TITLE";
    public static final String SUBTITLE = "ALARM_SUBTITLE";
    public static final String TICKER_TEXT = "ALARM_TICKER";

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGHB.i(TAG, "LocalNMReceiver invoked!");
        Bundle bundleExtras = intent.getExtras();
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Bundle.getInt returns 0 for a missing key, so an intent without these extras is compared
        // against midnight, 00:00.
        int alarmHOD = bundleExtras.getInt(HOUR_OF_DAY);
        int alarmMinute = bundleExtras.getInt(MINUTE);
        // Returns only when both hour and minute differ: for an alarm at 9:30, 9:45 and 10:30
        // still proceed, while 10:45 returns.
        if (hourOfDay != alarmHOD && minute != alarmMinute) {
            return;
        }
        try {
            // Retargets the same intent, extras included, to GCMIntentService.
            startWakefulService(context, intent.setComponent(new Intent(context, GCMIntentService.class).getComponent()));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
