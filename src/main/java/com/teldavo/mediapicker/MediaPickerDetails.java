/*
 * Mutable settings object describing one media-picker request: picker type and option strings, a
 * receiver id, selection limits, image cropping and editing flags, image quality and required
 * size, video length and quality, and an input-parameter prefix. Callers build it with one of the
 * two constructors and then adjust the rest through setters. The class checks no value and ties no
 * field to another.
 */
package com.teldavo.mediapicker;

public class MediaPickerDetails {
    private String mediaPickerType;
    private String pickerOption;
    private String receiverId;
    private boolean isMultipleMediaSelection;
    private int maxMediaSelection;
    private boolean allowImageCroppingOption;
    private boolean allowImageEditingOption;
    private int imgQuality;
    /**
     * Starts at Long.MAX_VALUE, so a caller that never sets a limit reads back the largest value a
     * long can hold, not 0.
     */
    private long maximumDurationForVideoRecord=Long.MAX_VALUE;
    /**
     * Stays 0 unless setRecordVideoQuality is called; no range is enforced here.
     */
    private int recordVideoQuality=0;
    private String inputParamPrefix;
    private int imageRequiredWidth;
    private int imageRequiredHeight;

    /**
     * Only the three identifying strings are set; the flags start false, the counts, quality and
     * sizes start 0, and inputParamPrefix starts null.
     */
    public MediaPickerDetails(String mediaPickerType,String pickerOption,String receiverId){
        this.mediaPickerType=mediaPickerType;
        this.pickerOption=pickerOption;
        this.receiverId=receiverId;
    }
    /**
     * Delegates to the three-argument constructor first, so the identifying fields are set the
     * same way before the two image flags are applied.
     */
    public MediaPickerDetails(String mediaPickerType,String pickerOption,String receiverId,boolean allowImageCroppingOption,boolean allowImageEditingOption) {
        this(mediaPickerType, pickerOption, receiverId);
        this.allowImageCroppingOption=allowImageCroppingOption;
        this.allowImageEditingOption=allowImageEditingOption;
    }
    public String getMediaPickerType() {
        return mediaPickerType;
    }
    public void setMediaPickerType(String mediaPickerType) {
        this.mediaPickerType = mediaPickerType;
    }
    public String getPickerOption() {
        return pickerOption;
    }
    public void setPickerOption(String pickerOption) {
        this.pickerOption = pickerOption;
    }
    /**
     * Despite the plural name, returns the single receiverId string exactly as it was stored, with
     * no splitting.
     */
    public String getReceiverIds() {
        return receiverId;
    }
    public void setReceiverIds(String receiverId) {
        this.receiverId = receiverId;
    }
    public boolean isMultipleMediaSelection() {
        return isMultipleMediaSelection;
    }
    public void setMultipleMediaSelection(boolean isMultipleMediaSelection) {
        this.isMultipleMediaSelection = isMultipleMediaSelection;
    }
    /**
     * Remains 0 unless set, and nothing here links it to isMultipleMediaSelection, so callers must
     * keep the two consistent themselves.
     */
    public int getMaxMediaSelection() {
        return maxMediaSelection;
    }
    public void setMaxMediaSelection(int maxMediaSelection) {
        this.maxMediaSelection = maxMediaSelection;
    }
    public boolean isAllowImageCroppingOption() {
        return allowImageCroppingOption;
    }
    public void setAllowImageCroppingOption(boolean allowImageCroppingOption) {
        this.allowImageCroppingOption = allowImageCroppingOption;
    }
    public boolean isAllowImageEditingOption() {
        return allowImageEditingOption;
    }
    public void setAllowImageEditingOption(boolean allowImageEditingOption) {
        this.allowImageEditingOption = allowImageEditingOption;
    }
    /**
     * Exposes the imgQuality field under a longer name; the value is stored and returned
     * unchanged, with no clamping.
     */
    public int getImageQuality() {
        return imgQuality;
    }
    public void setImageQuality(int imgQuality) {
        this.imgQuality = imgQuality;
    }
    public long getMaximumDurationForVideoRecord() {
        return maximumDurationForVideoRecord;
    }
    public void setMaximumDurationForVideoRecord(long maximumDurationForVideoRecord) {
        this.maximumDurationForVideoRecord = maximumDurationForVideoRecord;
    }
    public String getInputParamPrefix() {
        return inputParamPrefix;
    }
    public void setInputParamPrefix(String inputParamPrefix) {
        this.inputParamPrefix = inputParamPrefix;
    }
    public int getImageRequiredWidth() {
        return imageRequiredWidth;
    }

    public void setImageRequiredWidth(int imageRequiredWidth) {
        this.imageRequiredWidth = imageRequiredWidth;
    }

    public int getImageRequiredHeight() {
        return imageRequiredHeight;
    }

    public void setImageRequiredHeight(int imageRequiredHeight) {
        this.imageRequiredHeight = imageRequiredHeight;
    }

    public int getRecordVideoQuality() {
        return recordVideoQuality;
    }

    public void setRecordVideoQuality(int recordVideoQuality) {
        this.recordVideoQuality = recordVideoQuality;
    }
}
