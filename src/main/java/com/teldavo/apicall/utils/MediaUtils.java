/*
 * Prepares an image file for upload by scaling it down and writing it again as a JPEG. It reads
 * the bounds first to choose a power-of-two sample size, decodes at that reduced size, then scales
 * to the exact target. Any failure hands back the source file, so callers always get a usable
 * file.
 */
package com.teldavo.apicall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image files made ready for upload.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Scales the image down to fit targetW x targetH (keeping its ratio; 0 = no limit on that side) and writes it as
     * JPEG of the quality (0 = 100) to a temporary file. Returns the source file when it is not a readable image.
     */
    public static File compressImageFile(File file, int targetW, int targetH, int quality) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return file;
            }
            // The width limit is applied first and the height limit is checked against the already
            // reduced height. For example, 4000x3000 with targets 1000x500: the width gives 0.25,
            // which leaves a height of 750, still above 500, so the scale becomes 500/3000 ≈
            // 0.1667.
            float scale = 1f;
            if (targetW > 0 && bounds.outWidth > targetW) {
                scale = (float) targetW / bounds.outWidth;
            }
            if (targetH > 0 && bounds.outHeight * scale > targetH) {
                scale = (float) targetH / bounds.outHeight;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // This picks the largest power of two that does not decode below the target. At scale
            // 0.1667 it goes 1, 2, 4 and stops, because 0.1667*8 > 1. The decode is then 1000x750,
            // which is scaled afterwards to 667x500.
            while (scale * options.inSampleSize * 2 <= 1f) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return file;
            }
            // Math.max keeps a very small scale from producing a zero-sized bitmap.
            int width = Math.max(1, Math.round(bounds.outWidth * scale));
            int height = Math.max(1, Math.round(bounds.outHeight * scale));
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // createScaledBitmap can return the same bitmap, which must not be recycled while
                // it is still in use.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            // The caller owns the temporary file and must delete it.
            File target = File.createTempFile("upload_", ".jpg");
            FileOutputStream out = new FileOutputStream(target);
            try {
                // A quality of 0 or less means 100, and values above 100 are clamped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? Math.min(quality, 100) : 100, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        } catch (Exception e) {
            IApiConstants.HTTPLOG.e("MediaUtils", "Image not compressed: " + e.getMessage());
            return file;
        }
    }
}
