/*
 * Shows a list control's rows as a grid and pages through them one screenful at a time. The
 * constructor reads the column count. initCoreSetup must run first: it swaps in a
 * GridLayoutManager, which every paging method casts to, and adds a scroll listener. Navigation
 * buttons registered through addNavigationButton are enabled or disabled by changeNavigationState
 * after each scroll, page jump or new button.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.CITListViewAdapter;

import java.util.ArrayList;

/**
 * Grid sibling of CITListView: the same list control with the rows laid out in columns
 * (android:numColumns). Navigation buttons page through the grid one screenful at a time.
 */
public class CITGridView extends CITListView {
    public static final int CONTROL_TYPE_ID = 113;
    private int numColumns = 2;
    private final ArrayList<HBButton> navigationButtons = new ArrayList<>();

    public CITGridView(Context context) {
        this(context, null);
    }

    public CITGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getCommonHbControlDetails().setControlType(CONTROL_TYPE_ID);
        if (attrs != null) {
            // A missing or zero or negative numColumns becomes at least 1, so GridLayoutManager
            // always gets a valid span count.
            numColumns = Math.max(1, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", numColumns));
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity mActivity, CITCoreFragment mFragment) {
        super.initCoreSetup(mActivity, mFragment);
        // Replaces whatever layout manager the parent setup installed; the casts in the paging
        // methods depend on this.
        getRecyclerView().setLayoutManager(new GridLayoutManager(mActivity.getContextCIT(), numColumns));
        // Any scroll, whether by the user or by setSelectionNavigation, re-evaluates which
        // navigation buttons can act.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                changeNavigationState();
            }
        });
    }

    public CITListViewAdapter getGridAdapter() {
        return getListAdapter();
    }

    public void addNavigationButton(HBButton button) {
        if (button != null) {
            // A null button is ignored, but the states of the buttons already added are still
            // refreshed.
            navigationButtons.add(button);
        }
        changeNavigationState();
    }

    private int getPageSize() {
        GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // A page spans the first partly visible cell through the last fully visible one, e.g. 4..9
        // gives 6. Before layout, or when no cell is fully visible, one row (numColumns) is used.
        return (first < 0 || last < first) ? numColumns : last - first + 1;
    }

    /**
     * Returns the page shown now, counted from 1, a page being one screenful of cells.
     */
    public int getCurrentPage() {
        int first = ((GridLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        // With first visible cell 12 and a page of 6, this gives 12 / 6 + 1 = 3; before layout it
        // reports page 1.
        return first < 0 ? 1 : first / getPageSize() + 1;
    }

    @Override
    public void setSelectionNavigation(boolean isNext) {
        GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
        int count = getListAdapter().getItemCount();
        if (count == 0) return;
        int first = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        int target = isNext ? first + getPageSize() : first - getPageSize();
        // The target is clamped to a valid position. With 10 cells, first 6 and a page of 6, next
        // gives 12, clamped to 9.
        target = Math.max(0, Math.min(count - 1, target));
        // An offset of 0 puts the target cell at the top edge, so the next page starts exactly
        // there.
        layoutManager.scrollToPositionWithOffset(target, 0);
        changeNavigationState();
    }

    private void changeNavigationState() {
        if (navigationButtons.isEmpty() || getRecyclerView() == null) return;
        GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int count = getListAdapter().getItemCount();
        for (HBButton button : navigationButtons) {
            if (button.isForwardNavButton()) {
                // Forward stays enabled while the last cell is not fully shown. Before layout,
                // last is -1, so forward is enabled whenever there are cells.
                button.setEnabled(count > 0 && last < count - 1);
            } else {
                // Back is enabled only when the first fully visible cell is past position 0; -1
                // before layout disables it.
                button.setEnabled(first > 0);
            }
        }
    }
}
