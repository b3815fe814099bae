/*
 * Shows the content of one tab inside a white FrameLayout and keeps that tab's navigation stack in
 * its child fragment manager. On first view creation it reads its tab index from the arguments and
 * looks up the matching TabSpecDetails in the host's list. It then loads that spec's fragment, or
 * a new CITFragment, and reports the child manager back to the spec and to the activity through
 * updateTabChildTabManager. Requests queued with updateTabSpecDetailsMap are applied on the next
 * onResume. This relies on onViewCreated having run first, since that is where navigationCIT is
 * set.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import teldavo.citnavigationlib.R;

import java.util.LinkedHashMap;

public class CITTabContainer extends Fragment {

    /**
     * Position of this tab in the host's tab spec list, taken from the "cit-tab-index" argument;
     * -1 when the argument is absent.
     */
    private int tabIndex;
    /**
     * Index of the tab shown first; only that tab registers its fragment as the current one.
     */
    private int selectedTabIndex;
    private TabSpecDetails tabSpecDetails;
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    /**
     * Pending requests keyed by "popToRootViewController" or "changeRootViewController"; a key is
     * removed once onResume handles it.
     */
    private LinkedHashMap<String,TabSpecDetails> changeTabMap = new LinkedHashMap<>();
    /**
     * Guards the one-time load in onViewCreated, because the cached view makes onViewCreated run
     * again for the same instance.
     */
    private boolean isActivate = false;

    /**
     * Queues a request to be handled on the next onResume; a second put with the same key replaces
     * the earlier spec.
     */
    public void updateTabSpecDetailsMap(String viewControllerType, TabSpecDetails tabSpec){
        changeTabMap.put(viewControllerType,tabSpec);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The default of -1 makes onViewCreated skip loading, because no tab can be looked up.
        tabIndex = bundle.getInt("cit-tab-index", -1);
        selectedTabIndex = bundle.getInt("default-selected-tab-index", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only once and reused when the view is recreated, so the child
        // fragments keep their container. Its id is the target of every replace in this class.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setId(R.id.cit_tab_container);
        }
        return frameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        CITActivity activityCIT = (CITActivity)getActivity();
        // With no queued request, resuming changes nothing.
        if (changeTabMap != null && !changeTabMap.isEmpty() && activityCIT != null){
            // Turns off transitions so the queued root change shows without animation; see
            // onCreateAnimation.
            CITFragment.enableAnimation = false;
            if (tabSpecDetails == null && activityCIT.getListTabSpec() != null && !activityCIT.getListTabSpec().isEmpty()){
                tabSpecDetails = activityCIT.getListTabSpec().get(tabIndex);
            }
            // A pop request wins over a change request. If both are queued, the change waits for a
            // later resume.
            if (changeTabMap.containsKey("popToRootViewController")){
                // The key is consumed only once the spec is known, so the request stays queued
                // until then.
                if (tabSpecDetails != null) {
                    changeTabMap.remove("popToRootViewController");
                    // popping the stack to show root viewcontroller
                    if (getChildFragmentManager().getBackStackEntryCount() > 0){
                        activityCIT.pop(null);
                    }
                    tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                    navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex,tabSpecDetails);
                }
            }
            else if (changeTabMap.containsKey("changeRootViewController")){
                TabSpecDetails newTabSpec = changeTabMap.get("changeRootViewController");
                changeTabMap.remove("changeRootViewController");
                if (newTabSpec != null){
                    // remove all backstack
                    if (getChildFragmentManager().getBackStackEntryCount() > 0){
                        // A null name with INCLUSIVE pops every entry at once, so the new root is
                        // not placed above old screens.
                        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    CITFragment citFragment = (CITFragment)newTabSpec.getFragment();
                    Bundle bundle = newTabSpec.getBundleArguments();
                    // Bundle choice: the spec's own arguments first, then the fragment's existing
                    // arguments, otherwise a new empty Bundle.
                    if (citFragment == null) {citFragment = new CITFragment();};
                    if (bundle == null && citFragment.getArguments() != null) bundle = citFragment.getArguments();
                    else if (bundle == null) bundle = new Bundle();
                    bundle.putString("layout_name", newTabSpec.getLayoutName());
                    bundle.putString("cit-screen-type", "cit-tab-content");

                    citFragment.setArguments(bundle);
                    newTabSpec.setFragment(citFragment);

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    // Tagging with the layout name lets the fragment be found by tag later.
                    fragmentTransaction.replace(R.id.cit_tab_container, citFragment, newTabSpec.getLayoutName());
                    fragmentTransaction.commit();

                    // assign values
                    tabSpecDetails = newTabSpec;
                    // The new spec becomes this tab's spec and gets the same child manager that
                    // the replaced spec held.
                    tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                    navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex,tabSpecDetails);
                }
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the shared flag is off, a zero-length empty animation makes the transition
        // instant.
        if (!CITFragment.enableAnimation) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT)getActivity();
            if (navigationCIT != null && navigationCIT.getListTabSpec() != null && tabIndex != -1 ){
                // Loads the initial root screen for this tab, reusing the spec's fragment if one
                // is set.
                tabSpecDetails = navigationCIT.getListTabSpec().get(tabIndex);

                Fragment loadingFragment = tabSpecDetails.getFragment();
                String layout_name = tabSpecDetails.getLayoutName();
                Bundle bundle = getArguments();
                // The container's own arguments get these keys and become the child fragment's
                // arguments.
                bundle.putString("cit-screen-type", "cit-tab-content");
                bundle.putString("layout_name", layout_name);
                if (loadingFragment == null) loadingFragment = new CITFragment();

                loadingFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.cit_tab_container, loadingFragment, layout_name);
                fragmentTransaction.commit();

                tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex,tabSpecDetails);

                // With the default of 0 for the selected index, tab 0 becomes current when no
                // index is given.
                if (selectedTabIndex == tabIndex){
                    navigationCIT.setCurrentFragment(loadingFragment);
                }
            }
        }
    }
}
