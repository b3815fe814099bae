/*
 * Short permission names without the platform prefix, meant for PermissionUtils.getPermission,
 * which adds android.permission. and upper-cases them. BARCODE and PREVIEWIT are ready-made
 * comma-joined groups, BARCODE being CAMERA,WRITE_EXTERNAL_STORAGE, so a whole group can be passed
 * as one string. Interface fields are implicitly public, static and final.
 */
package com.teldavo.citpermissionlib;

import android.text.TextUtils;

public interface Permissions {


    static final String CALL_PHONE = "CALL_PHONE";
    static final String ACCESS_WIFI_STATE = "ACCESS_WIFI_STATE";
    static final String CHANGE_WIFI_STATE = "CHANGE_WIFI_STATE";
    static final String SET_ALARM = "SET_ALARM";
    static final String VIBRATE = "VIBRATE";
    static final String READ_CONTACTS = "READ_CONTACTS";
    static final String WRITE_CONTACTS = "WRITE_CONTACTS";
    static final String READ_CALL_LOG = "READ_CALL_LOG";
    static final String GET_ACCOUNTS_PRIVILEGED = "GET_ACCOUNTS_PRIVILEGED";
    static final String GET_ACCOUNTS = "GET_ACCOUNTS";
    static final String ANSWER_PHONE_CALLS = "ANSWER_PHONE_CALLS";
    static final String READ_PHONE_NUMBERS = "READ_PHONE_NUMBERS";
    static final String SEND_SMS = "SEND_SMS";
    static final String READ_SMS = "READ_SMS";
    static final String READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
    static final String WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";
    static final String CAMERA = "CAMERA";
    static final String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
    static final String ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";
    static final String ACCESS_NETWORK_STATE = "ACCESS_NETWORK_STATE";
    static final String CHANGE_NETWORK_STATE = "CHANGE_NETWORK_STATE";
    static final String READ_CALENDAR = "READ_CALENDAR";
    static final String WRITE_CALENDAR = "WRITE_CALENDAR";
    static final String READ_PHONE_STATE = "READ_PHONE_STATE";


    /**
     * Joined with a bare comma and no spaces, which matches getPermission splitting without
     * trimming.
     */
    static final String BARCODE = TextUtils.join(",", new String[]{CAMERA, WRITE_EXTERNAL_STORAGE});
    static final String PREVIEWIT = TextUtils.join(",", new String[]{WRITE_EXTERNAL_STORAGE});

}
