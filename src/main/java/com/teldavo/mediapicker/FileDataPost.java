/*
 * Serializable holder with public fields for one file's name, bytes, path, base64 text and URL.
 */
package com.teldavo.mediapicker;

import java.io.Serializable;

public class FileDataPost implements Serializable {
    public byte[] fileBytes;
    public String fileName;
    public boolean isLocalResource=false;
    public String filePath;
    public String base64;
    public String url;
}
