/*
 * Wraps the app's default SharedPreferences in one shared instance that stores values under string
 * keys. Booleans, ints, longs, floats and strings go straight to the preferences. Doubles,
 * bitmaps, intents, byte arrays, bundles, JSON and lists are first turned into strings with Gson,
 * Base64 PNG or org.json, and matching getters turn them back. Every put writes through one shared
 * editor and calls apply(), and write failures are printed and swallowed. The string-based getters
 * read with a sentinel default and return the caller's default when the key is absent or, in most
 * cases, when parsing fails.
 */
package com.renmetra.lib.baseapp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesUtility {
    /**
     * Single shared instance, created lazily by getInstance and never replaced.
     */
    private static SharedPreferencesUtility sharedPreferncesUtility;
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused by every put, remove and clear; each call applies its own change right
     * away.
     */
    private SharedPreferences.Editor editor;
    private Context activity;
    private Gson gson;
    /**
     * Sentinel passed to getString by the converting getters so that an absent key can be told
     * apart from a stored value.
     */
    private String DEFAULT_VALUE = "TeldaVo";

    /**
     * Resolves class names through Class.forName; putBundle installs it on a bundle before Gson
     * serializes it.
     */
    private ClassLoader classLoader = new ClassLoader() {
        @Override
        public Class<?> loadClass(String className) throws ClassNotFoundException {
            return Class.forName(className);
        }
    };

    private SharedPreferencesUtility() {
    }

    /**
     * Builds the Gson instance, opens the default preferences for the given context and takes the
     * editor every write will use.
     */
    private SharedPreferencesUtility(Context activity) {
        this.activity = activity;
        gson = new Gson();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        editor = sharedPreferences.edit();
    }

    /**
     * Only the Context from the first call is used; later calls return the same instance and
     * ignore their argument, and creation is not synchronized.
     */
    public static SharedPreferencesUtility getInstance(Context activity) {
        if (sharedPreferncesUtility == null) {
            sharedPreferncesUtility = new SharedPreferencesUtility(activity);
        }
        return sharedPreferncesUtility;
    }

    /**
     * apply() updates the in-memory map at once and writes to disk later, so contains() already
     * reflects the removal. The method returns false only if the key is still present or an
     * exception was thrown.
     */
    public boolean remove(String key) {
        try {
            editor.remove(key);
            editor.apply();
            return !sharedPreferences.contains(key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public void clearAllData() {
        try {
            // clear() removes every key, including ones written by other code into the same
            // default preferences; any exception here is ignored without a trace.
            editor = editor.clear();
            editor.apply();
        } catch (Exception e) {
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void putInt(String key, int value) {
        try {
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong(String key, long value) {
        try {
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putFloat(String key, float value) {
        try {
            editor.putFloat(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SharedPreferences has no double type, so the value is stored as Gson JSON text, e.g. 2.5
     * becomes "2.5". It must be read back with getDouble, not getFloat.
     */
    public void putDouble(String key, double value) {
        try {
            Double parsedValue = new Double(value);
            String json = gson.toJson(parsedValue);
            editor.putString(key, json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBitmap(String key, Bitmap value) {
        try {
            // a Bitmap's pixels live outside its fields: they are kept as PNG
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. NO_WRAP produces a
            // single line without breaks and matches the flag getBitmap decodes with.
            value.compress(Bitmap.CompressFormat.PNG, 100, png);
            editor.putString(key, Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putPendingIntent(String key, PendingIntent value) {
        try {
            String jsonRepresentation = gson.toJsonTree(value, value.getClass()).getAsString();
            editor.putString(key, jsonRepresentation);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putByteArray(String key, byte[] value) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(value);
            // Stores Gson's JSON form of a stream over the bytes; getByteArray parses it back into
            // the same stream class.
            String json = gson.toJson(inputStream);
            editor.putString(key, json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void putBundle(String key, Bundle value) {
        try {
            // The loader is set before Gson walks the bundle.
            value.setClassLoader(classLoader);
            String json = gson.toJson(value);
            editor.putString(key, json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void putJSONArray(String key, JSONArray value) {
        try {
            editor.putString(key, value.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putJSONObject(String key, JSONObject value) {
        try {
            editor.putString(key, value.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Elements become JSONArray entries. Strings, numbers and booleans keep their JSON types, and
     * null entries are passed to the array unchanged.
     */
    public void putList(String key, List<?> list) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Object entry : list) {
                if (entry != null) {
                    // objects with the default toString() (Class@hash) are stored as Gson JSON
                    if (entry.toString().contains("@")) {
                        // Such an element is stored as a string holding its Gson JSON, so getList
                        // returns that string rather than the object.
                        jsonArray.put(gson.toJson(entry));
                    } else {
                        jsonArray.put(entry);
                    }
                } else {
                    jsonArray.put(entry);
                }
            }
            // E.g. a list of "a", 3 and an object whose toString() gives "Point@1b6d" is stored as
            // ["a",3,"{...}"], where the last entry is the object's Gson JSON as a string.
            String jsonString = jsonArray.toString();
            editor.putString(key, jsonString);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain getters hand the caller's default to SharedPreferences; a key stored with another
     * type makes them throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        double value = defaultValue;
        // A stored string that equals the sentinel also reads as absent. A key holding a
        // non-string value makes this getString throw, and that happens outside the try below.
        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            Class<?> cls = Class.forName("java.lang.Double");
            if (cls != null) {
                // If the stored text parses to null, unboxing it throws, the exception is caught
                // and the caller's default is returned.
                value = (Double) gson.fromJson(json, (Type) cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public Bitmap getBitmap(String key, Bitmap defaultValue) {
        Bitmap value = defaultValue;

        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            byte[] png = Base64.decode(json, Base64.NO_WRAP);
            // decodeByteArray returns null rather than throwing on data it cannot decode, so in
            // that case the result is null, not defaultValue.
            value = BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public PendingIntent getPendingIntent(String key, PendingIntent defaultValue) {
        PendingIntent value = defaultValue;

        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            Class<?> cls = Class.forName("android.app.PendingIntent");
            if (cls != null) {
                value = gson.fromJson(json, (Type) cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public byte[] getByteArray(String key, byte[] defaultValue) {
        byte[] value = defaultValue;

        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            Class<?> cls = Class.forName("java.io.ByteArrayInputStream");
            ByteArrayInputStream inputStream = gson.fromJson(json, (Type) cls);
            // available() on a ByteArrayInputStream is the count of unread bytes, so one read()
            // copies the whole buffer.
            value = new byte[inputStream.available()];
            inputStream.read(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public Bundle getBundle(String key, Bundle defaultValue) {
        Bundle value = defaultValue;

        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            Class<?> cls = Class.forName("android.os.Bundle");
            if (cls != null) {
                value = gson.fromJson(json, (Type) cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public JSONArray getJSONArray(String key, JSONArray defaultValue) {
        JSONArray value = defaultValue;
        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            // Malformed text throws here, and the caller's default is kept.
            value = new JSONArray(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public JSONObject getJSONObject(String key, JSONObject defaultValue) {
        JSONObject value = defaultValue;
        String json = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (json.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            // As with getJSONArray, a parse failure leaves the default in place.
            value = new JSONObject(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Rebuilds a list saved by putList. Each element is returned as org.json yields it: Strings,
     * numbers, Booleans, or the JSON text of objects that putList serialized with Gson.
     */
    public List<?> getList(String key, List<?> defaultValue) {
        List<?> list = defaultValue;

        String listString = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (listString.equals(DEFAULT_VALUE)) {
            return defaultValue;
        }
        try {
            JSONArray jsonArray = new JSONArray(listString);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object row = jsonArray.get(i);
                row.getClass().getSimpleName().equals("String");
                rows.add(row);
            }
            // The list is replaced only after every element has been read; a failure part way
            // returns defaultValue.
            list = rows;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


}
