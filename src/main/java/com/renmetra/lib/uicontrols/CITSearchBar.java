/*
 * Builds a search field with a clear button and uses its text to filter a list control found by
 * name. When attached, the bar looks up that control and registers itself with it. Typing,
 * clearing or a search key press tell the control to refresh, and the control pulls matching rows
 * through getFilterData. Filtering lowercases the text with the default locale. It matches plain
 * rows by their string form and map rows by the chosen keys or by every value.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.CITSearchEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Search bar: a search field with a clear button. It filters the list control named by hbSearchListId
 * (rows whose hbSearchKeys values, or any value when no keys are given, contain the typed text).
 */
public class CITSearchBar extends RelativeLayout {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_SEARCH_LIST_ID = "hbSearchListId";
    private static final String ATTR_SEARCH_KEYS = "hbSearchKeys";

    public ImageView imgClear;
    private final CITSearchEditText searchEditText;
    private String searchListId;
    private String[] searchKeys;
    private String searchText = "";
    private IListCollectionControlWork listControl;

    public CITSearchBar(Context context) {
        this(context, null);
    }

    public CITSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            searchListId = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_SEARCH_LIST_ID, context);
            String keys = CITResourceUtils.getAttrsValue(NAMESPACE, attrs, ATTR_SEARCH_KEYS, context);
            // Keys are split only on commas; the spaces around each key are trimmed later, when it
            // is looked up.
            if (!TextUtils.isEmpty(keys)) searchKeys = keys.split(",");
        }
        imgClear = new ImageView(context);
        // The clear button needs an id before the field can be placed LEFT_OF it. Adding it first
        // lets the field fill the rest of the width.
        imgClear.setId(View.generateViewId());
        imgClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        imgClear.setVisibility(GONE);
        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is emptied first, then searchText is reset and the list is told to
                // refresh.
                searchEditText.newText("");
                onTextClear();
            }
        });
        LayoutParams clearParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clearParams.addRule(ALIGN_PARENT_RIGHT);
        clearParams.addRule(CENTER_VERTICAL);
        addView(imgClear, clearParams);

        searchEditText = new CITSearchEditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setSearchBar(this);
        searchEditText.initSearchEdit();
        LayoutParams editParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.addRule(LEFT_OF, imgClear.getId());
        editParams.addRule(CENTER_VERTICAL);
        addView(searchEditText, editParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup runs once, after attach, when getRootView reaches the screen's hierarchy. A
        // name that resolves to a view that is not a list control is ignored, and the list then
        // never refreshes.
        if (listControl == null && !TextUtils.isEmpty(searchListId)) {
            View list = getRootView().findViewById(CITResourceUtils.getControlIdFromName(getContext(), searchListId.trim()));
            if (list instanceof IListCollectionControlWork) {
                listControl = (IListCollectionControlWork) list;
                // Registering back lets the list call getFilterData when it is notified.
                listControl.setSearchBar(this);
            }
        }
    }

    public static void setCursorDrawableColor(View view, int color) {
        // setTextCursorDrawable exists only from API 29; older versions keep their cursor.
        if (view instanceof TextView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // The cursor is 2 dp wide. A height of 0 leaves the height to the text view.
            cursor.setSize((int) (2 * view.getResources().getDisplayMetrics().density), 0);
            ((TextView) view).setTextCursorDrawable(cursor);
        }
    }

    /**
     * Returns the rows matching the current search text (all rows when the text is empty).
     */
    public ArrayList<Object> getFilterData(ArrayList<Object> data) {
        ArrayList<Object> filtered = new ArrayList<>();
        String text = searchText.trim().toLowerCase(Locale.getDefault());
        for (Object row : data) {
            // An empty or whitespace-only text keeps every row. The result is always a new list,
            // even when nothing is filtered.
            if (text.isEmpty() || matches(row, text)) filtered.add(row);
        }
        return filtered;
    }

    private boolean matches(Object row, String text) {
        // Only LinkedHashMap rows are searched by key; any other row, including other Map types,
        // matches on its whole String.valueOf form.
        if (!(row instanceof LinkedHashMap)) return String.valueOf(row).toLowerCase(Locale.getDefault()).contains(text);
        Map<String, Object> map = (Map<String, Object>) row;
        if (searchKeys == null) {
            for (Object value : map.values()) {
                if (value != null && String.valueOf(value).toLowerCase(Locale.getDefault()).contains(text)) return true;
            }
            return false;
        }
        // With keys "name, city", typing "Ber" becomes "ber" and matches a row whose city value is
        // "Berlin"; keys absent from the row are skipped.
        for (String key : searchKeys) {
            Object value = map.get(key.trim());
            if (value != null && String.valueOf(value).toLowerCase(Locale.getDefault()).contains(text)) return true;
        }
        return false;
    }

    public void onTextChanged(String text) {
        // A null text is stored as "", so filtering never sees null.
        searchText = text == null ? "" : text;
        if (listControl != null) listControl.onSearchTextChanged();
    }

    public void onTextClear() {
        onTextChanged("");
    }

    public void onEditAction() {
        // Pressing the search key only asks the list to refresh with the current text; searchText
        // is unchanged.
        if (listControl != null) listControl.onSearchTextChanged();
    }

    public void onBeginEditing() {
        // The clear button shows only while searchText is non-empty; onTextChanged does not update
        // it by itself.
        imgClear.setVisibility(TextUtils.isEmpty(searchText) ? GONE : VISIBLE);
    }

    public void onEndEditing() {
        imgClear.setVisibility(TextUtils.isEmpty(searchText) ? GONE : VISIBLE);
    }
}
