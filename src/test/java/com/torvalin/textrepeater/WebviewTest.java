/*
 * Checks the Webview screen opened from the side panel and from the help icon. Each item must load
 * its page under SITE into the webview_1 WebView. Both the IMAGE_VIEW2 icon and the system back
 * must return to the generator, which the test recognises by its YourName view. The "sidepanel"
 * session value tells the two routes apart: it reads "0" after returning from a panel page and
 * stays empty after the help icon. Setup saves language "EN" so the generator shows at launch.
 */
package com.torvalin.textrepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.Taps;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The info / legal / feedback pages: each `webview` value loads its page; back returns to the generator. */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    /**
     * Common prefix of every expected page URL.
     */
    private static final String SITE = "https://appsite.example/";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void languageChosen() throws Exception {
        FreshSession.reset();
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
    }

    @After
    public void clearSession() {
        for (String key : new String[]{"language", "webview", "sidepanel", "premium", "language1"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Opens the side panel and taps one of its items ("More" first for the hidden ones). */
    private static void sidePanel(MainActivity activity, int item) {
        activity.getSlidingMenu().showMenu();
        idle(500);
        // These three items stay hidden until More (VIEW7) is tapped, so More is tapped first for
        // them.
        if (item == R.id.VIEW8 || item == R.id.VIEW9 || item == R.id.VIEW12) {
            Taps.tap(activity.findViewById(R.id.VIEW7));
        }
        Taps.tap(activity.findViewById(item));
        // 1.5 s lets the fragment change and the page load request run before the URL is read.
        idle(1500);
    }

    private static String loadedUrl(MainActivity activity) {
        // Returns null when the WebView was never asked to load a URL, as on the about page.
        return shadowOf((WebView) activity.findViewById(R.id.webview_1)).getLastLoadedUrl();
    }

    private void assertBackOnTheGenerator(MainActivity activity) {
        idle(1500);
        // findViewById returns null once the Webview fragment's views have left the activity.
        assertNull("the Webview screen is gone", activity.findViewById(R.id.webview_1));
        assertNotNull("the generator is the centre panel again", activity.findViewById(R.id.YourName));
        // "0" is the value a return from a panel-opened page leaves behind.
        assertEquals("0", CITCoreActivity.getSessionValue(app, "sidepanel"));
    }

    @Test
    public void sidePanelPagesLoadTheirUrlAndBackGoesToTheGenerator() throws Exception {
        MainActivity activity = Phone.launch().get();
        // items and pages are parallel arrays: items[i] must load SITE + pages[i], so i = 0
        // expects VIEW8 to load SITE + "text-repeater-terms-use/".
        int[] items = {R.id.VIEW8, R.id.VIEW9, R.id.VIEW12, R.id.VIEW5};
        String[] pages = {"text-repeater-terms-use/", "text-repeater-privacy-policy/", "text-repeater-credits/", "text-repeater-contact-us/"};
        for (int i = 0; i < items.length; i++) {
            sidePanel(activity, items[i]);
            assertEquals(SITE + pages[i], loadedUrl(activity));
            Taps.tap(activity.findViewById(R.id.IMAGE_VIEW2));
            assertBackOnTheGenerator(activity);
        }

        // With premium set to "1", the feedback item VIEW6 loads the premium-support page instead
        // of the contact page that SidepanelTest expects.
        CITCoreActivity.saveSessionValue(app, "premium", "1", true);
        sidePanel(activity, R.id.VIEW6);
        assertEquals(SITE + "textrepeater-premium-support/", loadedUrl(activity));
        // Uses the system back path instead of the IMAGE_VIEW2 icon.
        activity.onBackPressed();
        assertBackOnTheGenerator(activity);

        sidePanel(activity, R.id.VIEW14);
        // About shows the webview_about string in a TextView and loads no URL.
        assertEquals(activity.getString(R.string.webview_about), ((TextView) activity.findViewById(R.id.WEBVIEW1)).getText().toString());
        assertNull(loadedUrl(activity));
        activity.onBackPressed();
        assertBackOnTheGenerator(activity);
    }

    @Test
    public void aPushedPageGoesBackToThePreviousScreen() throws Exception {
        MainActivity activity = Phone.launch().get();
        // The generator's help icon opens the contact page without going through the side panel.
        Taps.tap(activity.findViewById(R.id.IMAGE_VIEW_Help));
        idle(1500);
        assertEquals(SITE + "text-repeater-contact-us/", loadedUrl(activity));

        Taps.tap(activity.findViewById(R.id.IMAGE_VIEW2));
        idle(1500);
        assertNull(activity.findViewById(R.id.webview_1));
        assertNotNull(activity.findViewById(R.id.YourName));
        // Empty rather than "0": a page opened this way leaves the sidepanel value untouched.
        assertEquals("", CITCoreActivity.getSessionValue(app, "sidepanel"));
    }
}
