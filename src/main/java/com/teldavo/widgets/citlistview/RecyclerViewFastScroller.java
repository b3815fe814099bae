/*
 * Draws a draggable handle and an optional bubble beside a RecyclerView and keeps the handle and
 * the list in step in both directions. When the list scrolls by other means, the scroll listener
 * maps the list's scroll offset to a handle y. When the user drags inside this view, onTouchEvent
 * moves the handle with setPosition, and scrollTo then turns the handle's place into an adapter
 * position. The handle's selected state marks a drag in progress. setViewsToUse must run before
 * anything can move, and nothing moves until onSizeChanged has supplied a height.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmetra.lib.uicontrols.CITListView;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fast scroll handle at the side of a list; while dragging, a bubble shows the section letter of the row
 * (when indexing is on).
 */
public class RecyclerViewFastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView bubble;
    private View handle;
    private int height;
    private boolean indexing;
    private boolean disabled;
    private int handleColor, bubbleTextColor, bubbleColor;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Skipped while the handle is selected, so a list scroll caused by a drag does not
            // pull the handle away from the finger. Example: offset 500, scroll range 2000 and
            // extent 1000 give 500/1000 of a height of 800, so the handle is centered at 400; a
            // list that fits on screen (range 0) pins the handle to the top.
            if (handle == null || handle.isSelected()) return;
            int offset = rv.computeVerticalScrollOffset();
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            setPosition(range <= 0 ? 0 : height * (float) offset / range);
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Children are not clipped to their bounds when drawn.
        setClipChildren(false);
        setGravity(Gravity.RIGHT);
    }

    public void setViewsToUse(int layoutId, int bubbleId, int handleId, CITCoreActivity activity) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        bubble = (TextView) findViewById(bubbleId);
        handle = findViewById(handleId);
        // Colors given earlier through setColor are applied now that the views exist; a later
        // setColor applies them directly.
        applyColors();
    }

    public void setColor(int handleColor, int bubbleTextColor, int bubbleColor) {
        this.handleColor = handleColor;
        this.bubbleTextColor = bubbleTextColor;
        this.bubbleColor = bubbleColor;
        applyColors();
    }

    private void applyColors() {
        if (handle != null) handle.setBackgroundColor(handleColor);
        if (bubble != null) {
            bubble.setTextColor(bubbleTextColor);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(bubbleColor);
            bubble.setBackground(bg);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public void setIndexing(boolean indexing) {
        this.indexing = indexing;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until this first runs, height is 0 and setPosition does nothing.
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled || handle == null || recyclerView == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down left of the handle's padded column is refused, so the gesture goes to the
                // views underneath and its later events do not come here.
                if (event.getX() < handle.getX() - handle.getPaddingLeft()) return false;
                // No break: the down also runs the move case, so the handle jumps to the finger
                // and the list scrolls at once.
                handle.setSelected(true);
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                setPosition(y);
                // Order matters: scrollTo reads the handle position that setPosition has just
                // clamped.
                scrollTo(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                if (bubble != null) bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int count = adapter.getItemCount();
        // A handle at the top gives 0 and a handle touching the bottom (within 1 px) gives 1, so
        // the first and last rows stay reachable even though the handle is clamped before the
        // finger reaches the edge; otherwise the result is y over height. Example: y 400 of a
        // height of 800 with 50 items gives target 25.
        float proportion = handle.getY() == 0 ? 0f : (handle.getY() + handle.getHeight() >= height - 1 ? 1f : y / height);
        int target = Math.max(0, Math.min(count - 1, (int) (proportion * count)));
        recyclerView.scrollToPosition(target);
        if (indexing && bubble != null && adapter instanceof CITListViewAdapter) {
            List data = ((CITListViewAdapter) adapter).getData();
            // A row that is not a LinkedHashMap, or has no section value, leaves the bubble text
            // and visibility as they were.
            Object row = data != null && target < data.size() ? data.get(target) : null;
            if (row instanceof LinkedHashMap && ((LinkedHashMap) row).get(CITListView.KEY_SECTION_DATA) != null) {
                bubble.setText(String.valueOf(((LinkedHashMap) row).get(CITListView.KEY_SECTION_DATA)));
                bubble.setVisibility(VISIBLE);
            }
        }
    }

    private void setPosition(float y) {
        if (handle == null || height == 0) return;
        int handleHeight = handle.getHeight();
        // Centers the handle on y within the view: with height 800 and a 40 px handle, y 10 gives
        // -10, clamped to 0.
        handle.setY(clamp(0, height - handleHeight, (int) (y - handleHeight / 2f)));
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            // The bubble's bottom sits at y, clamped so it stays at least half a handle height
            // above the bottom.
            bubble.setY(clamp(0, height - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
        }
    }

    /**
     * When min is greater than max, max wins; a view shorter than the handle gives a negative max.
     */
    private static int clamp(int min, int max, int value) {
        return Math.min(Math.max(min, value), max);
    }
}
