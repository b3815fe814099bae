/*
 * Extends ListView so that row animations are driven by a CITListViewAnimHelper installed as the
 * list's scroll listener. Each animation setter forwards to that helper and does nothing when no
 * helper exists, which happens when fastScrollEnabled is set or the three-argument constructor is
 * used. Scroll listeners set by callers are handed to the helper instead of replacing it.
 * initJazzyList reads the animation settings from custom attributes using the activity stored by
 * initCoreSetup, so that setup has to come first.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.listview.animation.CITListViewAnimEffect;
import com.renmetra.listview.animation.CITListViewAnimHelper;

public class CITAnimListView extends ListView {

    /**
     * Names of the custom attributes that initJazzyList reads from the res-auto namespace.
     */
    private static final String IS_ANIMATIONREQUIRED = "isAnimationRequired";
    private static final String HBSTARTPOSITION = "hbStartPosition";
    private static final String HBANIMATIONDURATION = "hbAnimationDuration";
    private static final String ANIMATION_EFFECT = "hbRowAnimationType";
    private static final String ONLY_ANIMATE_NEW_ITEMS = "only_animate_new_items";
    private static final String ONLY_ANIMATE_FLING = "only_animate_fling";
    private static final String MAX_VELOCITY = "max_velocity";
    private static final String SIMULATE_GRID_WITH_LIST = "simulate_grid_with_list";
    private AttributeSet attrs;
    private CITCoreActivity citCoreActivity;

    private float hbStartPosition;
    private int hbAnimationDuration;
    private boolean isAnimationRequired;

    private CITListViewAnimHelper mHelper = null;

    private CITCoreFragment citCoreFragment;
    /**
     * Mirrors the android:fastScrollEnabled attribute; when it is true no helper is created, so
     * row animation stays off while fast scrolling is on.
     */
    boolean isFastScroll = false;

    public CITAnimListView(Context context) {
        super(context);
        // Without attributes the helper is always created, using its own defaults.
        mHelper = init(context, null);
    }

    public CITAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // attrs is dereferenced here, so this constructor expects a non-null attribute set.
        isFastScroll = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "fastScrollEnabled", false);
        if (!isFastScroll) mHelper = init(context, attrs);
    }

    public CITAnimListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the fast scroll flag is read here, and mHelper stays null, so the animation setters
        // below have no effect for views built this way.
        isFastScroll = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "fastScrollEnabled", false);
    }

    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }


    /**
     * Calling super directly installs the helper as the ListView's single scroll listener, whether
     * or not mHelper has been assigned yet.
     */
    private CITListViewAnimHelper init(Context context, AttributeSet attrs) {
        CITListViewAnimHelper helper = new CITListViewAnimHelper(context, attrs);
        super.setOnScrollListener(helper);
        return helper;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Once a helper exists, outside listeners are given to it, so the helper stays installed
        // on the list; without a helper the listener is set on the ListView as usual.
        if (mHelper != null) mHelper.setOnScrollListener(onScrollListener);
        else super.setOnScrollListener(onScrollListener);
    }

    public void setTransitionEffect(int transitionEffect) {
        if (mHelper != null) mHelper.setTransitionEffect(transitionEffect);
    }

    public void setTransitionEffect(CITListViewAnimEffect effect) {
        if (mHelper != null) mHelper.setTransitionEffect(effect);
    }

    public void setShouldOnlyAnimateNewItems(boolean shouldOnlyAnimateNewItems) {
        if (mHelper != null) mHelper.setShouldOnlyAnimateNewItems(shouldOnlyAnimateNewItems);
    }

    public void setShouldOnlyAnimateFling(boolean shouldOnlyAnimateFling) {
        if (mHelper != null) mHelper.setShouldOnlyAnimateFling(shouldOnlyAnimateFling);
    }

    public void setMaxAnimationVelocity(int maxVelocity) {
        if (mHelper != null) mHelper.setMaxAnimationVelocity(maxVelocity);
    }

    public void setSimulateGridWithList(boolean simulateGridWithList) {
        if (mHelper != null) {
            mHelper.setSimulateGridWithList(simulateGridWithList);
            // Child clipping is switched off while simulating a grid and back on otherwise, so
            // children can draw outside their own bounds; this only happens when a helper exists.
            setClipChildren(!simulateGridWithList);
        }
    }

    public boolean isAnimationRequired() {
        return isAnimationRequired;
    }

    public void setAnimationRequired(boolean mIsAnimationRequired) {
        this.isAnimationRequired = mIsAnimationRequired;
    }

    public int getHbAnimationDuration() {
        return hbAnimationDuration;
    }

    public void setHbAnimationDuration(int mHbAnimationDuration) {
        this.hbAnimationDuration = mHbAnimationDuration;
    }

    public float getHbStartPosition() {
        return hbStartPosition;
    }

    public void setHbStartPosition(float mHbStartPosition) {
        this.hbStartPosition = mHbStartPosition;
    }

    /**
     * Reads each setting only when its attribute is non-empty. isAnimationRequired defaults to
     * false, and the other attributes are read only when it is true. Boolean.valueOf yields true
     * only for "true" in any letter case, so a value such as "yes" or "1" counts as false.
     */
    private void initJazzyList(Context context, AttributeSet attrs) {

        if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, IS_ANIMATIONREQUIRED, citCoreActivity))) {
            this.setAnimationRequired(Boolean.valueOf(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, IS_ANIMATIONREQUIRED, citCoreActivity)));
        } else {
            this.setAnimationRequired(false);
        }


        if (isAnimationRequired()) {
            // A missing start position falls back to -1.0F, and that value is still passed on to
            // the helper.
            this.setHbStartPosition(CITResourceUtils.getFloatAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBSTARTPOSITION, citCoreActivity, -1.0F));

            if (mHelper != null)
                mHelper.setAnimationStartPosition(this.getHbStartPosition());

            // Integer.valueOf throws NumberFormatException for a non-numeric effect value, and the
            // max velocity parsing below does the same.
            if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ANIMATION_EFFECT, citCoreActivity)))
                this.setTransitionEffect(Integer.valueOf(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ANIMATION_EFFECT, citCoreActivity)).intValue());

            if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ONLY_ANIMATE_NEW_ITEMS, citCoreActivity)))
                this.setShouldOnlyAnimateNewItems(Boolean.valueOf(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ONLY_ANIMATE_NEW_ITEMS, citCoreActivity)));
            if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ONLY_ANIMATE_FLING, citCoreActivity)))
                this.setShouldOnlyAnimateFling(Boolean.valueOf(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ONLY_ANIMATE_FLING, citCoreActivity)));
            if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, MAX_VELOCITY, citCoreActivity)))
                this.setMaxAnimationVelocity(Integer.valueOf(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, MAX_VELOCITY, citCoreActivity)));
            if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SIMULATE_GRID_WITH_LIST, citCoreActivity)))
                this.setSimulateGridWithList(Boolean.valueOf(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SIMULATE_GRID_WITH_LIST, citCoreActivity)));

            //### set Animation Duration
            if (!TextUtils.isEmpty(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBANIMATIONDURATION, citCoreActivity))) {
                // An empty duration attribute falls back to 600; either way the value is stored
                // first and then handed to the helper below.
                this.setHbAnimationDuration(CITResourceUtils.getIntAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBANIMATIONDURATION, citCoreActivity));
            } else {
                this.setHbAnimationDuration(600); // default value for Animation Duration.
            }

            //### apply Animation Duration to the helper
            if (mHelper != null)
                mHelper.setAnimationDuration(this.getHbAnimationDuration());
        }
    }
}
