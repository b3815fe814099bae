package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmetra.lib.utils.common.CommonUtils;

/**
 * Orientation helpers for photos taken with the camera; the work is done by {@link CommonUtils}.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * @return rotation in degrees (0, 90, 180, 270) stored in the EXIF data of the photo
     */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {
        return CommonUtils.getOrientationInDegress(imagePath);
    }

    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        return CommonUtils.rotateBitmap(source, angle);
    }
}
