/*
 * Feeds an HBViewPager with one ViewPagerFragment per row of listData, where each page shows the
 * same cell layout filled from that row. The constructor first inflates the cell layout once in
 * init to find its controls, and it registers them with the core fragment. Every page's fragment
 * then reads the inflater and that shared ControlDetails back from this adapter.
 */
package com.teldavo.widgets.viewpager;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;

public class CITViewPagerAdapter extends FragmentStatePagerAdapter {
    HBViewPager hbViewPager;
    public LayoutInflater layoutInflater;
    ArrayList<Object> listData;
    /**
     * Set once in the constructor, so rows added to or removed from listData later do not change
     * getCount.
     */
    final int SIZE;
    private ControlDetails cellControlDetails;

    public CITViewPagerAdapter(FragmentManager fm, HBViewPager hbViewPager, ArrayList<Object> listData) {
        super(fm);
        this.hbViewPager = hbViewPager;
        this.listData = listData;
        // A null or empty list becomes an empty list, so SIZE is 0 and getItem is never asked for
        // a page.
        if (this.listData == null || this.listData.isEmpty()) {
            this.listData = new ArrayList<>();
        }
        this.SIZE = this.listData.size();
        // Public because each ViewPagerFragment inflates its page with this inflater.
        layoutInflater = LayoutInflater.from(hbViewPager.getCoreActivity().getContextCIT());
        init();
    }

    private void init() {
        try {
            // The layout is inflated here only to read the cell's controls, not to show it; if any
            // step throws, the error is printed and cellControlDetails stays null.
            int row_id = CITResourceUtils.getlayoutIdFromName(hbViewPager.getCoreActivity().getContextCIT(), hbViewPager.getHbCellViewId());
            View view = layoutInflater.inflate(row_id, null, false);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(hbViewPager.getCoreActivity(), hbViewPager.getCoreFragment());
            getControlsFromXML.setListCollectionIdName(hbViewPager.getCommonHbControlDetails().getControlIDText());
            cellControlDetails = getControlsFromXML.getTableCellControls(hbViewPager.getHbCellViewId(), view, hbViewPager.getCoreFragment());
            if (cellControlDetails != null) {
                hbViewPager.getCoreFragment().addControlWidget(cellControlDetails.getMapControl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        ViewPagerFragment viewPagerFragment = null;
        try {
            // On any exception the stack trace is printed and null is returned instead of a
            // fragment.
            Object rowDataItem = listData.get(position);
            viewPagerFragment = new ViewPagerFragment();
            viewPagerFragment.init(position, rowDataItem, hbViewPager, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewPagerFragment;
    }

    @Override
    public int getCount() {
        return SIZE;
    }

    public ArrayList<Object> getListData() {
        return listData;
    }

    public ControlDetails getCellControlDetails() {
        return cellControlDetails;
    }
}
