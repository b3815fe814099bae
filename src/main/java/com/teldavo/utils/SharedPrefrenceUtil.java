/*
 * Static string get and put by key, each call resolving the SharedPreferencesUtility instance for
 * the given context and delegating to it.
 */
package com.teldavo.utils;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

/**
 * String preferences by key; hands on to SharedPreferencesUtility (also used by com.teldavo.apicall.utils.NetworkUtils).
 */
public final class SharedPrefrenceUtil {

    /**
     * Private so that only the static methods are used.
     */
    private SharedPrefrenceUtil() {
    }

    public static String getPrefrence(Context context, String key, String defaultValue) {
        return SharedPreferencesUtility.getInstance(context).getString(key, defaultValue);
    }

    public static void setPrefrence(Context context, String key, String value) {
        SharedPreferencesUtility.getInstance(context).putString(key, value);
    }
}
