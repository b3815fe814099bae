/*
 * Downloads one URL into the app's cache folder on a background thread and hands the outcome to a
 * callback on the UI thread. AsyncTask runs the steps in order: onPreExecute optionally shows a
 * progress HUD, doInBackground picks a fresh file name and calls the download helper, and
 * onPostExecute hides the HUD and reports. filePath and message are written in doInBackground and
 * only read afterwards in onPostExecute, so they carry the outcome between the two threads.
 */
package com.renmetra.lib.parsing;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Downloads a file (e.g. a contact image) into the cache folder in the background and reports its local path.
 */
public class FileDownloader extends AsyncTask<Void, Void, Integer> {

    public interface IFileDownloadedCallBack {
        /**
         * @param result   1 downloaded, 0 failed
         * @param fileName path of the downloaded file, empty when failed
         */
        void onDownloadCallBack(int result, String fileName, String message);
    }

    private final Context context;
    private final String url;
    private final boolean showProgress;
    private final IFileDownloadedCallBack callBack;
    /**
     * Starts empty and is set only on success, so a failed download reports "" as the path.
     */
    private String filePath = "";
    private String message = "";

    public FileDownloader(Context context, String url, boolean showProgress, IFileDownloadedCallBack callBack) {
        this.context = context;
        this.url = url;
        this.showProgress = showProgress;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            ProgressHUD.show(context, "Please wait...", true, false, null, null, null);
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(context.getCacheDir(), "download_" + System.currentTimeMillis() + "_" + (TextUtils.isEmpty(name) ? "file" : name));
        try {
            int code = com.teldavo.utils.FileDownloader.download(url, file);
            // Only 200 counts as success; any other code, 204 included, returns 0 with a message
            // such as "HTTP 204".
            if (code == HttpURLConnection.HTTP_OK) {
                filePath = file.getAbsolutePath();
                message = "Downloaded";
                return 1;
            }
            message = "HTTP " + code;
        } catch (Exception e) {
            LOGHB.e("FileDownloader", url + " " + e.getMessage());
            // String.valueOf turns a null exception message into the text "null", so the callback
            // never gets a null message.
            message = String.valueOf(e.getMessage());
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Matches onPreExecute, so the HUD is only dismissed when this task showed it.
        if (showProgress) {
            ProgressHUD.dismisss();
        }
        if (callBack != null) {
            callBack.onDownloadCallBack(result, filePath, message);
        }
    }
}
