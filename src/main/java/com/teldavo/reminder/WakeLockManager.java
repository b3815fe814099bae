/*
 * Keeps a single static partial wake lock so the CPU stays awake between acquire and release.
 * acquire does nothing while a lock is held, and release clears the field so that a later acquire
 * builds a new lock.
 */
package com.teldavo.reminder;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
    public static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(final Context context) {
        if (wakeLock != null) return;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, IConstants.TAG);
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
