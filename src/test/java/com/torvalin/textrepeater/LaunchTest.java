package com.torvalin.textrepeater;

import static com.teldavo.FreshSession.centre;
import static com.teldavo.FreshSession.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** Launch, splash, first-run database and rating case, the centre panel with the side panel; a later start with ads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void freshInstall() throws Exception {
        FreshSession.reset();
    }

    @After
    public void forgetTheSession() throws Exception {
        FreshSession.reset();
    }

    @Test
    public void firstRunShowsSplashCopiesTheDatabaseThenLanguageWithTheSidePanel() throws Exception {
        // Built by hand, without the idle in Phone.launch, so the splash can be seen before it
        // passes.
        Phone.installProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(centre(activity) instanceof Splash1);

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // After the splash the session holds "db" = "1", the first-run database mark.
        assertEquals("1", session("db"));
        // Only the form is checked: a single letter A-Z.
        assertTrue(session("ratingdummy"), session("ratingdummy").matches("[A-Z]"));
        assertTrue(centre(activity) instanceof Language);
        assertTrue(activity.getLeftSideFragment() instanceof Sidepanel);
        assertNotNull(activity.getSlidingMenu());
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void laterStartShowsTheGeneratorAndStartsTheAdSdksWithoutAnAd() throws Exception {
        // The stored language makes this a later start.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "ES", false);
        AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).setMediationProvider("none yet"); // the SDK outlives a test

        MainActivity activity = Phone.launch().get();

        assertTrue(centre(activity) instanceof Create);
        assertTrue(activity.getLeftSideFragment() instanceof Sidepanel);
        // initializeFAN: Audience Network answers its init listener (it cannot load its dex here), which starts AppLovin
        assertEquals("max", AppLovinSdk.getInstance(activity).getMediationProvider());
        // AppLovin 13 never answers the legacy initializeSdk without applovin.sdk.key in the manifest, so no interstitial
        // is loaded: showing one does nothing; the failure callback, driven as the SDK would on a phone with no network, only logs
        activity.showInterstitialAd();
        // MaxError is an interface, so a Proxy builds one; only toString is answered, and every
        // other method returns null.
        MaxError noNetwork = (MaxError) Proxy.newProxyInstance(MaxError.class.getClassLoader(), new Class<?>[]{MaxError.class},
                (proxy, method, args) -> method.getName().equals("toString") ? "MaxError{code=-1009, message=No network}" : null);
        activity.onAdLoadFailed("YOUR_AD_UNIT_ID", noNetwork);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // After the failure the generator stays on screen and the activity keeps running.
        assertTrue(centre(activity) instanceof Create);
        assertFalse(activity.isFinishing());
    }
}
