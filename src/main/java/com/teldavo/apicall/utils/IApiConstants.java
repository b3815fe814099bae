package com.teldavo.apicall.utils;

import android.util.Log;

public interface IApiConstants {

    // How the loading indicator of an api call is shown.
    enum ProgressBarType {
        DEFAULT, CUSTOM, NONE, PROGRESS_HUD
    }

    // Content type of an api request body.
    enum ContentType {
        MULTIPART_FORM_DATA
    }

    // Logger of the http layer; switched on by the request builder's log(boolean).
    final class HTTPLOG {
        private static final String TAG = "HTTPLOG";
        private static boolean logEnable = false;

        private HTTPLOG() {
        }

        public static boolean isLogEnable() {
            return logEnable;
        }

        public static void setLogEnable(boolean enable) {
            logEnable = enable;
        }

        public static void d(String tag, String message) {
            if (logEnable)
                Log.d(tag, String.valueOf(message));
        }

        public static void e(String tag, String message) {
            if (logEnable)
                Log.e(tag, String.valueOf(message));
        }

        public static void i(String tag, String message) {
            if (logEnable)
                Log.i(tag, String.valueOf(message));
        }

        public static void printLog(String message) {
            if (logEnable)
                Log.d(TAG, String.valueOf(message));
        }
    }
}
