/*
 * Drives the main activity's screen stack and side panel under Robolectric, starting each test
 * from an empty session so the centre screen is Language. Screens are pushed and popped through
 * the activity's own push and pop methods. After each step the main looper is idled so fragment
 * transactions and the menu's slide can finish before assertOnScreen checks that exactly one
 * fragment's view fills the content container. The side-panel test opens the sliding menu,
 * measures the content's sideways shift against 270dp, and then sends back to close it.
 */
package com.teldavo.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.core.MainActivity;
import com.torvalin.textrepeater.Create;
import com.torvalin.textrepeater.Language;
import com.torvalin.textrepeater.Sidepanel;
import com.torvalin.textrepeater.Webview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import teldavo.citnavigationlib.R;

/**
 * CITActivity's screen stack and side panel, driven through the app's own activity (MainActivity: CITScreen ->
 * CITCoreActivity -> CITPreviewITActivity -> CITActivity) on a first run (centre screen Language).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CITActivityTest {

    /** a first run: no session from earlier tests (no language chosen) */
    @Before
    @After
    public void freshSession() throws Exception {
        // Running the reset both before and after each test means every test starts from, and
        // leaves behind, the first-run state with no language chosen.
        FreshSession.reset();
    }

    @Test
    public void pushedScreensCoverEachOtherAndPopsShowTheCoveredOnesAgain() throws Exception {
        MainActivity activity = Phone.launch().get();
        // With no language saved the app opens on Language, which is the base screen every pop
        // below must return to.
        assertOnScreen(activity, Language.class);

        activity.push("webview", activity.getFragmentFromLayout("webview"), null, null, false, true, null);
        // Each push is followed by idle so the fragment transaction has committed before the
        // container is inspected.
        idle();
        assertOnScreen(activity, Webview.class);
        activity.push("create", activity.getFragmentFromLayout("create"), null, null, false, true, null);
        idle();
        assertOnScreen(activity, Create.class);

        // The assertion that follows shows that popping to the "webview" tag removes only Create,
        // which sits above it, and leaves Webview on top.
        activity.pop("webview");
        idle();
        assertOnScreen(activity, Webview.class);
        // popBackStack then removes Webview itself. The count of 0 shows Language lies beneath the
        // stack rather than on it.
        activity.popBackStack();
        idle();
        assertOnScreen(activity, Language.class);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void showMenuSlidesTheScreenAsideToShowTheLeftPanelAndBackClosesIt() throws Exception {
        MainActivity activity = Phone.launch().get();
        // The left panel belongs to the sliding menu and is built at launch but kept hidden, so
        // isShown stays false until the menu opens.
        SlidingMenu menu = activity.getSlidingMenu();
        View content = activity.findViewById(R.id.cit_activity_framecontent);
        assertTrue(activity.getLeftSideFragment() instanceof Sidepanel);
        View panel = activity.getLeftSideFragment().getView();
        assertFalse(menu.isMenuShowing());
        assertFalse(panel.isShown());

        menu.showMenu();
        idle();
        assertTrue(menu.isMenuShowing());
        // applyDimension converts 270dp to pixels using the xhdpi density from the class
        // qualifiers: 270 × 2 = 540 px, the distance the content must slide right. The 0.5 px
        // tolerance absorbs float rounding.
        float panelWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, activity.getResources().getDisplayMetrics());
        assertEquals(panelWidth, content.getTranslationX(), 0.5f);
        assertTrue(panel.isShown());

        // Back with the menu open only closes the menu. The content returns to offset 0, Language
        // is still shown and the activity does not finish.
        activity.onBackPressed();
        idle();
        assertFalse(menu.isMenuShowing());
        assertEquals(0f, content.getTranslationX(), 0.5f);
        assertFalse(panel.isShown());
        assertOnScreen(activity, Language.class);
        assertFalse(activity.isFinishing());
    }

    /** the screen is the one fragment in the main container and its view is the one the user sees there */
    private static void assertOnScreen(MainActivity activity, Class<? extends Fragment> screen) {
        ViewGroup container = activity.findViewById(R.id.cit_activity_framecontent);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.cit_activity_framecontent);
        assertTrue(String.valueOf(shown), screen.isInstance(shown));
        // Requiring exactly one child catches a covered screen's view left attached underneath.
        // assertSame then ties that child to the fragment found by id.
        assertEquals(1, container.getChildCount());
        assertSame(shown.getView(), container.getChildAt(0));
        // isShown also fails if any ancestor is hidden, so this checks the view is actually
        // visible on screen, not merely attached.
        assertTrue(shown.getView().isShown());
    }

    private static void idle() {
        // 500 ms of simulated time on the paused main looper runs the posted fragment commits and
        // the menu's slide before the next check.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
