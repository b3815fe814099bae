/*
 * Integer codes identifying control kinds, plus three special ids. The other classes compare these
 * codes with == to pick behaviour. Container layouts use 1 to 5, most widgets fall between 100 and
 * 213, and the calendar view uses 1199. CITControlType is an IntDef that lists the allowed widget
 * codes for lint checks only.
 */
package com.teldavo.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IControlId {
    /**
     * Special ids lie outside the widget code ranges; two of them are negative.
     */
    int DEVICE_BACK_BUTTON_TYPE_ID = 300;
    int GCM_NOTIFICATION_CONTROL_ID = -2000;
    int DATASOURCE_CONTROL_ID = -1000;

    /**
     * Container codes checked by isViewGroupTypeControl and getKeyToDataSource.
     */
    int RELATIVE_LAYOUT = 1;
    int SCROLL_VIEW = 2;
    int FRAME_LAYOUT = 3;
    int LINEAR_LAYOUT = 4;
    int SWIPE_LAYOUT = 5;

    int TEXT_VIEW = 104;
    int EDIT_TEXT = 105;

    int BUTTON = 100;
    int RADIO_BUTTON = 101;
    int IMAGE_BUTTON = 102;
    int IMAGE_VIEW = 103;
    int ADD_VIEW = 111;
    int MAP_VIEW = 110;
    int LIST_VIEW_HB = 106;
    int TOGGLE_BUTTON = 121;
    int CHECKED_TEXTVIEW = 115;
    int RADIO_GROUP = 117;

    int LIST_VIEW = 107;
    /**
     * Only this constant carries the CITControlType annotation.
     */
    @CITControlType
    int EXPANDABLE_LIST = 108;
    int EXPANDABLE_LISTVIEW = 109;

    int AUTO_COMPLETE_TEXT_VIEW = 124;
    int CALENDAR_VIEW = 1199;
    int AUTO_COMPLETE_TEXT_VIEW_CIT = 125;
    int MULTI_COMPLETETION_TEXTVIEW = 209;
    int VIEW_PAGER = 126;
    int CIRCLE_PAGER_INDICATOR = 201;
    int FRAGMENT_TAB_BAR = 119;

    int SEEK_BAR = 120;
    int ACTIVITY_INDICATOR = 128;
    int PROGRESS_BAR_HL_VIEW = 204;
    int CHECKBOX = 114;
    int TEXT_INPUT_LAYOUT = 129;
    int RATING_BAR = 116;
    int HL_SCROLL_VIEW = 127;
    int CUSTOM_PICKER_VIEW = 206;
    int GRID_VIEW_CIT = 113;
    int GRID_VIEW = 112;
    int MULTI_DATA_SOURCE_PICKER = 210;
    int HORIZONTAL_GRID_VIEW = 208;
    int DATE_PICKER = 207;
    int STEPPER_CONTROL = 212;
    int BARCODE_SCANNER = 202;
    int SEARCH_BAR = 203;
    int IMAGE_PICKER = 200;
    int WEB_VIEW = 123;
    int VIDEO_VIEW = 122;
    int MULTI_SELECTION_PICKER = 205;
    int SEGMENT_GROUP = 211;
    int RADIO_BUTTON_HB = 118;
    int CHART_LAYOUT = 130;
    int SIGNATURE_VIEW = 213;

    /**
     * The container codes 1 to 5 and the special ids are not in this set, so lint flags them where
     * a CITControlType is expected.
     */
    @IntDef({
            BUTTON,
            RADIO_BUTTON,
            IMAGE_BUTTON,
            IMAGE_VIEW,
            ADD_VIEW,
            MAP_VIEW,
            LIST_VIEW_HB,
            TOGGLE_BUTTON,
            CHECKED_TEXTVIEW,
            RADIO_GROUP,
            LIST_VIEW,
            EXPANDABLE_LIST,
            EXPANDABLE_LISTVIEW,
            AUTO_COMPLETE_TEXT_VIEW,
            CALENDAR_VIEW,
            AUTO_COMPLETE_TEXT_VIEW_CIT,
            MULTI_COMPLETETION_TEXTVIEW,
            VIEW_PAGER,
            CIRCLE_PAGER_INDICATOR,
            FRAGMENT_TAB_BAR,
            SEEK_BAR,
            ACTIVITY_INDICATOR,
            PROGRESS_BAR_HL_VIEW,
            CHECKBOX,
            TEXT_INPUT_LAYOUT,
            RATING_BAR,
            HL_SCROLL_VIEW,
            CUSTOM_PICKER_VIEW,
            GRID_VIEW_CIT,
            GRID_VIEW,
            MULTI_DATA_SOURCE_PICKER,
            HORIZONTAL_GRID_VIEW,
            DATE_PICKER,
            STEPPER_CONTROL,
            BARCODE_SCANNER,
            SEARCH_BAR,
            IMAGE_PICKER,
            WEB_VIEW,
            VIDEO_VIEW,
            MULTI_SELECTION_PICKER,
            SEGMENT_GROUP,
            RADIO_BUTTON_HB,
            CHART_LAYOUT,
            SIGNATURE_VIEW
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface CITControlType {}
}
