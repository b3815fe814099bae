package com.teldavo.widgets.citlistview;

import android.view.View;

// Told by the list adapter when a row is clicked.
public interface IListItemClickListener {

    /**
     * selectedPosition is the clicked row's position in the adapter, and view is that row.
     */
    void listItemClicked(View view, int selectedPosition);
}
