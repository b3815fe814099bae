/*
 * Checks the program's controls under Robolectric as real screens build and drive them. The Create
 * screen's controls are found by their ID text and shown, hidden and filled through
 * changeObjectProperty. Controls built in code take a theme, map data and a fade animation. The
 * splash title plays its fade once. The session is reset before and after each test.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.textrepeater.Create;
import com.torvalin.textrepeater.R;
import com.torvalin.textrepeater.Splash1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The program's controls (HB* views, ICommonControlWork) as the screens build them (CITCoreFragment.onViewCreated ->
 * generateScreenControl -> GeneratorHelper) and drive them (changeObjectProperty, onAddAnimation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlsTest {

    /**
     * Application context used to write session values before a launch.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** no session from earlier tests (no language chosen) */
    @Before
    @After
    public void freshSession() throws Exception {
        // Reset on both sides so a language saved by one test does not decide the first screen of
        // another.
        FreshSession.reset();
    }

    @Test
    public void screenShowsHidesAndFillsItsControls() throws Exception {
        // With a language saved before the launch, the app opens on the Create screen, as the next
        // assertion checks.
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
        MainActivity activity = Phone.launch().get();
        CITCoreFragment create = activity.getCoreFragment();
        assertTrue(String.valueOf(create), create instanceof Create);
        TextView welcome = (TextView) create.findControlByID("welcome_text3").getControlAsObject();
        // The control found by ID text is the same view instance the layout inflated.
        assertSame(create.getView().findViewById(R.id.welcome_text3), welcome);
        assertTrue(welcome instanceof HBTextView);
        // The text starts hidden on this screen.
        assertFalse(welcome.isShown());

        // HIDDEN "0" shows the control; "1" further down sets it to GONE.
        create.changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        create.changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, "ѕтуℓιѕн");
        assertTrue(welcome.isShown());
        assertEquals("ѕтуℓιѕн", welcome.getText().toString());
        create.changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        assertEquals(View.GONE, welcome.getVisibility());

        TextView copy = (TextView) create.findControlByID("BUTTON_Copy").getControlAsObject();
        assertTrue(copy instanceof HBButton);
        create.changeObjectProperty(R.id.BUTTON_Copy, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        create.changeObjectProperty(R.id.BUTTON_Copy, ConfigTags.PROPERTY_TYPE.VALUE, "Copy nickname");
        assertTrue(copy.isShown());
        assertEquals("Copy nickname", copy.getText().toString());

        // The same HIDDEN property works on a layout control as on text views.
        View rating = (View) create.findControlByID("RATING").getControlAsObject();
        assertTrue(rating instanceof HBLinearLayout);
        create.changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        assertEquals(View.VISIBLE, rating.getVisibility());
        create.changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        assertEquals(View.GONE, rating.getVisibility());
    }

    /** Controls a screen's code builds (context-only constructor, then initCoreSetup) take the theme, map data and animations */
    @Test
    public void controlsBuiltInCodeTakeThemeMapDataAndAnimations() throws Exception {
        MainActivity activity = Phone.launch().get();
        CITCoreFragment screen = activity.getCoreFragment();
        // Built with the context only, so initCoreSetup is what ties each control to the activity
        // and screen.
        CITAutoCompletionTextView autoCompletion = new CITAutoCompletionTextView(activity);
        autoCompletion.initCoreSetup(activity, screen);
        autoCompletion.applyTheme(ColorStateList.valueOf(Color.RED), null, "#FFFFFF", "#EEEEEE", "#000000");
        HBRelativeLayout layout = new HBRelativeLayout(activity);
        layout.initCoreSetup(activity, screen);
        // After initCoreSetup, the map data of a code-built HBRelativeLayout maps the empty key to
        // an empty string.
        assertEquals("", layout.getMapData().get(""));
        // The HBMapView here is never attached, so its map never loads. Its addAnimation still
        // works because it only goes through ControlCommonUtils.
        for (ICommonControlWork control : new ICommonControlWork[]{layout, new HBMapView(activity)}) {
            // "fade" with "0.5" is the same request the splash screen makes for its title.
            control.addAnimation("fade", "0.5", "", "", "", "");
            // Robolectric records the animations started on a view; the first one must be a fade.
            assertTrue(shadowOf((View) control).getAnimations().get(0) instanceof AlphaAnimation);
        }
    }

    /** Splash1.onScreenLoad: onAddAnimation(screen_title12, "0.5", …, "fade") -> ICommonControlWork.addAnimation */
    @Test
    public void splashTitleFadesIn() throws Exception {
        // The activity is built directly rather than through Phone.launch, so the splash screen is
        // still the current screen when it is inspected.
        Phone.installProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CITCoreFragment splash = activity.getCoreFragment();
        assertTrue(String.valueOf(splash), splash instanceof Splash1);
        // The title is looked up by the ID text that Splash1 passes to onAddAnimation.
        View title = (View) splash.findControlByID("screen_title12").getControlAsObject();

        // Robolectric plays a view animation to its end on the next frame
        List<Animation> played = shadowOf(title).getAnimations();
        assertEquals(1, played.size());
        assertTrue(played.get(0) instanceof AlphaAnimation);
        // The "0.5" second duration becomes 500 ms.
        assertEquals(500, played.get(0).getDuration());
        assertTrue(played.get(0).hasEnded());
        // the fade hides the title while it starts and shows it when it completes
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(title.isShown());
    }
}
