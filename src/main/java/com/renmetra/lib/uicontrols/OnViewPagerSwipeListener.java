package com.renmetra.lib.uicontrols;

// Told by HBViewPager when the user swipes to another page.
public interface OnViewPagerSwipeListener {

    /**
     * Position is the index of the page the pager now shows.
     */
    void onViewPagerSwipe(int position);
}
