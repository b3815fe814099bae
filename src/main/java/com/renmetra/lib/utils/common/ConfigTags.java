package com.renmetra.lib.utils.common;

/**
 * Tags of the screen configuration. Enum names are compared with the upper-cased strings of the
 * configuration (valueOf / name()), so they must keep these spellings.
 */
public final class ConfigTags {

    // Package in which CommonUtils.getCustomCodeFragment looks for "...CustomCode" screens (as CITScreen does).
    public static final String CUSTOM_CODE_SCREEN_PACKAGE_FOLDER = "com.torvalin.textrepeater";

    private ConfigTags() {
    }

    public enum ACTION_TYPE {
        CHANGE_OBJECT_PROPERTIES
    }

    public enum BOOLEAN_VALUES {
        YES(true), NO(false), TRUE(true), FALSE(false), _1(true), _0(false),
        LIKE(true), DISLIKE(false), UNLIKE(false), ACTIVE(true), INACTIVE(false);

        private final boolean boolValue;

        BOOLEAN_VALUES(boolean boolValue) {
            this.boolValue = boolValue;
        }

        public boolean getBoolValue() {
            return boolValue;
        }

        public static boolean isContains(String value) {
            for (BOOLEAN_VALUES item : values()) {
                if (item.name().equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    // HBButton reads it by index from the "hbButtonType" attribute (default 1).
    public enum ButtonType {
        DEFAULT, TEXT, IMAGE
    }

    public enum CONTROL_EVENTS {
        LOAD, CLICK, VALUECHANGED, DATASOURCE_LOADED, DEVICE_BACK_BUTTON, PUSH_NOTIFICATION_VIEW, TIMER_FIRED,
        TABLE_SELECT_ROW, TABLE_LOADED_SUSSCESSFULLY, TABLE_LOAD_NEXT_PAGE, TABLE_PULL_REFRESH
    }

    // Device values a local query condition can ask for (DeviceInfo.getDeviceInfo).
    public enum Device {
        DEVICE_ID, DEVICE_MODEL, DEVICE_TYPE, OS_VERSION, NETWORK_TYPE, GPS_ENABLED
    }

    public enum FragmentState {
        RESUME
    }

    public enum HBPickerType {
        ItemPicker
    }

    // HBViewPager reads it by index from the "animationType" attribute; the default index 8 is NONE.
    public enum HBVIEWPAGER_ANIMATIONS {
        CUBE_OUT, FLIP_HORIZONTAL, FLIP_VERTICAL, ZOOM_IN, ZOOM_OUT, ROTATE_UP, ROTATE_DOWN, ACCORDION,
        NONE, BACKGROUND_TO_FOREGROUND, FOREGROUND_TO_BACKGROUND, DEPTH_PAGE, SLIDE_OVER, TABLET
    }

    // Read by index from the "setShape" attribute; index 0 (ROUND) is the default shape of the builders.
    public enum IMAGEVIEW_SHAPEDRAWABLE {
        ROUND, RECT, ROUND_RECT, ROUND_BORDER, RECT_BORDER, ROUND_RECT_BORDER
    }

    // Animation a control plays when it becomes visible; NONE plays nothing.
    public enum LISTVIEW_ANIMATION {
        NONE(0),
        FADE_IN(android.R.anim.fade_in),
        FADE_OUT(android.R.anim.fade_out),
        SLIDE_IN_LEFT(android.R.anim.slide_in_left),
        SLIDE_OUT_RIGHT(android.R.anim.slide_out_right);

        private final int resourceId;

        LISTVIEW_ANIMATION(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    public enum PROPERTY_TYPE {
        VALUE, HBDATA, HIDDEN, FONT, BG_COLOR, BG_IMAGE, TEXT_COLOR, PLACE_HOLDER, NORMAL_TITLE, SELECTED_TITLE, SELECTED, DISABLED, BOUNDS,
        RESTRICTIONS, EDIT, RELOAD_VIEW, RELOAD_DATA, RELOAD_SECTION, CELL_ID, SINGLEROW, TABLE, SORT, DELETE,
        DELETE_MULTIPLE, SELECT_ROW, CURRENT_PAGE, SCROLL_TO_INDEX, VIEWPAGER_NEXT, VIEWPAGER_PREVIOUS,
        GALLERY_SLIDESHOW_START, GALLERY_SLIDESHOW_TIME_INTERVAL, SHOW_BADGE, HIDE_BADGE, SET_BADGE_TEXT,
        VIDEO_PLAY, VIDEO_PAUSE, VIDEO_PLAY_FROM_START, CLEAR_CANVAS, ENABLE_ERASER, UNDO_CANVAS, REDO_CANVAS,
        STROKE_COLOR, STROKE_WIDTH
    }

    public enum SERVICE_METHOD {
        GET, POST
    }

    public enum SLIDE_PANEL_ANIMATIONS {
        SLIDE, PARALLAX, ZOOM_ANIMATION;

        public static boolean isContains(String value) {
            for (SLIDE_PANEL_ANIMATIONS item : values()) {
                if (item.name().equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    // HBViewPager reads it by index from "hbDataSourceType" (1-based, default 1 = STATIC: the value is the key itself).
    public enum SOURCE_TYPE {
        STATIC, SESSION, CURRENTPAGE, PREVIOUSPAGE, RESPONSE, IMAGE, DEVICE, CURRENT_TIME_STAMP, DEVICE_TOKEN
    }

    public enum SidePanelProperty {
        CHANGE_CENTER_PANEL
    }

    public enum ThirdPartyDataSourceType {
        CC_GET_CONTACTS
    }
}
