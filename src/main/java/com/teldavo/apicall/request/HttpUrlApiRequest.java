/*
 * Runs one HTTP request synchronously, set up through ApiRequestBuilder, whose build() wraps the
 * builder by reference. executeSyncRequest shows an optional dialog on the UI thread. It then gets
 * the parameters from getRequestParams: a copy of the builder's map plus a token, a checksum, and
 * encryption of string values. execute sends them with okhttp or HttpURLConnection and returns the
 * code and body. If the reply carries the configured token-expired code, the request is sent once
 * more with a freshly fetched token. The result is packed into a WSResponse, and the dialog is
 * dismissed in a finally block.
 */
package com.teldavo.apicall.request;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.lib.dialogbox.ProgressHUD;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.AESEncrypter;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.utils.SharedPrefrenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A web service request run on the calling (background) thread, with okhttp or HttpURLConnection.
 * Request methods: 0 GET, 1 POST, 2 PUT, 3 DELETE. Optional: AES encryption of the parameter values and of the reply,
 * a SHA-1 checksum of the sorted parameters, and a token fetched from a token service and sent as a parameter.
 */
public class HttpUrlApiRequest implements IApiConstants {

    private static final String TAG = "HttpUrlApiRequest";
    /**
     * Preference key where getToken stores the fetched token between requests.
     */
    private static final String PREF_TOKEN = "pref_app_ws_token";
    /**
     * Used for connect and read timeouts on requests, but only as the connect timeout on the token
     * call.
     */
    private static final int TIMEOUT_SECONDS = 60;

    private final ApiRequestBuilder builder;

    private HttpUrlApiRequest(ApiRequestBuilder builder) {
        this.builder = builder;
    }

    public WSResponse<String> executeSyncRequest() {
        // The dialog is shown before any network work and may be null.
        Dialog progress = showProgress();
        WSResponse<String> wsResponse = new WSResponse<>();
        try {
            String[] reply = execute(getRequestParams(false));
            // A retry happens only when token auth is on, the expired code is nonzero, and the
            // reply's settings.success (decrypted first when encryption is on) equals that code as
            // text. For example, with code 2, a reply of {"settings":{"success":"2"}} triggers one
            // more try.
            if (builder.tokenAuthEnable && builder.tokenExpiredCode != 0
                    && String.valueOf(builder.tokenExpiredCode).equals(getSuccessCode(builder.dataEncryptEnable ? decrypt(reply[1]) : reply[1]))) {
                // token expired: take a new one and send again
                HTTPLOG.i(TAG, "Token expired, renewing it");
                // renewToken skips both the builder's token and the stored one. The second reply
                // is used as it is, even if it also reports expiry.
                reply = execute(getRequestParams(true));
            }
            int responseCode = Integer.parseInt(reply[0]);
            wsResponse.setResponseCode(responseCode);
            // A 2xx reply gives the body (decrypted when needed). Anything else sets the error
            // "HTTP <code>", for example "HTTP 404", and returns either the failure JSON or the
            // raw body.
            if (responseCode >= 200 && responseCode < 300) {
                wsResponse.setResponse(builder.dataEncryptEnable ? decrypt(reply[1]) : reply[1]);
            } else {
                wsResponse.setErrorMessage("HTTP " + responseCode);
                wsResponse.setResponse(builder.returnCITResponse ? getCITFailure("HTTP " + responseCode) : reply[1]);
            }
        } catch (Exception e) {
            HTTPLOG.e(TAG, builder.url + " >> " + e);
            wsResponse.setResponseCode(0);
            wsResponse.setErrorMessage(String.valueOf(e.getMessage()));
            wsResponse.setResponse(builder.returnCITResponse ? getCITFailure(String.valueOf(e.getMessage())) : null);
        } finally {
            // The dialog is dismissed whether the request succeeded or threw.
            dismissProgress(progress);
        }
        HTTPLOG.d(TAG, builder.url + " >> " + wsResponse.getResponse());
        return wsResponse;
    }

    // returns {response code, body}
    private String[] execute(LinkedHashMap<String, Object> params) throws Exception {
        // The logged parameters are the final ones, already carrying the token and checksum and
        // with values encrypted when enabled.
        HTTPLOG.i(TAG, builder.url + " >> " + params);
        return builder.callOkHttp ? executeOkHttp(params) : executeHttpUrlConnection(params);
    }

    private String[] executeOkHttp(LinkedHashMap<String, Object> params) throws Exception {
        // A new client is built on every call, with 60 s connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
        Request.Builder request = new Request.Builder();
        // GET carries the non-file parameters in the query string; the other methods send them in
        // the body.
        if (builder.requestMethod == 0) {
            request.url(getUrlWithParams(builder.url, params)).get();
        } else {
            RequestBody body = getOkHttpBody(params);
            request.url(builder.url);
            if (builder.requestMethod == 2) {
                request.put(body);
            } else if (builder.requestMethod == 3) {
                request.delete(body);
            } else {
                // Any method number other than 0, 2 or 3 is sent as POST, including the default 1.
                request.post(body);
            }
        }
        // Try-with-resources closes the response. A missing body is returned as "".
        try (Response response = client.newCall(request.build()).execute()) {
            return new String[]{String.valueOf(response.code()), response.body() != null ? response.body().string() : ""};
        }
    }

    private RequestBody getOkHttpBody(LinkedHashMap<String, Object> params) {
        boolean hasFile = false;
        for (Object value : params.values()) {
            // The whole map is scanned, because one file anywhere switches the body to multipart.
            hasFile |= value instanceof File || value instanceof FileDetail;
        }
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values are turned into text with String.valueOf, so a null value is sent as
                // "null".
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // For a FileDetail its File is sent; each file part uses the file's own name and the
            // octet-stream type.
            File file = value instanceof FileDetail ? ((FileDetail) value).getFile() : value instanceof File ? (File) value : null;
            if (file != null) {
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
            } else {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return multipart.build();
    }

    private String[] executeHttpUrlConnection(LinkedHashMap<String, Object> params) throws Exception {
        String method = builder.requestMethod == 0 ? "GET" : builder.requestMethod == 2 ? "PUT" : builder.requestMethod == 3 ? "DELETE" : "POST";
        // As on the okhttp path, GET carries the parameters in the URL.
        URL url = new URL(builder.requestMethod == 0 ? getUrlWithParams(builder.url, params) : builder.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_SECONDS * 1000);
            connection.setReadTimeout(TIMEOUT_SECONDS * 1000);
            connection.setRequestMethod(method);
            if (builder.requestMethod != 0) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The form body is built as the encoded query of an empty URI. File parameters are
                // left out on this path.
                String body = Uri.parse(getUrlWithParams("", params)).getEncodedQuery();
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and above the body is read from the error stream; when that is
            // null, readStream gives "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new String[]{String.valueOf(code), readStream(in)};
        } finally {
            // The connection is disconnected even when writing or reading throws.
            connection.disconnect();
        }
    }

    /**
     * A null stream gives "". Otherwise the stream is read in 4 KB chunks until the end, closed,
     * and decoded as UTF-8.
     */
    private static String readStream(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Appends each non-file parameter as an encoded query parameter, keeping the map's order.
     */
    private static String getUrlWithParams(String url, LinkedHashMap<String, Object> params) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!(entry.getValue() instanceof File) && !(entry.getValue() instanceof FileDetail)) {
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return uri.build().toString();
    }

    // the parameters to send: with the token, the checksum of the plain values and the encrypted values
    private LinkedHashMap<String, Object> getRequestParams(boolean renewToken) throws Exception {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The entries are copied, so the encryption below changes this map and not the builder's.
        if (builder.params != null) {
            params.putAll(builder.params);
        }
        // The token is added before the checksum, so the checksum covers it.
        if (builder.tokenAuthEnable) {
            params.put(builder.tokenKey, getToken(renewToken));
        }
        if (builder.checksumAuthEnable) {
            StringBuilder raw = new StringBuilder();
            // The checksum input is keys sorted with their values, with no separator between
            // pairs: {b=2, a=1} gives "a=1b=2". Files are left out.
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                if (!(entry.getValue() instanceof File) && !(entry.getValue() instanceof FileDetail)) {
                    raw.append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
            params.put(builder.checksumKey, AESEncrypter.getSHA1(raw.toString()));
        }
        if (builder.dataEncryptEnable) {
            AESEncrypter aesEncrypter = new AESEncrypter(builder.encryptionKey);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Only String values are encrypted; the token, the checksum and non-string values
                // stay plain.
                if (entry.getValue() instanceof String && !entry.getKey().equals(builder.tokenKey) && !entry.getKey().equals(builder.checksumKey)) {
                    entry.setValue(aesEncrypter.encrypt((String) entry.getValue()));
                }
            }
            // This marker is added after the loop, so it is sent unencrypted.
            params.put("ws_preview_type", "Android");
        }
        return params;
    }

    // token of the token service: data.<tokenKey> of its reply, kept until renewed in the preference NetworkUtils uses
    private String getToken(boolean renew) throws Exception {
        // A token given to the builder wins unless a renewal is asked for.
        if (!TextUtils.isEmpty(builder.token) && !renew) {
            return builder.token;
        }
        // A renewal ignores the stored token and always calls the token service.
        String token = renew ? "" : SharedPrefrenceUtil.getPrefrence(builder.context, PREF_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            LinkedHashMap<String, Object> tokenParams = builder.tokenParams == null ? new LinkedHashMap<String, Object>() : builder.tokenParams;
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrlWithParams(builder.tokenUrl, tokenParams)).openConnection();
            String reply;
            try {
                connection.setConnectTimeout(TIMEOUT_SECONDS * 1000);
                // getInputStream throws on an error reply, and that exception reaches
                // executeSyncRequest's catch block.
                reply = readStream(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            if (builder.dataEncryptEnable) {
                reply = decrypt(reply);
            }
            JSONObject data = new JSONObject(reply).optJSONObject("data");
            // A reply without a data object, or without the key, gives "". That empty value is
            // stored, so the next request calls the service again.
            token = data != null ? data.optString(builder.tokenKey) : "";
            SharedPrefrenceUtil.setPrefrence(builder.context, PREF_TOKEN, token);
        }
        return token;
    }

    /**
     * Returns "" when the reply is not JSON or has no settings object.
     */
    private static String getSuccessCode(String reply) {
        try {
            JSONObject settings = new JSONObject(reply).optJSONObject("settings");
            return settings != null ? settings.optString("success") : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String getCITFailure(String message) {
        LinkedHashMap<String, Object> settings = new LinkedHashMap<>();
        settings.put("success", "0");
        settings.put("message", message);
        LinkedHashMap<String, Object> reply = new LinkedHashMap<>();
        reply.put("settings", settings);
        reply.put("data", new org.json.JSONArray());
        // LinkedHashMap keeps settings before data in the output.
        return new JSONObject(reply).toString();
    }

    private String decrypt(String value) {
        try {
            return new AESEncrypter(builder.encryptionKey).decrypt(value);
        } catch (Exception e) {
            // the reply was not encrypted
            return value;
        }
    }

    private Dialog showProgress() {
        // No dialog is shown without an Activity, since only an Activity can run code on the UI
        // thread here.
        if (builder.progressBarType == null || builder.progressBarType == ProgressBarType.NONE || !(builder.context instanceof Activity)) {
            return null;
        }
        final Activity activity = (Activity) builder.context;
        // The one-element array carries the dialog out of the Runnable.
        final Dialog[] dialog = new Dialog[1];
        final CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (builder.progressBarType == ProgressBarType.PROGRESS_HUD) {
                        dialog[0] = ProgressHUD.show(activity, "Please wait...", null, true, false, null, null, null, false, true);
                    } else {
                        dialog[0] = ProgressDialog.show(activity, null, "Please wait...", true, false);
                    }
                } finally {
                    // The count-down sits in finally, so a failing show does not leave the caller
                    // waiting.
                    latch.countDown();
                }
            }
        });
        try {
            // The caller waits at most 5 s for the UI thread; if that runs out, null is returned.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        return dialog[0];
    }

    private void dismissProgress(final Dialog dialog) {
        // The dialog is non-null only when the context was an Activity, so this cast holds.
        if (dialog != null) {
            ((Activity) builder.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public static class ApiRequestBuilder {

        private final Context context;
        private String url;
        /**
         * Defaults: POST, okhttp, no dialog, and all security options off.
         */
        private int requestMethod = 1;
        private LinkedHashMap<String, Object> params;
        private boolean callOkHttp = true;
        private boolean returnCITResponse;
        private ProgressBarType progressBarType = ProgressBarType.NONE;
        private boolean dataEncryptEnable, checksumAuthEnable, tokenAuthEnable;
        private String encryptionKey, checksumKey, tokenKey, tokenUrl, token;
        private LinkedHashMap<String, Object> tokenParams;
        private int tokenExpiredCode;

        public ApiRequestBuilder(Context context) {
            this.context = context;
        }

        public ApiRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * @param requestMethod 0 GET, 1 POST, 2 PUT, 3 DELETE
         */
        public ApiRequestBuilder requestMethod(int requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public ApiRequestBuilder log(boolean log) {
            // This sets the static HTTPLOG switch rather than a field of this request.
            HTTPLOG.setLogEnable(log);
            return this;
        }

        public ApiRequestBuilder params(LinkedHashMap<String, Object> params) {
            this.params = params;
            return this;
        }

        public ApiRequestBuilder callOkHttp(boolean callOkHttp) {
            this.callOkHttp = callOkHttp;
            return this;
        }

        /**
         * When true a failed request is answered with {"settings":{"success":"0","message":...},"data":[]}.
         */
        public ApiRequestBuilder returnCITResponse(boolean returnCITResponse) {
            this.returnCITResponse = returnCITResponse;
            return this;
        }

        public ApiRequestBuilder progressBarType(ProgressBarType progressBarType) {
            this.progressBarType = progressBarType;
            return this;
        }

        public void dataEncryptEnable(boolean enable, String encryptionKey) {
            // Encryption turns on only when a non-empty key is given. These three setters return
            // nothing, so they cannot be chained.
            this.dataEncryptEnable = enable && !TextUtils.isEmpty(encryptionKey);
            this.encryptionKey = encryptionKey;
        }

        public void checksumAuthEnable(boolean enable, String checksumKey) {
            this.checksumAuthEnable = enable;
            this.checksumKey = checksumKey;
        }

        /**
         * @param tokenKey         parameter name of the token, also its key in the "data" of the token service reply
         * @param tokenUrl         token service, called with GET
         * @param tokenParams      parameters of the token service call, may be null
         * @param tokenExpiredCode settings.success of a reply telling the token expired (0: never retried)
         * @param token            a token to use instead of the stored one, may be null
         */
        public void tokenAuthEnable(boolean enable, String tokenKey, String tokenUrl, LinkedHashMap<String, Object> tokenParams,
                                    int tokenExpiredCode, String token) {
            this.tokenAuthEnable = enable;
            this.tokenKey = tokenKey;
            this.tokenUrl = tokenUrl;
            this.tokenParams = tokenParams;
            this.tokenExpiredCode = tokenExpiredCode;
            this.token = token;
        }

        public HttpUrlApiRequest build() {
            // The request keeps the builder itself, so changes made to it before
            // executeSyncRequest still apply.
            return new HttpUrlApiRequest(this);
        }
    }
}
