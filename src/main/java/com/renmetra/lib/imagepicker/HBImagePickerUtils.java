package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helpers of the image picker controls.
 */
public final class HBImagePickerUtils {

    private static final String LOG = "HBImagePickerUtils";

    private HBImagePickerUtils() {
    }

    /**
     * Writes a bitmap as a JPEG file in the cache folder of the app.
     *
     * @param context  : context
     * @param bitmap   : image to write
     * @param fileName : file name, without extension
     * @param quality  : JPEG quality 0-100
     * @return absolute path of the file, or "" when it could not be written
     */
    public static String convertBitmapToTempFile(Context context, Bitmap bitmap, String fileName, int quality) {
        File file = new File(context.getCacheDir(), fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            LOGHB.e(LOG + "#convertBitmapToTempFile", e.getMessage());
        }
        return "";
    }
}
