/*
 * Checks the image detail viewer that the "create" fragment opens from a two-image list with start
 * index 1. The pager must hold one page per image, start on the second page and show that image,
 * and back must return to a screen containing YourName. Each test resets the session and saves the
 * language EN before launching. Afterwards it blanks the keys it touched, under both flag values.
 */
package com.torvalin.textrepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/** The framework's image viewer: a screen's image list handed to it shows as the pages of its pager. */
@RunWith(RobolectricTestRunner.class)
public class ImageviewDetailviewTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void languageChosen() throws Exception {
        FreshSession.reset();
        // Saved before Phone.launch runs in the test, so the app starts with a language already
        // chosen.
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
    }

    @After
    public void clearSession() {
        // The language from setup, plus two keys named after the detail pager and its selected
        // page, are cleared so the next test does not inherit them.
        for (String key : new String[]{"language", "citgalleryposition_pager_hb_imageview_detail", "session_detailView_SelectedPage"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
    }

    /**
     * Each list entry maps the key "image" to a drawable name; goToImageDetail is told to read
     * that same key.
     */
    private static LinkedHashMap<String, Object> image(String name) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("image", name);
        return map;
    }

    @Test
    public void theImagesHandedOverShowAsPagesAndBackClosesTheViewer() throws Exception {
        MainActivity activity = Phone.launch().get();
        CITCoreFragment create = (CITCoreFragment) activity.getSupportFragmentManager().findFragmentByTag("create");
        ArrayList<Object> images = new ArrayList<>();
        images.add(image("app_icon_feedback"));
        images.add(image("ic_back"));

        // what a tap on an image with the detail attribute does (HBImageView.onDetailView); no app layout has one yet
        create.goToImageDetail(create.findControlByID("IMAGE_VIEW12"), 1, "image", "", images);
        // Runs the queued main-looper work so the viewer fragment and its pager exist before they
        // are looked up.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("imageview_detailview");
        assertTrue(String.valueOf(shown), shown instanceof ImageviewDetailview);
        HBViewPager pager = activity.findViewById(R.id.pager_hb_imageview_detail);
        assertNotNull(pager.getAdapter());
        // Two maps give two pages; start index 1 selects the second, "ic_back".
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Pages are tagged "pager_frame" plus their index.
        View page = pager.findViewWithTag("pager_frame1");
        assertNotNull("page 1 is built", page);
        HBImageView image = (HBImageView) ((ViewGroup) page).getChildAt(0);
        assertEquals("ic_back", image.getData());
        assertNotNull("page 1 shows its image", image.getDrawable());
        assertTrue(((CITCoreFragment) shown).findControlByID("hbimageview_detail_image").isParentControlIsListView());

        // Back closes the viewer, and the screen below it again has YourName.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNotNull(activity.findViewById(R.id.YourName));
    }
}
