/*
 * Shared constants for the navigation library. They cover argument-bundle keys and their
 * screen-type values, screen-transition names, slide-panel and tab-bar int codes, and container
 * tags. getAnimation turns a transition name into four animation resources. The nested annotations
 * restrict int and String parameters to these groups, as CITSlidePanelDetails and CITTabBarDetails
 * do in their constructors.
 */
package com.teldavo.navigation;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import teldavo.citnavigationlib.R;

public class CITNavigationConstants {

    public static final String LEFT_FRAGMENT_CONTAINER_TAG = "cit_slide_left_container";
    public static final String RIGHT_FRAGMENT_CONTAINER_TAG = "cit_slide_right_container";

    //fields for screen types
    public static final String SCREEN_TYPE_KEY = "cit-screen-type";
    /**
     * This key is written by the slide containers and read by CITFragment.onCreate. Its value is
     * resolved to a layout resource by name.
     */
    public static final String LAYOUT_NAME_KEY = "layout_name";
    /**
     * Values stored under SCREEN_TYPE_KEY, compared ignoring case. CITFragment routes only the two
     * slide values specially.
     */
    public static final String TAB_CONTENT_SCREEN = "cit-tab-content";
    public static final String LEFT_SLIDE_CONTENT_SCREEN = "left-slide-content";
    public static final String RIGHT_SLIDE_CONTENT_SCREEN = "right-slide-content";
    public static final String TAB_INDEX_KEY = "cit-tab-index";
    public static final String NORMAL_CONTENT_SCREEN = "cit-normal-content";
    public static final String DEFAULT_TAB_INDEX_KEY = "default-selected-tab-index";

    //screen transitions fields
    public static final String PUSH_FROM_LEFT = "push_from_left";
    public static final String PUSH = "push";
    public static final String FLIP = "flip";
    public static final String PRESENT = "present";
    public static final String CHANGE_ROOTVIEW_CONTROLLER = "changeRootViewController";
    public static final String POP_TO_ROOT_VIEW_CONTROLLER = "popToRootViewController";

    //Slide panel animation
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int SLIDE = 2;
    public static final int ZOOM = 3;


    //Tab Bar alignment
    public static final int TOP_TAB = 1;
    public static final int BOTTOM_TAB = 0;

    /**
     * The same int values recur across groups: 0 is NONE, BOTTOM_TAB and LEFT_SLIDE_PANEL. Only
     * the annotations tell the groups apart.
     */
    public static final int LEFT_SLIDE_PANEL = 0;
    public static final int RIGHT_SLIDE_PANEL = 1;

    /**
     * The transition name must not be null, because a switch on a null String throws
     * NullPointerException. FLIP, PRESENT and any unmatched name return null.
     */
    public static int[] getAnimation(String transitionName) {
        int id[] = null;

        switch (transitionName) {
            case PUSH:
                // The first pair brings the new screen in from the right and moves the old one out
                // to the left. The second pair reverses this when going back.
                id = new int[]{
                        R.anim.cit_slide_in_right, R.anim.cit_slide_out_left,
                        R.anim.cit_slide_in_left, R.anim.cit_slide_out_right};

                break;
            case PUSH_FROM_LEFT:
                // The mirror of PUSH: the new screen enters from the left.
                id = new int[]{
                        R.anim.cit_slide_in_left, R.anim.cit_slide_out_right,
                        R.anim.cit_slide_in_right, R.anim.cit_slide_out_left};
                break;
        }

        return id;
    }


    /**
     * IntDef is checked by lint only and does not validate values at runtime.
     */
    @IntDef({SCALE, SLIDE, ZOOM, NONE})
    public @interface SlidePanelAnimation {
    }


    @IntDef({TOP_TAB, BOTTOM_TAB})
    public @interface TabBarAlignment {
    }

    /**
     * The interface Slide panel type.
     */
    @IntDef({LEFT_SLIDE_PANEL, RIGHT_SLIDE_PANEL})
    public @interface SlidePanelMode {
    }

    /**
     * The navigation animation.
     */
    @StringDef({PUSH_FROM_LEFT, PUSH, FLIP, PRESENT})
    public @interface NavigationAnimation {
    }


    /**
     * The change tab property.
     */
    @StringDef({CHANGE_ROOTVIEW_CONTROLLER, POP_TO_ROOT_VIEW_CONTROLLER})
    public @interface ChangeTabProperty {
    }


}
