/*
 * Exercises the sliding side panel of MainActivity after a language ("ES") has been saved. Tapping
 * panel items swaps the fragment in the centre panel, and the "webview" and "sidepanel" session
 * values record which page opened and that the panel opened it. The tapInPanel helper opens the
 * menu, taps, and then idles the main looper, so the menu and the fragment change settle before
 * each check. Other tests cover the generator's header icon in two roles: it opens the panel when
 * the generator is the root and acts as back once the generator was pushed over Language. The
 * share chooser and the website alert are covered as well.
 */
package com.torvalin.textrepeater;

import static com.teldavo.FreshSession.centre;
import static com.teldavo.FreshSession.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The side panel (opened by the generator's header icon, as swipe is off), its items, share and the website alert. */
@RunWith(RobolectricTestRunner.class)
public class SidepanelTest {
    /**
     * Replaced partway through a test when that test relaunches with an empty language.
     */
    private MainActivity activity;

    @Before
    public void laterStart() throws Exception {
        FreshSession.reset();
        // A non-empty language means this launch is not a first run; "ES" also reappears as the hl
        // parameter of the shared link.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "ES", false);
        activity = Phone.launch().get();
    }

    @After
    public void forgetTheSession() throws Exception {
        // Resets again so that the saved language and any session keys written by the taps do not
        // reach other test classes.
        FreshSession.reset();
    }

    private void tapInPanel(int id) {
        activity.getSlidingMenu().showMenu();
        // Half a second of looper time lets the menu open before the tap, and the second idle lets
        // the tapped item's work finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Taps.tap(activity.findViewById(id));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void languageAndHomeChangeTheCentrePanel() {
        tapInPanel(R.id.VIEW11);
        assertTrue(centre(activity) instanceof Language);

        tapInPanel(R.id.VIEW1);
        assertTrue(centre(activity) instanceof Create);
        // Choosing Home must also close the panel.
        assertTrue(!activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void theGeneratorsHeaderIconOpensThePanelAtTheRootAndGoesBackWhenPushed() throws Exception {
        // No idle runs between this tap and the check, so the menu must already report showing
        // right after the click.
        Taps.tap(centre(activity).requireView().findViewById(R.id.IMAGE_VIEW));
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        Taps.tap(activity.findViewById(R.id.VIEW11));
        assertTrue(centre(activity) instanceof Language);

        // the first run: the language chosen pushes the generator over Language
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "", false);
        activity = Phone.launch().get();
        GridView grid = centre(activity).requireView().findViewById(R.id.gridView);
        // Clicks the second cell (position 1); performItemClick takes the child view, position and
        // item id that a real click would pass.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(centre(activity) instanceof Create);
        Taps.tap(centre(activity).requireView().findViewById(R.id.IMAGE_VIEW));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Here the same header icon goes back to Language instead of opening the panel, because
        // the generator was pushed rather than made the root.
        assertTrue(centre(activity) instanceof Language);
        assertTrue(!activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void moreRevealsTheLegalItemsAndEveryPageItemOpensItsWebviewPage() {
        // The legal items start hidden and become visible only after More (VIEW7) is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.VIEW8).getVisibility());
        tapInPanel(R.id.VIEW7);
        for (int id : new int[]{R.id.VIEW8, R.id.VIEW9, R.id.VIEW12}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // Each row holds the item id, the expected "webview" session value and the expected URL.
        // VIEW5 and VIEW6 both open feedback when no premium value is set. About loads no URL, so
        // null is expected from getLastLoadedUrl.
        Object[][] items = {
                {R.id.VIEW5, "feedback", "https://appsite.example/text-repeater-contact-us/"},
                {R.id.VIEW6, "feedback", "https://appsite.example/text-repeater-contact-us/"},
                {R.id.VIEW14, "about", null},
                {R.id.VIEW8, "terms", "https://appsite.example/text-repeater-terms-use/"},
                {R.id.VIEW9, "privacy", "https://appsite.example/text-repeater-privacy-policy/"},
                {R.id.VIEW12, "credit", "https://appsite.example/text-repeater-credits/"}};
        for (Object[] item : items) {
            tapInPanel((Integer) item[0]);
            // The label makes a failure name the page that went wrong.
            assertTrue(item[1].toString(), centre(activity) instanceof Webview);
            assertEquals(item[1], session("webview"));
            // "1" marks a page opened from the side panel; WebviewTest checks that it reads "0"
            // after going back.
            assertEquals("1", session("sidepanel"));
            WebView page = centre(activity).requireView().findViewById(R.id.webview_1);
            assertEquals(item[1].toString(), item[2], shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void shareSendsThePlayStoreLink() {
        tapInPanel(R.id.VIEW4);

        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so each one can be read only once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the share_app_3 string, a space, and the store link whose hl
        // parameter equals the saved language.
        assertEquals(activity.getString(R.string.share_app_3)
                        + " https://play.google.com/store/apps/details?id=com.torvalin.textrepeater&hl=ES",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void websiteAsksThenGoOpensTheSiteOutside() {
        tapInPanel(R.id.VIEW13);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.website_message), shadowOf(alert).getMessage().toString());
        // The positive button is checked against the literal "Go", not a string resource.
        assertEquals("Go", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's handling has started the browser intent before the queue is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://website.example/bff-test/", browser.getDataString());
    }
}
