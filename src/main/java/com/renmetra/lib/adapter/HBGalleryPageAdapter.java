/*
 * Shows list items as pages of an HBViewPager. The constructor inflates the cell layout once only
 * to collect its controls into cellControlDetails and register them with the fragment.
 * instantiateItem inflates a fresh page for each position, binds it through bindPage and keeps it
 * in pageViews until destroyItem drops it. The same CITControl objects are shared by every page:
 * each bind points them at the views of the page being bound. loadCurrentPage and notifySingleRow
 * can therefore only refill pages that are still attached.
 */
package com.renmetra.lib.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Adapter of {@link HBViewPager}: one page per list item, each page inflated from the cell layout
 * of the pager and its controls filled from the item (as the list cells are).
 */
public class HBGalleryPageAdapter extends PagerAdapter {

    private static final String LOG = "HBGalleryPageAdapter";
    /**
     * Each item map gets its page position under this key just before its page is bound.
     */
    private static final String KEY_CELL_POSITION = "cit_cell_load_getview_position";
    private final CITCoreActivity coreActivity;
    private final CITCoreFragment coreFragment;
    private final String cellViewId;
    private final HBViewPager viewPager;
    private final LayoutInflater layoutInflater;
    /**
     * Pages now attached, by position; only these can be refilled later.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();
    private ArrayList<Object> listData;
    /**
     * Stays null when the cell layout cannot be inflated or read; pages are then created but never
     * filled, and isInitialized reports false.
     */
    private ControlDetails cellControlDetails;
    private HBViewPager.IPagerItemClickListner pageItemClick;
    /**
     * The page the ViewPager last made primary.
     */
    private View selectedView;

    public HBGalleryPageAdapter(CITCoreActivity coreActivity, CITCoreFragment coreFragment, ArrayList<Object> listData, String cellViewId, HBViewPager viewPager) {
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;
        // A null list becomes an empty one, so getCount never fails.
        this.listData = listData != null ? listData : new ArrayList<Object>();
        this.cellViewId = cellViewId;
        this.viewPager = viewPager;
        layoutInflater = LayoutInflater.from(coreActivity.getContextCIT());
        // This must run after layoutInflater is set, because it inflates the cell layout.
        initCellControls();
    }

    /**
     * Finds the controls of the cell layout once, so the screen knows them by name.
     */
    private void initCellControls() {
        try {
            // This view has no parent and is never shown; it exists only to find the controls of
            // the layout.
            View cellView = layoutInflater.inflate(getCellLayoutId(), null, false);
            GetControlsFromXML controlsFromXML = new GetControlsFromXML(coreActivity, coreFragment);
            controlsFromXML.setListCollectionIdName(viewPager.getCommonHbControlDetails().getControlIDText());
            cellControlDetails = controlsFromXML.getTableCellControls(cellViewId, cellView, coreFragment);
            if (cellControlDetails != null) {
                // Registering the map lets the screen find cell controls by their id.
                coreFragment.addControlWidget(cellControlDetails.getMapControl());
            }
        } catch (Exception e) {
            // Any failure leaves cellControlDetails null, which turns off binding.
            LOGHB.e(LOG + "#initCellControls", e.getMessage());
        }
    }

    private int getCellLayoutId() {
        return CITResourceUtils.getlayoutIdFromName(coreActivity.getContextCIT(), cellViewId);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object given to the ViewPager is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View pageView = layoutInflater.inflate(getCellLayoutId(), container, false);
        // For example, the third page is tagged "pager_frame2".
        pageView.setTag("pager_frame" + position);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageItemClick != null) {
                    // The position is fixed when the page is made. This stays correct because
                    // getItemPosition makes every page be rebuilt after a data change.
                    pageItemClick.onPageItemClick(position, view);
                }
            }
        });
        bindPage(pageView, position);
        container.addView(pageView);
        // The page is stored only after binding, so a refill never meets a page that was never
        // filled.
        pageViews.put(position, pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pageViews.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        selectedView = (View) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt from the data on every notifyDataSetChanged
        return POSITION_NONE;
    }

    /**
     * Fills the controls of a page with the data of its item.
     */
    @SuppressWarnings("unchecked")
    private void bindPage(View pageView, int position) {
        // Out-of-range positions are ignored, for example an attached page after setListData
        // shrank the list.
        if (cellControlDetails == null || position < 0 || position >= listData.size()) {
            return;
        }
        try {
            // Items must be LinkedHashMap<String, Object>; any other item throws
            // ClassCastException, which is logged below and leaves the page empty. The position
            // key is written into the item held in listData itself.
            LinkedHashMap<String, Object> mapItem = (LinkedHashMap<String, Object>) listData.get(position);
            mapItem.put(KEY_CELL_POSITION, position);
            String pagerId = viewPager.getCommonHbControlDetails().getControlIDText();
            for (CITControl cit : cellControlDetails.getListCITControls()) {
                View view = pageView.findViewById(cit.getIntId());
                // In this mode each control fills itself from the item by its own data key.
                // View-group controls and controls without a key are skipped. In the other mode
                // the page view as a whole takes the item, at the end of this method.
                if (cellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(view)) {
                    ICommonControlWork control = (ICommonControlWork) view;
                    control.initCoreSetup(coreActivity, coreFragment);
                    if (!HiddenConditionUtils.isViewGroupTypeControl(control) && !CITActivity.isEmpty(control.getKeyNameToData())) {
                        control.handleControlData(mapItem, pagerId, true, "");
                    }
                }
                if (view instanceof HBImageView && CITActivity.isEmpty(((HBImageView) view).getKeyNameToData())
                        && !CITActivity.isEmpty(viewPager.getHbDetailData()) && mapItem.get(viewPager.getHbDetailData()) != null) {
                    // the image detail view: the key of the image comes with the pager (hbDetailImageData)
                    ((HBImageView) view).setData(String.valueOf(mapItem.get(viewPager.getHbDetailData())));
                }
                // The shared CITControl is pointed at this page's view and put back under its id.
                // After several pages are bound, every control refers to the last page bound.
                cit.setControlAsObject(view);
                cellControlDetails.getMapControl().put(cit.getStrIdText(), cit);
            }
            // The map is registered again so the fragment sees the views of this page.
            coreFragment.addControlWidget(cellControlDetails.getMapControl());
            if (!cellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(pageView)) {
                ICommonControlWork cellControl = (ICommonControlWork) pageView;
                cellControl.handleControlData(mapItem, cellControl.getCommonHbControlDetails().getControlIDText(), true, "");
            }
        } catch (Exception e) {
            // A failure part-way leaves the page partly filled.
            LOGHB.e(LOG + "#bindPage", e.getMessage());
        }
    }

    public void setPageItemClick(HBViewPager.IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public boolean isInitialized() {
        return cellControlDetails != null;
    }

    /**
     * Fills the current page again and runs the load events of its controls.
     */
    public void loadCurrentPage() {
        // The current page is bound first so the shared controls point at its views before the
        // load events run in the next call. The ViewPager also binds neighbouring pages, so the
        // last page bound may not be the current one.
        int position = viewPager.getCurrentItem();
        View pageView = pageViews.get(position);
        if (pageView != null) {
            bindPage(pageView, position);
        }
        viewPager.callLoadOfAllControls();
    }

    /**
     * @return the item of the current page, as input params of an event
     */
    public ArrayList<Object> getCurrentItemInputParams() {
        ArrayList<Object> params = new ArrayList<>();
        int position = viewPager.getCurrentItem();
        // With an empty list, or no current page in range, the list of params is empty.
        if (position >= 0 && position < listData.size()) {
            params.add(listData.get(position));
        }
        return params;
    }

    public ArrayList<CITControl> getListRowControlsDetails() {
        // Before the controls are known, a new empty list is returned.
        return cellControlDetails != null ? cellControlDetails.getListCITControls() : new ArrayList<CITControl>();
    }

    public ArrayList<Object> getListViewData() {
        return listData;
    }

    public void setListData(ArrayList<Object> listData) {
        // Pages are not rebuilt here; notifyDataSetChanged does that, since getItemPosition
        // returns POSITION_NONE.
        this.listData = listData != null ? listData : new ArrayList<Object>();
    }

    /**
     * Fills the page of one item again after its data changed.
     */
    public void notifySingleRow(int position) {
        // A page that is not attached is filled when the ViewPager instantiates it.
        View pageView = pageViews.get(position);
        if (pageView != null) {
            bindPage(pageView, position);
        }
    }
}
