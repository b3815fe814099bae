/*
 * Drives the rating prompt shown under the generator once a nickname is made. generate launches
 * with English preset, types a name, generates, and confirms the Feedback_2 block is visible; each
 * test then follows one branch. Like shows a thank-you image that later gives way to the store
 * button; tapping that button opens the store page, hides the rating panel and sets apprating to
 * 1. Later only hides the panel. Dislike shows an alert whose positive button opens the feedback
 * page in the Webview screen.
 */
package com.torvalin.textrepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.teldavo.FreshSession;
import com.teldavo.Phone;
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

/** The rate-the-app prompt under the generator: like -> rate on Play / later; dislike -> feedback page. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * The store page address that the rate button must open as the data of an ACTION_VIEW intent.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.torvalin.textrepeater";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void languageChosen() throws Exception {
        FreshSession.reset();
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
    }

    @After
    public void clearSession() {
        // apprating and webview, which this flow writes, are blanked along with language and
        // language1, each with both flag values, so the next test starts with the prompt
        // unanswered.
        for (String key : new String[]{"language", "apprating", "webview", "language1"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
    }

    private Activity generate() throws Exception {
        Activity activity = Phone.launch().get();
        ((EditText) activity.findViewById(R.id.YourName)).setText("Kai");
        activity.findViewById(R.id.BUTTON_Generate).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Checking visibility here means a branch that fails later does not fail because the
        // prompt never appeared.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Feedback_2).getVisibility());
        return activity;
    }

    private static void click(Activity activity, int id) {
        // Each click is followed by a full second of looper time, so delayed steps posted by the
        // click have run before the next check.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void likeShowsTheRatingPanelWhoseRateButtonOpensThePlayStore() throws Exception {
        Activity activity = generate();
        activity.findViewById(R.id.BUTTON_2).performClick();
        // Timing matters: 300 ms after like, the thank-you image shows and the store button does
        // not.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.findViewById(R.id.ThankYouImage).isShown());
        assertFalse(activity.findViewById(R.id.GoToPlayStore).isShown());
        // After 1000 ms more, 1300 in all, the two have swapped. So the swap is posted with a
        // delay that falls between those two marks.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(activity.findViewById(R.id.GoToPlayStore).isShown());
        assertFalse(activity.findViewById(R.id.ThankYouImage).isShown());

        click(activity, R.id.GoToPlayStore);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(PLAY, play.getDataString());
        // Opening the store also hides the rating panel and stores apprating as 1.
        assertEquals(View.GONE, activity.findViewById(R.id.RATING).getVisibility());
        assertEquals("1", CITCoreActivity.getSessionValue(app, "apprating"));
    }

    @Test
    public void laterHidesTheRatingPanel() throws Exception {
        Activity activity = generate();
        click(activity, R.id.BUTTON_2);
        click(activity, R.id.Later);
        assertEquals(View.GONE, activity.findViewById(R.id.RATING).getVisibility());
        // Later starts no activity, so the shadow's next started activity is null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dislikeAsksAndItsSecondButtonOpensTheFeedbackPage() throws Exception {
        Activity activity = generate();
        click(activity, R.id.BUTTON3_2);
        // ShadowAlertDialog keeps the most recently shown dialog. Its positive button is the one
        // that leads to the feedback page.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // Accepting stores feedback under the webview key and brings up the Webview screen, whose
        // WebView last loaded the contact page.
        assertEquals("feedback", CITCoreActivity.getSessionValue(app, "webview"));
        WebView page = activity.findViewById(R.id.webview_1);
        assertNotNull("the Webview screen is shown", page);
        assertEquals("https://appsite.example/text-repeater-contact-us/", shadowOf(page).getLastLoadedUrl());
    }
}
