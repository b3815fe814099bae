/*
 * Rows in data are either marker strings or LinkedHashMap rows. getItemViewType maps marker
 * strings and the section and empty row kinds to negative type constants, and maps cells to a
 * layout resource id that onCreateViewHolder inflates straight from the view type. For every
 * inflated ViewGroup, GetControlsFromXML collects the cell's controls into the holder.
 * onBindViewHolder then aims those controls at the holder's views, hands them the row map, and
 * registers them with the fragment. Selection state lives in listView.mSelection and
 * singleSelectionPosition. Swipe-to-delete comes from an ItemTouchHelper attached in
 * setRecyclerView. setCITCoreActivity must run before any row is typed or created, because every
 * layout lookup goes through citCoreActivity.
 */
package com.teldavo.widgets.citlistview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter of CITListView (and its grid / expandable siblings). The rows prepared by the list (maps with
 * KEY_ITEM_TYPE, or the marker strings HEADER_TYPE, FOOTER_TYPE, PAGE_TYPE, EMPTY_TYPE) are shown with the
 * cell / header / footer / section layouts; the controls inside every inflated cell are registered with the
 * fragment and get the row data.
 */
public class CITListViewAdapter extends RecyclerView.Adapter<CITListViewAdapter.CellHolder> {
    /**
     * These view types are negative so they stay apart from the layout resource ids that
     * getItemViewType returns for ordinary cells.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_PAGE = -3;
    private static final int TYPE_EMPTY = -4;
    private static final int TYPE_SECTION = -5;

    private final CITListView listView;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails commonControlDetails;
    /**
     * Raw list of marker strings and row maps; setData replaces null with an empty list, so
     * getItemCount never sees null.
     */
    private List data = new ArrayList();
    private Object headerViewData, footerViewData;
    private String packageName;
    private String cellViewName, headerViewId, footerViewName, sectionHeaderViewID;
    private String singleSelectionViewId, multipleSelectionViewId, multipleSelectionKey;
    private String hbSwipeDeleteEnableKey, hbDeleteConfirmationTitle;
    /**
     * Adapter position of the single selected row, or -1 for none.
     */
    private int singleSelectionPosition = -1;
    /**
     * Background drawable for built-in section titles; it is applied only when greater than zero,
     * so the default -1 means none.
     */
    private int sectionBgImage = -1;
    private int loadMoreBackgroundColor;
    private int lastSectionPosition;
    private boolean interactionNeedForPageLoad;
    private boolean animationRequired;
    private long animationDuration;
    private CITListView.AnimationType animationType;
    private View emptyView;
    private IListItemClickListener listItemClickListener;
    private ItemTouchHelper swipeHelper;

    public CITListViewAdapter(CITListView listView) {
        this.listView = listView;
    }

    /**
     * controlDetails stays null for page and empty rows and whenever no fragment is set, and
     * bindControls then does nothing.
     */
    static class CellHolder extends RecyclerView.ViewHolder {
        ControlDetails controlDetails;

        CellHolder(View itemView) {
            super(itemView);
        }
    }

    public void setCITCoreActivity(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    public void setCommonControlDetails(HBControlCommonDetails commonControlDetails) {
        this.commonControlDetails = commonControlDetails;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // The earlier helper is detached first, so calling this again does not leave two swipe
        // handlers on the list.
        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        swipeHelper = new ItemTouchHelper(new SwipeDeleteCallback());
        swipeHelper.attachToRecyclerView(recyclerView);
    }

    public void setData(List data) {
        this.data = data != null ? data : new ArrayList();
    }

    public List getData() {
        return data;
    }

    /**
     * Returns the same list as getData.
     */
    public List getAdapterData() {
        return data;
    }

    /**
     * Returns the data of the row at the position (header / footer data for those rows) in a list, as the
     * fragment events take it.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> list = new ArrayList<>();
        // An out-of-range position gives an empty list rather than an exception.
        if (position < 0 || position >= data.size()) return list;
        Object row = data.get(position);
        // Header and footer marker rows are replaced by the data set for those views, so events
        // get that data and not the marker string.
        if (CITListView.HEADER_TYPE.equals(row)) row = headerViewData;
        else if (CITListView.FOOTER_TYPE.equals(row)) row = footerViewData;
        list.add(row);
        return list;
    }

    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    public void setCellViewName(String cellViewName) {
        this.cellViewName = cellViewName;
    }

    public void setHeaderViewId(String headerViewId) {
        this.headerViewId = headerViewId;
    }

    public void setFooterView(String footerViewName) {
        this.footerViewName = footerViewName;
    }

    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.sectionHeaderViewID = sectionHeaderViewID;
    }

    public void setSectionBgImage(int sectionBgImage) {
        this.sectionBgImage = sectionBgImage;
    }

    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }

    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
    }

    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
    }

    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    public void setSingleSelectionPosition(int singleSelectionPosition) {
        this.singleSelectionPosition = singleSelectionPosition;
    }

    public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        this.loadMoreBackgroundColor = loadMoreBackgroundColor;
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
        this.interactionNeedForPageLoad = interactionNeedForPageLoad;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
    }

    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
    }

    public void setAnimationRequired(boolean animationRequired) {
        this.animationRequired = animationRequired;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAnimationType(CITListView.AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setListItemClickListener(IListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * Makes sure every cell layout chosen in onCellWillLoad resolves to a layout before the rows are shown.
     */
    public void updateCellWillLoadControls() {
        // The loop walks a copy of the key set because it writes into the same map. Entries that
        // are null or 0 get the id found by layoutId, which may still be 0 if the name does not
        // resolve.
        for (String name : new ArrayList<>(listView.getMapCellId().keySet())) {
            if (!CITActivity.isEmpty(name) && (listView.getMapCellId().get(name) == null || listView.getMapCellId().get(name) == 0)) {
                listView.getMapCellId().put(name, layoutId(name));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any String other than the header, footer and page markers is treated as an empty row.
        // Every other row must be a LinkedHashMap, or the cast below fails.
        Object row = data.get(position);
        if (row instanceof String) {
            if (CITListView.HEADER_TYPE.equals(row)) return TYPE_HEADER;
            if (CITListView.FOOTER_TYPE.equals(row)) return TYPE_FOOTER;
            if (CITListView.PAGE_TYPE.equals(row)) return TYPE_PAGE;
            return TYPE_EMPTY;
        }
        LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) row;
        Object type = map.get(CITListView.KEY_ITEM_TYPE);
        if (CITListView.VALUE_SECTION_ITEM.equals(type)) return TYPE_SECTION;
        if (CITListView.EMPTY_TYPE.equals(type)) return TYPE_EMPTY;
        Object cellId = map.get("cit_cell_id");
        // A non-zero cit_cell_id on the row overrides the shared cell layout, so different rows
        // can use different layouts.
        if (cellId instanceof Integer && (Integer) cellId != 0) return (Integer) cellId;
        // This can be 0 when cellViewName is empty or does not resolve. onCreateViewHolder then
        // gives a blank FrameLayout.
        return layoutId(cellViewName);
    }

    private int layoutId(String name) {
        // An empty name gives 0. Otherwise the utility lookup is tried first, and getIdentifier in
        // packageName is used only if that returns 0.
        if (CITActivity.isEmpty(name)) return 0;
        int id = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), name);
        if (id == 0 && packageName != null) {
            id = citCoreActivity.getContextCIT().getResources().getIdentifier(name, "layout", packageName);
        }
        return id;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The layout name handed to getTableCellControls; it stays null for the built-in section
        // title.
        String layoutName = null;
        switch (viewType) {
            case TYPE_HEADER:
                layoutName = headerViewId;
                view = inflateOrBlank(inflater, parent, layoutId(headerViewId));
                break;
            case TYPE_FOOTER:
                layoutName = footerViewName;
                view = inflateOrBlank(inflater, parent, layoutId(footerViewName));
                break;
            case TYPE_PAGE:
                // The load-more row is built in code with a centered spinner and returns early, so
                // it never gets controls.
                FrameLayout pageView = new FrameLayout(parent.getContext());
                pageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pageView.setBackgroundColor(loadMoreBackgroundColor);
                ProgressBar progressBar = new ProgressBar(parent.getContext());
                pageView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new CellHolder(pageView);
            case TYPE_EMPTY:
                FrameLayout emptyHolder = new FrameLayout(parent.getContext());
                emptyHolder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new CellHolder(emptyHolder);
            case TYPE_SECTION:
                int sectionLayout = layoutId(sectionHeaderViewID);
                if (sectionLayout != 0) {
                    layoutName = sectionHeaderViewID;
                    view = inflater.inflate(sectionLayout, parent, false);
                } else {
                    TextView title = new TextView(parent.getContext());
                    title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // 8 dp in pixels. For example, at density 2.0 padding is 16 px, and the left
                    // edge gets 32 px.
                    int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
                    title.setPadding(padding * 2, padding, padding, padding);
                    if (sectionBgImage > 0) title.setBackgroundResource(sectionBgImage);
                    view = title;
                }
                break;
            default:
                // For cell rows the view type is the layout id itself; 0 gives a blank frame.
                view = inflateOrBlank(inflater, parent, viewType);
                layoutName = cellViewName;
                break;
        }
        CellHolder holder = new CellHolder(view);
        // Controls are collected only from ViewGroups and only with a fragment, so a built-in
        // TextView section title has none.
        if (view instanceof ViewGroup && citCoreFragment != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(citCoreActivity, citCoreFragment);
            getControlsFromXML.setListCollectionIdName(commonControlDetails.getControlIDText());
            holder.controlDetails = getControlsFromXML.getTableCellControls(layoutName, view, citCoreFragment);
        }
        return holder;
    }

    private View inflateOrBlank(LayoutInflater inflater, ViewGroup parent, int layout) {
        if (layout != 0) return inflater.inflate(layout, parent, false);
        FrameLayout blank = new FrameLayout(parent.getContext());
        blank.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return blank;
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, int position) {
        int viewType = getItemViewType(position);
        Object row = data.get(position);
        switch (viewType) {
            case TYPE_PAGE:
                // With interaction required, loading waits for a tap. Otherwise
                // listView.onLoadMore is called each time this row is bound, which is when it
                // scrolls into view.
                if (interactionNeedForPageLoad) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.onLoadMore();
                        }
                    });
                } else {
                    listView.onLoadMore();
                }
                return;
            case TYPE_EMPTY:
                FrameLayout emptyHolder = (FrameLayout) holder.itemView;
                // A View can have only one parent, so the shared emptyView is taken out of any
                // earlier holder before it is added here. Without this, addView would throw.
                emptyHolder.removeAllViews();
                if (emptyView != null) {
                    if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyHolder.addView(emptyView);
                }
                return;
            case TYPE_HEADER:
                bindControls(holder, toMap(headerViewData));
                return;
            case TYPE_FOOTER:
                bindControls(holder, toMap(footerViewData));
                return;
            case TYPE_SECTION:
                LinkedHashMap<String, Object> section = (LinkedHashMap<String, Object>) row;
                // The built-in title shows the SECTION_KEY value; String.valueOf turns a missing
                // value into the text "null".
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setText(String.valueOf(section.get(CITListView.SECTION_KEY)));
                } else {
                    // A section inflated from a layout gets its controls filled from the section
                    // map like a normal cell.
                    bindControls(holder, section);
                }
                return;
            default:
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) row;
                bindControls(holder, map);
                bindSelection(holder, map);
                applyRowBackground(holder.itemView, map);
                // The position is read when the tap happens, not captured at bind time, so rows
                // shifted by later changes report their current index. Taps on rows already
                // removed (NO_POSITION) are ignored.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && listItemClickListener != null) {
                            listItemClickListener.listItemClicked(v, pos);
                        }
                    }
                });
                // The entry animation runs on every bind, including rebinding a recycled view
                // while scrolling.
                if (animationRequired) animate(holder.itemView);
        }
    }

    private LinkedHashMap<String, Object> toMap(Object rowData) {
        // Header and footer data may come as a list, in which case its first element is used.
        // Anything that is not a map becomes an empty map, so the controls get no values.
        if (rowData instanceof ArrayList && !((ArrayList) rowData).isEmpty()) rowData = ((ArrayList) rowData).get(0);
        return rowData instanceof LinkedHashMap ? (LinkedHashMap<String, Object>) rowData : new LinkedHashMap<String, Object>();
    }

    /**
     * Points the registered controls of the cell at this row's views and hands them the row data.
     */
    private void bindControls(CellHolder holder, LinkedHashMap<String, Object> rowData) {
        if (holder.controlDetails == null || citCoreFragment == null) return;
        String listId = commonControlDetails.getControlIDText();
        for (CITControl cit : holder.controlDetails.getListCITControls()) {
            // The root view can itself be one of the controls, so its id is checked before
            // searching the children.
            View view = holder.itemView.getId() == cit.getIntId() ? holder.itemView : holder.itemView.findViewById(cit.getIntId());
            if (view == null) continue;
            // A recycled holder keeps its CITControl objects, so each bind points them at this
            // holder's views and puts them again into the holder's control map under their id
            // text.
            cit.setControlAsObject(view);
            holder.controlDetails.getMapControl().put(cit.getStrIdText(), cit);
            if (view instanceof ICommonControlWork) {
                ICommonControlWork control = (ICommonControlWork) view;
                control.initCoreSetup(citCoreActivity, citCoreFragment);
                // Group-type controls and controls without a data key are only set up; only the
                // rest read their value from the row map.
                if (!HiddenConditionUtils.isViewGroupTypeControl(control) && !CITActivity.isEmpty(control.getKeyNameToData())) {
                    control.handleControlData(rowData, listId, true, "");
                }
            }
        }
        // The whole control map is registered with the fragment again on each bind, after the
        // views are updated.
        citCoreFragment.addControlWidget(holder.controlDetails.getMapControl());
    }

    private void bindSelection(final CellHolder holder, final LinkedHashMap<String, Object> map) {
        // When both selection ids are set, single selection wins and the multiple selection id is
        // ignored.
        final boolean single = !CITActivity.isEmpty(singleSelectionViewId);
        String selectionId = single ? singleSelectionViewId : multipleSelectionViewId;
        if (CITActivity.isEmpty(selectionId)) return;
        final View selectionView = holder.itemView.findViewById(CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), selectionId));
        if (selectionView == null) return;
        if (selectionView instanceof ICommonControlWork) {
            listView.setSelectionViewKeyNameToData(((ICommonControlWork) selectionView).getKeyNameToData());
        }
        // Single selection compares adapter positions; multiple selection looks up the row's
        // multipleSelectionKey value as a string key in mSelection.
        boolean selected = single ? holder.getAdapterPosition() == singleSelectionPosition
                : listView.mSelection != null && listView.mSelection.containsKey(String.valueOf(map.get(multipleSelectionKey)));
        setSelected(selectionView, selected);
        selectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                if (listView.mSelection == null) listView.mSelection = new LinkedHashMap<>();
                String key = String.valueOf(map.get(multipleSelectionKey));
                boolean nowSelected;
                if (single) {
                    // Only one key is kept in single mode. The row selected before is rebound so
                    // its indicator clears. For example, moving from row 2 to row 5 refreshes row
                    // 2.
                    int old = singleSelectionPosition;
                    singleSelectionPosition = pos;
                    listView.mSelection.clear();
                    listView.mSelection.put(key, true);
                    nowSelected = true;
                    if (old != -1 && old != pos) notifyItemChanged(old);
                } else {
                    // In multiple mode each tap toggles the row's key in or out of mSelection.
                    nowSelected = !listView.mSelection.containsKey(key);
                    if (nowSelected) listView.mSelection.put(key, true);
                    else listView.mSelection.remove(key);
                }
                setSelected(selectionView, nowSelected);
                if (selectionView instanceof ICommonControlWork) {
                    String dataKey = ((ICommonControlWork) selectionView).getKeyNameToData();
                    if (!CITActivity.isEmpty(dataKey)) {
                        // The new state is written both to the bound row map and to the source
                        // collection row at KEY_POSITION, so it survives rebuilding the rows. The
                        // size check keeps the index inside that collection.
                        map.put(dataKey, nowSelected);
                        Object original = map.get(CITListView.KEY_POSITION);
                        if (original instanceof Integer && listView.getListCollectionData() != null
                                && (Integer) original < listView.getListCollectionData().size()) {
                            ((LinkedHashMap<String, Object>) listView.getListCollectionData().get((Integer) original)).put(dataKey, nowSelected);
                        }
                    }
                }
                if (!CITActivity.isEmpty(listView.getMultipleSelectionSessionKey())) {
                    // Stored in the session as the comma-separated selected keys, but only when a
                    // session key is configured.
                    listView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(listView.mSelection));
                }
                // Tapping the selection view also counts as a row click and is passed to the list
                // and the click listener.
                listView.setSelectedRowItemPosition(pos);
                if (listItemClickListener != null) listItemClickListener.listItemClicked(holder.itemView, pos);
            }
        });
    }

    private void setSelected(View view, boolean selected) {
        if (view instanceof Checkable) ((Checkable) view).setChecked(selected);
        else view.setSelected(selected);
    }

    private void applyRowBackground(View itemView, LinkedHashMap<String, Object> map) {
        if (!listView.ismEnableOddEvenTableCellBackground()) return;
        Object position = map.get(CITListView.KEY_POSITION);
        boolean odd = position instanceof Integer && (Integer) position % 2 == 0;
        int image = odd ? listView.getmOddNumberTableCellBackgroundImage() : listView.getmEvenNumberTableCellBackgroundImage();
        int color = odd ? listView.getmOddNumberTableCellBackgroundColor() : listView.getmEvenNumberTableCellBackgroundColor();
        // An image above zero wins over the color, and a color of -1 leaves the background
        // unchanged.
        if (image > 0) itemView.setBackgroundResource(image);
        else if (color != -1) itemView.setBackgroundColor(color);
    }

    private void animate(View view) {
        // Durations of zero or less fall back to 400 ms.
        long duration = animationDuration > 0 ? animationDuration : 400;
        // Recycled views may still hold another animation's values, so every animated property is
        // reset to rest before the start value is set. The pivot is moved to the top-left corner.
        view.setAlpha(1f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setPivotX(0f);
        view.setPivotY(0f);
        // With no type set, the curl animation is used.
        CITListView.AnimationType type = animationType != null ? animationType : CITListView.AnimationType.ANIMATION_TYPE_CURL;
        switch (type) {
            case ANIMATION_TYPE_FADE:
                view.setAlpha(0f);
                break;
            case ANIMATION_TYPE_FLIP:
                view.setRotationX(90f);
                break;
            case ANIMATION_TYPE_FAN:
                view.setRotation(-30f);
                break;
            case ANIMATION_TYPE_HELIX:
                view.setRotationY(90f);
                break;
            case ANIMATION_TYPE_TILT:
                view.setScaleX(0.7f);
                view.setScaleY(0.7f);
                break;
            case ANIMATION_TYPE_WAVE:
                // Starts the row a quarter of the screen height lower. For example, 1920 px tall
                // gives 480 px.
                view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
                break;
            // Curl and any other type start turned -90 degrees around the Y axis.
            default:
                view.setRotationY(-90f);
                break;
        }
        // Every property is animated back to rest, so only the one start value set above produces
        // visible motion.
        view.animate().alpha(1f).rotation(0f).rotationX(0f).rotationY(0f).translationY(0f).scaleX(1f).scaleY(1f)
                .setDuration(duration).start();
    }

    /**
     * Rows whose swipe-delete key is true can be swiped away; the fragment's swipe delete event decides.
     */
    private class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
        SwipeDeleteCallback() {
            // No drag directions, so rows can't be reordered; rows may be swiped left or right.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public int getSwipeDirs(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
            int pos = viewHolder.getAdapterPosition();
            // Swipe is off with no enable key, for rows no longer in the adapter, and for marker
            // rows that are not maps.
            if (CITActivity.isEmpty(hbSwipeDeleteEnableKey) || pos == RecyclerView.NO_POSITION || !(data.get(pos) instanceof LinkedHashMap)) return 0;
            Object enabled = ((LinkedHashMap) data.get(pos)).get(hbSwipeDeleteEnableKey);
            // The row's value is read as text and parsed as a boolean; a missing value disables
            // swiping for that row.
            return enabled != null && CommonUtils.getBooleanValue(String.valueOf(enabled)) ? super.getSwipeDirs(rv, viewHolder) : 0;
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            final int pos = viewHolder.getAdapterPosition();
            // With no confirmation title the delete is handed on at once.
            if (CITActivity.isEmpty(hbDeleteConfirmationTitle)) {
                swipeDelete(pos);
                return;
            }
            new AlertDialog.Builder(citCoreActivity.getContextCIT())
                    .setTitle(hbDeleteConfirmationTitle)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            swipeDelete(pos);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling rebinds the row so the swiped-away view is drawn back in
                            // place.
                            notifyItemChanged(pos);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    private void swipeDelete(int pos) {
        listView.setSelectedRowItemPosition(pos);
        // The row is rebound so the swiped view comes back. Removing the row is left to the
        // fragment's swipe-delete event, which gets the list control, the row data and the
        // position.
        notifyItemChanged(pos);
        CITControl control = citCoreFragment.findControlByID(commonControlDetails.getControlIDText());
        citCoreFragment.onTableSwipeDelete(control, getItemData(pos), pos);
    }
}
