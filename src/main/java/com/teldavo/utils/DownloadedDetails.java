/*
 * Mutable holder for one download's outcome: local file, source URL, content URI, HTTP status code
 * and message.
 */
package com.teldavo.utils;

import android.net.Uri;

import java.io.File;

public class DownloadedDetails {

    public File file;
    public String imageurl;
    public String responseMessage;
    public int httpstatuscode;
    public Uri imageUri;

    public boolean shouldUseAlreadyDownloaded = false;

}
