/*
 * Turns a RecyclerView into a pager: each drag or fling ends with a smooth scroll that lines a
 * page's start up with the view's start. While a drag is under way, onScrolled adds up the scroll
 * distance and onScrollStateChanged notes the starting page. When the scroll goes idle, the
 * helper's thresholds decide whether to move one page forward, one page back, or stay. A fling
 * replaces that decision with a page count taken from the velocity. The adapter is wrapped in
 * RecyclerViewPagerAdapterProxy, and orientation and span count are passed on to the helper and
 * proxy whenever the layout manager changes. currentPosition is the last page aimed at; it is
 * saved and restored with the instance state.
 */
package com.teldavo.widgets.citgridview.pager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that turns pages: each item fills the view (through RecyclerViewPagerAdapterProxy), a drag past the
 * sliding threshold or a fling moves to the next/previous page(s), anything less springs back to the page.
 */
public class RecyclerViewPager extends RecyclerView {
    /**
     * Holds the orientation, span count and thresholds that the drag and fling decisions below
     * depend on.
     */
    private final RecyclerViewPagerHelper pagerHelper;
    private RecyclerViewPagerAdapterProxy<?> adapterProxy;
    /**
     * Last page aimed at or jumped to; used when no child can give a position, and saved with the
     * instance state.
     */
    private int currentPosition;
    /**
     * Page shown when the current drag began; the idle and fling handlers count from it.
     */
    private int startPosition;
    /**
     * Scroll summed in onScrolled since the drag began; a positive value means the content moved
     * forward.
     */
    private int dragDistanceX;
    private int dragDistanceY;
    /**
     * True from the start of a drag until the idle or fling handler consumes it, so other scrolls
     * are not counted.
     */
    private boolean dragged;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pagerHelper = new RecyclerViewPagerHelper(this);
        // With no layout manager yet, one item per row or column is assumed; setLayoutManager
        // replaces this.
        pagerHelper.setSpanCount(1);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(Adapter adapter) {
        // A new proxy is made for each adapter and told how many children fit, so each wrapped
        // item can be sized to a page.
        adapterProxy = new RecyclerViewPagerAdapterProxy(this);
        ((RecyclerViewPagerAdapterProxy) adapterProxy).setAdapter(adapter);
        adapterProxy.setVisibleChildCount(pagerHelper.getVisibleChildCount());
        super.setAdapter(adapterProxy);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids also pass on their
            // orientation here.
            pagerHelper.setOrientation(((LinearLayoutManager) layout).getOrientation());
        }
        int spanCount = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
        pagerHelper.setSpanCount(spanCount);
        // Before setAdapter there is no proxy, so only the helper gets the span count.
        if (adapterProxy != null) {
            adapterProxy.setSpanCount(spanCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Runs only on a size or position change, so the helper's page-based values follow the
            // new view size.
            pagerHelper.updateConfiguration();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragged = true;
            // Distances restart at zero so that each drag is judged on its own.
            dragDistanceX = 0;
            dragDistanceY = 0;
            startPosition = getCurrentPagePosition();
        } else if (state == SCROLL_STATE_IDLE && dragged) {
            dragged = false;
            int target = startPosition;
            // Forward is checked first, so a drag that crosses both a horizontal and a vertical
            // threshold moves to startPosition + 1. For example, with a start of 3 and a right
            // trigger, the target is 4.
            if (pagerHelper.isRightScrollTriggered(dragDistanceX) || pagerHelper.isDownScrollTriggered(dragDistanceY)) {
                target = startPosition + 1;
            } else if (pagerHelper.isLeftScrollTriggered(dragDistanceX) || pagerHelper.isUpScrollTriggered(dragDistanceY)) {
                target = startPosition - 1;
            }
            // Called in every case, so a short drag also springs back to its start page.
            smoothScrollToPage(target);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dragged) {
            dragDistanceX += dx;
            dragDistanceY += dy;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Without a layout manager or a measured size the pages can't be worked out, so the
        // default fling runs.
        if (getLayoutManager() == null || getWidth() == 0 || getHeight() == 0) {
            return super.fling(velocityX, velocityY);
        }
        boolean horizontal = getLayoutManager().canScrollHorizontally();
        int velocity = horizontal ? velocityX : velocityY;
        int flingCount = pagerHelper.getFlingCountWithVelocity(velocityX, velocityY);
        if (flingCount == 0) {
            // When the helper gives no count, the velocity's sign still moves one page. For
            // example, velocityX -1500 on a horizontal pager gives -1. Zero velocity keeps the
            // page.
            flingCount = Integer.signum(velocity);
        }
        // Cleared so the idle state after this fling does not snap to a page a second time.
        dragged = false;
        // Counts from the page where the drag began; the visible page is used only if
        // startPosition is negative.
        smoothScrollToPage((startPosition >= 0 ? startPosition : getCurrentPagePosition()) + flingCount);
        return true;
    }

    // adapter position of the page that covers the middle of the view
    private int getCurrentPagePosition() {
        View child = pagerHelper.getCurrentFirstVisibleChild();
        int position = child != null ? getChildAdapterPosition(child) : NO_POSITION;
        // With no child or a child that has no adapter position, the last known page is returned.
        return position != NO_POSITION ? position : currentPosition;
    }

    private void smoothScrollToPage(int position) {
        // With no items or no layout manager there is nothing to scroll to, and currentPosition is
        // left as it was.
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || getLayoutManager() == null) {
            return;
        }
        // The helper turns the requested page and the item count into the position that is stored
        // and scrolled to.
        currentPosition = pagerHelper.getTargetPositionSafely(position, getAdapter().getItemCount());
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // Snapping to the start edge lines the page up with the view's own start, so it
                // fills the view.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(currentPosition);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void scrollToPosition(int position) {
        // Kept in step with direct jumps, so saved state and the fallback position match what is
        // shown.
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new RecyclerViewPagerSavedState(super.onSaveInstanceState(), currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof RecyclerViewPagerSavedState) {
            RecyclerViewPagerSavedState savedState = (RecyclerViewPagerSavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // This goes through scrollToPosition, so currentPosition is set again as well as the
            // scroll.
            scrollToPosition(savedState.getLastScrollPosition());
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
