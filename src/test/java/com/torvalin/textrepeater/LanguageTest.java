/*
 * Covers the first-run Language screen. Each test starts from a reset session and a test
 * WorkManager, so the reminder work can be queried at once. Picking a grid item or pressing
 * continue stores a language code in the session and moves the centre screen to the generator. A
 * first choice also enqueues unique work named "notification". The continue tests use
 * device-locale qualifiers to show which code is stored when nothing was picked. The last test
 * opens the privacy and terms pages without choosing a language.
 */
package com.torvalin.textrepeater;

import static com.teldavo.FreshSession.centre;
import static com.teldavo.FreshSession.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.Taps;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.SharedPrefrenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Choosing the app language, the continue button, and the privacy / terms pages from the language screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        FreshSession.reset();
        // initializeTestWorkManager installs a test instance with a synchronous executor, so the
        // app's enqueue works under Robolectric and its results can be read right away.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
    }

    @After
    public void forgetTheSession() throws Exception {
        FreshSession.reset();
    }

    @Test
    public void choosingALanguageStoresItSwitchesTheLocaleSchedulesTheReminderAndOpensTheGenerator() throws Exception {
        MainActivity activity = Phone.launch().get();
        GridView grid = centre(activity).requireView().findViewById(R.id.gridView);
        // Grid child 1 must be Spanish. Its label is checked first, so a reordered list fails here
        // rather than at the stored code.
        View spanish = grid.getChildAt(1);
        assertEquals("Español", ((android.widget.TextView) spanish.findViewById(R.id.gridview_language_name)).getText().toString());

        // performItemClick calls the grid's item listener with position 1 and that row's id, as a
        // tap would.
        grid.performItemClick(spanish, 1, grid.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertEquals("ES", session("language"));
        // The choice is stored twice, in the session and in the APP_LANGUAGE_NEW preference, both
        // as the upper-case code. The locale takes the lower-case form es.
        assertEquals("ES", SharedPrefrenceUtil.getPrefrence(app, "APP_LANGUAGE_NEW", ""));
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
        // The future's get returns the unique work's entries. Exactly one enqueued entry tagged
        // with the worker's class name, which WorkManager adds as a tag, shows the reminder was
        // scheduled once.
        List<WorkInfo> reminder = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification").get();
        assertEquals(1, reminder.size());
        assertEquals(WorkInfo.State.ENQUEUED, reminder.get(0).getState());
        assertTrue(reminder.get(0).getTags().contains(ShowNotification.class.getName()));
        assertTrue(centre(activity) instanceof Create);
    }

    @Test
    @Config(qualifiers = "de")
    public void continueStoresTheDeviceLanguageWhenNoneIsChosen() throws Exception {
        MainActivity activity = Phone.launch().get();

        Taps.tap(centre(activity).requireView().findViewById(R.id.BUTTON1));

        assertEquals("DE", session("language"));
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification").get().size());
        assertTrue(centre(activity) instanceof Create);
    }

    @Test
    @Config(qualifiers = "fi")
    public void continueOnAFinnishPhoneDoesNotStoreFilipino() throws Exception {
        MainActivity activity = Phone.launch().get();

        Taps.tap(centre(activity).requireView().findViewById(R.id.BUTTON1));

        // For the Finnish locale, continue stores EN instead of the device code.
        assertEquals("EN", session("language"));
    }

    @Test
    public void continueKeepsALanguageAlreadyChosen() throws Exception {
        // A language saved before launch makes the app open on the generator. So the test reaches
        // Language through the side panel's VIEW11 item, after opening the menu and idling so the
        // item is shown.
        CITCoreActivity.saveSessionValue(app, "language", "ES", false);
        MainActivity activity = Phone.launch().get();
        activity.getSlidingMenu().showMenu();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Taps.tap(activity.findViewById(R.id.VIEW11));
        assertTrue(centre(activity) instanceof Language);

        Taps.tap(centre(activity).requireView().findViewById(R.id.BUTTON1));

        assertEquals("ES", session("language"));
        // Unlike a first choice, continue with ES already chosen keeps ES and enqueues no
        // reminder.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification").get().isEmpty());
        assertTrue(centre(activity) instanceof Create);
    }

    @Test
    public void privacyAndTermsOpenTheirPagesInTheWebview() throws Exception {
        MainActivity activity = Phone.launch().get();

        // BUTTON2 opens the privacy page and BUTTON4 the terms page; each brings up the Webview
        // screen.
        Taps.tap(centre(activity).requireView().findViewById(R.id.BUTTON2));
        assertTrue(centre(activity) instanceof Webview);
        assertEquals("https://appsite.example/text-repeater-privacy-policy/", loadedUrl(activity));

        // Back from the Webview returns to Language, so the second button can be tapped on the
        // same screen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(centre(activity) instanceof Language);

        Taps.tap(centre(activity).requireView().findViewById(R.id.BUTTON4));
        assertTrue(centre(activity) instanceof Webview);
        assertEquals("https://appsite.example/text-repeater-terms-use/", loadedUrl(activity));
        // Visiting both pages stores no language, so the session value stays empty.
        assertEquals("", session("language"));
    }

    private static String loadedUrl(MainActivity activity) {
        // requireView throws if the centre screen has no view yet, so a missing Webview screen
        // fails here with an exception rather than a null URL.
        WebView page = centre(activity).requireView().findViewById(R.id.webview_1);
        return shadowOf(page).getLastLoadedUrl();
    }
}
