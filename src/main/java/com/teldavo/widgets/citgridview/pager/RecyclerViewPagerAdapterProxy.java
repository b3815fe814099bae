/*
 * Wraps another RecyclerView adapter and forwards view creation, binding, item count and view type
 * to it. After each bind, it resizes the item so it fills the pager's padded size divided by the
 * visible child count, on each axis the layout manager scrolls. Every override dereferences the
 * wrapped adapter, so setAdapter must be called before the pager queries this proxy.
 */
package com.teldavo.widgets.citgridview.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewPagerAdapterProxy<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private RecyclerViewPager mRecyclerViewPager;
    private RecyclerView.Adapter<VH> mAdapter;
    /**
     * Divides the pager's inner width or height in onBindViewHolder, so it must stay above zero.
     */
    private int mVisibleChildCount = 1;
    private int spanCount;

    public RecyclerViewPagerAdapterProxy(RecyclerViewPager recyclerViewPager) {
        this.mRecyclerViewPager = recyclerViewPager;
    }

    public void setAdapter(RecyclerView.Adapter<VH> adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Delegating first lets the size set below replace any layout params the wrapped adapter
        // put on the item.
        mAdapter.onBindViewHolder(holder, position);

        View itemView = holder.itemView;
        // Both axes start as MATCH_PARENT and only a scrolling axis gets a fixed size. For
        // example, width 1080 with 40 px padding on each side and mVisibleChildCount 2 gives (1080
        // - 80) / 2 = 500 px, and integer division drops any remainder.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mRecyclerViewPager.getLayoutManager().canScrollHorizontally()) {
            layoutParams.width = (mRecyclerViewPager.getWidth() - mRecyclerViewPager.getPaddingLeft() - mRecyclerViewPager.getPaddingRight()) / mVisibleChildCount;
        }
        if (mRecyclerViewPager.getLayoutManager().canScrollVertically()) {
            layoutParams.height = (mRecyclerViewPager.getHeight() - mRecyclerViewPager.getPaddingTop() - mRecyclerViewPager.getPaddingBottom()) / mVisibleChildCount;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    public RecyclerView.Adapter<VH> getAdapter() {
        return mAdapter;
    }

    public void setVisibleChildCount(int visibleChildCount) {
        this.mVisibleChildCount = visibleChildCount;
    }

    public void setSpanCount(int spanCount){
        this.spanCount= spanCount;
    }
}
