/*
 * Builds control details for a fragment's view tree by handing the views to a GeneratorHelper,
 * together with an optional list collection id name. It also holds a static table that maps
 * control type names to integer codes; the constructor fills this table every time through init.
 * The layout name is stored and returned here but is never passed to the generator calls.
 */
package com.teldavo.controls;

import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.uicontrols.ControlDetails;

import java.util.HashMap;

public class GetControlsFromXML {
    /**
     * Static, so all instances share it. Several names map to the same code, for example LABEL and
     * the HB label variants, and two cell names map to -1.
     */
    static HashMap<String, Integer> map = new HashMap<String, Integer>();
    private CITCoreActivity citCoreactivity;
    private CITCoreFragment citCoreFragment;
    GeneratorHelper generatorHelper;
    private String listCollectionIdName;
    private String layoutName = "";

    public GetControlsFromXML(CITCoreActivity citCoreactivity, CITCoreFragment citCoreFragment) {
        this.citCoreactivity = citCoreactivity;
        this.citCoreFragment = citCoreFragment;
        // The fragment must be non-null, because its helper is fetched here, before init runs.
        generatorHelper = citCoreFragment.getGeneratorHelper();
        init();
    }

    /**
     * Set this before asking for controls. Otherwise both generator calls receive null for the
     * collection id name.
     */
    public void setListCollectionIdName(String listCollectionIdName) {
        this.listCollectionIdName = listCollectionIdName;
    }


    /**
     * Runs on every construction, but because put replaces the value for an existing key, calling
     * it again leaves the table with the same contents.
     */
    public static void init() {
        map.put("LABEL", 104);
        map.put("STEPPER", 212);
        map.put("MODEL_VIEW", 212);

        map.put("HBAutoCompleteTextView", 124);
        map.put("HBAutoCompleteTextField", 124);
        map.put("IMAGE_VIEW", 103);
        map.put("BUTTON", 100);
        map.put("TEXTVIEW", 129);
        map.put("TEXTFIELD", 129);
        map.put("PICKERVIEW", 206);
        map.put("FRAMELAYOUT", 3);
        map.put("WEBVIEW", 123);
        map.put("VIEW", 1);
        map.put("DATEPICKER", 207);
        map.put("SEGMENTCONTROLLER", 211);
        map.put("TABLEVIEW", 107);
        map.put("TABLECELL", 5);
        map.put("ACTIVITY_INDICATOR_VIEW", 128);
        map.put("SWITCH_CONTROL", 121);
        map.put("SLIDER", 14);
        map.put("MAPVIEW", 110);
        map.put("SCROLLVIEW", 2);
        map.put("SEARCH_BAR", 203);

        map.put("TOOL_BAR", 1);
        map.put("BAR_BUTTON_ITEM", 1);
        map.put("PROGRESS_VIEW", 204);
        map.put("PAGE_CONTROL", 201);

        map.put("GRID_VIEW", 113);
        map.put("IMAGE_PICKER", 200);
        map.put("PHOTO_GALLERY", 126);
        map.put("RATTING_VIEW", 116);
        map.put("VIDEO_PLAYER", 122);
        map.put("NAVIGATION_BUTTON", 100);
        map.put("NAVIGATION_BAR", 1);
        map.put("MAIN_VIEW", 1);
        map.put("HBMultiDataSourcePicker", 210);
        map.put("HBPhotoGalleryDetail1", 1);
        map.put("HBBarCodeButton", 202);
        map.put("HBSelectionPicker", 206);
        map.put("HBCustomViewPicker", 206);
        map.put("HBMultipleSelectionPicker", 205);
        map.put("HBPhotoAnimatedGalleryDetail", 126);
        map.put("AD_VIEW", 111);
        map.put("HBExpandableTableView", 109);
        map.put("HBNavigationButton", 100);

        map.put("HBRadioButton", 118);
        map.put("HBUnderlinedLabel", 104);
        map.put("HBUnderlinedButton", 104);
        map.put("HBMarqueeLabel", 104);
        map.put("HBGrowingTextView", 104);
        map.put("HTML_LABEL", 104);

        map.put("GRIDCELL", -1);
        map.put("PHOTOGALLERYCELL", -1);
        map.put("SECTION_HEADER", 1);
        map.put("MAP_ANNOTATION_VIEW", 1);
        map.put("CALENDAR_VIEW", 1199);
        map.put("LISTING", 60);
        map.put("SIGNATURE_VIEW", 213);
    }

    /**
     * Builds a new GeneratorHelper on every call instead of using the stored field. The local
     * layoutName hides the field, so null is always passed as the layout name, with the flag set
     * to false.
     */
    public ControlDetails getViewChildControl(ViewGroup view, ControlDetails detail) {
        GeneratorHelper helper = new GeneratorHelper(citCoreactivity, citCoreFragment);
        String layoutName = null;
        return helper.generateCITControl(layoutName, view, false, listCollectionIdName);
    }

    /**
     * Uses the fragment given as an argument, not the one from the constructor. The cast throws
     * ClassCastException if view is not a ViewGroup.
     */
    public ControlDetails getTableCellControls(String layoutResName, View view, CITCoreFragment citCoreFragment) {
        GeneratorHelper helper = new GeneratorHelper(citCoreactivity, citCoreFragment);
        return helper.generateCITControl(layoutResName, (ViewGroup) view, false, listCollectionIdName);
    }

    /**
     * Defaults to an empty string, not null.
     */
    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(final String layoutName) {
        this.layoutName = layoutName;
    }
}
