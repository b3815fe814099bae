/*
 * Value object holding a loading indicator's settings, with a map-key constant for each of its
 * five values.
 */
package com.teldavo.dialog;

public class LoadingVO {
    /**
     * These constants are not read in this class; each one names one field for callers that pass
     * the settings as key-value pairs.
     */
    public final static String KEY_LOADING_TEXT = "LOADING_TEXT";
    public final static String KEY_LOADING_TYPE = "LOADING_TYPE";
    public final static String KEY_LOADING_TEXT_COLOR = "LOADING_TEXT_COLOR";
    public final static String KEY_BACKGROUND_COLOR = "BACKGROUND_COLOR";
    public final static String KEY_ACTIVITY_COLOR = "ACTIVITY_COLOR";
    /**
     * Type, text and text color have defaults used when their setters are never called, while
     * bgColor and activityColor stay null until set.
     */
    private String loadingType = "0";
    private String loadingText = "Loading...";
    private String bgColor;
    private String activityColor;
    /**
     * Stored as a hex color string, not as a parsed color int.
     */
    private String loadingTextColor = "#FFFFFF";

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String type) {
        this.loadingType = type;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getActivityColor() {
        return activityColor;
    }

    public void setActivityColor(String activityColor) {
        this.activityColor = activityColor;
    }

    public String getLoadingTextColor() {
        return loadingTextColor;
    }

    public void setLoadingTextColor(String loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

}
