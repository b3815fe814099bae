/*
 * Drives every screen change of the app from one activity. The public push, pop and panel methods
 * funnel into pushScreen, which tags each fragment with its name, writes the layout name and
 * screen type into its arguments, and commits a replace on the chosen fragment manager and
 * container. There are three kinds of stack: the activity's own for the main container, each tab's
 * child manager for tab content, and each side panel container's child manager. currentFragment,
 * set from outside and by onTabChanged, decides through getNavigationFragmentManager which stack
 * back and pop act on. Tab methods need pushTabBar and setTabHost to have run.
 */
package com.teldavo.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renmetra.lib.baseapp.BaseApplication;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base activity of the navigation library. Screens are fragments in the container cit_activity_framecontent; a tab
 * bar (CITTabFragment) keeps one stack per tab, side panels live in the menus of a SlidingMenu around the content.
 * <p>
 * Back stack convention: a pushed screen is recorded under the name of the screen it covers (the "tag" argument, or
 * the tag of the fragment in the container), so pop(name) shows the screen "name" again.
 */
public class CITActivity extends AppCompatActivity implements INavigationCIT {

    public static boolean LOG_NAVIGATION_LIBRARY = false;

    private FragmentTabHost tabHost;
    /**
     * Taken from the tab bar details on each tab bar push; tab positions index it.
     */
    private ArrayList<TabSpecDetails> listTabSpec;
    private CITTabBarDetails tabBarDetails;
    /**
     * Optional override; getFragmentManagerCIT falls back to the activity's manager while this is
     * null.
     */
    private FragmentManager fragmentManagerCIT;
    private SlidingMenu slidingMenu;
    private CITLeftSlideContainer leftSlideContainer;
    private CITRightSlideContainer rightSlideContainer;
    private Fragment leftSideFragment;
    private Fragment rightSideFragment;
    /**
     * The screen that back and pop act on; only its screen type is read, to choose the tab stack.
     */
    private Fragment currentFragment;
    /**
     * layout name -> whether its screen is created and not paused (read by CITFragment.shouldCallLifeCycle)
     */
    private HashMap<String, Boolean> backStackEntry = new HashMap<>();

    /**
     * Whitespace-only text counts as empty, e.g. "  " is empty.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.toString().trim().length() == 0;
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Resource id 0 is never a valid resource, so it means no drawable.
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the subclasses push their screens again on every create, so no fragments are restored
        super.onCreate(null);
        // The main container is built in code with the library id, so subclasses need no layout;
        // every main screen replaces into it.
        FrameLayout frameContent = new FrameLayout(this);
        frameContent.setId(R.id.cit_activity_framecontent);
        setContentView(frameContent);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open side menu closes first, then the visible screen's stack is
        // popped, and only with nothing left there does the default back handling run.
        FragmentManager fragmentManager = getNavigationFragmentManager();
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Layout name used for a screen name; subclasses add device specific suffixes.
     */
    public String getRefineName(String name) {
        return name;
    }

    /**
     * Fragment that shows the given layout; subclasses return their screen classes.
     */
    public CITFragment getFragmentFromLayout(String layoutName) {
        return new CITFragment();
    }

    // ---------------------------------------------------------------- screens in the main container

    public void push(String name, CITFragment fragment, Bundle args, String tag, boolean transition,
                     boolean addToBackStack, String animationType) {
        pushScreen(getSupportFragmentManager(), R.id.cit_activity_framecontent, CITNavigationConstants.NORMAL_CONTENT_SCREEN,
                name, fragment, args, tag, transition, addToBackStack, animationType, false);
    }

    public void pushButPopIfLoaded(String name, CITFragment fragment, Bundle args, String tag, boolean transition,
                                   boolean addToBackStack, boolean popIfAlreadyOpened, String animationType) {
        // With popIfAlreadyOpened false this always pushes; with true it pushes only when
        // popIfLoaded finds the name neither shown nor covered in the back stack.
        if (!popIfAlreadyOpened || !popIfLoaded(getSupportFragmentManager(), R.id.cit_activity_framecontent, name)) {
            pushScreen(getSupportFragmentManager(), R.id.cit_activity_framecontent, CITNavigationConstants.NORMAL_CONTENT_SCREEN,
                    name, fragment, args, tag, transition, addToBackStack, animationType, false);
        }
    }

    /**
     * Goes back to the screen "name" (to the first screen when name is empty) in the stack of the visible screen.
     */
    public void pop(String name) {
        // Entries carry the name of the screen they covered, so popping a name inclusively removes
        // that entry and all above it. E.g. with A shown, push B with tag A, then push C: the
        // entries are "A" and "B", and pop("A") shows A. A null name with the inclusive flag
        // clears the whole stack.
        getNavigationFragmentManager().popBackStack(isEmpty(name) ? null : name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popBackStack() {
        FragmentManager fragmentManager = getNavigationFragmentManager();
        // When the tab stack is empty, the activity's own stack is tried next.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            fragmentManager = getSupportFragmentManager();
        }
        // leftSlideContainer is only set in attachSlidePanels after slidingMenu exists, so
        // slidingMenu is non-null in this branch.
        if (fragmentManager.getBackStackEntryCount() == 0 && leftSlideContainer != null) {
            // the root screen's back opens the left side panel
            slidingMenu.showMenu();
        } else {
            fragmentManager.popBackStack();
        }
    }

    public void exitFromApplication() {
        finish();
    }

    /**
     * Replaces the screen in the main container by a new first screen (the centre panel of the side panels).
     */
    public void changeCenterPanel(String name, CITFragment fragment, Bundle args, boolean showPanel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clears the whole main stack first; the pop and the replace are queued and run in that
        // order, leaving the new centre screen alone with no back entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        pushScreen(fragmentManager, R.id.cit_activity_framecontent, CITNavigationConstants.NORMAL_CONTENT_SCREEN,
                getRefineName(name), fragment, args, null, false, false, null, false);
        if (slidingMenu != null) {
            if (showPanel) {
                slidingMenu.showMenu();
            } else {
                slidingMenu.showContent();
            }
        }
    }

    // ---------------------------------------------------------------- tab bar

    public void pushTabBar(CITTabBarDetails tabBarDetails, String tabTagName, boolean transition) {
        // A plain tab bar push uses the PUSH animation type.
        pushTabFragment(tabBarDetails, tabTagName, transition, CITNavigationConstants.PUSH);
    }

    public void pushTabBarButPopIfLoaded(CITTabBarDetails tabBarDetails, String tabTagName, boolean transition,
                                         boolean popIfAlreadyOpened, String animationType) {
        // The tab bar is looked up by the same tag that pushTabFragment gives it.
        if (!popIfAlreadyOpened || !popIfLoaded(getSupportFragmentManager(), R.id.cit_activity_framecontent,
                getTabBarTag(tabBarDetails, tabTagName))) {
            pushTabFragment(tabBarDetails, tabTagName, transition, animationType);
        }
    }

    public void pushInsideTab(String name, Fragment fragment, Bundle args, String tag, boolean transition,
                              boolean addToBackStack, String animationType) {
        // Tab screens go into the current tab's child manager and container, so each tab keeps its
        // own stack.
        pushScreen(getCurrentTabSpec().getChildFragmentManager(), R.id.cit_tab_container, CITNavigationConstants.TAB_CONTENT_SCREEN,
                name, fragment, args, tag, transition, addToBackStack, animationType, false);
    }

    public void pushInsideTabStateLoss(String name, Fragment fragment, Bundle args, String tag, boolean transition,
                                       boolean addToBackStack, String animationType) {
        // Commits even after the activity state is saved, at the cost of the change possibly being
        // lost on restore.
        pushScreen(getCurrentTabSpec().getChildFragmentManager(), R.id.cit_tab_container, CITNavigationConstants.TAB_CONTENT_SCREEN,
                name, fragment, args, tag, transition, addToBackStack, animationType, true);
    }

    public void pushInsideTabButPopIfLoaded(String name, CITFragment fragment, Bundle args, String tag, boolean transition,
                                            boolean addToBackStack, boolean popIfAlreadyOpened, String animationType) {
        FragmentManager tabManager = getCurrentTabSpec().getChildFragmentManager();
        if (!popIfAlreadyOpened || !popIfLoaded(tabManager, R.id.cit_tab_container, name)) {
            pushScreen(tabManager, R.id.cit_tab_container, CITNavigationConstants.TAB_CONTENT_SCREEN,
                    name, fragment, args, tag, transition, addToBackStack, animationType, false);
        }
    }

    /**
     * Shows the first screen of the tab at tabIndex again.
     */
    public void popRootViewController(int tabIndex) {
        // Clearing the tab's child stack inclusively from null leaves its first screen shown; a
        // tab whose child manager is null is skipped.
        FragmentManager tabManager = listTabSpec.get(tabIndex).getChildFragmentManager();
        if (tabManager != null) {
            tabManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void onTabChanged(String layoutName) {
        for (TabSpecDetails tabSpecDetails : listTabSpec) {
            // Names compare ignoring case; only the first matching tab is used, and
            // currentFragment changes only when that tab shows a fragment.
            if (layoutName.equalsIgnoreCase(tabSpecDetails.getLayoutName()) && tabSpecDetails.getChildFragmentManager() != null) {
                Fragment tabFragment = tabSpecDetails.getChildFragmentManager().findFragmentById(R.id.cit_tab_container);
                if (tabFragment != null) {
                    setCurrentFragment(tabFragment);
                }
                return;
            }
        }
    }

    public void updateTabChildTabManager(int tabIndex, TabSpecDetails tabSpecDetails) {
        // The index must already exist in listTabSpec, since set replaces an entry rather than
        // adding one.
        listTabSpec.set(tabIndex, tabSpecDetails);
    }

    public CITTabBarDetails getTabBarDetails() {
        return tabBarDetails;
    }

    // ---------------------------------------------------------------- side panels

    public void pushSlidePanel(CITSlidePanelDetails slidePanelDetails) {
        // Only RIGHT_SLIDE_PANEL goes right; any other type is treated as left.
        if (slidePanelDetails.getSlidePanelType() == CITNavigationConstants.RIGHT_SLIDE_PANEL) {
            attachSlidePanels(null, slidePanelDetails);
        } else {
            attachSlidePanels(slidePanelDetails, null);
        }
    }

    public void pushSlidePanel(CITSlidePanelDetails leftSlidePanelDetails, CITSlidePanelDetails rightSlidePanelDetails) {
        attachSlidePanels(leftSlidePanelDetails, rightSlidePanelDetails);
    }

    /**
     * Shows a screen inside the left (LEFT_SLIDE_PANEL) or right (RIGHT_SLIDE_PANEL) side panel.
     */
    public void pushInsideSlidePanel(int slidePanel, String name, CITFragment fragment, Bundle args, String tag, boolean transition) {
        if (slidePanel == CITNavigationConstants.LEFT_SLIDE_PANEL) {
            pushScreen(leftSlideContainer.getChildFragmentManager(), R.id.cit_left_slide_container,
                    CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN, name, fragment, args, tag, transition, false,
                    CITNavigationConstants.PUSH, false);
        } else {
            pushScreen(rightSlideContainer.getChildFragmentManager(), R.id.cit_right_slide_container,
                    CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN, name, fragment, args, tag, transition, false,
                    CITNavigationConstants.PUSH, false);
        }
    }

    /**
     * Shows the centre panel (BaseApplication.getCenterPanelLayoutName) in the main container and puts the panel
     * screens in the menus of the sliding menu.
     */
    private void attachSlidePanels(CITSlidePanelDetails leftDetails, CITSlidePanelDetails rightDetails) {
        // The application must be a BaseApplication; when a centre panel name is configured, that
        // screen replaces the main container first and clears its stack.
        String centerPanel = ((BaseApplication) getApplication()).getCenterPanelLayoutName();
        if (!isEmpty(centerPanel)) {
            changeCenterPanel(centerPanel, getFragmentFromLayout(centerPanel), null, false);
        }

        // The left details, when given, supply the shared menu options (width, shadow width,
        // swipe, attach mode); otherwise the right ones do.
        CITSlidePanelDetails panel = leftDetails != null ? leftDetails : rightDetails;
        // The menu is built once and reused by later calls, so the attach mode of the first call
        // stays, while mode, width and touch settings are set again each time.
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            FrameLayout menuFrame = new FrameLayout(this);
            menuFrame.setId(R.id.cit_left_menu_frame);
            slidingMenu.setMenu(menuFrame);
            FrameLayout secondaryMenuFrame = new FrameLayout(this);
            secondaryMenuFrame.setId(R.id.cit_right_menu_frame);
            slidingMenu.setSecondaryMenu(secondaryMenuFrame);
            slidingMenu.attachToActivity(this, panel.isSlideWithActionBar() ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
        }
        // E.g. only left details give LEFT, only right details give RIGHT, and both give
        // LEFT_RIGHT.
        slidingMenu.setMode(leftDetails == null ? SlidingMenu.RIGHT : rightDetails == null ? SlidingMenu.LEFT : SlidingMenu.LEFT_RIGHT);
        // The slide width is in dp, e.g. 240 at density 2.0 becomes 480 pixels.
        slidingMenu.setBehindWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, panel.getSlideWidth(),
                getResources().getDisplayMetrics()));
        slidingMenu.setShadowWidth(panel.getShadowWidth());
        // TOUCHMODE_MARGIN lets the menu be dragged open from the screen edge; TOUCHMODE_NONE
        // leaves opening to code.
        slidingMenu.setTouchModeAbove(panel.isSwipeEnable() ? SlidingMenu.TOUCHMODE_MARGIN : SlidingMenu.TOUCHMODE_NONE);

        // Both panel containers go into one transaction with no back stack entry, so back never
        // removes a panel.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (leftDetails != null) {
            slidingMenu.setShadowDrawable(getShadow(leftDetails));
            // A new container replaces any earlier one, and this field then points to it for
            // pushInsideSlidePanel and popBackStack.
            leftSlideContainer = new CITLeftSlideContainer();
            leftSlideContainer.setLeftSlidePanelDetails(leftDetails);
            leftSlideContainer.setCustomLeftSlideFragment(leftDetails.getSidePanelFragment());
            leftSlideContainer.setArguments(getSlidePanelArguments(leftDetails, CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN));
            fragmentTransaction.replace(R.id.cit_left_menu_frame, leftSlideContainer, CITNavigationConstants.LEFT_FRAGMENT_CONTAINER_TAG);
        }
        if (rightDetails != null) {
            slidingMenu.setSecondaryShadowDrawable(getShadow(rightDetails));
            rightSlideContainer = new CITRightSlideContainer();
            rightSlideContainer.setRightSlidePanelDetails(rightDetails);
            rightSlideContainer.setCustomRightSlideFragment(rightDetails.getSidePanelFragment());
            rightSlideContainer.setArguments(getSlidePanelArguments(rightDetails, CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN));
            fragmentTransaction.replace(R.id.cit_right_menu_frame, rightSlideContainer, CITNavigationConstants.RIGHT_FRAGMENT_CONTAINER_TAG);
        }
        fragmentTransaction.commit();
    }

    private Bundle getSlidePanelArguments(CITSlidePanelDetails slidePanelDetails, String screenType) {
        // A bundle taken from the details is written to in place, gaining the layout name and
        // screen type.
        Bundle bundle = slidePanelDetails.getBundleArguments() != null ? slidePanelDetails.getBundleArguments() : new Bundle();
        bundle.putString(CITNavigationConstants.LAYOUT_NAME_KEY, slidePanelDetails.getLayoutName());
        bundle.putString(CITNavigationConstants.SCREEN_TYPE_KEY, screenType);
        return bundle;
    }

    private Drawable getShadow(CITSlidePanelDetails slidePanelDetails) {
        if (!slidePanelDetails.isShadowEnable()) {
            return null;
        }
        // A drawable object wins over a resource id, and a resource id of 0 gives no shadow.
        return slidePanelDetails.getShadowDrawable() != null ? slidePanelDetails.getShadowDrawable()
                : getDrawable(this, slidePanelDetails.getShadowDrawableResource());
    }

    // ---------------------------------------------------------------- transactions

    private void pushScreen(FragmentManager fragmentManager, int containerId, String screenType, String name, Fragment fragment,
                            Bundle args, String tag, boolean transition, boolean addToBackStack, String animationType,
                            boolean allowStateLoss) {
        // The bundle is args, else the fragment's own arguments, else a new one; the layout name
        // and screen type are always written, replacing any earlier values.
        Bundle bundle = args != null ? args : fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        bundle.putString(CITNavigationConstants.LAYOUT_NAME_KEY, name);
        bundle.putString(CITNavigationConstants.SCREEN_TYPE_KEY, screenType);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Animations apply only when transition is on and a type is given; the four ids are used
        // as enter, exit, pop enter and pop exit.
        int[] animations = transition && !isEmpty(animationType) ? CITNavigationConstants.getAnimation(animationType) : null;
        if (animations != null) {
            fragmentTransaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
        }
        if (addToBackStack) {
            // The entry is named by tag when given, else by the tag of the screen being covered
            // (its name, set by the replace below), else left unnamed; pop and popIfLoaded rely on
            // this naming.
            Fragment covered = fragmentManager.findFragmentById(containerId);
            fragmentTransaction.addToBackStack(!isEmpty(tag) ? tag : covered != null ? covered.getTag() : null);
        }
        // The new fragment's tag is its name, which popIfLoaded and later covered-screen naming
        // read.
        fragmentTransaction.replace(containerId, fragment, name);
        if (allowStateLoss) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }
    }

    private void pushTabFragment(CITTabBarDetails tabBarDetails, String tabTagName, boolean transition, String animationType) {
        // Stored before the push so getCurrentTabSpec and onTabChanged see the new tab list.
        this.tabBarDetails = tabBarDetails;
        listTabSpec = tabBarDetails.getListTabSpecDetails();
        CITTabFragment tabFragment = new CITTabFragment();
        tabFragment.setTabBarDetails(tabBarDetails);
        Bundle bundle = new Bundle();
        // pushScreen adds the layout name and screen type to this bundle, so the tab fragment
        // receives the default tab index alongside them.
        bundle.putInt(CITNavigationConstants.DEFAULT_TAB_INDEX_KEY, tabBarDetails.getDefaultSelectedTab());
        // the tab bar is a first screen: it replaces the main container without a back stack entry
        pushScreen(getSupportFragmentManager(), R.id.cit_activity_framecontent, CITNavigationConstants.NORMAL_CONTENT_SCREEN,
                getTabBarTag(tabBarDetails, tabTagName), tabFragment, bundle, null, transition, false, animationType, false);
    }

    /**
     * Tag of the tab bar fragment: tabTagName, else the name of its layout.
     */
    private String getTabBarTag(CITTabBarDetails tabBarDetails, String tabTagName) {
        if (!isEmpty(tabTagName)) {
            return tabTagName;
        }
        // With no tag name, BOTTOM_TAB gives "bottom_tabbar" and every other alignment gives
        // "top_tabbar".
        return tabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB ? "bottom_tabbar" : "top_tabbar";
    }

    /**
     * Shows the screen "name" again if it is in the container or covered in the back stack.
     */
    private boolean popIfLoaded(FragmentManager fragmentManager, int containerId, String name) {
        Fragment shown = fragmentManager.findFragmentById(containerId);
        // A screen already shown counts as loaded, and nothing changes.
        if (shown != null && name.equalsIgnoreCase(shown.getTag())) {
            return true;
        }
        // Searches from the top. Finding an entry with this name means that screen is covered, so
        // popping it inclusively brings it back; e.g. with entries "A" and "B" and C shown, "B"
        // pops one entry and shows B. This comparison is case-sensitive, unlike the shown-screen
        // check.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            }
        }
        return false;
    }

    private TabSpecDetails getCurrentTabSpec() {
        // Needs tabHost set and listTabSpec loaded; the current tab index picks the spec.
        return listTabSpec.get(tabHost.getCurrentTab());
    }

    /**
     * Fragment manager holding the stack of the visible screen: the current tab's stack for tab content.
     */
    private FragmentManager getNavigationFragmentManager() {
        // The tab stack is used only when a tab host exists, the current screen is a CITFragment
        // of type TAB_CONTENT_SCREEN, and the tab has a child manager; otherwise the activity's
        // own stack is used.
        if (tabHost != null && currentFragment instanceof CITFragment
                && CITNavigationConstants.TAB_CONTENT_SCREEN.equalsIgnoreCase(((CITFragment) currentFragment).getFragmentScreenType())
                && getCurrentTabSpec().getChildFragmentManager() != null) {
            return getCurrentTabSpec().getChildFragmentManager();
        }
        return getSupportFragmentManager();
    }

    // ---------------------------------------------------------------- state

    public void addBackStackEntry(String layoutName, boolean active) {
        // A later call for the same layout overwrites the earlier flag.
        backStackEntry.put(layoutName, active);
    }

    public HashMap<String, Boolean> getBackStackEntry() {
        // Returns the live map, so changes made by callers show here.
        return backStackEntry;
    }

    @Override
    public FragmentTabHost getTabHost() {
        return tabHost;
    }

    @Override
    public void setTabHost(FragmentTabHost _tabHost) {
        this.tabHost = _tabHost;
    }

    @Override
    public ArrayList<TabSpecDetails> getListTabSpec() {
        return listTabSpec;
    }

    @Override
    public FragmentManager getFragmentManagerCIT() {
        return fragmentManagerCIT != null ? fragmentManagerCIT : getSupportFragmentManager();
    }

    @Override
    public void setFragmentManagerCIT(FragmentManager fragmentManagerCIT) {
        this.fragmentManagerCIT = fragmentManagerCIT;
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public CITActivity getActivityCIT() {
        return this;
    }

    @Override
    public CITLeftSlideContainer getLeftSliderContainer() {
        return leftSlideContainer;
    }

    @Override
    public CITRightSlideContainer getRightSliderContainer() {
        return rightSlideContainer;
    }

    @Override
    public void setLeftSideFragment(Fragment leftSideFragment) {
        this.leftSideFragment = leftSideFragment;
    }

    @Override
    public Fragment getLeftSideFragment() {
        return leftSideFragment;
    }

    @Override
    public void setRightSideFragment(Fragment rightSideFragment) {
        this.rightSideFragment = rightSideFragment;
    }

    @Override
    public Fragment getRightSideFragment() {
        return rightSideFragment;
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
