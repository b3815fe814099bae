/*
 * Downloads a URL into the app's cache directory on a background thread and hands the outcome to a
 * listener on the main thread. The task runs through AsyncTask. onPreExecute may show a progress
 * HUD. doInBackground builds the target file name, then either reuses an existing non-empty file
 * or calls the static download method. onPostExecute dismisses the HUD and passes the
 * DownloadedDetails to the listener. download writes into a sibling '.part' file and renames it
 * onto the target only after the body has been read to the end.
 */
package com.teldavo.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (e.g. an image to share) into the cache folder in the background and reports it as DownloadedDetails.
 */
public class FileDownloader extends AsyncTask<Void, Void, DownloadedDetails> {

    /**
     * Receives the DownloadedDetails from onPostExecute, on the main thread, for a reused file, a
     * completed download and a failure alike.
     */
    public interface IImageDownloadListner {
        void onImageDownload(DownloadedDetails details);
    }

    private final Context context;
    private final String url, requestId, fileName;
    private final boolean showProgress, shouldUseAlreadyDownloaded;
    private final IImageDownloadListner listener;

    /**
     * @param requestId                  prefix of the name of the downloaded file
     * @param fileName                   name of the downloaded file; empty: the last part of the url
     * @param shouldUseAlreadyDownloaded a file downloaded before under the same name is used instead of downloading again
     */
    public FileDownloader(Context context, String url, String requestId, boolean showProgress, String fileName,
                          boolean shouldUseAlreadyDownloaded, IImageDownloadListner listener) {
        this.context = context;
        this.url = url;
        this.requestId = requestId;
        this.showProgress = showProgress;
        this.fileName = fileName;
        this.shouldUseAlreadyDownloaded = shouldUseAlreadyDownloaded;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            ProgressHUD.show(context, "Please wait...", true, false, null, null, null);
        }
    }

    @Override
    protected DownloadedDetails doInBackground(Void... voids) {
        DownloadedDetails details = new DownloadedDetails();
        details.imageurl = url;
        details.shouldUseAlreadyDownloaded = shouldUseAlreadyDownloaded;
        String name = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        // A non-empty requestId is joined with an underscore, e.g. requestId 'r7' and name 'a.jpg'
        // give cacheDir/r7_a.jpg, so the same request id and name land on one file.
        File file = new File(context.getCacheDir(), (TextUtils.isEmpty(requestId) ? "" : requestId + "_") + name);
        details.file = file;
        details.imageUri = Uri.fromFile(file);
        // Reuse needs a file longer than zero bytes, and it is reported as HTTP 200 with 'Already
        // downloaded' although no request is made.
        if (shouldUseAlreadyDownloaded && file.exists() && file.length() > 0) {
            details.httpstatuscode = HttpURLConnection.HTTP_OK;
            details.responseMessage = "Already downloaded";
            return details;
        }
        try {
            // A non-200 status writes nothing and is reported as e.g. 'HTTP 404'.
            details.httpstatuscode = download(url, file);
            details.responseMessage = details.httpstatuscode == HttpURLConnection.HTTP_OK ? "Downloaded" : "HTTP " + details.httpstatuscode;
        } catch (IOException e) {
            LOGHB.e("FileDownloader", url + " " + e.getMessage());
            // On an I/O error httpstatuscode is not set here, and only the exception message is
            // recorded.
            details.responseMessage = e.getMessage();
        }
        return details;
    }

    @Override
    protected void onPostExecute(DownloadedDetails details) {
        if (showProgress) {
            ProgressHUD.dismisss();
        }
        if (listener != null) {
            listener.onImageDownload(details);
        }
    }

    /**
     * Downloads the url into the file (only when the server answers 200) and returns the HTTP status.
     */
    public static int download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Timeouts are in milliseconds: 30 s to connect and 60 s between reads; when one runs
            // out a SocketTimeoutException, which is an IOException, is thrown.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            // getResponseCode sends the request; any code other than 200 leaves the file untouched
            // and is only returned.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The body goes to a '.part' sibling first, so a read that fails midway leaves its
                // partial data under that name and not under the target path.
                File temp = new File(file.getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    // Copies in 8 KB chunks; read returns -1 at end of stream, and write uses only
                    // the count actually read.
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                // Runs after try-with-resources has closed both streams; a false from renameTo
                // becomes an IOException.
                if (!temp.renameTo(file)) {
                    throw new IOException("Can not save " + file.getName());
                }
            }
            return code;
        } finally {
            // Disconnects on every path, including after an exception.
            connection.disconnect();
        }
    }
}
