package com.teldavo.navigation;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The type Cit tab bar details.
 */
public class CITTabBarDetails {

    /**
     * Stored and returned by reference, so changes made to the list elsewhere are visible here.
     */
    private ArrayList<TabSpecDetails> listTabSpecDetails;
    private Drawable tabBarStripBackground;
    private boolean tabsFitToWidth;
    /**
     * One of TOP_TAB (1) or BOTTOM_TAB (0).
     */
    private int tabBarAlignment;
    /**
     * Not checked against the size of listTabSpecDetails.
     */
    private int defaultSelectedTab;
    private Drawable tabDivider;

    /**
     * Instantiates a new Cit tab bar details.
     *
     * @param listTabSpecDetails    the list tab spec details
     * @param tabBarAlignment       the tab bar alignment
     * @param defaultSelectedTab    the default selected tab
     * @param tabsFitToWidth        the tabs fit to width
     * @param tabBarStripBackground the tab bar strip background
     * @param tabDivider            the tab divider
     */
    public CITTabBarDetails(ArrayList<TabSpecDetails> listTabSpecDetails,
                            @CITNavigationConstants.TabBarAlignment int tabBarAlignment, int defaultSelectedTab,
                            boolean tabsFitToWidth, Drawable tabBarStripBackground, Drawable tabDivider) {
        // There are no setters, so these values are fixed after construction. No null checks or
        // copies are made.
        this.listTabSpecDetails = listTabSpecDetails;
        this.tabBarStripBackground = tabBarStripBackground;
        this.tabsFitToWidth = tabsFitToWidth;
        this.tabBarAlignment = tabBarAlignment;
        this.defaultSelectedTab = defaultSelectedTab;
        this.tabDivider = tabDivider;
    }

    /**
     * Gets list tab spec details.
     *
     * @return the list tab spec details
     */
    public ArrayList<TabSpecDetails> getListTabSpecDetails() {
        // Returns the same list instance passed to the constructor.
        return listTabSpecDetails;
    }

    /**
     * Gets tab bar strip background.
     *
     * @return the tab bar strip background
     */
    public Drawable getTabBarStripBackground() {
        return tabBarStripBackground;
    }

    /**
     * Gets tab divider.
     *
     * @return the tab divider
     */
    public Drawable getTabDivider() {
        return tabDivider;
    }


    /**
     * Is tabs fit to width boolean.
     *
     * @return the boolean
     */
    public boolean isTabsFitToWidth() {
        return tabsFitToWidth;
    }

    /**
     * Gets tab bar alignment.
     *
     * @return the tab bar alignment
     */
    public int getTabBarAlignment() {
        return tabBarAlignment;
    }

    /**
     * Gets default selected tab.
     *
     * @return the default selected tab
     */
    public int getDefaultSelectedTab() {
        return defaultSelectedTab;
    }


}
