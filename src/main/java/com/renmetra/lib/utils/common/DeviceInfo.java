package com.renmetra.lib.utils.common;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.teldavo.apicall.utils.NetworkUtils;

import java.util.Locale;
import java.util.UUID;

public final class DeviceInfo {

    private static final String PREF_DEVICE_UUID = "cit_device_uuid";

    private DeviceInfo() {
    }

    /**
     * Value of a device property for conditions in the configuration.
     */
    public static String getDeviceInfo(Context context, ConfigTags.Device device) {
        switch (device) {
            case DEVICE_ID:
                return getDeviceUUID(context);
            case DEVICE_MODEL:
                return Build.MODEL;
            case DEVICE_TYPE:
                return isTabletDevice(context) ? "tablet" : "phone";
            case OS_VERSION:
                return Build.VERSION.RELEASE;
            case NETWORK_TYPE:
                return getNetworkType(context);
            case GPS_ENABLED:
                return isGpsEnabled(context) ? "1" : "0";
            default:
                return "";
        }
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for this installation.
     */
    public static String getDeviceUUID(Context context) {
        SharedPreferencesUtility preferences = SharedPreferencesUtility.getInstance(context);
        String uuid = preferences.getString(PREF_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.putString(PREF_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /**
     * "NONE" when offline, "WIFI" on wifi, otherwise the mobile generation from NetworkUtils.getNetworkType
     * ("2g"/"3g"/"4g"), or "MOBILE" when the phone state may not be read.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return networkInfo.getTypeName().toUpperCase(Locale.US);
        }
        try {
            return NetworkUtils.getNetworkType(context);
        } catch (SecurityException e) {
            return "MOBILE";
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Tablet: the smallest screen side is at least 600dp.
     */
    public static boolean isTabletDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
