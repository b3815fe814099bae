/*
 * Computes paging geometry for a RecyclerView: the drag distance that triggers a page change, the
 * reference point that picks the current child, the number of items a fling covers, and clamping
 * of target positions. Thresholds and the center point are cached from the view's size, so
 * updateConfiguration must run after the view has been laid out and after its size changes.
 * Orientation must be set to HORIZONTAL or VERTICAL; otherwise visibility checks return false, the
 * child position is Integer.MIN_VALUE and the fling count is 0.
 */
package com.teldavo.widgets.citgridview.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPagerHelper {
    private static final int DEFAULT_VISIBLE_CHILD_COUNT = 1;
    private static final float DEFAULT_SLIDING_THRESHOLD = 0.25f;
    private RecyclerView mRecyclerView;
    /**
     * The orientation of the scrolling direction. HORIZONTAL or VERTICAL.
     */
    private int mOrientation;

    /**
     * The number of children visible in the scrolling direction.
     */
    private int mVisibleChildCount = DEFAULT_VISIBLE_CHILD_COUNT;

    /**
     * When the scrolling progress exceeds the threshold, start scrolling the next child
     * if the user stop dragging.
     */
    private float mSlidingThreshold = DEFAULT_SLIDING_THRESHOLD;
    /**
     * Pixel distances derived in initSlidingThreshold from the item size and mSlidingThreshold.
     */
    private float mHorizontalSlidingThreshold;
    private float mVerticalSlidingThreshold;
    /**
     * The current centered parent position of it's child.
     */
    private int mItemCenterPositionX;
    private int mItemCenterPositionY;
    /**
     * Multiplies the fling count; it stays 0 until setSpanCount is called, which makes every fling
     * count 0.
     */
    private int spanCount;

    public RecyclerViewPagerHelper(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    private void initSlidingThreshold() {
        // Inner size of one item slot, matching the item size the adapter proxy applies.
        int itemWidth = (mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()) / mVisibleChildCount;
        int itemHeight = (mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()) / mVisibleChildCount;
        // One visible child uses the configurable fraction; more than one uses half an item. Width
        // 1000 with no padding and threshold 0.25 gives 250 px for one child, and 125 px for four
        // children (item width 250).
        mHorizontalSlidingThreshold = (mVisibleChildCount == 1) ? itemWidth * mSlidingThreshold : itemWidth * 0.5f;
        mVerticalSlidingThreshold = (mVisibleChildCount == 1) ? itemHeight * mSlidingThreshold : itemHeight * 0.5f;
    }

    private void initCenterParentPosition() {
        // Center of the first slot, measured from the view's edge without subtracting padding.
        // Width 1080 with 3 visible children gives 1080 / 6 = 180.
        mItemCenterPositionX = mRecyclerView.getWidth() / (mVisibleChildCount * 2);
        mItemCenterPositionY = mRecyclerView.getHeight() / (mVisibleChildCount * 2);
    }

    public void updateConfiguration() {
        initSlidingThreshold();
        initCenterParentPosition();
    }

    public void setSlidingThreshold(float slidingThreshold) {
        this.mSlidingThreshold = slidingThreshold;
        initSlidingThreshold();
    }

    /**
     * Only the center point is refreshed here; call updateConfiguration to recompute the
     * thresholds for the new count as well.
     */
    public void setVisibleChildCount(int visibleChildCount) {
        this.mVisibleChildCount = visibleChildCount;
        initCenterParentPosition();
    }

    public int getVisibleChildCount() {
        return mVisibleChildCount;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Walks children in layout order and returns the first whose extent on the scroll axis covers
     * the first slot's center. Returns null when there are no children or none covers it.
     */
    public View getCurrentFirstVisibleChild() {
        View child;
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                child = mRecyclerView.getChildAt(i);
                if (isChildVisible(child)) {
                    return child;
                }
            }
        }
        return null;
    }

    private boolean isChildVisible(View child) {
        boolean isVisible = false;
        switch (mOrientation) {
            case RecyclerView.HORIZONTAL:
                // Both bounds are inclusive, so when two children meet exactly at the point, the
                // earlier child in order wins.
                isVisible = (child.getLeft() <= mItemCenterPositionX) && (child.getRight() >= mItemCenterPositionX);
                break;
            case RecyclerView.VERTICAL:
                isVisible = (child.getTop() <= mItemCenterPositionY) && (child.getBottom() >= mItemCenterPositionY);
                break;
        }

        return isVisible;
    }

    public int getChildCurrentPosition(View child) {
        // Returned as is when the orientation is neither HORIZONTAL nor VERTICAL.
        int position = Integer.MIN_VALUE;
        switch (mOrientation) {
            case RecyclerView.HORIZONTAL:
                position = child.getLeft();
                break;
            case RecyclerView.VERTICAL:
                position = child.getTop();
                break;
        }

        return position;
    }

    public int getFlingCountWithVelocity(int velocityX, int velocityY) {
        int flingCount = 0;
        switch (mOrientation) {
            case RecyclerView.HORIZONTAL:
                int itemWidth = (mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()) / mVisibleChildCount;
                // Evaluated left to right, and the integer division truncates toward zero while
                // keeping the velocity's sign. Velocity 3000, item width 500, 2 visible children
                // and span count 3 gives 3000 / 500 = 6, then 6 * 2 = 12, then 12 * 3 = 36; any
                // velocity below one item width gives 0.
                flingCount = (velocityX / itemWidth * mVisibleChildCount) * spanCount;
                break;
            case RecyclerView.VERTICAL:
                int itemHeight = (mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()) / mVisibleChildCount;
                flingCount = (velocityY / itemHeight * mVisibleChildCount) * spanCount;
                break;
        }

        return flingCount;
    }

    /**
     * Negative distance means leftward; a distance of exactly zero passes the sign test on both
     * sides and triggers only if the threshold is 0.
     */
    public boolean isLeftScrollTriggered(float distanceX) {
        return mRecyclerView.getLayoutManager().canScrollHorizontally()
                && distanceX <= 0
                && Math.abs(distanceX) >= mHorizontalSlidingThreshold;
    }

    public boolean isRightScrollTriggered(float distanceX) {
        return mRecyclerView.getLayoutManager().canScrollHorizontally()
                && distanceX >= 0
                && Math.abs(distanceX) >= mHorizontalSlidingThreshold;
    }

    public boolean isUpScrollTriggered(float distanceY) {
        return mRecyclerView.getLayoutManager().canScrollVertically()
                && distanceY <= 0
                && Math.abs(distanceY) >= mVerticalSlidingThreshold;
    }

    public boolean isDownScrollTriggered(float distanceY) {
        return mRecyclerView.getLayoutManager().canScrollVertically()
                && distanceY >= 0
                && Math.abs(distanceY) >= mVerticalSlidingThreshold;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Clamps into [0, count - 1]. With count 0, a non-negative destination becomes -1 while a
     * negative one becomes 0.
     */
    public int getTargetPositionSafely(int destination, int count) {
        if (destination < 0) {
            destination = 0;
        } else if (destination >= count) {
            destination = count - 1;
        }

        return destination;
    }
}
