package com.teldavo;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.teldavo.screennavigation.CITCoreActivity;

import java.lang.reflect.Field;

/**
 * Forgets the session a launch leaves in statics (CITCoreActivity's session JSONs, SharedPreferencesUtility's
 * singleton bound to an earlier test's preferences), so the next session read or write uses this test's fresh
 * preferences. Call it before and after a test that launches the app or sets session values.
 */
public final class FreshSession {
    private FreshSession() {
    }

    public static void reset() throws Exception {
        clear(SharedPreferencesUtility.class, "sharedPreferncesUtility");
        clear(CITCoreActivity.class, "prefTempJSON");
        clear(CITCoreActivity.class, "prefPermanentJSON");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
