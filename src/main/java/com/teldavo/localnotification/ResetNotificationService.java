/*
 * Restores scheduled notifications in a service that stops itself after one pass. onStartCommand
 * first posts a foreground notification on its own channel, because a service started with
 * startForegroundService must call startForeground soon after. It then re-arms each entry
 * persisted by LocalNotification via resetAlarm, and finally re-arms the enabled reminder Alarm
 * objects.
 */
package com.teldavo.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.teldavo.cit.R;
import com.teldavo.gcm.NotificationHelper;
import com.teldavo.reminder.Alarm;
import com.teldavo.reminder.SharedPreferenceUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public class ResetNotificationService extends Service {

    final String NOTIFICATION_CHANNEL_ID = "local_notification";
    final String CHANNEL_NAME = "Location notification background service";

    public ResetNotificationService() {
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8 and above
			NotificationChannel mChannel;
			NotificationManager notificationManager;

			mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
			mChannel.setDescription("Local notification syncing");
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(mChannel);
			}

			Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle(getString(R.string.app_name))
					.setSmallIcon(NotificationHelper.getNotificationSmallIcon(this)).setPriority(NotificationCompat.PRIORITY_HIGH).setContentText("Local notification syncing...")
					.build();
			// The notification id must be non-zero for startForeground.
			startForeground(2, notification);
		}

		try {
			LocalNotification pluginobj = new LocalNotification(getApplicationContext());
			Map<String, String> NMSettingMap = pluginobj.getNMSettingMap();
			if (NMSettingMap != null && NMSettingMap.size() > 0) {
				Set<String> keyset = NMSettingMap.keySet();
				if (keyset.size() > 0) {
					// Each id has its own try block, so one failing entry does not stop the others
					// from being restored.
					for (String notificationId : keyset) {
						try {
							pluginobj.resetAlarm(notificationId);

						} catch (Exception e) {
							Log.d("LocalNotification", "AlarmRestoreOnBoot: Error while restoring alarm details after reboot: " + e.toString());
						}

					}
				}
			}

			resetAlarms();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when restoring throws, so the service stops whether or not the pass
			// succeeded.
			stopSelf();
		}
		Log.d("LocalNotification", "AlarmRestoreOnBoot: Successfully restored alarms upon reboot");

		// If the process is killed, the system does not restart this service on its own.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Only alarms whose pref_status_<requestCode> flag is true are handled. An expired alarm with
	 * no days, or with a single day and no repeat, is disabled instead of re-armed. Every re-armed
	 * alarm has count decremented and its last time set to now.
	 */
	private void resetAlarms() {

        try {
            List<Alarm> alarmsList = Alarm.getAlarmsList(this);
            if (alarmsList != null) {
                for (Alarm a : alarmsList) {
                    boolean status = SharedPreferenceUtils.getPreference(this, "pref_status_" + a.requestCode, false);
                    if (!status) {
                        // Skip disabled alarms.
                        continue;
                    }

                    long system_time = System.currentTimeMillis();
                    if (a.getTime() > system_time) {
                        a.count--;
                    } else {

                        SortedSet<Integer> set = a.getDays();
                        if (set.isEmpty() || (set.size() == 1 && !a.isRepeating())) {
                            // If we are here, then the alarm was a never
                            // repeating alarm, which is now expired. Disable
                            // It.
                            SharedPreferenceUtils.setPreference(this, "pref_status_" + a.requestCode, false);
                            continue;
                        }

                        a.count--;
                    }
                    a.setLastTime(System.currentTimeMillis());
                    a.setAlarm(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 8 and later, background apps may not start plain services, so
     * startForegroundService is used there and onStartCommand posts the required notification.
     */
    public static void startMe(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8 and
            // above
            context.startForegroundService(new Intent(context, ResetNotificationService.class));
        } else {
            context.startService(new Intent(context, ResetNotificationService.class));
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
