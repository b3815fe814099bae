package com.renmetra.listview.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Row animation of a CITAnimListView (set through CITListViewAnimHelper.setTransitionEffect): puts a row that scrolls
 * into view in its start state, then sets up the animator that brings it to its normal state.
 */
public interface CITListViewAnimEffect {

    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
