package com.teldavo;

import androidx.fragment.app.Fragment;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Forgets the session a launch leaves in statics (CITCoreActivity's session JSONs and the app language an earlier test
 * chose, SharedPreferencesUtility's singleton bound to an earlier test's preferences), so the next session read or
 * write uses this test's fresh preferences: a freshly installed app. Call it before and after a test that launches the
 * app or sets session values.
 */
public final class FreshSession {
    private FreshSession() {
    }

    /**
     * Each field is nulled on its own, so the order of these calls is free.
     */
    public static void reset() throws Exception {
        // Names must match the declared fields exactly. Otherwise getDeclaredField throws
        // NoSuchFieldException and every test using this fails.
        clear(SharedPreferencesUtility.class, "sharedPreferncesUtility");
        clear(CITCoreActivity.class, "prefTempJSON");
        clear(CITCoreActivity.class, "prefPermanentJSON");
        // the default of APP_LANGUAGE_NEW at start
        clear(CITCoreActivity.class, "currentLanguageCode");
    }

    /**
     * Reads a session value the way the app does, against the test application.
     */
    public static String session(String key) {
        return CITCoreActivity.getSessionValue(RuntimeEnvironment.getApplication(), key);
    }

    /** The screen in the main container (the centre panel once the side panel is attached). */
    public static Fragment centre(CITActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(teldavo.citnavigationlib.R.id.cit_activity_framecontent);
    }

    /**
     * Static fields only: set(null, …) on an instance field throws NullPointerException.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
