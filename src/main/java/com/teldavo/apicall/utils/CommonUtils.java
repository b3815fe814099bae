package com.teldavo.apicall.utils;

import com.teldavo.reminder.Utils;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * True for null, empty or blank text (same helper as com.teldavo.reminder.Utils.isEmpty).
     */
    public static boolean isEmpty(String value) {
        return Utils.isEmpty(value);
    }
}
