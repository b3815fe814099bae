package com.teldavo.reminder;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

/**
 * Boolean preferences of the reminders (e.g. "pref_status_" + request code, written by Alarm in the same default
 * preferences); hands on to SharedPreferencesUtility.
 */
public final class SharedPreferenceUtils {

    private SharedPreferenceUtils() {
    }

    public static boolean getPreference(Context context, String key, boolean defaultValue) {
        return SharedPreferencesUtility.getInstance(context).getBoolean(key, defaultValue);
    }

    public static void setPreference(Context context, String key, boolean value) {
        SharedPreferencesUtility.getInstance(context).putBoolean(key, value);
    }
}
