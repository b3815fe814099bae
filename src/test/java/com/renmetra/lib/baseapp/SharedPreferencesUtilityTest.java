/*
 * Checks with Robolectric that SharedPreferencesUtility keeps a JSONObject as a JSON string under
 * its key in the default shared preferences and reads it back. It also checks that a Bitmap stored
 * with putBitmap comes back with its size and pixels. FreshSession.reset runs before each test so
 * no earlier values remain.
 */
package com.renmetra.lib.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.teldavo.FreshSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permanent session (CITCoreActivity's PERMANENT_SESSION) is kept as JSON through SharedPreferencesUtility. */
@RunWith(RobolectricTestRunner.class)

public class SharedPreferencesUtilityTest {

    @Before
    public void freshSession() throws Exception {
        FreshSession.reset();
    }

    @Test
    public void permanentSessionJsonIsStoredInTheDefaultPreferencesAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtility prefs = SharedPreferencesUtility.getInstance(context);
        JSONObject none = new JSONObject();
        // With nothing stored, the very default object is returned (assertSame), not an equal
        // copy.
        assertSame(none, prefs.getJSONObject("PERMANENT_SESSION", none));

        prefs.putJSONObject("PERMANENT_SESSION", new JSONObject().put("language", "ES").put("db", "1"));

        // Reading the raw default preferences proves where the value is stored and that it is
        // stored as JSON text.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("PERMANENT_SESSION", "");
        assertEquals("ES", new JSONObject(stored).getString("language"));
        JSONObject read = prefs.getJSONObject("PERMANENT_SESSION", none);
        assertEquals("1", read.getString("db"));
        // Exactly two keys, so reading back adds nothing to the stored object.
        assertEquals(2, read.length());
    }

    @Test
    public void bitmapIsReadBackWithItsPixels() {
        SharedPreferencesUtility prefs = SharedPreferencesUtility.getInstance(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Only pixel (1, 0) is set. A new ARGB_8888 bitmap starts with all pixels 0, which the
        // last assertion relies on.
        picture.setPixel(1, 0, Color.RED);
        prefs.putBitmap("picture", picture);

        Bitmap read = prefs.getBitmap("picture", null);
        assertEquals(2, read.getWidth());
        assertEquals(Color.RED, read.getPixel(1, 0));
        assertEquals(0, read.getPixel(0, 0));
    }
}
