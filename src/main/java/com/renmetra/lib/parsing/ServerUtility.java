package com.renmetra.lib.parsing;

import android.text.TextUtils;

import com.cit.livepreviw.WSAuthVO;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.teldavo.apicall.utils.AESEncrypter;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.screennavigation.CITCoreActivity;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking web-service calls of HBServiceParser (run from its background thread). GET sends the URL made by
 * createURL; POST sends the parameters as multipart form through NetworkUtils, with the token, checksum and data
 * encryption of the app's WSAuthVO. The reply goes to the listener: JSON or XML text (decrypted when data encryption
 * is on) on HTTP 2xx, the HTTP message and code otherwise.
 */
public class ServerUtility {

    private static final String TAG = "ServerUtility";

    public enum ResponseFormat {
        JSON, XML
    }

    public interface IServerConnectionListner {
        void onConnectionSuccess(ResponseFormat eResponseFormat, int nResponseCode, String strResponse);

        void onConnectionFailure(String strFailureMessage, int nServerRespondedCode);
    }

    private final CITCoreActivity activity;
    private final IServerConnectionListner listener;
    private final OkHttpClient client = new OkHttpClient();

    public ServerUtility(CITCoreActivity activity, IServerConnectionListner listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The URL with the non-empty text parameters as its query (also the cache key of the call).
     */
    public String createURL(String strUrl, LinkedHashMap<String, Object> mapParams) {
        return NetworkUtils.buildURL(activity, strUrl, mapParams, false, null);
    }

    public void createGETServiceConnection(String strUrl, LinkedHashMap<String, Object> mapParams) throws HBException, IOException {
        if (TextUtils.isEmpty(strUrl)) {
            throw new HBException("Empty service URL");
        }
        execute(new Request.Builder().url(strUrl).get().build());
    }

    public void createPOSTServiceConnection(String strUrl, LinkedHashMap<String, Object> mapParams) throws HBException, IOException {
        if (TextUtils.isEmpty(strUrl)) {
            throw new HBException("Empty service URL");
        }
        LinkedHashMap<String, Object> params = mapParams == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(mapParams);
        RequestBody body = null;
        MultipartBody.Builder builder = NetworkUtils.getMultipartBodyBuilder(activity, params, getEncryptionVO());
        if (builder != null) {
            try {
                body = builder.setType(MultipartBody.FORM).build();
            } catch (IllegalStateException e) {
                // no part could be added (e.g. only missing files)
                body = null;
            }
        }
        if (body == null) {
            body = new FormBody.Builder().build();
        }
        execute(new Request.Builder().url(strUrl).post(body).build());
    }

    private void execute(Request request) throws IOException {
        LOGHB.d(TAG, request.method() + " " + request.url());
        Response response = client.newCall(request).execute();
        try {
            int code = response.code();
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                listener.onConnectionFailure(TextUtils.isEmpty(response.message()) ? text : response.message(), code);
                return;
            }
            text = decrypt(text);
            String contentType = response.header("Content-Type", "");
            boolean isXml = (contentType != null && contentType.toLowerCase().contains("xml")) || text.trim().startsWith("<");
            listener.onConnectionSuccess(isXml ? ResponseFormat.XML : ResponseFormat.JSON, code, text);
        } finally {
            response.close();
        }
    }

    // the app's security settings with the parameter names the services use; null when none is on
    private EncryptionVO getEncryptionVO() {
        BaseApplication app = activity.getApp();
        WSAuthVO authVO = app.getWsAuthVO();
        if (!authVO.isDataEncryptEnable() && !authVO.isTokenAuthEnable() && !authVO.isChecksumAuthEnable()) {
            return null;
        }
        return new EncryptionVO(authVO, "ws_token", "ws_checksum", app.getWebServiceBaseURL() + authVO.getWsCreateToken(), null);
    }

    private String decrypt(String text) {
        WSAuthVO authVO = activity.getApp().getWsAuthVO();
        if (!authVO.isDataEncryptEnable() || TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return new AESEncrypter(authVO.getEncryptionKey()).decrypt(text);
        } catch (Exception e) {
            // the reply was not encrypted
            return text;
        }
    }
}
