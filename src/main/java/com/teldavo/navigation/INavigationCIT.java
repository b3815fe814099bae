/*
 * Contract that the tab fragments cast their activity to. It supplies the tab spec list and the
 * owning CITActivity, and it stores the tab host, the child fragment manager and the current
 * fragment that CITTabFragment and CITTabContainer register. CITTabFragment sets the tab host and
 * the fragment manager while building the tab bar.
 */
package com.teldavo.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public interface INavigationCIT {

    public FragmentTabHost getTabHost();

    public ArrayList<TabSpecDetails> getListTabSpec();

    public FragmentManager getFragmentManagerCIT();

    public SlidingMenu getSlidingMenu();

    public CITActivity getActivityCIT();

    public CITLeftSlideContainer getLeftSliderContainer();

    public CITRightSlideContainer getRightSliderContainer();

    public void setTabHost(FragmentTabHost _tabHost);

    public void setFragmentManagerCIT(FragmentManager fragmentManagerCIT);

    public void setLeftSideFragment(Fragment leftSideFragment);

    public Fragment getLeftSideFragment();

    public void setRightSideFragment(Fragment rightSideFragment);

    public Fragment getRightSideFragment();

    /**
     * CITTabContainer calls this only for the tab whose index matches the default selected index.
     */
    public void setCurrentFragment(Fragment fragment);

    public Fragment getCurrentFragment();
}
