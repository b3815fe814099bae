package com.teldavo.navigation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * The type Cit slide panel details.
 */
public class CITSlidePanelDetails {

    /**
     * One of LEFT_SLIDE_PANEL or RIGHT_SLIDE_PANEL. The setter below has no annotation, so any int
     * is stored.
     */
    private int slidePanelType;
    private String layoutName;
    private Drawable shadowDrawable;
    /**
     * Stays 0 until set.
     */
    private int shadowDrawableResource;

    /**
     * Null until setBundleArguments is called. It is stored by reference, not copied.
     */
    private Bundle bundleArguments;
    /**
     * Stored by reference, so the same fragment instance is handed back by getSidePanelFragment.
     */
    private CITFragment citFragment;

    /**
     * Represents the width of the shadow
     */
    private int shadowWidth = 100;
    /**
     * Degree to which the shadow is drawn.
     */
    private float fadeDegree = 0.5f;
    /**
     * Width of the slide panel
     */
    private int slideWidth = 160;

    /**
     * Default settings: swiping enabled, main layout slides with the action bar, shadow on.
     */
    private boolean swipeEnable = true;

    private boolean slideWithActionBar = false;
    private boolean shadowEnable = true;
    /**
     * Default 0 equals CITNavigationConstants.NONE, so no side menu animation.
     */
    private int sideMenuAnimation = 0;


    /**
     * Instantiates a new Cit slide panel details.
     *
     * @param slidePanelType the slide panel type
     * @param layoutName     the layout name
     * @param citFragment    the cit fragment
     * @param slideWidth     the slide width
     */
    public CITSlidePanelDetails(@CITNavigationConstants.SlidePanelMode int slidePanelType, String layoutName, CITFragment citFragment,
                                int slideWidth) {
        // The only constructor always assigns slideWidth, so the field default of 160 is always
        // replaced.
        this.slidePanelType = slidePanelType;
        this.layoutName = layoutName;
        this.citFragment = citFragment;
        this.slideWidth = slideWidth;
    }


    /**
     * Get the type of the slide panel
     *
     * @return type of the side panel from constants
     */
    public int getSlidePanelType() {
        return slidePanelType;
    }


    public int getShadowDrawableResource() {
        return shadowDrawableResource;
    }

    /**
     * None of the setters validate their input. Widths, degrees and types are stored as given.
     */
    public void setShadowDrawableResource(int shadowDrawableResource) {
        this.shadowDrawableResource = shadowDrawableResource;
    }

    /**
     * Fade degree.
     *
     * @return the float
     */
    public float getFadeDegree() {
        return fadeDegree;
    }

    /**
     * Sets fade degree.
     *
     * @param fadeDegree the fade degree
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Get the width of the shadow
     *
     * @return int
     */
    public int getShadowWidth() {
        return shadowWidth;
    }

    /**
     * Sets shadow width.
     *
     * @param shadowWidth the shadow width
     */
    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    /**
     * Get boolean if side panel could be swiped
     *
     * @return the boolean
     */
    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * Sets swipe enable.
     *
     * @param swipeEnable the swipe enable
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /**
     * Is slide with action bar boolean.
     *
     * @return the boolean
     */
    public boolean isSlideWithActionBar() {
        return slideWithActionBar;
    }

    /**
     * Sets slideWithActionBar
     * true : if action bar needs to be slided with side panels
     * false : if main layout with action bar needs to be slided to show slide panels
     *
     * @param slideWithActionBar the slide with action bar
     */
    public void setSlideWithActionBar(boolean slideWithActionBar) {
        this.slideWithActionBar = slideWithActionBar;
    }

    /**
     * Gets layout name.
     *
     * @return the layout name
     */
    public String getLayoutName() {
        return layoutName;
    }

    /**
     * Get the side panel fragment type
     *
     * @return the side panel fragment
     */
    public CITFragment getSidePanelFragment() {
        return citFragment;
    }

    /**
     * Get the bundle arguments
     *
     * @return the bundle arguments
     */
    public Bundle getBundleArguments() {
        return bundleArguments;
    }

    /**
     * Sets bundle arguments.
     *
     * @param bundleArguments the bundle arguments
     */
    public void setBundleArguments(Bundle bundleArguments) {
        // Stored by reference, so later changes to the caller's bundle are visible here.
        this.bundleArguments = bundleArguments;
    }

    /**
     * Gets slide width.
     *
     * @return the slide width
     */
    public int getSlideWidth() {
        return slideWidth;
    }

    /**
     * Sets slide width.
     *
     * @param slideWidth the slide width
     */
    public void setSlideWidth(int slideWidth) {
        // No range check. Zero or negative widths are stored as given.
        this.slideWidth = slideWidth;
    }

    /**
     * Gets shadow drawable.
     *
     * @return the shadow drawable
     */
    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    /**
     * Sets shadow drawable.
     *
     * @param shadowDrawable the shadow drawable
     */

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    /**
     * Sets cit fragment.
     *
     * @param citFragment the cit fragment
     */
    public void setCitFragment(CITFragment citFragment) {
        this.citFragment = citFragment;
    }

    /**
     * Sets layout name.
     *
     * @param layoutName the layout name
     */
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    /**
     * Sets slide panel type.
     *
     * @param slidePanelType the slide panel type
     */
    public void setSlidePanelType(int slidePanelType) {
        // Not annotated with SlidePanelMode, so values other than 0 and 1 are accepted.
        this.slidePanelType = slidePanelType;
    }

    /**
     * Is shadow enable boolean.
     *
     * @return the boolean
     */
    public boolean isShadowEnable() {
        return shadowEnable;
    }

    /**
     * Sets shadow enable.
     *
     * @param shadowEnable the shadow enable
     */
    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    /**
     * Get the side menu animation type
     *
     * @return type as defined in constants SCALE, SLIDE, ZOOM, NONE
     */
    public int getSideMenuAnimation() {
        return sideMenuAnimation;
    }

    /**
     * Sets side menu animation.
     *
     * @param sideMenuAnimation the side menu animation
     */
    public void setSideMenuAnimation(int sideMenuAnimation) {
        // Not annotated with SlidePanelAnimation, so any int is accepted.
        this.sideMenuAnimation = sideMenuAnimation;
    }

}
