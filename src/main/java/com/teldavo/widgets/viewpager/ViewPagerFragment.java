/*
 * Builds the view for one pager page and binds one row of data to the cell controls that
 * CITViewPagerAdapter found. Its state comes from init, not from fragment arguments, so init must
 * be called before the view is created. onCreateView inflates the cell layout, and
 * onActivityCreated then calls bindView, which points the shared CITControl entries at this page's
 * views and fills them from the row map.
 */
package com.teldavo.widgets.viewpager;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ViewPagerFragment extends Fragment {

    int position;
    Object rowDataItem;
    HBViewPager hbViewPager;
    CITViewPagerAdapter citViewPagerAdapter;
    View rootView;


    public void init(int position, Object rowDataItem, HBViewPager hbViewPager, CITViewPagerAdapter citViewPagerAdapter) {
        this.position = position;
        this.rowDataItem = rowDataItem;
        this.hbViewPager = hbViewPager;
        this.citViewPagerAdapter = citViewPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If init was never called, both fields are null and no view is created.
        if (citViewPagerAdapter == null || hbViewPager == null) {
            return null;
        }
        try {
            // The view is inflated against container without being attached to it; if inflation
            // fails, rootView stays null.
            rootView = citViewPagerAdapter.layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(hbViewPager.getCoreActivity().getContextCIT(), hbViewPager.getHbCellViewId()), container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding runs here, after onCreateView has set rootView.
        bindView(rootView);
    }

    private void bindView(View cellView) {
        try {
            // The row must be a LinkedHashMap; any other type throws ClassCastException, which the
            // catch below prints, and then nothing is bound.
            LinkedHashMap mapItem = (LinkedHashMap) rowDataItem;
            // Writes this page's index into the row map itself, so the row data keeps the position
            // for later reads.
            mapItem.put("cit_cell_load_getview_position", position);
            ArrayList<Object> list = new ArrayList<>();
            list.add(mapItem);
            // In this mode each child control loads its own value from the row map by its key
            // name.
            if (citViewPagerAdapter.getCellControlDetails().isWithoutKeyToDataSource()) {
                for (CITControl cit : citViewPagerAdapter.getCellControlDetails().getListCITControls()) {
                    View view = cellView.findViewById(cit.getIntId());
                    if (ICommonControlWork.class.isInstance(view)) {
                        ICommonControlWork commonIGenericControl = (ICommonControlWork) view;
                        commonIGenericControl.initCoreSetup(hbViewPager.getCoreActivity(), hbViewPager.getCoreFragment());
                        // View-group controls and controls with an empty key name are set up but
                        // get no data here.
                        if (!HiddenConditionUtils.isViewGroupTypeControl(commonIGenericControl)) {
                            if (!CITActivity.isEmpty(commonIGenericControl.getKeyNameToData())) {
                                Object obj = new CommonUtils().getFormattedResponse(mapItem, commonIGenericControl.getKeyNameToData(), true);
                                LOGHB.e("ViewPagerAdapter", commonIGenericControl.getKeyNameToData() + " ==== " + obj);
                                commonIGenericControl.handleControlData(mapItem, hbViewPager.getCommonHbControlDetails().getControlIDText(), true, "");
                            }
                        }
                    }
                    // The CITControl objects are shared by all pages, so each bind points them at
                    // this page's views and overwrites the map entry; the map holds whichever page
                    // was bound last.
                    cit.setControlAsObject(view);
                    citViewPagerAdapter.getCellControlDetails().getMapControl().put(cit.getStrIdText(), cit);

                }
            } else {
                for (CITControl cit : citViewPagerAdapter.getCellControlDetails().getListCITControls()) {
                    cit.setControlAsObject(cellView.findViewById(cit.getIntId()));
                    citViewPagerAdapter.getCellControlDetails().getMapControl().put(cit.getStrIdText(), cit);
                }
            }
            hbViewPager.getCoreFragment().addControlWidget(citViewPagerAdapter.getCellControlDetails().getMapControl());

            // In the other mode the whole cell, if it is itself an ICommonControlWork, receives
            // the full row map in one call.
            if (!citViewPagerAdapter.getCellControlDetails().isWithoutKeyToDataSource()) {
                if (ICommonControlWork.class.isInstance(cellView)) {
                    ICommonControlWork commonCellComponent = (ICommonControlWork) cellView;
                    commonCellComponent.handleControlData(mapItem, commonCellComponent.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
