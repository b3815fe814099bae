/*
 * Handles incoming broadcasts by ignoring boot completion and treating any other action, or none,
 * as an alarm firing. Firing holds a wake lock, looks the alarm up by the id extra, stops it and
 * opens AlarmActivity, releasing the lock here only when no activity was started.
 */
package com.teldavo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action takes the same firing path, so alarm intents without an action still fire.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_BOOT_COMPLETED:
                    //Nothing to do on boot
                    break;
                default:
                    onAlarmFire(context, intent);
                    break;
            }
        } else {
            onAlarmFire(context, intent);
        }
    }

    private void onAlarmFire(final Context context, Intent intent) {
        boolean alarmShown = false;
        try {
            // Taken before anything that can throw, so the finally block can balance it.
            WakeLockManager.acquireWakeLock(context);

            // Missing extras throw here; the catch absorbs it and the lock is released.
            int id = intent.getExtras().getInt(IConstants.KEY_ID);
            Alarm alarm = Alarm.getAlarm(context, id);
            if (alarm != null) {
                alarm.stopAlarm();
                Intent alrm = new Intent(context, AlarmActivity.class);
                alrm.putExtra(IConstants.KEY_ID, id);
                // Required because a receiver's context is not an activity.
                alrm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alrm);
                alarmShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!alarmShown) {
                WakeLockManager.releaseWakeLock(); // else AlarmActivity releases it once it shows and pauses
            }
        }
    }
}
