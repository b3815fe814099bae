/*
 * Extends the common control contract with the operations of row-based controls. These cover
 * reading, replacing and updating the row list and its JSON form; mapping between positions, rows
 * and row views; single and multiple selection, including the keys used to save them; per-row
 * control details; and a search bar with callbacks for text changes and data-set refreshes.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Work of the controls that show a collection of rows (list, view pager, pickers): row data, selection and search.
 */
public interface IListCollectionControlWork extends ICommonControlWork {

    ArrayList<Object> getListCollectionData();

    /**
     * Overload of setData(String) that takes the rows themselves; a String argument still reaches
     * the single-value form.
     */
    void setData(ArrayList<Object> listData);

    void updateListData(ArrayList<Object> listData);

    String getJSONData();

    Object getItem(int position);

    View getChildAtForSelectedRow(int position);

    View getControlFromPosition(int rowIndex, String controlName);

    int getViewPositionFromList(View childView);

    int getSelectedRowItemPosition();

    void setSelectedRowItemPosition(int selectedRowItemPosition);

    void setSelectedPosition(int position);

    void setSelectView(int index);

    void setSelectViewByKey(String key);

    void setSelectedItemMap(String selectedKey, boolean add, LinkedHashMap<String, Object> mapData);

    void setSelectionNavigation(boolean forward);

    CITListView.ListSelectionType getListSelectionType();

    String getListSelectionViewId();

    String getListSelectionViewKey();

    String getHbMultipleSelectionSessionKey();

    String getMultiSelectionKeysJSON();

    void setValueToListData(String key, String value, String receiver, int pickerType, View setValueView);

    ControlDetails getRowControlDetails();

    void setRowControlDetails(ControlDetails controlDetails);

    void setSearchBar(CITSearchBar searchBar);

    void onSearchTextChanged();

    void onListnotifyDataSetChange();
}
