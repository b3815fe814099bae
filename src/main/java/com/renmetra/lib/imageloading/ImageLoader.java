package com.renmetra.lib.imageloading;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * Loads images by url through Glide (its memory and disk caches).
 */
public class ImageLoader {
    private static final String LOG = "ImageLoader";
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Bitmap of the url, downloaded or from the cache; waits for it, so call it off the main thread.
     * Null when it cannot be loaded.
     */
    public Bitmap getBitmap(String url) {
        try {
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            LOGHB.e(LOG + "#getBitmap", url + ": " + e.getMessage());
            return null;
        }
    }
}
