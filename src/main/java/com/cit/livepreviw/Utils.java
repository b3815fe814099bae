package com.cit.livepreviw;

import android.content.Context;

import com.renmetra.lib.utils.common.CommonUtils;
import com.teldavo.screennavigation.ICITResource;

public final class Utils {

    private Utils() {
    }

    public static float getScaleDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Text of a configuration (command) file from the app's assets; "" when it cannot be read.
     */
    public static String loadCommandFile(ICITResource context, String fileName) {
        return new CommonUtils().getStringFromConfigFile(context, fileName);
    }
}
