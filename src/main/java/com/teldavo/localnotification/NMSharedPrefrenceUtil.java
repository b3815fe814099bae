package com.teldavo.localnotification;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A map of texts kept under one preference key as a JSON object (through SharedPreferencesUtility).
 */
public final class NMSharedPrefrenceUtil {

    private NMSharedPrefrenceUtil() {
    }

    /**
     * The stored map, or an empty one; the map can be changed and stored again with setPrefrence.
     */
    public static Map<String, String> getPrefrence(Context context, String key) {
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject json = SharedPreferencesUtility.getInstance(context).getJSONObject(key, null);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, json.optString(name));
            }
        }
        return map;
    }

    public static void setPrefrence(Context context, String key, Map<String, String> map) {
        SharedPreferencesUtility.getInstance(context).putJSONObject(key, new JSONObject(map));
    }
}
