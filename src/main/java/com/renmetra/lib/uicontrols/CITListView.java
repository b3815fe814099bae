/*
 * Implements a list control on a RelativeLayout that hosts a RecyclerView, optionally wrapped in a
 * SwipeRefreshLayout, plus a fast scroller, and fills it from lists of LinkedHashMap rows. The
 * two-argument constructor reads layout attributes into raw fields; initCoreSetup must then run,
 * because it stores the activity and fragment and calls the second init, which resolves those
 * fields, builds the child views and wires the adapter. Rows arrive through setData,
 * handleControlData or handleApiResponse and are kept in mMapDataList, with the unfiltered copy in
 * mOriginalDataList. showData rebuilds mModifiedDataList from those rows, adding header, footer,
 * section, page-loader and empty markers, and hands it to the adapter. Row edits, picker values
 * and deletions touch both adapter rows and source rows, while selected-row keys live in
 * mSelection and are mirrored to a fragment session value.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
import com.teldavo.widgets.citlistview.CITListViewAdapter;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.PixelUtil;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a list collection control for the fragment, as the refresh listener of its own
 * SwipeRefreshLayout through onRefresh, and as the list-control callback passed to
 * CITListViewAdapter in init.
 */
public class CITListView extends RelativeLayout implements
        IListCollectionControlWork, SwipeRefreshLayout.OnRefreshListener,
        IListControlWork {

    private static final String LOG = CITListView.class.getName();
    /**
     * Row-map key holding the row's index among data rows. In flat mode it equals the index in
     * mMapDataList. In section mode it counts rows in grouped display order, so code that must
     * reach the source row uses KEY_ORIGINAL_DATA_POSITION there.
     */
    public static final String KEY_POSITION = "position/of/item" ;
    /**
     * Row-map key holding the row's index in mMapDataList after sorting. It is written in both
     * flat and section mode, so it always points back to the source row.
     */
    public static final String KEY_ORIGINAL_DATA_POSITION = "position/of/item/data" ;
    /**
     * Value stored under KEY_ITEM_TYPE for ordinary data rows, as opposed to VALUE_SECTION_ITEM
     * for section header rows and EMPTY_TYPE for the empty-view row.
     */
    public static final String VALUE_LIST_ITEM = "list/item" ;

    /**
     * Row-map key for the section letter. Section mode stores key.charAt(0) as a Character, while
     * the indexing branch stores either that first character or the String "#".
     */
    public static final String KEY_SECTION_DATA = "section/data" ;
    /**
     * Row-map key holding the size of mModifiedDataList at the moment the section header row was
     * appended, which is that header's index before any header marker is inserted at position
     * zero. reloadSection starts its scan from this index.
     */
    public static final String KEY_SECTION_POSITION = "position/of/section" ;
    public static final String KEY_ITEM_TYPE = "item/type" ;
    public static final String VALUE_SECTION_ITEM = "section/item" ;
    /**
     * Plain String marker put into mModifiedDataList for the page-loader row. setLoadMoreData
     * keeps it last, or just before the footer marker when there is a footer.
     */
    public static final String PAGE_TYPE = "page_tye" ;
    /**
     * Row-map key under which a section header row keeps its full group key, such as "A" or "#".
     */
    public static final String SECTION_KEY = "sectionKey" ;

    /**
     * Plain String markers for the header, footer and empty rows. Header and footer rows carry no
     * data of their own; their maps come from the adapter's header and footer data, as getItem and
     * getDataForReceiverId show.
     */
    public static final String HEADER_TYPE = "header_type" ;
    public static final String FOOTER_TYPE = "footer_type" ;
    public static final String EMPTY_TYPE = "empty_type";

    /**
     * Resource names looked up by name in the second init to find the fast-scroller layout and its
     * bubble and handle view ids.
     */
    public static final String RECYCLERVIEW_FAST_SCROLLER = "recyclerview_fast_scroller" ;
    public static final String FASTSCROLLER_BUBBLE = "fastscroller_bubble" ;
    public static final String FASTSCROLLER_HANDLE = "fastscroller_handle" ;

    /**
     * Default load-more row colour passed through Color.parseColor; its alpha byte is zero, so the
     * row background is fully transparent when no colour attribute resolves.
     */
    private static final String LOAD_MORE_DEFAULT_COLOR = "#00000000";
    public static final String ATTR_PAGE_LOAD_INTERACTION_VIEW_ID = "hbPageLoadViewId";

    /**
     * Control type id passed to the attribute handler, ControlCommonUtils and the control-detail
     * lookup in the constructor.
     */
    public static final int CONTROL_TYPE_ID = 107;

    /**
     * Cleared by setInitialLoad; public, so other classes may read or set it directly.
     */
    public boolean isHeaderDataSetFromLoad = false;

    private CITControl citControlListView;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private RecyclerView mRecyclerView;

    //Fast Scroller Variable
    private RecyclerViewFastScroller  fastScroller;
    private int fastScrollLayout ;
    private int fastScrollBubble ;
    private int fastScrollHandle ;
    private int fastScrollMargin ;
    private boolean isFastScroll = false;

    // Resourses Id
    private int mCellViewLayoutResourceId ;
    /**
     * Session key under which the comma-separated keys of selected rows are saved; showData reads
     * it back to rebuild mSelection.
     */
    private String multipleSelectionSessionKey;
    private String multiSelectionViewId;
    private boolean isInteractionNeedForPageLoad = false;
    /**
     * Raw comma-separated multiple-selection key list. multipleSelectionKeysList holds its split
     * parts, and selectionKeysList refers to the very same list object, so a change through one is
     * seen through the other.
     */
    private String selectionKeys;
    private ArrayList<String> multipleSelectionKeysList ;
    private ArrayList<String> selectionKeysList ;
    /**
     * Non-null when a single-selection view id was configured; in that case each selected row
     * clears mSelection first, so at most one key stays selected.
     */
    private String singleSelectionViewId = null ;
    private ListSelectionType listSelectionType = null;
    private int sectionIndexHighlightedBarColor ,sectionIndexBackgroundColor,sectionIndexTextColor ;
    private int positionForMultiSelectionPickerInList ;
    /**
     * Holds one entry built by setPickerDatainList; replaced, not merged, on each call.
     */
    private LinkedHashMap<String, Object> pickerdata ;
    private Object pickerDatainList;
    private int swipeHeight;

    public int getSwipeHeight() {
        return swipeHeight;
    }

    public void setSwipeHeight(int swipeHeight) {
        this.swipeHeight = swipeHeight;
    }

    public void setInitialLoad(boolean isInitialLoad) {
        this.isHeaderDataSetFromLoad = false;
        this.isInitialLoad = isInitialLoad;
    }

    public boolean ismEnableOddEvenTableCellBackground() {
        return mEnableOddEvenTableCellBackground;
    }

    /**
     * Turns on alternate row backgrounds. The colour and image fields below stay -1 until set;
     * images are stored as drawable resource ids resolved by name.
     */
    private boolean mEnableOddEvenTableCellBackground;
    private int mOddNumberTableCellBackgroundColor = -1;
    private int mEvenNumberTableCellBackgroundColor = -1;

    private String mAttrOddNumberTableCellBackgroundImage;
    private String mAttrEvenNumberTableCellBackgroundImage;

    private String mAttrOddNumberTableCellBackgroundColor;
    private String mAttrEvenNumberTableCellBackgroundColor;

    private int mOddNumberTableCellBackgroundImage = -1;
    private int mEvenNumberTableCellBackgroundImage = -1;

    /**
     * Guards onLoadMore so only one next-page request is sent until a page arrives; reset in
     * handleLoadMorePagingData and setData.
     */
    private boolean isLoadMoreCalled = false;
    /**
     * Adapter position of the last clicked row, set by the click listener in initEvents; -1 until
     * a row is clicked. SINGLEROW, DELETE, RELOAD_SECTION and picker updates all act on this
     * position.
     */
    private int selectedRowItemPosition = -1 ;

    public int getmOddNumberTableCellBackgroundColor() {
        return mOddNumberTableCellBackgroundColor;
    }

    public int getmEvenNumberTableCellBackgroundColor() {
        return mEvenNumberTableCellBackgroundColor;
    }

    public int getmOddNumberTableCellBackgroundImage() {
        return mOddNumberTableCellBackgroundImage;
    }

    public int getmEvenNumberTableCellBackgroundImage() {
        return mEvenNumberTableCellBackgroundImage;
    }

    public void setmEvenNumberTableCellBackgroundColor(
            int mEvenNumberTableCellBackgroundColor) {
        this.mEvenNumberTableCellBackgroundColor = mEvenNumberTableCellBackgroundColor;
    }

    public void setmOddNumberTableCellBackgroundColor(
            int mOddNumberTableCellBackgroundColor) {
        this.mOddNumberTableCellBackgroundColor = mOddNumberTableCellBackgroundColor;
    }

    /**
     * Resolves the drawable name with citCoreActivity, so it needs initCoreSetup to have stored
     * the activity first; the second init calls it only after that. A null name resets the id to
     * -1.
     */
    public void setmOddNumberTableCellBackgroundImage(
            String mOddNumberTableCellBackgroundImage) {
        if(mOddNumberTableCellBackgroundImage!=null)
        {
            this.mOddNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(CITListView.this.citCoreActivity, mOddNumberTableCellBackgroundImage);
        }
        else
        {
            this.mOddNumberTableCellBackgroundImage = -1;
        }
    }

    /**
     * Same rule as the odd-row image: name resolved through the activity, null resets to -1.
     */
    public void setmEvenNumberTableCellBackgroundImage(
            String mEvenNumberTableCellBackgroundImage) {
        if(mEvenNumberTableCellBackgroundImage!=null)
        {
            this.mEvenNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(CITListView.this.citCoreActivity, mEvenNumberTableCellBackgroundImage);
        }
        else
        {
            this.mEvenNumberTableCellBackgroundImage = -1;
        }
    }

    public String getmPageLoadInteractionViewId() {
        return mPageLoadInteractionViewId;
    }

    private String mPageLoadInteractionViewId;

    public void setSectionIndexHighlightedBarColor(int sectionIndexHighlightedBarColor) {
        this.sectionIndexHighlightedBarColor = sectionIndexHighlightedBarColor;
    }

    public void setSectionIndexBackgroundColor(int sectionIndexBackgroundColor) {
        this.sectionIndexBackgroundColor = sectionIndexBackgroundColor;
    }

    public void setSectionIndexTextColor(int sectionIndexTextColor) {
        this.sectionIndexTextColor = sectionIndexTextColor;
    }


    public int getSectionIndexTextColor() {
        return this.sectionIndexTextColor;
    }

    public int getSectionIndexBackgroundColor() {
        return this.sectionIndexBackgroundColor;
    }

    public int getSectionIndexHighlightedBarColor() {
        return this.sectionIndexHighlightedBarColor;
    }

    private int positionForPickerInList = -1 ;

    public void setPositionForPickerInList(int positionForPickerInList) {
        this.positionForPickerInList = positionForPickerInList;
    }

    public void setPositionForMultiSelectionPickerInList(int positionForMultiSelectionPickerInList) {
        this.positionForMultiSelectionPickerInList = positionForMultiSelectionPickerInList;
    }

    /**
     * Discards any earlier picker data and stores the given object under a single fixed key in a
     * new map.
     */
    public void setPickerDatainList(Object pickerDatainList) {
        pickerdata = new LinkedHashMap<>();
        this.pickerdata.put("cit_datasourcekey_pickername",pickerDatainList);
    }

    public LinkedHashMap<String,Object> getPickerDataInList() {
        return this.pickerdata;
    }

    /**
     * Only the text "YES", in any letter case, gives true; null, empty or any other text gives
     * false. setAnimateToRight follows the same rule.
     */
    public void setAnimateToBack(String mAnimateToBack) {
        if(!CITActivity.isEmpty(mAnimateToBack) && mAnimateToBack.equalsIgnoreCase("YES"))
        {
            this.mAnimateToBack = true;
        }
        else
        {
            this.mAnimateToBack = false;
        }
    }

    public void setAnimateToRight(String mAnimateToRight) {
        if(!CITActivity.isEmpty(mAnimateToRight) && mAnimateToRight.equalsIgnoreCase("YES"))
        {
            this.mAnimateToRight = true;
        }
        else
        {
            this.mAnimateToRight = false;
        }
    }

    private boolean mAnimateToBack;
    private boolean mAnimateToRight;

    public boolean getAttrAnimateToBack()
    {
        return mAnimateToBack ;
    }

    public boolean getAttrAnimateToRight()
    {
        return mAnimateToRight ;
    }

    public int getDividerInsetLeft() {
        return 0;
    }

    /**
     * Re-adds the divider decoration with the new inset when dividers are on. It needs
     * mRecyclerView, which exists only after the second init.
     */
    public void setDividerInsetLeft(int mDividerInsetLeft) {
        this.mDividerInsetLeft = mDividerInsetLeft;
        if (mDividerStyle != DIVIDER_STYLE_NONE) {
            setDecoration();
        }
    }

    /**
     * Writes pickerData into the row for every receiver control listed in receiverIds, which are
     * separated by "|||". For each id the fragment must find a control implementing
     * ICommonControlWork with a non-empty data key; that key names the field written. Example:
     * "from|||to" with controls keyed fromDate and toDate puts pickerData under both keys of the
     * row map and, when the row knows its source index, also into the matching source row.
     */
    private void setDataForThePickerReceivers(String receiverIds,LinkedHashMap<String,Object> mapData,String pickerData)
    {
        if(!CITActivity.isEmpty(receiverIds))
        {
            if(!receiverIds.contains("|||"))
            {
                // Appends the separator so a single id such as "amount" becomes "amount|||" and
                // still splits into one usable entry; empty parts are skipped by the isEmpty check
                // below.
                receiverIds =receiverIds+"|||";
            }
            String[] receiverIdList = StringUtils.split("|||", receiverIds, true);
            if(receiverIdList.length>0)
            {
                for(String receiverId : receiverIdList)
                {
                    if(!TextUtils.isEmpty(receiverId))
                    {
                        CITControl receiverControl = citCoreFragment.findControlByID(receiverId);

                        if(receiverControl !=null && ICommonControlWork.class.isInstance(receiverControl.getControlAsObject()))
                        {
                            ICommonControlWork receiverObject = (ICommonControlWork) receiverControl.getControlAsObject();
                            if(!CITActivity.isEmpty(receiverObject.getKeyNameToData()))
                            {
                                mapData.put(receiverObject.getKeyNameToData(),pickerData);

                                //to upadte data in source list
                                if(mapData!=null && mapData.containsKey(CITListView.this.KEY_POSITION))
                                {
                                    // KEY_POSITION is the source index; writing into
                                    // getListCollectionData as well keeps the value when showData
                                    // next rebuilds display rows from mMapDataList, because
                                    // flat-mode display rows are clones.
                                    int position= (int) mapData.get(CITListView.this.KEY_POSITION);
                                    ((LinkedHashMap<String, Object>) getListCollectionData().get(position)).put(receiverObject.getKeyNameToData(),pickerData);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the picker value for the last clicked row; returns "" when no row has been clicked
     * yet.
     */
    public String getSelectedPickerData(String receiverIds) {
        int postion  = getSelectedRowItemPosition();
        if(postion!=-1)
        {
            return getDataForReceiverId(null,postion,receiverIds);
        }
        return "";
    }

    /**
     * Finds the row from the ViewHolder that contains pickerView; returns "" when the view is not
     * inside a row.
     */
    public String getSelectedPickerData(View pickerView,String receiverIds) {
        int postion  = getViewPositionFromList(pickerView);
        if(postion!=-1)
        {
            return getDataForReceiverId(pickerView,postion,receiverIds);
        }
        return "";
    }

    /**
     * Resolves the row map for an adapter position, then returns one value from it as text. Header
     * and footer positions hold only String markers, so their maps come from the adapter's header
     * or footer data, taking the first element when that data is a list. With receiverIds, the
     * value is read under the data key of the first receiver control; without them, a
     * CITCustomDatePicker view supplies its own data. Every other path returns "".
     */
    private String getDataForReceiverId(View pickerControl,int position,String receiverIds)
    {
        if(mAdapter!=null && mAdapter.getData()!=null)
        {
            LinkedHashMap<String, Object> mapData = null;

            if((mAdapter.getData().get(position) instanceof String) && mAdapter.getData().get(position).toString().equalsIgnoreCase(CITListView.HEADER_TYPE))
            {
                Object data = mAdapter.getHeaderViewData();
                if(data instanceof ArrayList)
                {
                    mapData = (LinkedHashMap<String, Object>) ((ArrayList)data).get(0);
                }
                else if(data instanceof LinkedHashMap)
                {
                    mapData = (LinkedHashMap<String, Object> ) data;
                }
            }
            else if((mAdapter.getData().get(position) instanceof String) && mAdapter.getData().get(position).toString().equalsIgnoreCase(CITListView.FOOTER_TYPE))
            {
                Object data = mAdapter.getFooterViewData();
                if(data instanceof ArrayList)
                {
                    mapData = (LinkedHashMap<String, Object>) ((ArrayList)data).get(0);
                }
                else if(data instanceof LinkedHashMap)
                {
                    mapData = (LinkedHashMap<String, Object> ) data;
                }
            }
            else
            {
                mapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
            }

            if(mapData!=null)
            {
                if(!TextUtils.isEmpty(receiverIds))
                {
                    if(!receiverIds.contains("|||"))
                    {
                        receiverIds =receiverIds+"|||";
                    }
                    String[] receiverIdList = StringUtils.split("|||", receiverIds, true);
                    // Only the first receiver id is read here, while setDataForThePickerReceivers
                    // writes to every listed receiver.
                    if(receiverIdList.length>0 && !TextUtils.isEmpty(receiverIdList[0]))
                    {
                        CITControl receiverControl = citCoreFragment.findControlByID(receiverIdList[0]);
                        if(receiverControl !=null && ICommonControlWork.class.isInstance(receiverControl.getControlAsObject()))
                        {
                            ICommonControlWork receiverObject = (ICommonControlWork) receiverControl.getControlAsObject();
                            if(!CITActivity.isEmpty(receiverObject.getKeyNameToData()) && mapData.containsKey(receiverObject.getKeyNameToData()))
                            {
                                return String.valueOf(mapData.get(receiverObject.getKeyNameToData()));
                            }
                        }
                    }
                }
                else if(pickerControl !=null && pickerControl instanceof CITCustomDatePicker)
                {
                    CITCustomDatePicker cITCustomDatePicker = (CITCustomDatePicker) pickerControl;
                    if(!TextUtils.isEmpty(cITCustomDatePicker.getData()))
                    {
                        return cITCustomDatePicker.getData().toString();
                    }
                }
            }
        }
        return "";
    }

    public void setDividerInsetRight(int mDividerInsetRight) {
        this.mDividerInsetRight = mDividerInsetRight;
        if (mDividerStyle != DIVIDER_STYLE_NONE) {
            setDecoration();
        }
    }

    public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
        this.headerViewKeyToDataSource = headerViewKeyToDataSource;
    }

    public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
        this.footerViewKeyToDataSource = footerViewKeyToDataSource;
    }

    public String getCellViewId() {
        return mCellViewId;
    }

    /**
     * Trims the id and passes it to the adapter; mAdapter is created at the start of the first
     * init, so this works from the second init onward.
     */
    public void setCellViewID(String cellViewId) {
        mCellViewId = cellViewId != null ? cellViewId.trim() : null;
        mAdapter.setCellViewName(mCellViewId);
    }

    public String getNoRecordsViewId() {
        return mNoRecordsViewId;
    }

    /**
     * initEmptyView looks the view up through citCoreFragment, so an empty view is found only when
     * this runs after initCoreSetup, as it does from the second init.
     */
    public void setNoRecordsViewId(String noRecordsViewId) {
        mNoRecordsViewId = noRecordsViewId != null ? noRecordsViewId.trim() : null;
        initEmptyView(citCoreActivity);
    }

    /**
     * swipeRefreshLayout is created in the second init, so this must not run earlier.
     */
    public void setPullRefreshEnable(boolean isEnable) {
        swipeRefreshLayout.setEnabled(isEnable);
    }

    public void setHeaderViewName(String headerViewName) {
        mHeaderViewName = headerViewName != null ? headerViewName.trim() : null;
        mAdapter.setHeaderViewId(mHeaderViewName);
    }

    public String getHeaderViewName() {
        return mHeaderViewName;
    }

    /**
     * Stores the key untrimmed and passes it to the adapter. The second init calls it with only
     * the first entry of the split key list, so "id,name" leaves mMultipleSelectionKey as "id"
     * while multipleSelectionKeysList holds both entries.
     */
    private void setMultiSelectionKeysJSON(String multipleSelectionKey) {
        mMultipleSelectionKey = multipleSelectionKey;
        mAdapter.setMultipleSelectionKey(multipleSelectionKey);
    }

    public void setFooterViewName(String footerViewName) {
        mFooterViewName = footerViewName != null ? footerViewName.trim() : null;
        mAdapter.setFooterView(mFooterViewName);
    }

    public String getFooterViewName() {
        return mFooterViewName;
    }

    public boolean isInteractionNeedForPageLoad() {
        return isInteractionNeedForPageLoad;
    }

    public void setInteractionNeedForPageLoad(boolean isInteractionNeedForPageLoad) {
        this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
        mAdapter.setInteractionNeedForPageLoad(isInteractionNeedForPageLoad);
    }

    /**
     * Any non-empty token id turns load-more on and an empty one turns it off. The page-loader row
     * still appears only when the first row's value under this key is "1", as setLoadMoreData
     * checks.
     */
    public void setPageTokenID(String pageTokenID) {
        mPageTokenID = pageTokenID;
        if (!CITActivity.isEmpty(pageTokenID)) {
            setLoadMoreEnable(true);
        } else {
            setLoadMoreEnable(false);
        }
    }

    public String getDataSourceKey() {
        return mDataSourceKey;
    }

    public void setDataSourceKey(String dataSourceKey) {
        mDataSourceKey = dataSourceKey != null ? dataSourceKey.trim() : null;
    }

    private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
        this.multipleSelectionSessionKey = multipleSelectionSessionKey;
    }

    public String getMultipleSelectionSessionKey() {
        return multipleSelectionSessionKey;
    }

    /**
     * Keeps the raw id here and hands a trimmed copy to the adapter.
     */
    private void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        mAdapter.setSingleSelectionViewId(singleSelectionViewId != null ? singleSelectionViewId.trim() : null);
    }

    public String getSingleSelectionViewId() {
        return singleSelectionViewId;
    }

    private void setMultipleSelectionViewId(String multiSelectionViewId) {
        this.multiSelectionViewId = multiSelectionViewId;
        mAdapter.setMultipleSelectionViewId(multiSelectionViewId != null ? multiSelectionViewId.trim() : null);
    }

    public String getMultiSelectionViewId() {
        return multiSelectionViewId;
    }

    public String getMultipleSelectionKey() {
        return mMultipleSelectionKey;
    }

    private void setMultipleSelectionKey(String multipleSelectionKey) {
        mMultipleSelectionKey = multipleSelectionKey != null ? multipleSelectionKey.trim() : null;
    }

    private void setSortingEnable(boolean isSortingEnable) {
        this.isSortingEnable = isSortingEnable;
    }

    public boolean isSortingEnable() {
        return isSortingEnable;
    }

    private void setSortingKey(String sortingKey) {
        mSortingKey = sortingKey != null ? sortingKey.trim() : null;
    }

    private void setLoadMoreBackgroundColor(int loadMoreBgColor) {
        mLoadMoreBgColor = loadMoreBgColor;
        mAdapter.setLoadMoreBackgroundColor(loadMoreBgColor);
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    private void setSectionHeader(boolean isSectionHeader) {
        this.isSectionHeader = isSectionHeader;
    }

    public String getSectionHeaderViewID() {
        return mSectionHeaderViewID;
    }

    private void setSectionHeaderViewID(String sectionHeaderViewID) {
        mSectionHeaderViewID = sectionHeaderViewID != null ? sectionHeaderViewID.trim() : null;
        mAdapter.setSectionHeaderViewID(mSectionHeaderViewID);
    }

    public boolean isFixedHeader() {
        return isFixedHeader;
    }

    public void setFixedHeader(boolean isFixedHeader) {
        this.isFixedHeader = isFixedHeader;
    }

    /**
     * Resolves the image name through citCoreActivity; a null name or any lookup exception leaves
     * -1, and the adapter receives the result either way.
     */
    private void setSectionHeaderBgImage(String sectionHeaderBgImage) {
        mSectionHeaderBgImage = sectionHeaderBgImage != null ? sectionHeaderBgImage.trim() : null;
        try {
            if (mSectionHeaderBgImage != null) {
                mSectionBgImage = CITResourceUtils.getIdFromName(citCoreActivity, mSectionHeaderBgImage);
            } else {
                mSectionBgImage = -1;
            }
        } catch (Exception e) {
            mSectionBgImage = -1;
        }
        mAdapter.setSectionBgImage(mSectionBgImage);
    }

    public String getSectionKey() {
        return mSectionKey;
    }

    private void setSectionKey(String sectionKey) {
        mSectionKey = sectionKey != null ? sectionKey.trim() : null;
    }

    /**
     * The adapter is told only when the key is non-empty; an empty key leaves any earlier adapter
     * value in place.
     */
    private void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        mHbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
            mAdapter.setHbSwipeDeleteEnableKey(mHbSwipeDeleteEnableKey);
        }
    }

    public String getHbSwipeDeleteEnableKey() {
        return mHbSwipeDeleteEnableKey;
    }

    private void setIndexing(boolean isIndexing) {
        this.isIndexing = isIndexing;
    }

    private void setFastScrolling(boolean isFastScroll) {
        this.isFastScroll = isFastScroll;
    }


    /**
     * The row animation attribute is an integer matched against the ANIMATION_TYPE_* int constants
     * below, not against these ordinals.
     */
    public enum AnimationType {
        ANIMATION_TYPE_CURL,
        ANIMATION_TYPE_FADE,
        ANIMATION_TYPE_FAN,
        ANIMATION_TYPE_FLIP,
        ANIMATION_TYPE_HELIX,
        ANIMATION_TYPE_TILT,
        ANIMATION_TYPE_WAVE
    }

    /**
     * Attribute names read from the layout. Most are read from the res-auto namespace through
     * AttrHelper; divider colour and height come from the android namespace.
     */
    private static final String ATTR_PAGE_TOKEN_ID = "hbPageTokenId";
    private static final String ATTR_DATA_SOURCE_KEY = "hbDataSourceKey";
    private static final String ATTR_SET_HEADER_SCROLLABLE = "isFixedHeader";
    private static final String ATTR_DIVIDER = "divider";
    private static final String ATTR_DIVIDER_HEIGHT = "dividerHeight";
    private static final String ATTR_DIVIDER_STYLE = "dividerStyle";
    private static final String ATTR_DIVIDER_INSET_LEFT = "dividerInsetLeft";
    private static final String ATTR_DIVIDER_INSET_RIGHT = "dividerInsetRight";
    private static final String ATTR_ANIMATION_DURATION = "hbAnimationDuration";
    private static final String ATTR_COMMON_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private static final String ATTR_HB_SORTING_KEY = "hbSortingKey";
    private static final String ATTR_HB_DELETE_CONFIRMATION_TITLE = "hbDeleteConfirmationTitle";
    private static final String ATTR_HB_SWIPE_DELETE_ENABLE_KEY = "hbSwipeDeleteEnableKey";
    private static final String ATTR_ANIMATE_TO_BACK = "animateToBack";
    private static final String ATTR_ANIMATE_TO_RIGHT = "animateToRight";

    /**
     * View found in the fragment by mNoRecordsViewId. Without header or footer it is shown in
     * place of this control when there are no rows; with them it is moved into the list by
     * setEmptyViewData.
     */
    private View mEmptyView = null;
    /**
     * Display list handed to the adapter: row maps mixed with String markers for header, footer,
     * page loader and empty rows. showData rebuilds it from scratch on each call.
     */
    private List mModifiedDataList;
    /**
     * Source rows after search filtering; getListCollectionData exposes this list, and most edits
     * are written back here so they survive a rebuild.
     */
    private List mMapDataList;
    private String mPageTokenID;

    private String mSortingKey;
    private String mSectionKey;
    private String mHbSwipeDeleteEnableKey;
    private String mDataSourceKey;
    private String mCellViewId;
    private String mNoRecordsViewId;
    private String mHeaderViewName;
    private String mFooterViewName;
    private String mSectionHeaderViewID;
    private String mSectionHeaderBgImage;

    private static final String ATTR_CELL_VIEW_ID = "hbCellViewId";
    private static final String ATTR_NO_RECORDS_VIEW_ID = "hbNoRecordsViewId";
    private static final String ATTR_HEADERVIEW_ID = "hbHeaderViewId";

    private static final String ATTR_FOOTERVIEW_ID = "hbFooterViewId";
    private static final String ATTR_SECTION_KEY = "hbSectionKey";

    private boolean isSectionHeaderSingleCharacter;

    private static final String ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_IMAGE = "hbOddRowBgImage";
    private static final String ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_IMAGE = "hbEvenRowBgImage";

    private static final String ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_COLOR = "hbOddRowBgColor";
    private static final String ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_COLOR = "hbEvenRowBgColor";

    private static final String ATTR_SECTION_INDEX_HIGHLIGHTED_BAR_COLOR = "setSectionIndexBarColor";
    private static final String ATTR_SECTION_INDEX_BACKGROUND_COLOR = "sectionIndexBackgroundColor";
    private static final String ATTR_SECTION_INDEX_TEXT_COLOR = "setSectionIndexTextColor";

    private static final String ATTR_SECTION_HEADER_COLOR = "hbSectionalHeadColor";
    private static final String ATTR_SECTION_HEADER_BACKGROUND_IMAGE = "hbSectionalHeadBGImage";

    private static final String ATTR_FASTSCROLL_MARGIN = "fastscroll_margin";

    private static final String ATTR_ENABLE_ODD_EVEN_TABLE_CELL_BACKGROUND = "isAlternateCellBG";
    private static final String ATTR_DISABLE_SORTING = "isSortingNotRequired";
    private static final String ATTR_IS_FAST_SCROLL = "isFastScroll";
    private static final String ATTR_MULTIPLE_SELECTION_SESSION_KEY = "hbMultipleSelectionSessionKey";
    private static final String ATTR_ENABLE_ROW_ANIMATION = "isAnimationRequired";
    private static final String ATTR_MULTIPLE_SELECTION_VIEW_ID = "hbMutipleSeletionViewId";
    private static final String ATTR_MULTIPLE_SELECTION_DISPLAY_SESSION_KEY = "hbMultipleSelectionDisplaySessionKey";
    private static final String ATTR_MULTIPLE_SELECTION_DISPLAY_KEY = "hbMultipleSelectionDisplayKey";
    private static final String ATTR_MULTIPLE_SELECTION_KEYS = "hbMultipleSelectionKeys";
    private static final String ATTR_USER_INTERACTION_IS_REQUIRED_FOR_PAGELOAD = "isInteractionNeedForPageLoad";
    private static final String ATTR_ROW_ANIMATION_TYPE = "hbRowAnimationType";
    private static final String ATTR_SCROLL_ENABLED = "scrollEnabled";
    private static final String ATTR_SINGLE_SELECTION_VIEW_ID = "hbSingleSeletionViewId";
    private static final String ATTR_SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
    private static final String ATTR_SECTION_HEADER_ENABLE = "isSectionHeader";
    private static final String ATTR_SECTION_HEADER_VIEW_ID = "hbSectionHeaderViewId";
    private static final String ATTR_SECTION_DATA_IS_SINGLE_CHARACTER = "hbSectionHeadSingle";
    private static final String ATTR_IS_INDEXING = "isIndexing";
    private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";

    private boolean isSectionHeader;
    private boolean isFixedHeader;
    private boolean isIndexing;
    /**
     * Last API response; showData passes it to setEmptyViewData so the empty row can show response
     * fields.
     */
    private Object apiResponseObject;

    /**
     * One-shot sort key set by a SORT property change; showData uses it once and then resets it to
     * "".
     */
    private String changeTablePropertySortingKey;
    private Context mContext;

    private boolean notify;

    /**
     * Paging keys shared by every instance; each new instance's first init rebuilds the map. It is
     * passed to CommonUtils.getSettingsDataForCase when incoming pages are merged.
     */
    static LinkedHashMap<String, Object> settingsKeys = null;
    /**
     * Keys present in the first row but missing from the second, learned once by saveSettingKey.
     * They are treated as settings carried only by the first row and are copied forward when rows
     * are filtered or pages appended.
     */
    private LinkedHashMap<String, Object> mapSettingsKeys;
    /**
     * Cache from cell layout name to layout resource id, so each name is resolved once; a failed
     * lookup is cached as 0.
     */
    private LinkedHashMap<String, Integer> mapCellId;
    private boolean dynamicHeight;
    /**
     * Unfiltered rows kept so a search change can refilter from the full set.
     */
    private ArrayList<Object> mOriginalDataList;
    /**
     * Keys of selected rows, each mapped to true; rebuilt from the session value by showData and
     * written back through saveSelectionValuesToSession.
     */
    public Map<String, Boolean> mSelection;

    CITSearchBar searchBar;
    public interface ILoadMoreListner {
        void onLoadMoreCallBack(IListCollectionControlWork iListCollectionControlWork, Object obj, ArrayList<Object> arrayList);
    }

    public enum ListSelectionType {
        SINGLE,
        MULTIPLE
    }

    private String dataFrom;
    private AnimationType mAnimationType;
    private long mAnimationDuration;
    private final AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private final ControlCommonUtils controlCommonUtils;
    /**
     * First row of the latest data, copied by setFirstData. It carries the page token and paging
     * settings and is sent with onLoadMore.
     */
    private LinkedHashMap<String, Object> firstRowData = new LinkedHashMap<>();

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Empty map sent with onLoadMore when no first row has been stored.
     */
    private LinkedHashMap<String, Object> noDataSettingValues;
    /**
     * Layout name a CELL_ID property change selects for the row currently passing through
     * onCellWillLoad. showData resets it to null before each row so one row's choice does not
     * carry into the next.
     */
    private String cellWillLoadId;
    private String footerViewKeyToDataSource;
    private String headerViewKeyToDataSource;
    private boolean isSortingEnable;
    private ILoadMoreListner loadMoreListner;
    /**
     * When true, showData skips the table-loaded event; row-level changes set it so only full
     * loads report completion.
     */
    private boolean fromSingleRowUpdate = false;

    private int mLoadMoreBgColor;
    private CITListViewAdapter mAdapter;
    private boolean isSortingOrderAscending;

    /**
     * Attribute values for the row animation type; the switch in the first init maps each to an
     * AnimationType.
     */
    public static final int ANIMATION_TYPE_WAVE = 4;
    public static final int ANIMATION_TYPE_FADE = 12;
    public static final int ANIMATION_TYPE_FLIP = 5;
    public static final int ANIMATION_TYPE_CURL = 3;
    public static final int ANIMATION_TYPE_TILT = 10;
    public static final int ANIMATION_TYPE_HELIX = 8;
    public static final int ANIMATION_TYPE_FAN = 9;

    /**
     * Default divider style; any other value turns dividers on and makes the second init resolve
     * divider sizes and colour.
     */
    public static final int DIVIDER_STYLE_NONE = 1;

    private boolean isAnimationRequired = false;
    private String mAttrScrollEnable = "NO";
    private int mSectionBgImage;
    private String mAttrDataSourceKey;
    private String mAttrCellViewId;
    private String mAttrPageTokenId;
    private String mAttrNoRecordsViewId;
    private String mAttrHeaderViewId;
    private String mAttrFooterViewId;
    private String mAttrMultipleSelectionKey;
    private String mAttrSingleSelectionViewId;
    private String mAttrMultipleSelectionViewId;
    private String mAttrMultipleSelectionSessionKey;
    private String mAttrLoadMoreBackgroundColor;
    private String mAttrSortingKey;
    private String mAttrSectionHeaderViewID;
    private String mAttrSectionHeaderBgImage;
    private String mAttrSectionHeaderBgColor;
    private String mAttrSectionKey;
    private boolean mAttrIndexing;
    private boolean mAttrFastScrolling;
    private String mAttrDividerColor;
    private int mAttrDividerHeight;
    private int mAttrDividerInsetLeft;
    private int mAttrDividerInsetRight;
    private int mAttrFastScrollMargin;
    private String mAttrSectionIndexHighlightedBarColor;
    private String mAttrSectionIndexBackgroundColor;
    private String mAttrSectionIndexTextColor;

    public boolean isSectionHeaderSingleCharacter() {
        return isSectionHeaderSingleCharacter;
    }

    private void setSectionHeaderSingleCharacter(boolean isSectionHeaderSingleCharacter) {
        this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
    }

    private boolean isInitialLoad = true;

    private String mMultipleSelectionKey;

    /**
     * Divider height and insets in pixels, resolved from dimension resources in the second init;
     * the colour defaults to 0 when unresolved.
     */
    private int mDividerStyle = DIVIDER_STYLE_NONE;
    private int mDividerHeight = 0;
    private int mDividerInsetLeft = 0;
    private int mDividerInsetRight = 0;
    private int mDividerColor = 0;

    /**
     * Delegates to the attribute constructor with null attributes, so every attribute field keeps
     * its default.
     */
    public CITListView(Context context) {
        this(context, null);
        visibility = getVisibility();
    }

    /**
     * Order matters: the attribute handler, control details and ControlCommonUtils are built
     * before init because init passes the control details to the adapter. The current visibility
     * is captured so handleControlData never makes visible a control that started as GONE.
     */
    public CITListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibility = getVisibility();
        mapSettingsKeys = new LinkedHashMap<String, Object>();
        mapCellId = new LinkedHashMap<String, Integer>();
        mOriginalDataList = new ArrayList<>();
        noDataSettingValues = new LinkedHashMap<>();
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        int controlID = getId();
        // Uses the layout id's entry name, so android:id="@+id/orders" gives "orders"; a view
        // without an id gets null.
        String controlIDText = controlID != View.NO_ID ? context.getResources().getResourceEntryName(controlID) : null;
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(controlID, controlIDText, CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        mAttrDataSourceKey = attrs != null ? AttrHelper.getAttribValue(attrs, ATTR_DATA_SOURCE_KEY) : null;
        setDataSourceKey(AttrHelper.getStringValue(context, mAttrDataSourceKey));
        init(attrs);
    }

    /**
     * Fixed id given to the SwipeRefreshLayout so the fast scroller can align its top to it.
     */
    private int SWIPE_REFRESH_LAYOUT_ID = 1001;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Runs during construction, before any activity or fragment is known, so it only creates the
     * adapter and stores raw attribute text; the second init resolves names, colours and
     * dimensions later. The adapter is created first because several setters called here pass
     * values to it.
     */
    private void init(AttributeSet attrs) {
        createSettingsKeyData();
        mAdapter = new CITListViewAdapter(this);
        mAdapter.setCommonControlDetails(clsCommonHbControlDetails);
        mModifiedDataList = new ArrayList();
        // Without attributes, as for a view built in code, every attribute field keeps its
        // default.
        if (attrs != null) {
            mAttrSectionIndexHighlightedBarColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_INDEX_HIGHLIGHTED_BAR_COLOR);
            mAttrSectionIndexBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_INDEX_BACKGROUND_COLOR);
            mAttrSectionIndexTextColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_INDEX_TEXT_COLOR);

            mEnableOddEvenTableCellBackground = AttrHelper.getAttribValue(attrs, ATTR_ENABLE_ODD_EVEN_TABLE_CELL_BACKGROUND, false);
            mAttrOddNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs, ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_IMAGE);
            mAttrEvenNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs, ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_IMAGE);

            mAttrOddNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_ODD_NUMBER_CELL_VIEW_BACKGROUND_COLOR);
            mAttrEvenNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_EVEN_NUMBER_CELL_VIEW_BACKGROUND_COLOR);
            mPageLoadInteractionViewId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_LOAD_INTERACTION_VIEW_ID);
            setAnimateToBack(AttrHelper.getAttribValue(attrs, ATTR_ANIMATE_TO_BACK));
            setAnimateToRight(AttrHelper.getAttribValue(attrs, ATTR_ANIMATE_TO_RIGHT));

            mAttrCellViewId = AttrHelper.getAttribValue(attrs, ATTR_CELL_VIEW_ID);
            mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, ATTR_NO_RECORDS_VIEW_ID);
            mAttrPageTokenId = AttrHelper.getAttribValue(attrs, ATTR_PAGE_TOKEN_ID);
            // Calls into mAdapter, which is why the adapter is created before attributes are read.
            setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, ATTR_USER_INTERACTION_IS_REQUIRED_FOR_PAGELOAD, false));
            mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_KEYS);
            mAttrSingleSelectionViewId = AttrHelper.getAttribValue(attrs, ATTR_SINGLE_SELECTION_VIEW_ID);
            mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_VIEW_ID);
            mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, ATTR_SET_LOAD_MORE_BACKGROUND_COLOR);
            // The attribute states that sorting is not required, so sorting is on unless it is set
            // to true.
            setSortingEnable(!AttrHelper.getAttribValue(attrs, ATTR_DISABLE_SORTING, false));
            mAttrScrollEnable = AttrHelper.getAttribValue(attrs, ATTR_SCROLL_ENABLED);
            mAttrSortingKey = AttrHelper.getAttribValue(attrs, ATTR_HB_SORTING_KEY);
            setSectionHeader(AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_ENABLE, false));
            mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_VIEW_ID);
            setFixedHeader(AttrHelper.getAttribValue(attrs, ATTR_SET_HEADER_SCROLLABLE, false));
            mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_BACKGROUND_IMAGE);
            mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, ATTR_SECTION_HEADER_COLOR);
            mAttrSectionKey = AttrHelper.getAttribValue(attrs, ATTR_SECTION_KEY);
            setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs, ATTR_SECTION_DATA_IS_SINGLE_CHARACTER, false));
            mAttrIndexing = AttrHelper.getAttribValue(attrs, ATTR_IS_INDEXING, false);
            mAttrFastScrolling = AttrHelper.getAttribValue(attrs, ATTR_IS_FAST_SCROLL, false);
            mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs, ATTR_MULTIPLE_SELECTION_SESSION_KEY);
            mAttrHeaderViewId = AttrHelper.getAttribValue(attrs, ATTR_HEADERVIEW_ID);
            mAttrFooterViewId = AttrHelper.getAttribValue(attrs, ATTR_FOOTERVIEW_ID);
            mDividerStyle = AttrHelper.getAttribValue(attrs, ATTR_DIVIDER_STYLE, DIVIDER_STYLE_NONE);
            mAttrDividerColor = AttrHelper.getAttribValue(ATTR_ANDROID_NAMESPACE, attrs, ATTR_DIVIDER);
            // getAttributeResourceValue returns the dimension resource id, or 0 for a missing or
            // literal value; only non-zero ids are turned into pixels in the second init.
            mAttrDividerHeight = attrs.getAttributeResourceValue(ATTR_ANDROID_NAMESPACE, ATTR_DIVIDER_HEIGHT, 0);
            mAttrDividerInsetLeft = attrs.getAttributeResourceValue(ATTR_COMMON_NAMESPACE, ATTR_DIVIDER_INSET_LEFT, 0);
            mAttrDividerInsetRight = attrs.getAttributeResourceValue(ATTR_COMMON_NAMESPACE, ATTR_DIVIDER_INSET_RIGHT, 0);
            // Margin in dp, defaulting to 8; the second init converts it with PixelUtil.dpToPx
            // before use.
            fastScrollMargin = AttrHelper.getAttribValue(attrs, ATTR_FASTSCROLL_MARGIN, 8);
            setAnimationRequired(AttrHelper.getAttribValue(attrs, ATTR_ENABLE_ROW_ANIMATION, false));

            // The default is AnimationType.ANIMATION_TYPE_CURL.ordinal(); the switch then compares
            // the value against the int constants, for example 12 selects ANIMATION_TYPE_FADE.
            // Values with no case leave the type unchanged.
            int animationType = AttrHelper.getAttribValue(attrs, ATTR_ROW_ANIMATION_TYPE, AnimationType.ANIMATION_TYPE_CURL.ordinal());
            switch (animationType) {
                case CITListView.ANIMATION_TYPE_CURL:
                    setAnimationType(AnimationType.ANIMATION_TYPE_CURL);
                    break;
                case CITListView.ANIMATION_TYPE_FADE:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FADE);
                    break;
                case CITListView.ANIMATION_TYPE_FAN:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FAN);
                    break;
                case CITListView.ANIMATION_TYPE_FLIP:
                    setAnimationType(AnimationType.ANIMATION_TYPE_FLIP);
                    break;
                case CITListView.ANIMATION_TYPE_HELIX:
                    setAnimationType(AnimationType.ANIMATION_TYPE_HELIX);
                    break;
                case CITListView.ANIMATION_TYPE_TILT:
                    setAnimationType(AnimationType.ANIMATION_TYPE_TILT);
                    break;
                case CITListView.ANIMATION_TYPE_WAVE:
                    setAnimationType(AnimationType.ANIMATION_TYPE_WAVE);
                    break;

                default:
                    break;
            }
            // The attribute is in seconds; setAnimationDuration turns it into milliseconds, so the
            // default 0f gives 0.
            setAnimationDuration(AttrHelper.getAttribValue(attrs, ATTR_ANIMATION_DURATION, 0f));

            setHbDeleteConfirmationTitle(AttrHelper.getAttribValue(attrs, ATTR_HB_DELETE_CONFIRMATION_TITLE));

            setHbSwipeDeleteEnableKey(AttrHelper.getAttribValue(attrs, ATTR_HB_SWIPE_DELETE_ENABLE_KEY));

            // Read here but applied only in the second init, which chooses the RecyclerView height
            // from it.
            setDynamicHeight(attrs.getAttributeBooleanValue(ATTR_COMMON_NAMESPACE, IS_DYNAMIC_HEIGHT, false));
        }
    }

    /**
     * Builds the child views and resolves attributes once the activity and fragment are known.
     * Order: the swipe layout and RecyclerView are made and added, the fast scroller is added on
     * top, stored attribute text is resolved into colours, ids and dimensions, then the layout
     * manager and adapter are attached. Many setters used here need citCoreActivity or
     * citCoreFragment, which initCoreSetup stores before calling this.
     */
    private void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.mContext = citCoreActivity.getContextCIT();

        // Only controls with a pull-to-refresh event configured in the fragment get the
        // SwipeRefreshLayout as parent. The layout is still created either way, so later calls
        // such as setRefreshing and setBackgroundColor always find it.
        boolean isControlPullRefreshEventConfigured = HiddenConditionUtils.isControlPullRefreshEventConfigured(this.clsCommonHbControlDetails.getControlIDText(), citCoreFragment);

        //to add support for pull to referesh in list control
        swipeRefreshLayout = new SwipeRefreshLayout(this.mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayout.setLayoutParams(layoutParams);
        swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
        swipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = new RecyclerView(this.mContext);
        // With dynamic height the list wraps its content and nested scrolling is off, so it can
        // sit inside a scrolling parent; onTouchEvent likewise does not block parent interception
        // in that mode.
        if (dynamicHeight) {
            mRecyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRecyclerView.setNestedScrollingEnabled(false);
        } else {
            mRecyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (isControlPullRefreshEventConfigured) {
            addView(swipeRefreshLayout);
            swipeRefreshLayout.addView(mRecyclerView);
        } else {
            addView(mRecyclerView);
        }

        mRecyclerView.setClickable(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        // FOCUS_AFTER_DESCENDANTS lets controls inside a cell take focus before the RecyclerView
        // itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        fastScroller = new RecyclerViewFastScroller(this.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pins the fast scroller to the right edge, full height, with its top aligned to the swipe
        // layout id.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);

        fastScrollMargin = PixelUtil.dpToPx(this.mContext, fastScrollMargin);
        int verticalMargin = PixelUtil.dpToPx(this.mContext, 10);
        lp.setMargins(0, verticalMargin, fastScrollMargin, verticalMargin);

        addView(fastScroller, lp);

        fastScroller.setRecyclerView(mRecyclerView);
        fastScrollLayout = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),RECYCLERVIEW_FAST_SCROLLER);
        fastScrollBubble = CITResourceUtils.getIdFromName(this.mContext, FASTSCROLLER_BUBBLE);
        fastScrollHandle = CITResourceUtils.getIdFromName(this.mContext, FASTSCROLLER_HANDLE);

        fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble, fastScrollHandle, citCoreActivity);


        // Each section-index colour is resolved only when its attribute was given, with white as
        // the fallback for an unresolved value; otherwise the field stays 0. The three values are
        // then passed to the fast scroller together.
        if(mAttrSectionIndexHighlightedBarColor!=null)
        {
            setSectionIndexHighlightedBarColor(AttrHelper.getColorValue(this.mContext,mAttrSectionIndexHighlightedBarColor, Color.WHITE));
        }
        if(mAttrSectionIndexBackgroundColor!= null)
        {
            setSectionIndexBackgroundColor(AttrHelper.getColorValue(this.mContext,mAttrSectionIndexBackgroundColor, Color.WHITE));
        }
        if(mAttrSectionIndexTextColor!= null)
        {
            setSectionIndexTextColor(AttrHelper.getColorValue(this.mContext,mAttrSectionIndexTextColor, Color.WHITE));
        }
        fastScroller.setColor(getSectionIndexHighlightedBarColor(),getSectionIndexTextColor(),getSectionIndexBackgroundColor());


        // Alternate row colours fall back to white when an attribute is present but unresolved,
        // and stay -1 when absent.
        if(mAttrOddNumberTableCellBackgroundColor!=null)
        {
            setmOddNumberTableCellBackgroundColor(AttrHelper.getColorValue(this.mContext,mAttrOddNumberTableCellBackgroundColor, Color.WHITE));
        }
        if(mAttrEvenNumberTableCellBackgroundColor!=null)
        {
            setmEvenNumberTableCellBackgroundColor(AttrHelper.getColorValue(this.mContext,mAttrEvenNumberTableCellBackgroundColor, Color.WHITE));
        }

        if(mAttrOddNumberTableCellBackgroundImage!=null)
        {
            setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(this.mContext,mAttrOddNumberTableCellBackgroundImage));
        }
        if(mAttrEvenNumberTableCellBackgroundImage!=null)
        {
            setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(this.mContext,mAttrEvenNumberTableCellBackgroundImage));
        }

        // These setters trim and forward values to the adapter; setNoRecordsViewId also looks the
        // empty view up through the fragment, which is known by now.
        setCellViewID(AttrHelper.getStringValue(this.mContext,mAttrCellViewId));
        setNoRecordsViewId(AttrHelper.getStringValue(this.mContext,mAttrNoRecordsViewId));
        setPullRefreshEnable(isControlPullRefreshEventConfigured);
        setHeaderViewName(AttrHelper.getStringValue(this.mContext,mAttrHeaderViewId));
        setFooterViewName(AttrHelper.getStringValue(this.mContext,mAttrFooterViewId));
        setPageTokenID(AttrHelper.getStringValue(this.mContext,mAttrPageTokenId));

        setMultipleSelectionKey(AttrHelper.getStringValue(this.mContext,mAttrMultipleSelectionKey));
        setMultipleSelectionSessionKey(AttrHelper.getStringValue(this.mContext,mAttrMultipleSelectionSessionKey));
        setSingleSelectionViewId(AttrHelper.getStringValue(this.mContext,mAttrSingleSelectionViewId));
        setMultipleSelectionViewId(AttrHelper.getStringValue(this.mContext,mAttrMultipleSelectionViewId));
        // Strips a leading "@" so a value such as "@primary" is passed to AttrHelper.getColorValue
        // as "primary"; the fallback is the transparent default colour.
        if(mAttrLoadMoreBackgroundColor!=null && mAttrLoadMoreBackgroundColor.startsWith("@"))
        {
            mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
        }
        setLoadMoreBackgroundColor(AttrHelper.getColorValue(this.mContext,mAttrLoadMoreBackgroundColor, Color.parseColor(LOAD_MORE_DEFAULT_COLOR)));
        setSortingKey(AttrHelper.getStringValue(this.mContext,mAttrSortingKey));
        setSectionHeaderViewID(AttrHelper.getStringValue(this.mContext,mAttrSectionHeaderViewID));
        setSectionHeaderBgImage(AttrHelper.getStringValue(this.mContext,mAttrSectionHeaderBgImage));
        if(mAttrSectionHeaderBgColor!=null && mAttrSectionHeaderBgColor.startsWith("@"))
        {
            mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
        }
        setSectionKey(AttrHelper.getStringValue(this.mContext,mAttrSectionKey));
        setIndexing(mAttrIndexing);
        setFastScrolling(mAttrFastScrolling);

        // Divider dimensions are resolved from resource ids only when dividers are on and an id
        // was given; zero ids leave the sizes at 0.
        if (mDividerStyle != DIVIDER_STYLE_NONE) {
            if (mAttrDividerHeight != 0) {
                mDividerHeight = (int) getResources().getDimension(mAttrDividerHeight);
            }

            if (mAttrDividerInsetLeft != 0) {
                mDividerInsetLeft = (int) getResources().getDimension(mAttrDividerInsetLeft);
            }
            if (mAttrDividerInsetRight != 0) {
                mDividerInsetRight = (int) getResources().getDimension(mAttrDividerInsetRight);
            }

            if(mAttrDividerColor!=null && mAttrDividerColor.startsWith("@"))
            {
                mAttrDividerColor = mAttrDividerColor.substring(1);
            }
            mDividerColor = AttrHelper.getColorValue(this.mContext, mAttrDividerColor, 0);
            setDecoration();
        }

        try {
            // Splits the key list on commas without trimming, so "id, name" gives "id" and "
            // name"; getSelectedOutputData trims each entry when reading. The adapter receives
            // only the first key, and any exception here leaves the lists unset.
            if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
                selectionKeys = getMultiSelectionKeysJSON();
                multipleSelectionKeysList = new ArrayList<String>(Arrays.asList(getMultiSelectionKeysJSON().trim().split(",")));
                selectionKeysList = multipleSelectionKeysList;
                setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0));
            }
        } catch (Exception ex) {

        }

        mAdapter.setPackageName(this.mContext.getPackageName());
        mAdapter.setCITCoreActivity(citCoreActivity,citCoreFragment);

        mRecyclerView.setHasFixedSize(true);
        // The sticky-header LayoutManager is used only when fixed headers, section headers and a
        // section key are all present; any other setup gets a vertical LinearLayoutManager.
        // selectRow relies on this pair when scrolling.
        if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
            mLayoutManager = new LayoutManager(this.mContext);
        } else {
            mLayoutManager = new LinearLayoutManager(this.mContext, RecyclerView.VERTICAL, false);
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        fastScroller.setIndexing(isIndexing);
        mAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // The fast scroller starts hidden; only the data observer below can show it.
        fastScroller.setVisibility(View.GONE);

        // The observer is registered only when fast scroll is on, or indexing is on with a section
        // key, so other lists never show the scroller.
        if (isFastScroll || (isIndexing && !CITActivity.isEmpty(mSectionKey))) {

            mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    Handler handler = new Handler();
                    // The check is posted 20 ms after the change so the RecyclerView has a chance
                    // to lay out the new items before visible positions are read.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = CITListView.this.mRecyclerView.getAdapter().getItemCount();
                            if (itemCount == 0) {
                                fastScroller.setVisibility(View.GONE);
                                return;
                            }

                            int firstVisibleItem = 0, lastVisibleItem = 0;
                            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                            if (layoutManager instanceof LayoutManager) {
                                // The sticky manager reports the first partly visible row, the
                                // linear manager the first completely visible one; both report the
                                // last completely visible row.
                                firstVisibleItem = ((LayoutManager) layoutManager).findFirstVisibleItemPosition();
                                lastVisibleItem = ((LayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                            } else if (layoutManager instanceof LinearLayoutManager) {
                                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                            }


                            Log.d("CITListView Handler", "First Item Position ::" + firstVisibleItem);

                            // hide the scroller when every item already fits on screen
                            if (firstVisibleItem == 0) {
                                // Turns the last index into a count. Example: 10 items with rows 0
                                // to 9 fully visible gives 10, equal to the item count, so the
                                // scroller hides; if only 0 to 6 fit, 7 differs from 10 and it
                                // shows. Any first row other than 0 means the list is scrolled, so
                                // it shows.
                                lastVisibleItem += 1;
                                if (lastVisibleItem == itemCount) {
                                    fastScroller.setVisibility(View.GONE);
                                } else {
                                    fastScroller.setVisibility(View.VISIBLE);
                                }
                            } else {
                                fastScroller.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 20);
                }
            });
        }
    }

    /**
     * addItemDecoration appends to the RecyclerView's decorations, so each call adds one more
     * CITListItemDecorator built from the current height, insets and colour.
     */
    public void setDecoration() {
        mRecyclerView.addItemDecoration(new CITListItemDecorator(mDividerHeight, mDividerInsetLeft, mDividerInsetRight, mDividerColor));
    }

    /**
     * Visibility captured at construction; handleControlData makes the control visible only when
     * this is not GONE.
     */
    private int visibility = VISIBLE;

    /**
     * Applies a property change from the screen logic. BG_COLOR colours this layout, the
     * RecyclerView and the swipe layout alike. DISABLED with the value "0" freezes the list layout
     * and disables the fast scroller; any other value unfreezes both. Unlisted properties go to
     * ControlCommonUtils as text.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object objectvalue) {
        switch (propertyType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(CITListView.this, null);
                break;
            case BG_COLOR:
                int bgColor = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), String.valueOf(objectvalue));
                setBackgroundColor(bgColor);
                mRecyclerView.setBackgroundColor(bgColor);
                swipeRefreshLayout.setBackgroundColor(bgColor);
                break;
            // Set while the fragment runs onCellWillLoad for a row; showData reads cellWillLoadId
            // right after that callback to pick the row's layout.
            case CELL_ID:
                cellWillLoadId = String.valueOf(objectvalue);
                cellWillLoadId = citCoreActivity.getRefineName(cellWillLoadId);
                break;
            case DISABLED:
                if (String.valueOf(objectvalue).equalsIgnoreCase("0")) {
                    mRecyclerView.setLayoutFrozen(true);
                    fastScroller.setDisabled(true);
                } else {
                    mRecyclerView.setLayoutFrozen(false);
                    fastScroller.setDisabled(false);
                }
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData(String.valueOf(objectvalue));
                break;
            default:
                controlCommonUtils.changeObjectProperty(propertyType, String.valueOf(objectvalue));
                break;
        }
    }

    /**
     * Dispatches table edits. SINGLEROW, DELETE, DELETE_MULTIPLE and SELECT_ROW set
     * fromSingleRowUpdate so any resulting showData does not fire the table-loaded event; TABLE,
     * SORT, RELOAD_SECTION and RELOAD_DATA clear it so it does.
     */
    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String sourceKey, String data, ArrayList<Object> paramsList) {
        switch (propertyType) {

            case SINGLEROW:
                fromSingleRowUpdate = true;
                reloadSingleRow(sourceKey, data,getSelectedRowItemPosition());
                break;
            case TABLE:
                fromSingleRowUpdate = false;
                reloadTable(sourceKey, data);
                break;
            case SORT:
                fromSingleRowUpdate = false;
                sortTable(sourceKey, data);
                break;
            case DELETE:
                fromSingleRowUpdate = true;
                deleteSingleRow(getSelectedRowItemPosition());
                break;
            case DELETE_MULTIPLE:
                fromSingleRowUpdate = true;
                deleteMultipleRow(sourceKey, data);
                break;
            case RELOAD_SECTION:
                fromSingleRowUpdate = false;
                reloadSection(sourceKey, data,getSelectedRowItemPosition());
                break;
            case RELOAD_DATA:
                fromSingleRowUpdate = false;
                reloadData();
                break;
            case SELECT_ROW:
                fromSingleRowUpdate = true;
                selectRow(data);
                break;
        }
    }

    /**
     * Scrolls to a display position. "last" means the last entry of mModifiedDataList, markers
     * included; text that is not a number falls back to 0. Example: "3" puts position 3 at the top
     * with zero offset under the linear manager.
     */
    private void selectRow(String row) {
        if (CITActivity.isEmpty(row))
            return;
        int numRow = 0;
        if (row.equalsIgnoreCase("last")) {
            numRow = mModifiedDataList.size() - 1;
        } else
            try {
                numRow = Integer.valueOf(row);
            } catch (Exception e) {
            }
        if (mLayoutManager instanceof LayoutManager) {
            mLayoutManager.scrollToPosition(numRow);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
            linearLayoutManager.scrollToPositionWithOffset(numRow, 0);
        }
    }

    private void reloadData() {
        showData();
    }

    /**
     * Writes sourceKey=data into every source row of the clicked row's section, then rebuilds. The
     * scan starts at the section's KEY_SECTION_POSITION in mModifiedDataList, skips the section
     * header row because it has no KEY_POSITION, and stops at the first row of another section
     * once matching has begun. Example: clicking a row in section "B" starting at index 3 updates
     * each B row's source row through KEY_ORIGINAL_DATA_POSITION.
     */
    private void reloadSection(String sourceKey, String data,int clickedPosition) {
        if (mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> sectionMap = (LinkedHashMap<String, Object>) mAdapter.getData().get(clickedPosition);
            int position = (int) sectionMap.get(KEY_SECTION_POSITION);
            boolean isStarted = false;
            for (int i = position; i < mModifiedDataList.size(); i++) {
                Object rowData = mModifiedDataList.get(i);
                if (!(rowData instanceof LinkedHashMap))
                    continue;
                LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) rowData;
                if (position == (int) dataMap.get(KEY_SECTION_POSITION)) {
                    if (dataMap.containsKey(KEY_POSITION)) {
                        isStarted = true;
                        // Uses the source index because section-mode KEY_POSITION follows grouped
                        // order, which can differ from the order of mMapDataList.
                        int dataPosition = (int) dataMap.get(KEY_ORIGINAL_DATA_POSITION);
                        ((LinkedHashMap<String, Object>) mMapDataList.get(dataPosition)).put(sourceKey, data);
                    }
                } else if (isStarted)
                    break;
            }
            showData();
        }
    }

    /**
     * Removes every source row whose sourceKey value equals data, ignoring case, and drops each
     * removed row's key from the saved selection. Because paging settings ride on the first row,
     * they are saved when row 0 is removed while others remain, then merged into whichever row
     * becomes first.
     */
    private void deleteMultipleRow(String sourceKey, String data) {
        int count = -1;
        LinkedHashMap<String, Object> mapSettingsData = null;
        boolean isLoadMoreSettingDataAvailable = false;
        for (Iterator<Object> iterator = getListCollectionData().iterator(); iterator.hasNext(); ) {
            count++;
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) iterator.next();
            if ((mapData.containsKey(sourceKey)) && (mapData.get(sourceKey).toString().equalsIgnoreCase(data))) {

                if (count == 0 && getListCollectionData().size() > 1) {
                    mapSettingsData = CommonUtils.getSettingsData(getListCollectionData());
                    isLoadMoreSettingDataAvailable = true;
                }
                iterator.remove();
                removeValuesFromSession(mapData);
                getListCollectionData().remove(mapData);
            }
            Log.d("", "");
        }
        // Re-applies the saved settings only if rows remain and row 0 was among those removed.
        if (getListCollectionData().size() > 0 && mapSettingsData != null && isLoadMoreSettingDataAvailable) {
            ((LinkedHashMap<String, Object>) getListCollectionData().get(0)).putAll(mapSettingsData);
        }
        isInitialLoad = true;
        showData();
    }

    /**
     * Deletes the source row behind a display position. When the first row is deleted and others
     * remain, its settings are first merged into row 1, which then becomes the first row.
     * Selection is cleared and the list rebuilt.
     */
    private void deleteSingleRow(int clickedPosition) {
        if (clickedPosition > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(clickedPosition);
            if (mapData != null) {
                // Section mode uses the original index because KEY_POSITION there counts rows in
                // grouped order.
                int pos = (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? (int) mapData.get(KEY_ORIGINAL_DATA_POSITION) : (int) mapData.get(KEY_POSITION);
                removeValuesFromSession((LinkedHashMap<String, Object>) getListCollectionData().get(pos));
                if (pos != 0) {
                    getListCollectionData().remove(pos);
                } else if (pos == 0 && getListCollectionData().size() > 1) {
                    LinkedHashMap<String, Object> mapSettingsData = CommonUtils.getSettingsData(getListCollectionData());
                    ((LinkedHashMap<String, Object>) getListCollectionData().get(1)).putAll(mapSettingsData);
                    getListCollectionData().remove(pos);
                } else {
                    getListCollectionData().remove(pos);
                }
                isInitialLoad = true;
                mAdapter.setSingleSelectionPosition(-1);
                showData();
            }
        }
    }

    /**
     * Drops the row's selection key from mSelection and rewrites the session value, but only when
     * both a multiple-selection key and a session key are configured.
     */
    private void removeValuesFromSession(LinkedHashMap<String,Object> mapData){
        if(mMultipleSelectionKey!=null && getMultipleSelectionSessionKey()!=null && !getMultipleSelectionSessionKey().isEmpty()){
            mSelection.remove(String.valueOf(mapData.get(mMultipleSelectionKey)));
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
        }
    }

    /**
     * Updates one row without a full rebuild: the adapter row gets sourceKey=data and only that
     * item is re-bound, then the same value goes into the source row so a later showData keeps it.
     */
    private void reloadSingleRow(String sourceKey, String data, int clickedPosition) {
        if (clickedPosition > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(clickedPosition);
            if (mapData != null) {
                mapData.put(sourceKey, data);
                int position = -1;
                if (isSectionHeader && !CITActivity.isEmpty(mSectionKey))
                    position = (int) mapData.get(KEY_ORIGINAL_DATA_POSITION);
                else
                    position = (int) mapData.get(KEY_POSITION);
                mAdapter.getData().set(clickedPosition, mapData);
                mAdapter.notifyItemChanged(clickedPosition);
                // The index comes from KEY_ORIGINAL_DATA_POSITION in section mode and KEY_POSITION
                // otherwise, mirroring deleteSingleRow.
                if (position != -1) {
                    ((LinkedHashMap<String, Object>) getListCollectionData().get(position)).put(sourceKey, data);
                }
            }
        }
    }

    /**
     * Sets sourceKey=data on every source row, then rebuilds. When sourceKey is the selection view
     * key, selection is reset first: a true value also marks every row selected by adding its
     * multiple-selection key to mSelection, while false leaves mSelection empty. Example:
     * select-all with rows keyed 4 and 7 saves "4,7".
     */
    private void reloadTable(String sourceKey, String data) {
        if (selectionViewKeyNameToData != null && selectionViewKeyNameToData.equals(sourceKey)) {
            if (mSelection == null) {
                mSelection = new LinkedHashMap<>();
            }
            mSelection.clear();
            mAdapter.setSingleSelectionPosition(-1);
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

            if (CommonUtils.getBooleanValue(data)) {
                for (LinkedHashMap<String, Object> map : (List<LinkedHashMap<String, Object>>) mMapDataList) {
                    mSelection.put(String.valueOf(map.get(mMultipleSelectionKey)), true);
                    // The session value is rewritten after each row, so after the loop it holds
                    // every row's key.
                    saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    map.put(sourceKey, data);
                }
            } else
                setKeysValueInListData(sourceKey, data);
        } else
            setKeysValueInListData(sourceKey, data);
        showData();
    }

    private void setKeysValueInListData(String sourceKey, String data) {
        if (mMapDataList != null && mMapDataList.size() > 0) {
            for (LinkedHashMap<String, Object> map : (List<LinkedHashMap<String, Object>>) mMapDataList) {
                map.put(sourceKey, data);
            }
        }
    }

    /**
     * Ignored when a section key is set, since section grouping controls the order. The text in
     * data is read as a boolean for ascending order; showData performs the actual sort.
     */
    private void sortTable(String sourceKey, String data) {
        if (CITActivity.isEmpty(mSectionKey) && !CITActivity.isEmpty(sourceKey) && !CITActivity.isEmpty(data)) {
            setChangeTablePropertySortingKey(sourceKey);
            if (CommonUtils.getBooleanValue(data)) {
                setSortingOrderAscending(true);
            } else {
                setSortingOrderAscending(false);
            }
            mAdapter.setSingleSelectionPosition(-1);
            showData();
        }
    }

    private void setSortingOrderAscending(boolean value) {
        isSortingOrderAscending = value;
    }

    private boolean getSortingOrderAscending() {
        return isSortingOrderAscending;
    }

    private void setChangeTablePropertySortingKey(String key) {
        changeTablePropertySortingKey = key;
    }

    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    /**
     * Returns the row count as text, so two rows give "2"; no rows give "0".
     */
    @Override
    public String getData() {
        if (getListCollectionData() != null && !getListCollectionData().isEmpty())
            return String.valueOf(getListCollectionData().size());
        return "0";
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Header and footer data are refreshed from every call. Rows are loaded when this control has
     * no name or is the loaded control, or when no load event is configured for it; in that last
     * case the control is also made visible unless it started as GONE.
     */
    @Override
    public void handleControlData(Object mapParams, String loadedControlIdName, boolean isSuccess, String dataFrom) {
        this.dataFrom = dataFrom;
        setHeaderAndFooterData(mapParams, new CommonUtils());
        fromSingleRowUpdate = false;
        String controlName = getCommonHbControlDetails().getControlIDText();
        if (CITActivity.isEmpty(controlName) || controlName.equalsIgnoreCase(loadedControlIdName)) {
            handleLoadEventData(mapParams);
        } else if (!HiddenConditionUtils.isControlLoadEventConfigured(controlName, getCoreFragment())) {
            if (visibility != View.GONE) {
                setVisibility(View.VISIBLE);
            }
            handleLoadEventData(mapParams);
        }
    }

    private void setHeaderAndFooterData(Object mapParams, CommonUtils commUtils) {
        setHeaderViewData(mapParams, commUtils);
        setFooterViewData(mapParams, commUtils);
    }

    /**
     * Handles a service response for this control. Select-row, loaded and timer events are
     * ignored. A successful response or a next-page response is routed by call type: next page
     * appends, pull refresh replaces, and any other type loads fresh data. A failed response loads
     * an empty list through handleControlData. Any exception, including a response that is not an
     * ArrayList, is only logged.
     */
    @Override
    public void handleApiResponse(Object webServiceResponseObject,
                                  ConfigTags.CONTROL_EVENTS servicecallType,
                                  String apiName) {
        try {
            if (servicecallType == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW || servicecallType == ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY || servicecallType == ConfigTags.CONTROL_EVENTS.TIMER_FIRED )
            {
                return;
            }

            apiResponseObject = webServiceResponseObject;
            ArrayList<Object> mapParams = (ArrayList<Object>) webServiceResponseObject;

            if (HiddenConditionUtils.isSuccessResponse(mapParams) || servicecallType == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE || servicecallType == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
                CommonUtils commUtils = new CommonUtils();
                // Next-page responses keep the existing header and footer data.
                if (servicecallType != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                    setHeaderAndFooterData(mapParams, commUtils);
                }
                fromSingleRowUpdate = false;
                if (servicecallType == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                    handleLoadMorePagingData(webServiceResponseObject);
                } else if (servicecallType == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
                    handlePullToRefreshData(webServiceResponseObject);
                } else if (servicecallType == ConfigTags.CONTROL_EVENTS.LOAD) {
                    handleLoadEventData(webServiceResponseObject);
                } else {
                    handleLoadEventData(webServiceResponseObject);
                }
            } else {
                ArrayList<Object> data = new ArrayList<Object>();
                handleControlData(data, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Keeps a DeepCopy.copy of the first row of a list; an empty list gives an empty map, and
     * input that is not a list leaves the previous value.
     */
    private void setFirstData(Object jsonObject) {
        if (jsonObject != null && jsonObject instanceof ArrayList<?>) {
            ArrayList<?> tempData = ((ArrayList<?>) jsonObject);
            if (tempData.size() > 0) {
                firstRowData = (LinkedHashMap<String, Object>) DeepCopy.copy(tempData.get(0));
            } else {
                firstRowData = new LinkedHashMap<String, Object>();
            }
        }
    }

    /**
     * Appends a next page. Rows are taken from the response under the data source key when one is
     * set, otherwise the response itself is the row list. The paging settings in the whole
     * response are merged into the new first row, firstRowData is updated for the next request,
     * and the guard is reset so another page can be requested.
     */
    private void handleLoadMorePagingData(Object webServiceResponseObject) {
        try {
            Object listCollectionView = webServiceResponseObject;
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                CommonUtils commUtils = new CommonUtils();
                listCollectionView = commUtils.getChildMapData(webServiceResponseObject, getKeyToDataSource(), ArrayList.class);

                if (listCollectionView != null && listCollectionView instanceof ArrayList<?>
                        && ((ArrayList<?>) listCollectionView).size() > 0) {
                    CommonUtils commUtilss = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(
                            settingsKeys, (ArrayList<Object>) webServiceResponseObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList<Object>) listCollectionView)
                            .get(0)).putAll(settingsData);
                }
            } else {
                if (listCollectionView != null && listCollectionView instanceof ArrayList<?>
                        && ((ArrayList<?>) listCollectionView).size() > 0) {
                    CommonUtils commUtilss = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(
                            settingsKeys, (ArrayList<Object>) webServiceResponseObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList<Object>) listCollectionView)
                            .get(0)).putAll(settingsData);
                }
            }
            setFirstData(listCollectionView);
            isLoadMoreCalled = false;
            if (mMapDataList == null)
                mMapDataList = new ArrayList<>();
            updateListData((ArrayList<Object>) listCollectionView);
            showData();
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
        }
    }

    /**
     * Replaces all rows with the refreshed page: rows are extracted like a next page, the spinner
     * is stopped, current rows are cleared and setData rebuilds the list.
     */
    private void handlePullToRefreshData(Object webServiceResponseObject) {

        Object listCollectionView = webServiceResponseObject;

        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            CommonUtils commUtils = new CommonUtils();
            listCollectionView = commUtils.getChildMapData(webServiceResponseObject,
                    getKeyToDataSource(), ArrayList.class);

            if (listCollectionView != null && listCollectionView instanceof ArrayList<?>) {
                ArrayList<?> realData = ((ArrayList<?>) listCollectionView);
                if (realData.size() > 0) {
                    CommonUtils commUtilss = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(
                            settingsKeys, (ArrayList<Object>) webServiceResponseObject);
                    ((LinkedHashMap<String, Object>) realData.get(0)).putAll(settingsData);
                }
            }
        }
        setFirstData(listCollectionView);
        swipeRefreshLayout.setRefreshing(false);
        clearData();
        isInitialLoad = true;
        setData((ArrayList<Object>) listCollectionView);
    }

    /**
     * Loads fresh rows from a load response. Settings are merged into the first row only when it
     * is a map and the response is a list. A result that is an empty String is treated as no rows.
     */
    private void handleLoadEventData(Object mapParams) {
        Object listCollectionView = mapParams;
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            CommonUtils commUtils = new CommonUtils();
            listCollectionView = commUtils.getChildMapData(mapParams,
                    getKeyToDataSource(), ArrayList.class);
            if (listCollectionView != null && listCollectionView instanceof ArrayList<?>
                    && ((ArrayList<?>) listCollectionView).size() > 0 && ((ArrayList<?>) listCollectionView).get(0) instanceof LinkedHashMap) {
                if (mapParams instanceof ArrayList) {
                    CommonUtils commUtilss = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(
                            settingsKeys, (ArrayList<Object>) mapParams);
                    ((LinkedHashMap<String, Object>) ((ArrayList<?>) listCollectionView).get(0)).putAll(settingsData);
                }
            }
        } else {
            if (listCollectionView != null && listCollectionView instanceof ArrayList<?>
                    && ((ArrayList<?>) listCollectionView).size() > 0 && ((ArrayList<?>) listCollectionView).get(0) instanceof LinkedHashMap) {
                if (mapParams instanceof ArrayList) {
                    CommonUtils commUtilss = new CommonUtils();
                    LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsDataForCase(
                            settingsKeys, (ArrayList<Object>) mapParams);
                    ((LinkedHashMap<String, Object>) ((ArrayList<?>) listCollectionView).get(0)).putAll(settingsData);
                }
            }
        }
        setFirstData(listCollectionView);
        swipeRefreshLayout.setRefreshing(false);
        clearData();
        if (listCollectionView instanceof String && String.valueOf(listCollectionView).equalsIgnoreCase("")) {
            setData(new ArrayList<Object>());
        } else {
            setData((ArrayList<Object>) listCollectionView);
        }
    }


    /**
     * Shows the no-records state. Without header or footer views, the empty view is shown and this
     * control hidden, but only if this control is visible. With them, the first response map
     * becomes an EMPTY_TYPE row, an EMPTY_TYPE marker is added if nothing else is there, header
     * and footer markers are placed, and the empty view is detached from its layout parent; the
     * adapter received that view in initEmptyView.
     */
    private void setEmptyViewData(ArrayList<Object> mapParams) {
        if(CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName))
        {
            if (getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            }
        }
        else
        {
            if(mapParams!=null && !mapParams.isEmpty() && mapParams.get(0)!=null)
            {
                LinkedHashMap<String, Object> emptyViewData = (LinkedHashMap<String, Object>) mapParams.get(0);
                emptyViewData.put(KEY_ITEM_TYPE,EMPTY_TYPE);
                mModifiedDataList.add(emptyViewData);
            }

            if(mEmptyView!=null && (!CITActivity.isEmpty(mHeaderViewName)|| !CITActivity.isEmpty(mFooterViewName)))
            {
                if (mModifiedDataList.isEmpty()) {
                    mModifiedDataList.add(EMPTY_TYPE);
                }
                setHeaderFooterData();
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                mAdapter.setData(mModifiedDataList);
                setNotify(true);
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Stores header data in the adapter. With a header view name and a data key, the data is read
     * from the response under that key, and a list is reduced to its first element; an empty
     * response leaves the adapter's header data as it was. Otherwise the response itself, reduced
     * to its first element when it is a non-empty list, becomes the header data.
     */
    public void setHeaderViewData(Object header,CommonUtils commUtils)
    {
        if (!CITActivity.isEmpty(mHeaderViewName) && headerViewKeyToDataSource!=null && !CITActivity.isEmpty(headerViewKeyToDataSource))
        {
            Object headerDatas = null;
            if(header!=null && !((ArrayList<Object>) header).isEmpty())
            {
                headerDatas = commUtils.getChildMapData(header,
                        headerViewKeyToDataSource);
                if(headerDatas!=null && headerDatas instanceof ArrayList<?>)
                {
                    ArrayList<?> realData = ((ArrayList<?>) headerDatas);
                    if (realData.size() > 0) {
                        headerDatas = realData.get(0);
                    }
                }
                mAdapter.setHeaderViewData(headerDatas);
            }
        }
        else
        {
            if(header!=null && header instanceof ArrayList<?>)
            {
                ArrayList<?> realData = ((ArrayList<?>) header);
                if (realData.size() > 0) {
                    header = realData.get(0);
                }
            }
            mAdapter.setHeaderViewData(header);
        }
    }

    /**
     * Same rules as setHeaderViewData, applied to footer data and its key.
     */
    private void setFooterViewData(Object footer,CommonUtils commUtils)
    {
        if (!CITActivity.isEmpty(mFooterViewName)&& footerViewKeyToDataSource!=null && !CITActivity.isEmpty(footerViewKeyToDataSource))
        {
            Object footerData = null;
            if(footer != null && !((ArrayList<Object>) footer).isEmpty())
            {
                footerData = commUtils.getChildMapData(footer,
                        footerViewKeyToDataSource);

                if(footerData!=null && footerData instanceof ArrayList<?>)
                {
                    ArrayList<?> realData = ((ArrayList<?>) footerData);
                    if (realData.size() > 0) {
                        footerData = realData.get(0);
                    }
                }
                mAdapter.setFooterViewData(footerData);
            }
        }
        else
        {
            if(footer!=null && footer instanceof ArrayList<?>)
            {
                ArrayList<?> realData = ((ArrayList<?>) footer);
                if (realData.size() > 0) {
                    footer = realData.get(0);
                }
            }
            mAdapter.setFooterViewData(footer);
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    public LinkedHashMap<String, Integer> getMapCellId() {
        return mapCellId;
    }

    /**
     * Must run after construction and before any data arrives. The activity is stored before the
     * second init because setters there resolve resources through it, and the mapCellId entry is
     * added afterwards because the second init sets mCellViewId. Example: a cell attribute naming
     * layout row_order maps "row_order" to that layout's id.
     */
    @Override
    public void initCoreSetup(CITCoreActivity mActivity, CITCoreFragment mFragment) {
        this.citCoreActivity = mActivity;
        this.citCoreFragment = mFragment;
        mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(mActivity.getContextCIT(), mAttrCellViewId);
        init(mActivity, this.citCoreFragment);
        mapCellId.put(mCellViewId, mCellViewLayoutResourceId);

        // Finds this control's own wrapper in the fragment; it is passed to row click events and
        // to onCellWillLoad.
        citControlListView = this.citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
        initEvents(citControlListView);
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails commHbControlDetails) {
        clsCommonHbControlDetails = commHbControlDetails;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) mMapDataList;
    }

    /**
     * Replaces rows. The unfiltered list is kept in mOriginalDataList, the search filter is
     * applied and mMapDataList takes the result, becoming a new list object when it was null or
     * empty. Input whose success tag is "0" leaves mMapDataList as it was, an empty input leaves
     * it empty or unchanged, and showData always runs.
     */
    @Override
    public void setData(ArrayList<Object> value) {
        mOriginalDataList.clear();
        if (value != null && !value.isEmpty()) {
            if (!"0".equalsIgnoreCase(HiddenConditionUtils.getSuccessTagValue(value))) {
                // A view cache of 0 sends rows that scroll off straight to the recycled pool, so
                // they are re-bound with current data when they return.
                mRecyclerView.setItemViewCacheSize(0);
                isLoadMoreCalled = false;

                mOriginalDataList.addAll(value);
                value = getFilteredData(value);
                if (mMapDataList == null)
                    mMapDataList = new ArrayList<Object>(value);
                else if (mMapDataList.size() == 0) {
                    mMapDataList = (List) value.clone();
                } else {
                    mMapDataList
                            .clear();
                    mMapDataList.addAll(value);
                }
                setFirstData(value);
            }
        } else if (mMapDataList == null) {
            mMapDataList = new ArrayList<Object>();
        }
        showData();
    }

    public ArrayList<Object> getOriginalDataList() {
        return mOriginalDataList;
    }

    private void setRecycleViewToFastScroller() {
        if (fastScroller != null && fastScroller.getRecycleView() == null && (isIndexing || isFastScroll))
            fastScroller.setRecyclerView(mRecyclerView);
    }

    /**
     * Appends a page. When the success tag is empty or not "0", the rows are added to the
     * originals and, filtered, to mMapDataList; with a multiple-selection view, the originals are
     * cleared first. When the tag is "0" but load-more is on and rows exist, the settings keys
     * from the new first map are copied onto both current first rows before the filtered rows are
     * appended.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void updateListData(ArrayList<Object> arraylist) {

        try {
            if (arraylist != null && !arraylist.isEmpty()) {
                String isSuccessTag = HiddenConditionUtils.getSuccessTagValue(arraylist);
                if (CITActivity.isEmpty(isSuccessTag) || !"0".equalsIgnoreCase(isSuccessTag)) {
                    if (multiSelectionViewId != null) {
                        mOriginalDataList.clear();
                    }
                    mOriginalDataList.addAll(arraylist);
                    mMapDataList.addAll(getFilteredData(arraylist));
                } else {

                    if (isLoadMoreEnable && mMapDataList.size() > 0) {
                        LinkedHashMap<String, Object> headMap = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);

                        LinkedHashMap<String, Object> headMap2 = (LinkedHashMap<String, Object>) mMapDataList.get(0);
                        LinkedHashMap<String, Object> setMap = (LinkedHashMap<String, Object>) arraylist.get(0);
                        if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                            for (String key : mapSettingsKeys.keySet()) {
                                if (setMap.containsKey(key)) {
                                    headMap.put(key, setMap.get(key));
                                }
                                // The filtered first row gets every settings key, null when the
                                // new page lacks it; the original first row only gets keys
                                // actually present.
                                headMap2.put(key, setMap.get(key));
                            }
                        }
                        mOriginalDataList.set(0, headMap);
                        mMapDataList.set(0, headMap2);
                        mMapDataList.addAll(getFilteredData(arraylist));
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public String getJSONData() {
        return getSelectedOutputData();
    }

    /**
     * Learns the settings keys once, from the first two rows. Example: first row {id, name,
     * next_page, count} and second row {id, name} record next_page and count. Fewer than two rows
     * learns nothing.
     */
    private void saveSettingKey(ArrayList<Object> data) {
        if (mapSettingsKeys.size() <= 0 && data.size() >= 2) {
            LinkedHashMap<String, Object> firstmap = (LinkedHashMap<String, Object>) data.get(0);
            LinkedHashMap<String, Object> secondmap = (LinkedHashMap<String, Object>) data
                    .get(1);
            Set<String> Keys = firstmap.keySet();
            for (String key : Keys) {
                if (!secondmap.containsKey(key)) {
                    mapSettingsKeys.put(key, "");
                }
            }
        }
    }

    @Override
    public String getKeyToDataSource() {
        return mDataSourceKey;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,
                           String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return getMultipleSelectionKey();
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId,
                             String toFrame, String fromFrame) {
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId,
                                String toFrame) {
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Maps a display position to its data: a header marker at 0 gives the header data, a footer
     * marker anywhere gives the footer data, and anything else is returned as stored, which may be
     * a row map or another String marker. An index past the end gives null.
     */
    @Override
    public Object getItem(int mPos) {
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > mPos) {
            if(mPos==0 && mAdapter.getData().get(mPos) instanceof String && String.valueOf(mAdapter.getData().get(mPos)).equalsIgnoreCase((HEADER_TYPE))){
                return mAdapter.getHeaderViewData();
            }
            else if((mAdapter.getData().get(mPos) instanceof String) && String.valueOf(mAdapter.getData().get(mPos)).equalsIgnoreCase((FOOTER_TYPE)))
            {
                return mAdapter.getFooterViewData();
            }
            else
            {
                return mAdapter.getData().get(mPos);
            }
        } else {
            return null;
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public View getChildAtForSelectedRow(int paramInt) {
        return null;
    }

    /**
     * Returns the adapter position of the row containing childView, or -1 when the view is not
     * inside any row.
     */
    @Override
    public int getViewPositionFromList(View childView) {
        int pos = -1;
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(childView);
        if (holder != null) pos = holder.getAdapterPosition();
        return pos;
    }

    /**
     * Like getViewPositionFromList but converts the display position to the source index, using
     * KEY_ORIGINAL_DATA_POSITION in section mode and KEY_POSITION otherwise.
     */
    public int getViewPositionForActualListData(View childView){

        int pos = -1;
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(childView);
        LinkedHashMap<String, Object> mapData;
        if (holder != null) {
            pos = holder.getAdapterPosition();
            if (pos != -1) {
                mapData = (LinkedHashMap<String, Object>) getListAdapter().getAdapterData().get(pos);
                if (isSectionHeader() && !CITActivity.isEmpty(getSectionKey()))
                    pos = (int) mapData.get(KEY_ORIGINAL_DATA_POSITION);
                else
                    pos = (int) mapData.get(CITListView.KEY_POSITION);
            }
        }
        return pos;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedRowItemPosition) {
        this.selectedRowItemPosition = selectedRowItemPosition;
    }

    @Override
    public ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Rebuilds the display list from mMapDataList and pushes it to the adapter. Steps: restore
     * mSelection from the session, then either build the empty state or sort rows, carry the
     * paging settings to the new first row, emit flat or sectioned rows while letting the fragment
     * choose each cell layout, hide the empty view, and add header, footer and page-loader
     * markers. Unless fromSingleRowUpdate is set, the fragment then gets
     * onTableLoadedSuccessfully.
     */
    private void showData() {
        // The first call only creates an empty map; later calls refill it from the session.
        // Example: a saved value "12,15" gives {12: true, 15: true}.
        if (mSelection == null) {
            mSelection = new LinkedHashMap<>();
        } else {
            mSelection.clear();
            String save = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
            ArrayList<String> arrayListSelectionKeys;
            if (!CITActivity.isEmpty(save)) {
                arrayListSelectionKeys = new ArrayList<String>(Arrays.asList(StringUtils.split(",", save)));
            } else {
                arrayListSelectionKeys = new ArrayList<>();
            }

            if (arrayListSelectionKeys.size() > 0) {
                for (String key : arrayListSelectionKeys) {
                    mSelection.put(key, true);
                }
            }
        }
        // Empty state: header and footer markers are placed, then a page-loader row is added when
        // load-more is on and the first row's token is present and not "0"; otherwise the empty
        // view is set up from the last API response.
        if (mMapDataList == null || mMapDataList.isEmpty()) {
            mModifiedDataList.clear();
            setHeaderFooterData();
            setLoadMoreData();
            if (isLoadMoreEnable && firstRowData != null && firstRowData.get(mPageTokenID) != null && !"0".equalsIgnoreCase(String.valueOf(firstRowData.get(mPageTokenID)))) {
                mModifiedDataList.add(PAGE_TYPE);
            } else if (mEmptyView != null) {
                ArrayList<Object> dataSource = apiResponseObject == null ? new ArrayList<Object>() : (ArrayList<Object>) apiResponseObject;
                setEmptyViewData(dataSource);
            }
            mAdapter.setData(mModifiedDataList);
            setNotify(true);
            mAdapter.notifyDataSetChanged();
        } else {
            int lastSectionPosition = 0;
            mModifiedDataList.clear();
            mModifiedDataList.clear();
            setRecycleViewToFastScroller();
            saveSettingKey((ArrayList<Object>) mMapDataList);
            // Paging settings are on the first row before sorting; after sorting another row may
            // be first, so getSettingsData rebuilds them from this pre-sort row and they are
            // merged into the new first row.
            LinkedHashMap<String, Object> settingsData = (LinkedHashMap<String, Object>) mMapDataList.get(0);



            // Without a pending SORT key, the section key takes priority when sorting or indexing
            // is on, then the sorting key when sorting is on; all these sorts are ascending. A
            // pending SORT key overrides them for this one rebuild and is then cleared.
            if (CITActivity.isEmpty(getChangeTablePropertySortingKey())) {
                if (isSortingEnable && !CITActivity.isEmpty(mSectionKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
                } else if (isIndexing && !CITActivity.isEmpty(mSectionKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
                } else if (isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSortingKey, true));
                } else if (isFastScroll && isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                    Collections.sort(mMapDataList, new MapComparator(mSortingKey, true));
                }
            } else {
                if (getSortingOrderAscending()) {
                    Collections.sort(mMapDataList, new MapComparator(getChangeTablePropertySortingKey(), false));
                } else {
                    // Descending order is the reverse of the same comparator.
                    Collections.sort(mMapDataList, Collections.reverseOrder(new MapComparator(getChangeTablePropertySortingKey(), false)));
                }
                setChangeTablePropertySortingKey("");
            }
            if (isLoadMoreEnable) {
                LinkedHashMap<String, Object> firstSetting = CommonUtils.getSettingsData(settingsData, (ArrayList<Object>) mMapDataList);
                ((LinkedHashMap<String, Object>) mMapDataList.get(0)).putAll(firstSetting);
            }

            // Section mode groups rows by their section value in order of first appearance; with
            // the section-key sort above, equal values end up together. Unlike flat mode, the
            // bookkeeping keys in this first pass are written into the source rows themselves, and
            // only the rows added to the display list are clones.
            if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> dataMap = new LinkedHashMap<>();
                LinkedHashMap<String, Object> map;
                int lengthOfGroup = 0;
                int itemPosition = 0;

                String save = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                for (int i = 0; i < mMapDataList.size(); i++) {
                    map = (LinkedHashMap<String, Object>) mMapDataList.get(i);
                    save = saveInitialAPISelectionValuesToSession(i, save);
                    cellWillLoadId = null;

                    // Rows with a missing or empty section value go into the "#" group.
                    if (map.get(mSectionKey) == null || CITActivity.isEmpty(String.valueOf(map.get(mSectionKey)))) {
                        if (dataMap.containsKey("#")) {
                            dataMap.get("#").add(map);
                        } else {
                            List<LinkedHashMap<String, Object>> mapData = new ArrayList<>();
                            mapData.add(map);
                            dataMap.put("#", mapData);
                        }
                    } else {
                        String dataKey = String.valueOf(map.get(mSectionKey));
                        // Single-character headers group by the first letter in upper case, and
                        // anything else under "#". Example: "apple" goes to "A", "42nd Street" to
                        // "#".
                        if (isSectionHeaderSingleCharacter) {
                            char prefix = dataKey.charAt(0);
                            prefix = Character.isLetter(prefix) ? Character.toUpperCase(prefix) : '#';
                            dataKey = String.valueOf(prefix);
                        }
                        if (dataMap.containsKey(dataKey)) {
                            dataMap.get(dataKey).add(map);
                        } else {
                            List<LinkedHashMap<String, Object>> mapData = new ArrayList<>();
                            mapData.add(map);
                            dataMap.put(dataKey, mapData);
                        }
                    }
                    map.put("cit_cell_load_getview_position", String.valueOf(i));
                    map.put("cit_cell_id", mCellViewLayoutResourceId);
                    map.put("cit_cell_layout_name", cellWillLoadId);
                    map.put(KEY_ORIGINAL_DATA_POSITION, i);
                    ArrayList<Object> dataSource = new ArrayList<Object>();
                    dataSource.add(map);
                    // The fragment may set a row-specific layout through a CELL_ID property change
                    // during this callback; the code after it reads cellWillLoadId.
                    citCoreFragment.onCellWillLoad(citControlListView, dataSource);
                    if (!CITActivity.isEmpty(cellWillLoadId)) {
                        if (!mapCellId.containsKey(cellWillLoadId)) {
                            int resourceID = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
                            // A layout name that does not resolve shows a configuration dialog;
                            // when the dialog reports exit, the loop index jumps to the end so no
                            // further rows are processed. The 0 id is cached either way.
                            if (resourceID == 0) {
                                String msg = String.format("TableCell %s resource not found for TableView %s.", cellWillLoadId, getCommonHbControlDetails().getControlIDText());
                                boolean exit = HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg);
                                if (exit) {
                                    i = mMapDataList.size();
                                }
                            }
                            mapCellId.put(cellWillLoadId, resourceID);
                        }
                        map.put("cit_cell_id", mapCellId.get(cellWillLoadId));
                        map.put("cit_cell_layout_name", cellWillLoadId);
                    }
                }


                // Emits each group as a section header row followed by clones of its rows. The
                // header row is an empty map, or a clone of the group's first row when a section
                // header view is set so that view can bind row fields.
                for (String key : dataMap.keySet()) {
                    if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                        map = new LinkedHashMap<>();
                    } else {
                        int resourceID = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mSectionHeaderViewID);
                        if (resourceID == 0) {
                            String msg = String.format("Section header view %s resource not found for %s.", mSectionHeaderViewID, getCommonHbControlDetails().getControlIDText());
                            boolean exit = HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg);
                            if (exit) break;
                        }
                        map = (LinkedHashMap<String, Object>) dataMap.get(key).get(0).clone();
                    }
                    map.put(SECTION_KEY, key);
                    map.put(KEY_SECTION_DATA, key.charAt(0));
                    map.put(KEY_ITEM_TYPE, VALUE_SECTION_ITEM);
                    // Worked example: groups A with two rows and B with one. A's header goes at 0
                    // with section position 0, its rows at 1 and 2 with KEY_POSITION 0 and 1;
                    // lengthOfGroup becomes 3. B's header goes at 3 with section position 3, its
                    // row at 4 with KEY_POSITION 2; lengthOfGroup ends at 5, which the adapter
                    // receives as the last section position.
                    map.put(KEY_SECTION_POSITION, lengthOfGroup);
                    mModifiedDataList.add(map);
                    for (int i = 0; i < dataMap.get(key).size(); i++) {
                        map = (LinkedHashMap<String, Object>) dataMap.get(key).get(i).clone();
                        map.put(KEY_POSITION, itemPosition);
                        map.put(KEY_SECTION_POSITION, lengthOfGroup);
                        map.put(KEY_SECTION_DATA, key.charAt(0));
                        map.put(KEY_ITEM_TYPE, VALUE_LIST_ITEM);
                        itemPosition++;
                        mModifiedDataList.add(map);
                    }
                    lengthOfGroup = mModifiedDataList.size();
                }
                lastSectionPosition = lengthOfGroup;

            } else {
                // Flat mode clones every row, so changes made to display rows reach the source
                // only when written back explicitly, as the row-update methods do.
                String save = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                for (int i = 0; i < mMapDataList.size(); i++) {
                    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) mMapDataList.get(i)).clone();
                    save = saveInitialAPISelectionValuesToSession(i, save);
                    cellWillLoadId = null;
                    map.put(KEY_POSITION, i);
                    map.put(KEY_ITEM_TYPE, VALUE_LIST_ITEM);
                    map.put("cit_cell_load_getview_position", String.valueOf(i));
                    map.put("cit_cell_id", mCellViewLayoutResourceId);
                    map.put("cit_cell_layout_name", cellWillLoadId);
                    map.put(KEY_ORIGINAL_DATA_POSITION, i);
                    final ArrayList<Object> dataSource = new ArrayList<Object>();
                    dataSource.add(map);
                    citCoreFragment.onCellWillLoad(citControlListView, dataSource);
                    if (!CITActivity.isEmpty(cellWillLoadId)) {
                        LOGHB.i("cellWillLoadId", String.valueOf(cellWillLoadId));
                        if (!mapCellId.containsKey(cellWillLoadId)) {
                            int resourceID = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
                            mapCellId.put(cellWillLoadId, resourceID);
                        }
                        map.put("cit_cell_id", mapCellId.get(cellWillLoadId));
                        map.put("cit_cell_layout_name", cellWillLoadId);
                    }
                    // With indexing, each row gets its section letter for the fast scroller: the
                    // first character of the section value, or "#" when it is missing or empty.
                    if (isIndexing && !CITActivity.isEmpty(mSectionKey)) {
                        if (map.get(mSectionKey) == null || CITActivity.isEmpty(String.valueOf(map.get(mSectionKey)))) {
                            map.put(KEY_SECTION_DATA, "#");
                        } else {
                            map.put(KEY_SECTION_DATA, String.valueOf(map.get(mSectionKey)).charAt(0));
                        }
                    }
                    mModifiedDataList.add(map);
                }
            }

            // Rows exist, so the empty view is hidden; if it was showing, this control is made
            // visible again, since setEmptyViewData may have hidden it.
            if (mEmptyView != null) {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                mEmptyView.setVisibility(View.GONE);
            }

            // Markers are added after the rows so the header lands at index 0, the footer at the
            // end, and the page loader just before the footer.
            mAdapter.updateCellWillLoadControls();
            setHeaderFooterData();
            setLoadMoreData();

            mAdapter.setLastSectionPosition(lastSectionPosition);

            mAdapter.setData(mModifiedDataList);
            setNotify(true);
            mAdapter.notifyDataSetChanged();
        }
        if (!fromSingleRowUpdate) {
            fromSingleRowUpdate = false;
            CITControl citControl = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
            try {
                citCoreFragment.onTableLoadedSuccessfully(citControl);
            } catch (HBException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records a row's selection while rows are emitted. With a session key and selection key list,
     * a row counts as selected if its selection flag is true or its key is already saved in the
     * session; unselected rows get the flag set to false. Otherwise the flag alone decides. For a
     * selected row the key is added to mSelection, which is cleared first under single selection,
     * and the new comma list is returned; unselected rows return save unchanged.
     */
    private String saveInitialAPISelectionValuesToSession(int position, String save) {
        if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
            ArrayList<String> arrayListSelectionKeys;
            if (selectionKeysList != null && selectionKeysList.size() > 0) {

                LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mMapDataList.get(position);
                String isSelectedKey = String.valueOf(rowData.get(selectionViewKeyNameToData));
                String saveValues = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                String multiSelectionKeys = String.valueOf(rowData.get(selectionKeysList.get(0)));
                if (!CITActivity.isEmpty(saveValues)) {
                    arrayListSelectionKeys = new ArrayList<String>(Arrays.asList(StringUtils.split(",", saveValues)));
                } else {
                    arrayListSelectionKeys = new ArrayList<>();
                }
                // The session takes precedence: a row flagged false whose key is in the saved
                // list, for example key 15 with "12,15" saved, still counts as selected.
                if ((!CommonUtils.getBooleanValue(isSelectedKey)) && !arrayListSelectionKeys.contains(multiSelectionKeys)) {
                    rowData.put(selectionViewKeyNameToData, false);
                    return save;
                }
                if (mSelection == null) {
                    mSelection = new LinkedHashMap<>();
                }

                if (singleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }
                mSelection.put(String.valueOf(rowData.get(mMultipleSelectionKey)), true);
                return CommonUtils.getKeyCommaSeparated(mSelection);
            }
        }

        if (!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(mMultipleSelectionKey)) {
            LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mMapDataList.get(position);
            String isSelectedKey = String.valueOf(rowData.get(selectionViewKeyNameToData));
            if (CommonUtils.getBooleanValue(isSelectedKey)) {
                if (mSelection == null) {
                    mSelection = new LinkedHashMap<>();
                }

                if (singleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }
                mSelection.put(String.valueOf(rowData.get(mMultipleSelectionKey)), true);
                return CommonUtils.getKeyCommaSeparated(mSelection);
            } else {
                rowData.put(selectionViewKeyNameToData, false);
            }
        }
        return save;
    }

    /**
     * The header marker takes display index 0, so row 3 of the data becomes adapter position 4
     * when a header view is set.
     */
    private int getProperSingleSelectionPositionWithHeaderAndFooter(int position) {
        if(mHeaderViewName!=null)
        {
            position = position+1;
        }
        return position;
    }

    /**
     * Makes the markers match the current settings without duplicating them: a header marker is
     * inserted at 0 only if absent and removed when no header view is set, and the footer marker
     * is handled the same way at the end.
     */
    private void setHeaderFooterData() {
        try {
            if (mHeaderViewName != null) {
                if (mModifiedDataList.isEmpty() || !String.valueOf(mModifiedDataList.get(0)).equalsIgnoreCase(HEADER_TYPE)) {
                    mModifiedDataList.add(0, HEADER_TYPE);
                }
            }
            else
            {
                if (!mModifiedDataList.isEmpty() && String.valueOf(mModifiedDataList.get(0)).equalsIgnoreCase(HEADER_TYPE))
                {
                    mModifiedDataList.remove(0);
                }
            }

            if (mFooterViewName != null) {
                if (mModifiedDataList.isEmpty() || !String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1)).equalsIgnoreCase(FOOTER_TYPE)) {
                    mModifiedDataList.add(FOOTER_TYPE);
                }
            }
            else
            {
                if (!mModifiedDataList.isEmpty() && String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1)).equalsIgnoreCase(FOOTER_TYPE)) {
                    mModifiedDataList.remove(mModifiedDataList.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the swipe layout and an empty parameter list to the fragment's pull-to-refresh
     * handling; the response comes back as TABLE_PULL_REFRESH, and handlePullToRefreshData stops
     * the spinner.
     */
    @Override
    public void onRefresh() {
        citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
        final ArrayList<Object> list = new ArrayList<>();
        CITControl citControl = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
        try {
            citCoreFragment.onPullToRefresh(citControl, swipeRefreshLayout, list);
        } catch (HBException e) {
            e.printStackTrace();
        }
    }

    public void setLoadMoreEnable(boolean isLoadMore) {
        this.isLoadMoreEnable = isLoadMore;
    }

    private boolean isLoadMoreEnable;

    /**
     * Adds or removes the page-loader marker. Nothing happens unless rows exist, a token id is set
     * and the first row's token value is exactly "1". With load-more on, [HEADER, row, row,
     * FOOTER] becomes [HEADER, row, row, PAGE, FOOTER] and a list without a footer gets the marker
     * at the end; with it off, a marker at the end or just before the footer is removed.
     */
    private void setLoadMoreData() {
        if (mMapDataList == null || mMapDataList.isEmpty() || CITActivity.isEmpty(mPageTokenID))
            return;
        String tokenData = (firstRowData.get(mPageTokenID) == null) ? null : String.valueOf(firstRowData
                .get(mPageTokenID));
        if (tokenData == null || CITActivity.isEmpty(tokenData) || !tokenData.equalsIgnoreCase("1")) {
            return;
        }
        if (isLoadMoreEnable) {
            try {
                // The else branch below handles a footer that is last with no page marker before
                // it; every other case appends the marker unless the list already ends with one.
                if (!((mModifiedDataList.get(mModifiedDataList.size() - 1)) instanceof String && String
                        .valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1)).equals(FOOTER_TYPE) && !String
                        .valueOf(mModifiedDataList.get(mModifiedDataList.size() - 2))
                        .equalsIgnoreCase(PAGE_TYPE))) {
                    if (!String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1))
                            .equalsIgnoreCase(PAGE_TYPE)) {
                        if ((mModifiedDataList.size() > 1 && !String.valueOf(mModifiedDataList.get(mModifiedDataList
                                .size() - 2)).equalsIgnoreCase(PAGE_TYPE))
                                || mModifiedDataList.size() == 1) {
                            mModifiedDataList.add(PAGE_TYPE);
                        } else {
                            mModifiedDataList.add(PAGE_TYPE);
                        }
                    }
                } else {
                    // keep the footer last, insert the page loader just before it
                    mModifiedDataList.add(mModifiedDataList.size() - 1, PAGE_TYPE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (mModifiedDataList.isEmpty())
                    return;
                if (mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String) {
                    String tempType = String
                            .valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1));
                    if (tempType.equalsIgnoreCase(PAGE_TYPE)) {
                        mModifiedDataList.remove(mModifiedDataList.size() - 1);
                    } else if (tempType.equalsIgnoreCase(FOOTER_TYPE)) {
                        // The page marker sits just before the footer when both are present.
                        if (String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 2))
                                .equalsIgnoreCase(PAGE_TYPE))
                            mModifiedDataList.remove(mModifiedDataList.size() - 2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requests the next page at most once until a page arrives. The first row, which carries the
     * page token and settings, or an empty map when none is stored, is sent to the fragment; the
     * response returns as TABLE_LOAD_NEXT_PAGE.
     */
    public void onLoadMore() {
        if (!isLoadMoreCalled) {
            isLoadMoreCalled = true;
            ArrayList<Object> list = new ArrayList<>();
            if (firstRowData.size() > 0) {
                list.add(firstRowData);
            } else {
                list.add(noDataSettingValues);
            }
            CITControl citControl = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
            try {
                citCoreFragment.onLoadNextPage(citControl, list);
            } catch (HBException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates an adapter if none exists, so callers always get a non-null adapter.
     */
    public CITListViewAdapter getListAdapter() {
        if (mAdapter == null)
            mAdapter = new CITListViewAdapter(this);
        return mAdapter;
    }

    private int childControlRowItem;
    public void setChildControlRowItem(int rowPosition) {
        childControlRowItem = rowPosition;
    }

    /**
     * Builds the output text from the rows. With selection keys and no selection view, one key
     * gives the comma-joined non-empty values of all rows, so key id over rows 4 and 7 gives
     * "4,7", while several keys give a JSON array with one object per row. With a selection view,
     * only rows whose selection flag is true are output, and "[]" is returned when nothing is
     * selected. Without selection keys, every non-empty field of every row is output, or "[]" when
     * a selection view is set.
     */
    public String getSelectedOutputData() {
        JSONArray arrayData = new JSONArray();
        try {
            if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
                if (singleSelectionViewId == null && multiSelectionViewId == null ) {
                    if (multipleSelectionKeysList.size() <= 1) {
                        String output = "";
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            Map<String, Object> preMapData = (Map<String, Object>) mMapDataList.get(i);
                            JSONObject innerData = new JSONObject();
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (preMapData.get(key) != null && !preMapData.get(key).toString().equalsIgnoreCase("")) {
                                    output += preMapData.get(key) + ",";
                                }
                            }
                        }
                        // Drops the trailing comma, so "4,7," becomes "4,7"; no values gives "".
                        return output.isEmpty() ? output : output.substring(0, output.length() - 1);
                    }
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        Map<String, Object> preMapData = (Map<String, Object>) mMapDataList.get(i);
                        JSONObject innerData = new JSONObject();
                        for (String key : multipleSelectionKeysList) {
                            key = key.trim();
                            if (preMapData.get(key) != null && !preMapData.get(key).toString().equalsIgnoreCase("")) {
                                innerData.put(key, preMapData.get(key));
                            }
                        }
                        if (innerData.length() != 0) arrayData.put(innerData);
                    }
                } else {
                    if(mSelection == null || mSelection.isEmpty())
                    {
                        return arrayData.toString();
                    }
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        Map<String, Object> preMapData = (Map<String, Object>) mMapDataList.get(i);
                        JSONObject innerData = new JSONObject();
                        if (selectionViewKeyNameToData != null && preMapData.containsKey(selectionViewKeyNameToData)
                                && CommonUtils.getBooleanValue(preMapData.get(selectionViewKeyNameToData).toString())) {
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (preMapData.get(key) != null && !preMapData.get(key).toString().equalsIgnoreCase("")) {
                                    innerData.put(key, preMapData.get(key));
                                }
                            }
                            if (innerData.length() != 0) arrayData.put(innerData);
                        }
                    }
                }
            } else {
                if (singleSelectionViewId != null || multiSelectionViewId != null) return arrayData.toString();
                for (int i = 0; i < mMapDataList.size(); i++) {
                    Map<String, Object> preMapData = (Map<String, Object>) mMapDataList.get(i);
                    JSONObject innerData = new JSONObject();
                    Set<String> set_keys = preMapData.keySet();
                    for (String key : set_keys) {
                        if (preMapData.get(key) != null && !preMapData.get(key).toString().equalsIgnoreCase("")) {
                            innerData.put(key, preMapData.get(key));
                        }
                    }
                    if (innerData.length() != 0) arrayData.put(innerData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayData.toString();
    }

    /**
     * Row-map key holding each row's selected flag; reloadTable, the session sync and
     * getSelectedOutputData all read it.
     */
    public void setSelectionViewKeyNameToData(String key) {
        this.selectionViewKeyNameToData = key;
    }

    private String selectionViewKeyNameToData;

    /**
     * Stores the comma-separated selection under the multiple-selection session key through the
     * fragment.
     */
    public void saveSelectionValuesToSession(String inputData) {
        citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), inputData);
    }

    /**
     * Looks the no-records view up in the fragment, hides it, and passes the result to the
     * adapter; a failed lookup or no activity leaves the adapter with null or the previous view.
     */
    private void initEmptyView(CITCoreActivity citCoreActivity) {
        if (citCoreActivity != null) {
            if (mNoRecordsViewId != null) {
                try {
                    mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mEmptyView = null;
                }
            }
        }
        mAdapter.setEmptyView(mEmptyView);
    }

    /**
     * Empties the source rows in place; the same list object stays in use.
     */
    private void clearData() {
        if (getListCollectionData() != null) {
            getListCollectionData().clear();
        }
    }

    private boolean isValidResourceForTableView(CITCoreActivity citCoreActivity) {
        return true;
    }

    public void setAnimationRequired(boolean isAnimationRequired) {
        this.isAnimationRequired = isAnimationRequired;
        mAdapter.setAnimationRequired(isAnimationRequired);
    }

    public boolean isAnimationRequired() {
        return isAnimationRequired;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Example: 0.5 seconds becomes 500.
     */
    public void setAnimationDuration(float duration) {
        // multiply by 1000 to convert in milliseconds.
        mAnimationDuration = (long) (duration * 1000);
        mAdapter.setAnimationDuration(mAnimationDuration);
    }

    public void setAnimationType(AnimationType animationType) {
        mAnimationType = animationType;
        mAdapter.setAnimationType(animationType);
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    private String mHbDeleteConfirmationTitle;

    public void setHbDeleteConfirmationTitle(String title) {
        mHbDeleteConfirmationTitle = title != null ? title.trim() : null;
        mAdapter.setHbDeleteConfirmationTitle(mHbDeleteConfirmationTitle);
    }

    public String getHbDeleteConfirmationTitle() {
        return mHbDeleteConfirmationTitle;
    }

    @Override
    public void setSearchBar(CITSearchBar search) {
        searchBar = search;
    }

    /**
     * Refilters the originals with the current search text; mMapDataList becomes the filtered list
     * and single selection is reset before the rebuild. The empty view is hidden here only when
     * matches exist; otherwise showData handles the empty state.
     */
    @Override
    public void onSearchTextChanged() {
        if (mMapDataList != null) {
            mMapDataList.clear();
            mMapDataList = getFilteredData(mOriginalDataList);
            mAdapter.setSingleSelectionPosition(-1);
            if (mMapDataList != null && mMapDataList.size() > 0) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
            showData();
        }
    }

    /**
     * Writes a picker or control value into a row. Picker types, and calls without a view, target
     * the last clicked row; any other view targets the row that contains it. A single-selection
     * picker also supplies its display key as an extra field to receive the same value.
     */
    @Override
    public void setValueToListData(String key, String value, String receiver, int pickerType, View setValueView) {
        String receivers = "";
        int postion = -1;
        if (pickerType == MULTI_SELECTION_PICKER || pickerType == SINGLE_SELECTION_PICKER || pickerType == MULTI_DATASOURCE_SELECTION_PICKER || (setValueView == null)) {
            if (setValueView != null && setValueView instanceof CITSingleSelectionPicker) {
                CITSingleSelectionPicker citSingleSelectionPicker = (CITSingleSelectionPicker) setValueView;
                receivers = citSingleSelectionPicker.getKeyNameToDataDisplay();
            }
            postion = getSelectedRowItemPosition();
        } else {
            postion = getViewPositionFromList(setValueView);
        }
        if (postion != -1) {
            setDataToListItem(postion, value, receivers, key, receiver, pickerType, setValueView);
        }
    }

    /**
     * Only rows currently laid out have a ViewHolder, so an off-screen row returns null; lookup
     * errors also give null.
     */
    @Override
    public View getControlFromPosition(int listIndex, String controlName) {

        if (listIndex != -1) {
            try {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(listIndex);
                if (viewHolder != null) {
                    View mainView = viewHolder.itemView;
                    int controlId = CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlName);
                    return mainView.findViewById(controlId);
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Writes the value into the display row map and, through KEY_POSITION, into the source row,
     * for the main key and the optional display-key receiver, then re-binds the row. Header and
     * footer positions write into the adapter's header or footer data, which has no KEY_POSITION,
     * so no source row changes.
     */
    private void setDataToListItem(int postion, String setValue, String receivers, String key, String receiver, int pickerType, View setValueView) {
        if (mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapData = null;

            if((mAdapter.getData().get(postion) instanceof String) && mAdapter.getData().get(postion).toString().equalsIgnoreCase(CITListView.HEADER_TYPE))
            {
                Object data = mAdapter.getHeaderViewData();
                if(data instanceof ArrayList)
                {
                    mapData = (LinkedHashMap<String, Object>) ((ArrayList)data).get(0);
                }
                else if(data instanceof LinkedHashMap)
                {
                    mapData = (LinkedHashMap<String, Object> ) data;
                }
            }
            else if((mAdapter.getData().get(postion) instanceof String) && mAdapter.getData().get(postion).toString().equalsIgnoreCase(CITListView.FOOTER_TYPE))
            {
                Object data = mAdapter.getFooterViewData();
                if(data instanceof ArrayList)
                {
                    mapData = (LinkedHashMap<String, Object>) ((ArrayList)data).get(0);
                }
                else if(data instanceof LinkedHashMap)
                {
                    mapData = (LinkedHashMap<String, Object> ) data;
                }
            }
            else
            {
                mapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(postion);
            }

            setDataForThePickerReceivers(receiver,mapData,setValue);

            if (!CITActivity.isEmpty(key)) {
                if (pickerType == MULTI_DATASOURCE_SELECTION_PICKER) {
                    mapData = splitAndSetDataToListForMultiDataSourcePicker(setValue, key, mapData);
                } else {
                    mapData.put(key, setValue);
                }

                if (mapData!=null && mapData.containsKey(CITListView.KEY_POSITION))
                {
                    int position = (int) mapData.get(CITListView.KEY_POSITION);
                    LinkedHashMap<String, Object> sourceData = (LinkedHashMap<String, Object>) getListCollectionData().get(position);
                    if (pickerType == MULTI_DATASOURCE_SELECTION_PICKER) {
                        splitAndSetDataToListForMultiDataSourcePicker(setValue, key, sourceData);
                    } else {
                        sourceData.put(key, setValue);
                    }
                }
            }
            if (!CITActivity.isEmpty(receivers)) {
                if (pickerType == MULTI_DATASOURCE_SELECTION_PICKER) {
                    mapData = splitAndSetDataToListForMultiDataSourcePicker(setValue, receivers, mapData);
                } else {
                    mapData.put(receivers, setValue);
                }
                if (mapData!=null && mapData.containsKey(CITListView.KEY_POSITION))
                {
                    int position = (int) mapData.get(CITListView.KEY_POSITION);
                    LinkedHashMap<String, Object> sourceData = (LinkedHashMap<String, Object>) getListCollectionData().get(position);
                    if (pickerType == MULTI_DATASOURCE_SELECTION_PICKER) {
                        splitAndSetDataToListForMultiDataSourcePicker(setValue, receivers, sourceData);
                    } else {
                        sourceData.put(receivers, setValue);
                    }
                }
            }
            // refresh the row unless the value came from a checkbox or an edit text
            if (!(setValueView instanceof HBCheckBox) && !(setValueView instanceof HBEditText)) {
                mAdapter.notifyItemChanged(postion);
            }

        }
    }

    /**
     * Splits a comma list of values over a comma list of keys by position, removing braces from
     * each key. Example: values "1,2" and keys "{from},{to},{note}" set from=1 and to=2; note gets
     * nothing because there is no third value.
     */
    private LinkedHashMap<String, Object> splitAndSetDataToListForMultiDataSourcePicker(
            String setValue, String key, LinkedHashMap<String, Object> mapData) {
        String[] value = setValue.split(",");
        String[] newSelectorKeys = null;
        if (!TextUtils.isEmpty(key))
            newSelectorKeys = key.split(",");
        for (int i = 0; i < newSelectorKeys.length; i++) {
            if (value.length > i) {
                mapData.put(removeSpecialChar(newSelectorKeys[i]), value[i]);
            }
        }
        return mapData;
    }

    /**
     * Removes every "{" and "}", so "{from}" becomes "from"; null stays null.
     */
    public String removeSpecialChar(String value) {
        if (value != null) {
            value = value.replaceAll("\\{", "");
            value = value.replaceAll("\\}", "");
        }
        return value;
    }

    /**
     * Without a search bar the input is returned as is. With one, the filtered rows are returned,
     * and the first filtered row takes the settings keys from the first original row so paging
     * data survives filtering; callers add the input to mOriginalDataList before calling, so that
     * row is available. When no settings keys are known yet, CommonUtils.getSettingsData supplies
     * them, and an empty filter result becomes a new empty list.
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> data) {
        if (searchBar != null && data != null) {
            ArrayList<Object> filteredList = searchBar.getFilterData(data);
            LinkedHashMap<String, Object> originalFirst = mOriginalDataList.isEmpty() ? new LinkedHashMap<String, Object>() : (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
            LinkedHashMap<String, Object> settingMap = new LinkedHashMap<>();
            if (filteredList.size() > 0) {
                settingMap = (LinkedHashMap<String, Object>) filteredList.get(0);
            }
            if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                Set<String> ketSet = mapSettingsKeys.keySet();
                for (String key : ketSet) {
                    if (originalFirst.containsKey(key)) {
                        settingMap.put(key, originalFirst.get(key));
                    }
                }
            } else {
                if (filteredList.size() > 0) {
                    LinkedHashMap<String, Object> setting = CommonUtils.getSettingsData(originalFirst, filteredList);
                    if (setting != null) {
                        settingMap.putAll(setting);
                    }
                    filteredList.set(0, settingMap);
                } else {
                    filteredList = new ArrayList<>();
                }
            }
            return filteredList;
        }
        return data;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * Picker type codes passed to setValueToListData; MULTI_DATASOURCE_SELECTION_PICKER values are
     * split across several keys.
     */
    public static final int SINGLE_SELECTION_PICKER = 0;
    public static final int MULTI_SELECTION_PICKER = 1;
    public static final int MULTI_DATASOURCE_SELECTION_PICKER = 2;

    /**
     * Resets the shared paging key set; it is static, so each new instance's first init rebuilds
     * it for all instances.
     */
    static void createSettingsKeyData() {
        settingsKeys = new LinkedHashMap<String, Object>();
        settingsKeys.put("per_page", "");
        settingsKeys.put("count", "");
        settingsKeys.put("curr_page", "");
        settingsKeys.put("prev_page", "");
        settingsKeys.put("next_page", "");
        settingsKeys.put("success", "");
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    /**
     * Read by the second init when the RecyclerView is built, so it takes effect only when set
     * before initCoreSetup.
     */
    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public void setSelectedItemMap(String selectedKey, boolean add_remove, LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(
            IListItemControlCallback listItemControlCallback) {

    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }


    @Override
    public void setSelectionNavigation(boolean navigation) {

    }

    @Override
    public void setSelectView(int index) {

    }

    @Override
    public void setSelectViewByKey(String key) {

    }

    @Override
    public void setSelectedPosition(int pos) {

    }

    @Override
    public void setRowControlDetails(ControlDetails controlDetails) {

    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

	public CITListView getListView(){
		return this;
	}

    public int getDividerInsetRight() {
        return 0;

    }

    /**
     * Installs the row click listener. The clicked position is stored first, because later row
     * edits, deletes and picker writes read it, and then the click goes to the fragment along with
     * the row's adapter data.
     */
    public void initEvents(final CITControl citControl) {
        getListAdapter().setListItemClickListener(new IListItemClickListener() {

            @Override
            public void listItemClicked(View view, int selectedPosition) {
                // the selected row position is used later by row update scenarios
                setSelectedRowItemPosition(selectedPosition);
				citCoreFragment.onTableSelectRow(
						citControl,
						getId(),
						CITListView.this,
						selectedPosition,
						view,
						getListAdapter().getItemData(selectedPosition));
            }
        });
    }

    /**
     * Unless the list has dynamic height, parents are asked not to intercept touches, so the list
     * keeps the scroll gesture even inside a scrolling parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDynamicHeight()) requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
