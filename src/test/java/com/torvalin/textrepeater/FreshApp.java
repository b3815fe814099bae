package com.torvalin.textrepeater;

import androidx.fragment.app.Fragment;

import com.teldavo.FreshSession;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test helper: a freshly installed app (no session left over from another test in this JVM) and what the phone shows. */
final class FreshApp {
    private FreshApp() {
    }

    /** FreshSession, and the app language an earlier test chose (CITCoreActivity.currentLanguageCode, the default of APP_LANGUAGE_NEW at start). */
    static void reset() throws Exception {
        FreshSession.reset();
        Field language = CITCoreActivity.class.getDeclaredField("currentLanguageCode");
        language.setAccessible(true);
        language.set(null, null);
    }

    static String session(String key) {
        return CITCoreActivity.getSessionValue(RuntimeEnvironment.getApplication(), key);
    }

    /** The screen in the main container (the centre panel once the side panel is attached). */
    static Fragment centre(CITActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(teldavo.citnavigationlib.R.id.cit_activity_framecontent);
    }
}
