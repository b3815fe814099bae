package com.teldavo.apicall.model;

import java.io.File;

/**
 * A file to post to a web service, with the size and quality the image is to be compressed to (0 = keep).
 */
public class FileDetail {

    private File file;
    private String fileName;
    private String mediaType;
    private int quality;
    private int targetW;
    private int targetH;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getTargetW() {
        return targetW;
    }

    public int getTargetH() {
        return targetH;
    }

    public void setImageSizeForPost(int targetW, int targetH) {
        this.targetW = targetW;
        this.targetH = targetH;
    }
}
