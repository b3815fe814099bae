/*
 * Checks the side panel's premium button when no billing store is reachable under Robolectric.
 * With Spanish preset the app opens on the generator. The menu is opened and idled so the button
 * is shown, then tapped, and the looper runs a second so the purchase attempt can settle.
 * Afterwards both premium session keys must be empty and no activity started, and the generator
 * must still be the centre screen.
 */
package com.torvalin.textrepeater;

import static com.teldavo.FreshSession.centre;
import static com.teldavo.FreshSession.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The side panel's premium button starts the purchase flow; with no store here the app stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void freshInstall() throws Exception {
        FreshSession.reset();
    }

    @After
    public void forgetTheSession() throws Exception {
        FreshSession.reset();
    }

    @Test
    public void premiumTapWithNoStoreLeavesTheAppUnpaid() throws Exception {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "ES", false);
        MainActivity activity = Phone.launch().get();
        // The premium button lives in the left panel, so the menu is opened and its slide finished
        // before the tap.
        activity.getSlidingMenu().showMenu();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Taps.tap(activity.findViewById(R.id.BUTTON_Premium));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // Both the paid flag and the stored lifetime price stay empty, showing the app recorded no
        // purchase.
        assertEquals("", session("premium"));
        assertEquals("", session("premium_lifetime_price"));
        assertFalse(activity.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(centre(activity) instanceof Create);
    }
}
