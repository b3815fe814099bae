/*
 * Static predicates that sort the integer control type codes from IControlId into capability
 * groups. The groups cover list-like controls, view groups, controls with a load event, controls
 * whose values are skipped for the next page, and others. Event-configuration checks either pass
 * the question to a CITCoreFragment when one is given, or return a fixed answer whatever the
 * arguments. Other helpers read a "success" value from response data, and wrap a data source id as
 * a CITControl. No state is shared. isReceiverIsOutSideList is the only method that needs an
 * instance.
 */
package com.teldavo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HiddenConditionUtils {
    /**
     * True only for map views and seek bars.
     */
    public static boolean isSpecialControl(ICommonControlWork iWork) {
        int type = iWork.getCommonHbControlDetails().getControlType();
        return IControlId.MAP_VIEW == type
                || IControlId.SEEK_BAR == type;
    }

    /**
     * True for list, grid and view pager codes; EXPANDABLE_LISTVIEW is not included here.
     */
    public static boolean isControlTypeListGridGallery(int type) {
        return IControlId.LIST_VIEW == type
                || IControlId.GRID_VIEW_CIT == type
                || IControlId.VIEW_PAGER == type;
    }

    /**
     * True for web view, image picker, button, barcode scanner and text input layout codes.
     */
    public static boolean isWithoutHandleEvent(int type) {
        return IControlId.WEB_VIEW == type
                || IControlId.IMAGE_PICKER == type
                || IControlId.BUTTON == type
                || IControlId.BARCODE_SCANNER == type
                || IControlId.TEXT_INPUT_LAYOUT == type;
    }

    /**
     * Only data source loaded, click and value changed events qualify.
     */
    public static boolean isAllowToChangeObjectFromOutPutParams(ConfigTags.CONTROL_EVENTS event) {
        return ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED.equals(event)
                || ConfigTags.CONTROL_EVENTS.CLICK.equals(event)
                || ConfigTags.CONTROL_EVENTS.VALUECHANGED.equals(event);
    }

    /**
     * Always returns true, whatever the source id or fragment.
     */
    public static boolean isClickEventConfigured(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        return true;
    }

    /**
     * Always returns false; this code shows no dialog.
     */
    public static boolean showConfigurationErrorDialog(Context mContext, String message, String param) {
        return false;
    }

    /**
     * Includes all three plain layout codes and scroll views, but not SWIPE_LAYOUT.
     */
    public static boolean isControlHaveLoadEvent(int type) {
        return IControlId.VIEW_PAGER == type || IControlId.AUTO_COMPLETE_TEXT_VIEW == type
                || IControlId.AUTO_COMPLETE_TEXT_VIEW_CIT == type || IControlId.MULTI_COMPLETETION_TEXTVIEW == type
                || IControlId.CALENDAR_VIEW == type || IControlId.EXPANDABLE_LIST == type
                || IControlId.GRID_VIEW_CIT == type || IControlId.MAP_VIEW == type
                || IControlId.MULTI_DATA_SOURCE_PICKER == type || IControlId.MULTI_SELECTION_PICKER == type
                || IControlId.CIRCLE_PAGER_INDICATOR == type || IControlId.CUSTOM_PICKER_VIEW == type
                || IControlId.SCROLL_VIEW == type || IControlId.SEGMENT_GROUP == type
                || IControlId.HL_SCROLL_VIEW == type || IControlId.VIDEO_VIEW == type
                || IControlId.RELATIVE_LAYOUT == type || IControlId.LINEAR_LAYOUT == type
                || IControlId.FRAME_LAYOUT == type || IControlId.LIST_VIEW == type;
    }

    /**
     * Returns a new empty map on each call, so callers can fill it without affecting other
     * callers.
     */
    public static LinkedHashMap<String, Object> getCellWillLoadConfiguration(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        return new LinkedHashMap<>();
    }

    /**
     * Always returns false.
     */
    public static boolean isTableLoadedSuccessfullyEventConfigured(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        return false;
    }

    /**
     * A null fragment gives false; otherwise the fragment decides for this source id.
     */
    public static boolean isControlLoadEventConfigured(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        if (iCITCoreFragmentEvents != null) {
            return iCITCoreFragmentEvents.isControlLoadEventConfigured(sourceId);
        }
        return false;
    }

    public static boolean isControlSwipeDeleteEventConfigured(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        if (iCITCoreFragmentEvents != null) {
            return iCITCoreFragmentEvents.isControlSwipeDeleteEventConfigured(sourceId);
        }
        return false;
    }

    public static boolean isControlPullRefreshEventConfigured(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        if (iCITCoreFragmentEvents != null) {
            return iCITCoreFragmentEvents.isControlPullRefreshEventConfigured(sourceId);
        }
        return false;
    }

    /**
     * The types that act as containers, with SWIPE_LAYOUT included.
     */
    public static boolean isViewGroupTypeControl(ICommonControlWork controlWork) {
        int controlType = controlWork.getCommonHbControlDetails().getControlType();
        return (IControlId.RELATIVE_LAYOUT == controlType
                || IControlId.LINEAR_LAYOUT == controlType
                || IControlId.FRAME_LAYOUT == controlType
                || IControlId.SCROLL_VIEW == controlType
                || IControlId.HL_SCROLL_VIEW == controlType
                || IControlId.SWIPE_LAYOUT == controlType);
    }

    public static boolean isAPICallControlMayHaveArrayAsDataSource(int type) {
        return IControlId.LIST_VIEW == type
                || IControlId.GRID_VIEW_CIT == type
                || IControlId.VIEW_PAGER == type
                || IControlId.CUSTOM_PICKER_VIEW == type
                || IControlId.MAP_VIEW == type;
    }

    /**
     * Always returns true.
     */
    public static boolean isControlLoadNextPageEventConfigured(String sourceId, CITCoreFragment iCITCoreFragmentEvents) {
        return true;
    }

    /**
     * A null type counts as needing the network. Of the shown cases, only CC_GET_CONTACTS returns
     * false.
     */
    public static boolean isRequiredNetwork(ConfigTags.ThirdPartyDataSourceType requestType) {
        // Default network required.
        boolean isRequired = true;
        if (requestType == null)
            return isRequired;

        switch (requestType) {
            case CC_GET_CONTACTS:
                isRequired = false;
                break;
        }
        return isRequired;
    }

    /**
     * Returns "" for views that are not controls or are not one of the three layout types. The
     * casts require the type code to match the view's class, otherwise a ClassCastException is
     * thrown.
     */
    public static String getKeyToDataSource(View v) {
        String keyToDataSource = "";
        if (ICommonControlWork.class.isInstance(v)) {
            int controlType = ((ICommonControlWork) v).getCommonHbControlDetails().getControlType();
            if (IControlId.RELATIVE_LAYOUT == controlType) {
                keyToDataSource = ((HBRelativeLayout) v).getKeyToDataSource();
            } else if (IControlId.FRAME_LAYOUT == controlType) {
                keyToDataSource = ((HBFrameLayout) v).getKeyToDataSource();
            } else if (IControlId.LINEAR_LAYOUT == controlType) {
                keyToDataSource = ((HBLinearLayout) v).getKeyToDataSource();
            }
        }
        return keyToDataSource;
    }

    /**
     * Returns false only when the receiver has a list view id and that id resolves to an
     * IListCollectionControlWork control. A null fragment, an empty receiver id or an unknown
     * receiver all give true.
     */
    public boolean isReceiverIsOutSideList(CITCoreFragment iCITCoreFragmentEvents, String receiverId) {
        if (iCITCoreFragmentEvents != null && !TextUtils.isEmpty(receiverId)) {
            CITControl receiverControl = iCITCoreFragmentEvents.findControlByID(receiverId);
            if (receiverControl != null && !TextUtils.isEmpty(receiverControl.getListViewId())) {
                CITControl listControl = iCITCoreFragmentEvents.findControlByID(receiverControl.getListViewId());
                if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isListViewControl(ICommonControlWork iWork) {
        int type = iWork.getCommonHbControlDetails().getControlType();
        return IControlId.GRID_VIEW_CIT == type
                || IControlId.LIST_VIEW == type
                || IControlId.EXPANDABLE_LISTVIEW == type
                || IControlId.VIEW_PAGER == type;
    }

    /**
     * Always returns false.
     */
    public static boolean isDeleteOnGridItemEventConfigured(String id, CITCoreFragment iCITCoreFragmentEvents) {
        return false;
    }

    /**
     * False only for toggle buttons and checkboxes.
     */
    public static boolean shouldCallHandleApiResponseToControl(ICommonControlWork iWork) {
        int type = iWork.getCommonHbControlDetails().getControlType();
        return !(IControlId.TOGGLE_BUTTON == type || IControlId.CHECKBOX == type);
    }

    /**
     * The type filter runs first, so other types return false without asking the fragment. A null
     * listener also gives false.
     */
    public static boolean shouldHandleDataToListControl(ICommonControlWork iWork, CITCoreFragment iEventListener) {
        final String controlID = iWork.getCommonHbControlDetails().getControlIDText();
        int type = iWork.getCommonHbControlDetails().getControlType();
        if (!(IControlId.LIST_VIEW == type
                || IControlId.GRID_VIEW_CIT == type
                || IControlId.EXPANDABLE_LISTVIEW == type
                || IControlId.MAP_VIEW == type
                || IControlId.VIEW_PAGER == type
                || IControlId.RELATIVE_LAYOUT == type
                || IControlId.FRAME_LAYOUT == type
                || IControlId.LINEAR_LAYOUT == type
                || IControlId.SCROLL_VIEW == type
                || IControlId.SWIPE_LAYOUT == type))
            return false;

        return iEventListener != null
                && iEventListener.shouldHandleDataToListControl(controlID);
    }

    /**
     * Every type except SEARCH_BAR returns true.
     */
    public static boolean shouldSetPrevPageData(CITControl citControl) {
        if (citControl.getIntControlTypeId() == IControlId.SEARCH_BAR)
            return false;
        return true;
    }

    /**
     * Returns "" when the list is null or empty, when the value is not a String, or when it equals
     * the not-found marker ignoring case.
     */
    public static String getSuccessTagValue(ArrayList<Object> mapDatasource) {
        String successTag = "";
        if (mapDatasource != null && !mapDatasource.isEmpty()) {
            Object valObj = CommonUtils.getChildMapData(mapDatasource, "success");
            if (String.class.isInstance(valObj)) {
                successTag = String.valueOf(valObj);
                successTag = "###KEY_NOTFOUND###".equalsIgnoreCase(successTag) ? "" : successTag;
            }
        }
        return successTag;
    }

    /**
     * Starts true for any non-empty list and turns false only for a String value of "0" or the
     * not-found marker. Example: a String "1" stays true, and an Integer 0 also stays true because
     * only String values are checked.
     */
    public static boolean isSuccessResponse(ArrayList<Object> mapDatasource) {
        boolean isSuccess = mapDatasource != null && !mapDatasource.isEmpty();
        if (isSuccess) {
            Object valObj = CommonUtils.getChildMapData(mapDatasource, "success");
            if (String.class.isInstance(valObj)) {
                String successTag = String.valueOf(valObj);
                if ("0".equalsIgnoreCase(successTag) || "###KEY_NOTFOUND###".equalsIgnoreCase(successTag)) {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    // Wraps a data source id as a control, using the id's hash code as type and view id
    public static CITControl getDataSourceAsControl(String source, String sourceName) {
        CITControl control = null;
        // An empty source gives null rather than a control.
        if (CITActivity.isEmpty(source))
            return control;

        int ctrlTypeId = 0;
        try {
            // String hash codes can be any int, negative ones included.
            ctrlTypeId = source.hashCode();
        } catch (NumberFormatException e) {
            ctrlTypeId = IControlId.DATASOURCE_CONTROL_ID;
            e.printStackTrace();
        }
        // No work object is attached, and the data and parent id are empty strings.
        control = new CITControl(ctrlTypeId, ctrlTypeId, source, sourceName, null, "", "");
        return control;
    }

    /**
     * Only the custom picker and multi selection picker codes qualify.
     */
    public static boolean isPickerViewLoadEventForTableCell(int type) {
        return IControlId.CUSTOM_PICKER_VIEW == type
                || IControlId.MULTI_SELECTION_PICKER == type;
    }

    /**
     * True for list-like, layout, view pager, web view and map view types.
     */
    public static boolean shouldIgnoreValueForNextPage(ICommonControlWork iCommonControlWork) {
        int type = iCommonControlWork.getCommonHbControlDetails().getControlType();
        return IControlId.GRID_VIEW_CIT == type || IControlId.LIST_VIEW == type
                || IControlId.EXPANDABLE_LISTVIEW == type
                || IControlId.RELATIVE_LAYOUT == type
                || IControlId.LINEAR_LAYOUT == type
                || IControlId.FRAME_LAYOUT == type
                || IControlId.VIEW_PAGER == type
                || IControlId.WEB_VIEW == type
                || IControlId.MAP_VIEW == type;
    }
}
