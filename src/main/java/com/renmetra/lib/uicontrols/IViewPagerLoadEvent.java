package com.renmetra.lib.uicontrols;

/**
 * Listener for the loading of the page views of an HBViewPager (HBViewPager.setOnPagerItemLoadListner);
 * the pager only keeps it and gives it back.
 */
public interface IViewPagerLoadEvent {
}
