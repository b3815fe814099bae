/*
 * Result object carrying what a media pick produced: a single file or path, a list of files, a
 * prefix-keyed map of FileDetail entries, raw image data and a response list. It also keeps copies
 * of the request's picker type, quality and required image size. It can travel as an Android
 * Parcelable, through the Parcel constructor and writeToParcel, or by Java serialization. The
 * parcel format is positional: the constructor reads exactly the sequence writeToParcel writes, so
 * the two must be edited together. toString and haveImage derive summaries from whichever fields
 * are set.
 */
package com.teldavo.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teldavo.apicall.model.FileDetail;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectedMediaDetails implements Parcelable, Serializable {
    private int selectedMediaCount;
    private File selectedSingleFile;
    private List<File> listSelectedFiles;
    private String mediaPickerType;
    private LinkedHashMap<String, FileDetail> mapFilesWithPrefix;
    private String requestId;
    private String mediaFilePrefix;
    /**
     * Starts as an empty string rather than null; after a parcel round trip it holds whatever
     * readString returns for the value written.
     */
    private String  jsonFileArrayNames="";
    private boolean multipleSelection = false;
    private int imgQuality;
    private String selectedSingleFilePath;
    private boolean localResourceImage=false;
    private int imageRequiredWidth;
    private int imageRequiredHeight;
    private String selectedImageData;
    /**
     * Written with Parcel.writeList, so every element must be a type Parcel can marshal, or
     * writeToParcel throws a RuntimeException.
     */
    private ArrayList<Object> listResponseSelectedMedia;
    public SelectedMediaDetails(){
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Reordering, adding or removing a
     * read without the matching write shifts every later field and yields wrong values or a read
     * failure.
     */
    protected SelectedMediaDetails(Parcel in) {
        selectedMediaCount = in.readInt();
        selectedSingleFile = (File) in.readSerializable();
        // readList fills the supplied list, so after unparcelling this field is never null; a null
        // list written on the other side comes back empty.
        listSelectedFiles = new ArrayList<File>();
        in.readList(listSelectedFiles, File.class.getClassLoader());
        // Unchecked cast of a Java-serialized map; serializing it requires every FileDetail value
        // in it to be serializable.
        mapFilesWithPrefix = (LinkedHashMap<String, FileDetail>) in
                .readSerializable();
        requestId = in.readString();
        mediaFilePrefix = in.readString();
        // Booleans travel as one byte, and any nonzero byte counts as true.
        multipleSelection = in.readByte() != 0;
        selectedSingleFilePath = in.readString();
        localResourceImage = in.readByte() != 0;
        selectedImageData = in.readString();
        listResponseSelectedMedia = new ArrayList<Object>();
        // Elements are restored one by one through Parcel's generic value reading, matching the
        // writeList call on the writing side.
        in.readList(listResponseSelectedMedia,Object.class.getClassLoader());
        mediaPickerType = in.readString();
        imgQuality = in.readInt();
        imageRequiredWidth = in.readInt();
        imageRequiredHeight = in.readInt();
        jsonFileArrayNames = in.readString();
    }
    public int getImageQuality() {
        return imgQuality;
    }

    public void setImageQuality(int imgQuality) {
        this.imgQuality = imgQuality;
    }
    public int getImageRequiredHeight() {
        return imageRequiredHeight;
    }

    public void setImageRequiredHeight(int imageRequiredHeight) {
        this.imageRequiredHeight = imageRequiredHeight;
    }

    public int getImageRequiredWidth() {
        return imageRequiredWidth;
    }

    public void setImageRequiredWidth(int imageRequiredWidth) {
        this.imageRequiredWidth = imageRequiredWidth;
    }

    public void setLocalResourceImage(boolean localResourceImage){
        this.localResourceImage=localResourceImage;
    }
    public boolean isLocalResourceImage(){
        return localResourceImage;
    }
    public void setSelectedSingleFilePath(String selectedSingleFilePath){
        this.selectedSingleFilePath=selectedSingleFilePath;
    }
    public String getSelectedSingleFilePath(){
        return selectedSingleFilePath;
    }
    /**
     * True whenever multipleSelection is set, even with a count of 0; otherwise it depends on the
     * count alone. For example, multipleSelection false with count 0 gives false, and with count 1
     * gives true.
     */
    public boolean haveImage(){
        return multipleSelection||(selectedMediaCount>0);
    }
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMediaPickerType() {
        return mediaPickerType;
    }

    public void setMediaPickerType(String mediaPickerType) {
        this.mediaPickerType = mediaPickerType;
    }

    public List<File> getListSelectedFiles() {
        return listSelectedFiles;
    }

    public void setListSelectedFiles(List<File> listSelectedFiles) {
        this.listSelectedFiles = listSelectedFiles;
    }

    public File getSelectedSingleFile() {
        return selectedSingleFile;
    }

    public void setSelectedSingleFile(File selectedSingleFile) {
        this.selectedSingleFile = selectedSingleFile;
    }

    public int getSelectedMediaCount() {
        return selectedMediaCount;
    }

    /**
     * Stores the count as given; it is not derived from, or checked against, the file list or map
     * sizes.
     */
    public void setSelectedMediaCount(int selectedMeidaCount) {
        this.selectedMediaCount = selectedMeidaCount;
    }

    public LinkedHashMap<String, FileDetail> getMapFilesWithPrefix() {
        return mapFilesWithPrefix;
    }

    public void setMapFilesWithPrefix(
            LinkedHashMap<String, FileDetail> mapFilesWithPrefix) {
        this.mapFilesWithPrefix = mapFilesWithPrefix;
    }

    public String getMediaFilePrefix() {
        return mediaFilePrefix;
    }

    public void setMediaFilePrefix(String mediaFilePrefix) {
        this.mediaFilePrefix = mediaFilePrefix;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public String  getSelectedImageData() {
        return selectedImageData;
    }

    public void setSelectedImageData(String selectedImageDataStream) {
        this.selectedImageData = selectedImageDataStream;
    }

    public ArrayList<Object> getListResponseSelectedMedia() {
        return listResponseSelectedMedia;
    }

    public void setListResponseSelectedMedia(ArrayList<Object> listResponseSelectedMedia) {
        this.listResponseSelectedMedia = listResponseSelectedMedia;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that needs special parcel handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedMediaCount);
        dest.writeSerializable(selectedSingleFile);
        dest.writeList(listSelectedFiles);
        dest.writeSerializable(mapFilesWithPrefix);
        dest.writeString(requestId);
        dest.writeString(mediaFilePrefix);
        // Encodes the flag as 1 or 0 to match the nonzero test in the Parcel constructor.
        dest.writeByte((byte) (multipleSelection ? 1 : 0));
        dest.writeString(selectedSingleFilePath);
        dest.writeByte((byte) (localResourceImage ? 1 : 0));
        dest.writeString(selectedImageData);
        dest.writeList(listResponseSelectedMedia);
        dest.writeString(mediaPickerType);
        dest.writeInt(imgQuality);
        dest.writeInt(imageRequiredWidth);
        dest.writeInt(imageRequiredHeight);
        dest.writeString(jsonFileArrayNames);
    }
    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild an instance through the
     * protected Parcel constructor.
     */
    public static final Creator<SelectedMediaDetails> CREATOR = new Creator<SelectedMediaDetails>() {
        @Override
        public SelectedMediaDetails createFromParcel(Parcel in) {
            return new SelectedMediaDetails(in);
        }

        @Override
        public SelectedMediaDetails[] newArray(int size) {
            return new SelectedMediaDetails[size];
        }
    };
    public String getJsonFileArrayNames() {
        return jsonFileArrayNames;
    }
    public void setJsonFileArrayNames(String jsonFileArrayNames) {
        this.jsonFileArrayNames = jsonFileArrayNames;
    }
    /**
     * Picks the first available description in a fixed order: a non-empty path string, then the
     * File's absolute path, then non-empty image data, then Object's default. For example, with an
     * empty path and a File of /a/b, it returns /a/b.
     */
    @Override
    public String toString() {
        if(!TextUtils.isEmpty(selectedSingleFilePath)) {
            return selectedSingleFilePath;
        }else if(selectedSingleFile!=null){
            return selectedSingleFile.getAbsolutePath();
        }else if(!TextUtils.isEmpty(selectedImageData)){
            return selectedImageData;
        }
        return super.toString();
    }
}
