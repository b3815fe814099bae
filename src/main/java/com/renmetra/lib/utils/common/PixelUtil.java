package com.renmetra.lib.utils.common;

import android.content.Context;

public final class PixelUtil {

    private PixelUtil() {
    }

    /**
     * Density pixels to pixels, rounded as in CommonUtils.convertDPToPixels (which needs an Activity).
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
