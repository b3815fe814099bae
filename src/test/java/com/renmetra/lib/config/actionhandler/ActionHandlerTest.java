/*
 * Runs the app's MainActivity under Robolectric, starting from a cleared first-run session, and
 * checks ActionHandler's work as the screens use it. The tests cover: the splash screen reading a
 * rating case from the bundled database into the session; HBQueryHandler updating and selecting a
 * value that starts with a quote; the launch ending on the Language screen with the side panel
 * attached but closed; and a side-panel change of the centre screen clearing the back stack.
 */
package com.renmetra.lib.config.actionhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.localdbutils.HBQueryHandler;
import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.textrepeater.Create;
import com.torvalin.textrepeater.Language;
import com.torvalin.textrepeater.Sidepanel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import teldavo.citnavigationlib.R;

/** ActionHandler's jobs as the app's screens use them on a first run (no language chosen yet). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActionHandlerTest {

    /**
     * Application context shared by the session and database calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** a first run: no session from earlier tests (no language, rating case or copied database yet) */
    @Before
    @After
    public void freshSession() throws Exception {
        // Reset both before and after, so a session written here cannot leak into the next test or
        // test class.
        FreshSession.reset();
    }

    /** Splash1 -> handleLocalApiCall -> localApiCall -> LocalWS -> HBQueryHandler -> assets' textrepeater.sqlite -> Splash1.onDataSourceLoaded */
    @Test
    public void splashGetsTheRatingCaseFromTheBundledDatabaseThroughTheLocalWebService() throws Exception {
        // The launch runs the splash screen, whose local call stores the chosen rating case in the
        // session under "ratingdummy".
        Phone.launch();

        // rating_dummy in db/textrepeater.sql holds the cases 'A' and 'B'
        String ratingCase = CITCoreActivity.getSessionValue(app, "ratingdummy");
        // Either case is accepted. The failure message shows the value actually stored.
        assertTrue("ratingdummy = '" + ratingCase + "'", Arrays.asList("A", "B").contains(ratingCase));
    }

    /** LocalWS's query settings with request values: a value that starts with a quote is stored and matched as text */
    @Test
    public void localQueriesKeepARequestValueThatStartsWithAQuote() throws Exception {
        MainActivity activity = Phone.launch().get();
        HBQueryHandler queryHandler = new HBQueryHandler(app, activity.getDbManager());
        Map<String, Object> request = new HashMap<>();
        // "code" picks the row to change; "name" is the value that begins with a quote.
        request.put("code", "EN");
        request.put("name", "'t Engels");
        // Update: sets l_native_name from the request's "name" where l_code equals the request's
        // "code".
        queryHandler.executeQueryBySettings(request, new JSONObject().put("query", new JSONObject().put("query_type", "Update"))
                .put("query_tables", new JSONObject().put("table_name", "language"))
                .put("query_fields", new JSONObject().put("update_field", new JSONArray().put(field("l_native_name", "name")))
                        .put("where_field", new JSONArray().put(field("l_code", "code")))), new LinkedHashMap<>());

        // Select: finds l_code by the same quoted text. Exactly one row with "EN" shows the value
        // was stored and matched as the same text both times.
        ArrayList<Object> rows = queryHandler.executeQueryBySettings(request, new JSONObject().put("query", new JSONObject().put("query_type", "Select"))
                .put("query_tables", new JSONObject().put("table_name", "language").put("table_alias", "l"))
                .put("query_fields", new JSONObject().put("select_field", new JSONArray().put(field("l_code", "code")))
                        .put("where_field", new JSONArray().put(field("l_native_name", "name")))), new LinkedHashMap<>());
        assertEquals(1, rows.size());
        assertEquals("EN", ((Map<?, ?>) rows.get(0)).get("code"));
    }

    /** a query field of the settings that takes its value from the request's key */
    private static JSONObject field(String column, String key) throws Exception {
        // The column serves as both the display and the field name. The value is the placeholder
        // "{%REQUEST.<key>%}", which is filled from the request map passed to
        // executeQueryBySettings.
        return new JSONObject().put("display_in_query", column).put("field_name", column).put("field_code", key)
                .put("value", "{%REQUEST." + key + "%}").put("sql_entry", "No").put("operator", "eq");
    }

    /** Splash1 redirects to the pseudo-screen cit_side_panel through navigate */
    @Test
    public void sidePanelScreenShowsTheCentreScreenWithTheLeftPanelAttached() throws Exception {
        MainActivity activity = Phone.launch().get();

        // The centre screen is the fragment inside cit_activity_framecontent.
        Fragment centre = activity.getSupportFragmentManager().findFragmentById(R.id.cit_activity_framecontent);
        assertTrue(String.valueOf(centre), centre instanceof Language);
        assertTrue(centre.getView().isShown());
        // The splash fragment is no longer found by its tag after the redirect.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("splash1"));
        // The side panel lives in the child fragment manager of the left slider container, not in
        // the activity's own manager.
        Fragment panel = activity.getLeftSliderContainer().getChildFragmentManager().findFragmentById(R.id.cit_left_slide_container);
        assertTrue(String.valueOf(panel), panel instanceof Sidepanel);
        ViewGroup menuFrame = activity.findViewById(R.id.cit_left_menu_frame);
        // Walks up from the panel's view to prove it sits inside the left menu frame.
        assertTrue(isInside(panel.getView(), menuFrame));
        // The panel is attached but the menu starts closed.
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    /** Sidepanel's items change the centre screen this way (showPanel false) */
    @Test
    public void changingTheCentrePanelReplacesTheWholeStackAndClosesThePanel() throws Exception {
        MainActivity activity = Phone.launch().get();
        // A second screen is pushed first, so the later empty back stack shows the centre change
        // cleared it.
        activity.push("webview", activity.getFragmentFromLayout("webview"), null, null, false, true, null);
        idle();
        // The menu is opened so the test can show that the centre change closes it.
        activity.getSlidingMenu().showMenu();
        idle();

        CITCoreFragment sidepanel = (CITCoreFragment) activity.getLeftSideFragment();
        // The last argument is showPanel, false here.
        sidepanel.changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "create", false);
        idle();

        Fragment centre = activity.getSupportFragmentManager().findFragmentById(R.id.cit_activity_framecontent);
        assertTrue(String.valueOf(centre), centre instanceof Create);
        assertTrue(centre.getView().isShown());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The app also records the new centre screen's layout name.
        assertEquals("create", activity.getApp().getCenterPanelLayoutName());
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        // The centre content is back at translation 0, within half a pixel, so it is no longer
        // pushed aside by the menu.
        assertEquals(0f, activity.findViewById(R.id.cit_activity_framecontent).getTranslationX(), 0.5f);
    }

    private static boolean isInside(View view, ViewGroup group) {
        // Walks the parent chain and stops when a parent is not a View, such as the view root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the main looper's tasks, including delayed ones due within 500 ms, such as fragment
        // transactions and the menu slide.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
