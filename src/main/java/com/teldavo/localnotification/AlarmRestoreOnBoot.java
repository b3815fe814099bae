/*
 * Passes every broadcast it receives to ResetNotificationService.startMe, without checking the
 * intent's action or extras.
 */
package com.teldavo.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmRestoreOnBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ResetNotificationService.startMe(context);
    }
}
