package com.renmetra.lib.parsing;

import android.content.Context;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class to cache the parsed data of a key (e.g. a service URL) in the cache folder of the application.
 */
public class CachingHandler {

    private static final String LOG = "CachingHandler";
    private final File cacheDir;

    public CachingHandler(Context context) {
        cacheDir = new File(context.getCacheDir(), "hbcache");
    }

    private File getCacheFile(String key) {
        return new File(cacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".cache");
    }

    /**
     * Saves the data (a Serializable: String, list or map of the parsed data) for the key.
     */
    public void saveToCache(String key, Object data) {
        if (!(data instanceof Serializable)) {
            LOGHB.e(LOG, "saveToCache: data of " + key + " can not be cached");
            return;
        }
        cacheDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)))) {
            out.writeObject(key);
            out.writeObject(data);
        } catch (Exception e) {
            LOGHB.e(LOG, "saveToCache " + e.getMessage());
        }
    }

    /**
     * Gets the cached data of the key, null if nothing is cached.
     */
    public Object getCacheData(String key) {
        File file = getCacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return key.equals(in.readObject()) ? in.readObject() : null;
        } catch (Exception e) {
            LOGHB.e(LOG, "getCacheData " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks if the data of the key is cached and younger than the life duration (in milliseconds).
     */
    public boolean isCacheDataValid(String key, long lifeDuration) {
        File file = getCacheFile(key);
        return file.exists() && System.currentTimeMillis() - file.lastModified() < lifeDuration;
    }
}
