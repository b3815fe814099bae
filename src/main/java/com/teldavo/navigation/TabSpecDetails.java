/*
 * Mutable description of one tab. The app fills it in; CITTabFragment reads it to build the tab
 * indicator, and CITTabContainer reads it to load the tab's content. The containers write back the
 * root fragment they create and their child fragment manager, so the same instance also holds the
 * tab's live navigation state.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TabSpecDetails {

    public Fragment fragment;
    public String layoutName;
    /**
     * When set, takes priority over the text and the icon as the tab indicator.
     */
    public View tabButtonView;
    /**
     * Drawable resource id; 0 means no icon, so none is loaded.
     */
    public int tabButtonSelector;
    /**
     * String resource id; 0 means the tab has no text.
     */
    public int tabBarText;
    public FragmentManager childFragmentManager;
    /**
     * CITTabFragment and CITTabContainer add their own keys to this same object when it is set.
     */
    private Bundle bundleArguments;

    private String tabContainerId;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public int getTabButtonSelector() {
        return tabButtonSelector;
    }

    public void setTabButtonSelector(int tabButtonSelector) {
        this.tabButtonSelector = tabButtonSelector;
    }

    public int getTabBarText() {
        return tabBarText;
    }

    public void setTabBarText(int tabBarText) {
        this.tabBarText = tabBarText;
    }

    public FragmentManager getChildFragmentManager() {
        return childFragmentManager;
    }

    public void setChildFragmentManager(FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }

    public View getTabButtonView() {
        return tabButtonView;
    }

    public void setTabButtonView(View tabButtonView) {
        this.tabButtonView = tabButtonView;
    }

    public Bundle getBundleArguments() {
        return bundleArguments;
    }

    public void setBundleArguments(Bundle bundleArguments) {
        this.bundleArguments = bundleArguments;
    }

    public String getTabContainerId() {
        return tabContainerId;
    }

    public void setTabContainerId(String tabContainerId) {
        this.tabContainerId = tabContainerId;
    }
}
