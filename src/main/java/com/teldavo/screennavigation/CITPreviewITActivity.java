/*
 * Base activity for screen navigation that sends every fragment push through one common step. A
 * null fragment becomes a blank CITCoreFragment, and the current CITCoreFragment's control data is
 * handed to the new one as previous-page data. On tablets the screen name also gets a "_tablet"
 * suffix. isTablet is set in onCreate and may later be cleared by isTabletResourceExist, which
 * changes what getRefineName returns from then on. Touch dispatch tracks whether a gesture stayed
 * a tap, so that a tap outside the focused field can clear its focus, and the activity serves as
 * its own ICITResource by returning itself and its own services.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITPreviewITActivity extends CITActivity implements ICITResource {
    /**
     * Shared by getApplicationId and getAppID; it stays null unless a subclass assigns it.
     */
    protected String applicationId;
    /**
     * Position of the last ACTION_DOWN, compared against later move events to tell a tap from a
     * drag.
     */
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Movement allowed on either axis, in event coordinate units, before a gesture stops counting
     * as a tap.
     */
    final float SCROLL_THRESHOLD = 10;
    /**
     * Set on ACTION_DOWN, cleared once movement exceeds SCROLL_THRESHOLD, and read on ACTION_UP.
     */
    public boolean isClicked;
    protected boolean isTablet;
    private BaseApplication application;
    /**
     * Flags set only through the setters; the is...ConfigOrVisible getters OR them with the live
     * sliding menu state.
     */
    private boolean menuConfigOrVisible = false;
    private boolean secondaryMenuConfigOrVisible = false;

    public BaseApplication getApp() {
        if (application == null)

            application = (BaseApplication) getApplicationContext();
        return application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read by getRefineName on every push, and possibly cleared later by
        // isTabletResourceExist.
        this.isTablet = com.renmetra.lib.utils.common.CommonUtils.isTabletIfResourceExist(this);

    }


    /**
     * The right-side fragment wins when the secondary menu is showing, then the left-side fragment
     * when the primary menu is showing, else the current fragment. If a menu is showing but its
     * fragment is null, the current fragment is returned. Each branch casts to CITCoreFragment, so
     * any fragment returned here must be one.
     */
    public CITCoreFragment getVisibleFragment() {
        if (getSlidingMenu() != null) {
            if (getSlidingMenu().isSecondaryMenuShowing() && getRightSideFragment() != null)
                return (CITCoreFragment) getRightSideFragment();
            else if (getSlidingMenu().isMenuShowing() && getLeftSideFragment() != null)
                return (CITCoreFragment) getLeftSideFragment();
        }

        return (CITCoreFragment) (getCurrentFragment());

    }

    public String getVisibleScreenType() {
        CITCoreFragment coreFragment = getVisibleFragment();
        if (coreFragment != null) {
            return coreFragment.getFragmentScreenType();
        }
        // An empty string, not null, when no fragment is visible.
        return "";
    }


    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        // layoutName is ignored; every call returns a new, empty CITCoreFragment.
        return new CITCoreFragment();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only observes the gesture: every event still reaches super.dispatchTouchEvent below, so
        // views receive it as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                isClicked = true;
                break;

            case MotionEvent.ACTION_UP:
                // still a tap only if the finger did not move past the threshold
                if (isClicked)
                    onScreenTapped(event);
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isClicked) {
                    // Example: down at (100, 100), then a move to (105, 112); dy is 12 > 10, so
                    // isClicked turns false and the following ACTION_UP does not call
                    // onScreenTapped.
                    if (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD) {
                        isClicked = false;
                    }
                }
                break;

        }


        return super.dispatchTouchEvent(event);
    }

    /**
     * Works in raw screen coordinates to match getGlobalVisibleRect. A tap inside the focused view
     * does nothing. A tap outside lets a CITFocusListner handle the focus loss itself, while a
     * plain EditText loses focus and the soft keyboard is hidden. Other focused view types are
     * left alone.
     */
    public void onScreenTapped(MotionEvent event) {
        if (event == null)
            return;
        View view = getCurrentFocus();
        if (view != null
                && (view instanceof EditText || view instanceof CITFocusListner)) {
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                if (view instanceof CITFocusListner) {
                    ((CITFocusListner) view).focusChanged(false, (int) event.getRawX(), (int) event.getRawY());
                } else {
                    view.clearFocus();
                    CommonUtils.hideSoftKeyboard(this, view);
                }

            }
        }
    }




    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContextCIT() {
        return this;
    }

    @Override
    public Resources getResourcesCIT() {
        // Goes through getContextCIT, which is this activity, so the activity's own Resources come
        // back.
        return getContextCIT().getResources();
    }

    /**
     * Discards the argument; getResourcesCIT keeps returning the activity's resources.
     */
    @Override
    public void setResourcesCIT(Resources resources) {
    }

    @Override
    public LayoutInflater getInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public AssetManager getAssetsCIT() {
        return super.getAssets();
    }

    public boolean isMenuConfigOrVisible() {
        // True if the flag was set or the primary menu is showing now; with no sliding menu only
        // the flag counts.
        if (getSlidingMenu() == null)
            return menuConfigOrVisible;
        else
            return menuConfigOrVisible | getSlidingMenu().isMenuShowing();
    }

    public boolean isSecondaryMenuConfigOrVisible() {
        // Same rule as isMenuConfigOrVisible, applied to the secondary menu.
        if (getSlidingMenu() == null)
            return secondaryMenuConfigOrVisible;
        else
            return secondaryMenuConfigOrVisible | getSlidingMenu().isSecondaryMenuShowing();
    }

    public void setMenuConfigOrVisible(boolean menuConfig) {
        menuConfigOrVisible = menuConfig;
    }

    public void setSecondaryMenuConfigOrVisible(boolean secondaryMenuConfig) {
        secondaryMenuConfigOrVisible = secondaryMenuConfig;
    }

    @Override
    public String getPackageNameCIT() {
        return getPackageName();
    }

    @Override
    public String getAppID() {
        return applicationId;
    }

    @Override
    public void push(String name, CITFragment fragment, Bundle args, String tag, boolean transition, boolean addToBackStack, String animationType) {
        // A null fragment is replaced by an empty CITCoreFragment before the handoff. When both
        // the current and new fragments are CITCoreFragment, the new one gets
        // getDataInBundle(args) from the current one's control data handler as previous-page data.
        // This must run before super.push replaces the current fragment.
        if (fragment == null)
            fragment = new CITCoreFragment();
        //preserving the prevpage data
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(args));
        }
        super.push(getRefineName(name), fragment, args, tag, transition, addToBackStack, animationType);
    }

    @Override
    public void pushButPopIfLoaded(String name, CITFragment fragment, Bundle args, String tag, boolean transition, boolean addToBackStack, boolean popIfAlreadyOpened, String animationType) {
        // Same null replacement and previous-page handoff as push, then delegates with the refined
        // name.
        if (fragment == null)
            fragment = new CITCoreFragment();
        //preserving the prevpage data
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(args));
        }
        super.pushButPopIfLoaded(getRefineName(name), fragment, args, tag, transition, addToBackStack, popIfAlreadyOpened, animationType);
    }

    @Override
    public void pushInsideTab(String name, Fragment fragment, Bundle args, String tag, boolean transition, boolean addToBackStack, String animationType) {
        // Same preparation as push, but the fragment may be any androidx Fragment, so the handoff
        // happens only if it is a CITCoreFragment. It then delegates to the state-loss variant of
        // the tab push.
        if (fragment == null)
            fragment = new CITCoreFragment();
        //preserving the prevpage data
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(args));
        }
        super.pushInsideTabStateLoss(getRefineName(name), fragment, args, tag, transition, addToBackStack, animationType);
    }

    @Override
    public void pushInsideSlidePanel(int slidePanel, String name, CITFragment fragment, Bundle args, String tag, boolean transition) {
        // Same preparation as push; the slide panel index passes through unchanged.
        if (fragment == null)
            fragment = new CITCoreFragment();
        //preserving the prevpage data
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(args));
        }
        super.pushInsideSlidePanel(slidePanel, getRefineName(name), fragment, args, tag, transition);
    }

    @Override
    public void pushInsideTabButPopIfLoaded(String name, CITFragment fragment, Bundle args, String tag, boolean transition, boolean addToBackStack, boolean popIfAlreadyOpened, String animationType) {

        // Same preparation as push before the tab push that may pop an already opened screen.
        if (fragment == null)
            fragment = new CITCoreFragment();
        //preserving the prevpage data
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(args));
        }
        super.pushInsideTabButPopIfLoaded(getRefineName(name), fragment, args, tag, transition, addToBackStack, popIfAlreadyOpened, animationType);
    }

    @Override
    public void pushTabBarButPopIfLoaded(CITTabBarDetails tabBarDetails, String tabTagName, boolean transition,
                                         boolean popIfAlreadyOpened, String animationType) {
        // Passes straight through, with no name refinement and no previous-page handoff.
        super.pushTabBarButPopIfLoaded(tabBarDetails, tabTagName, transition, popIfAlreadyOpened, animationType);
    }

    public String getRefineName(String name) {
        // Reserved names match ignoring case, but the suffix check is case-sensitive. With
        // isTablet true, "home" becomes "home_tablet", while "home_tablet" and
        // "imageview_detailview" stay as they are. With isTablet false every name is returned as
        // is. name must be non-null on a tablet because endsWith is called on it.
        if (this.isTablet && !"#cit_app_exit#".equalsIgnoreCase(name)
                && !"imageview_detailview".equalsIgnoreCase(name) && !"cit_ext_browser_screen".equalsIgnoreCase(name)
                && !name.endsWith("_tablet")) {
            name += "_tablet";

        }

        return name;
    }

    public boolean isTabletResourceExist(String name) {
        // Resets the shared flag to true first, so a previous failed check does not persist.
        CommonUtils.setIsTabletResourceExist(true);

        // A missing layout matters only on a real tablet. The name looked up gets "_tablet" added
        // when isTablet is on and the suffix is absent. Example: "home" with isTablet true checks
        // "home_tablet", and a layout id of 0 means no such layout.
        if (CommonUtils.isRealTablet(this) && CITResourceUtils.getlayoutIdFromName(this, (this.isTablet && !name.endsWith("_tablet") ? (name + "_tablet") : name)) == 0) {
            CommonUtils.setIsTabletResourceExist(false);
            // Clearing isTablet makes every later getRefineName call return unsuffixed names, so
            // later screens use unsuffixed layouts.
            this.isTablet = false;
            return false;
        }
        return true;
    }


}
