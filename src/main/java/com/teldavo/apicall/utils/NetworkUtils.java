/*
 * Builds outgoing HTTP request data and reports device connectivity. GET requests go through
 * buildURL, which writes the query string either directly with appendParam or through
 * getEncryptedURL. POST bodies are built either as an Apache HttpEntity by getHttpEntity or as an
 * OkHttp MultipartBody.Builder by getMultipartBodyBuilder, and each uses its own appendPostParam
 * and getEncryptedPostParam overloads. EncryptionVO flags decide whether a token, a SHA-1 checksum
 * over key-sorted parameters and AES-encrypted values are added. The token is cached in shared
 * preferences under pref_app_ws_token; when that is empty, generateLiveWSToken fetches one through
 * getTokenFromWS and getTokenFromJson and stores it. The token paths insert the token into the
 * caller's parameter map, so that map changes as a side effect.
 */
package com.teldavo.apicall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.utils.SharedPrefrenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so the only state that outlives a call is the token kept
 * in shared preferences.
 */
public class NetworkUtils implements IApiConstants {

    /**
     * Maps TelephonyManager.getNetworkType() to a coarse label. The GPRS, EDGE, CDMA, iDEN and
     * 1xRTT group gives "2g", the UMTS, EVDO, HSPA and eHRPD group gives "3g", and LTE gives "4g".
     * Any code not listed in the switch, for example NETWORK_TYPE_UNKNOWN, falls through to
     * "Unknown".
     */
    public static String getNetworkType(Context context) {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        int networktype = teleMan.getNetworkType();
        String net_type;
        switch (networktype) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                net_type = "2g";
                break;
            case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                net_type = "3g";
                break;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                net_type = "4g";
                break;
            default:
                net_type = "Unknown";
        }
        return net_type;
    }

    /**
     * Reports whether the default network from ConnectivityManager is connected. The transport is
     * not checked, so Wi-Fi and cellular both count.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when there is no default network, for example in
        // airplane mode. That case is reported as not connected instead of being dereferenced.
        if (ni == null) {
            return false;
        } else
            return ni.isConnected();
    }

    /**
     * Append query params to URL
     *
     * @param param_url    : Source URL
     * @param queryParam   : Query Parameter
     * @param isKeepEmpty  : Flag to keep or ignore Empty values param
     * @param entityVO     : Encryption settings
     */
    public static String buildURL(Context mContext, String param_url, LinkedHashMap<String, Object> queryParam, boolean isKeepEmpty, EncryptionVO entityVO) {
        StringBuilder strUrl = new StringBuilder();
        try {

            strUrl.append(param_url);

            // With a null or empty map the URL is returned unchanged and no separator is added.
            if (queryParam != null && queryParam.size() > 0) {

                // Chooses the joiner between the base URL and the new pairs: "?" when the URL has
                // no query yet, and "&" when it already has one that does not end in "&".
                if (!param_url.endsWith("?") && !param_url.contains("?")) {
                    strUrl.append("?");
                } else if (param_url.contains("?") && !param_url.endsWith("&")) {
                    strUrl.append("&");
                }

                // getEncryptedURL and appendParam both append to the StringBuilder they are given
                // and return it, so the base URL and separator already written are kept.
                if (entityVO != null)
                    strUrl = getEncryptedURL(mContext, strUrl, entityVO, queryParam, isKeepEmpty);
                else
                    strUrl = appendParam(strUrl, queryParam, isKeepEmpty);

                // Remove the trailing separator
                if (!CommonUtils.isEmpty(strUrl.toString())) {
                    strUrl = new StringBuilder(strUrl.toString().trim().substring(0, strUrl.toString().trim().length() - 1));
                }

            }



        } catch (Exception e) {
            // Exceptions are only logged, and the URL built up to that point is returned.
            HTTPLOG.printLog("CreateURL Error :: " + e.getMessage());
        }
        return strUrl.toString();
    }

    /**
     * Method to convert Data (CallParam) in multipart Entity
     *
     * @param context         : Application Context
     * @param isKeepEmpty     : Flag to keep or ignore Empty values param
     * @param mQueryParam     : Query Parameter
     * @param mEncryptionVo : Encryption settings
     * @return {@code Entity} : Response of Post param
     * @throws IOException
     */
    public static HttpEntity getHttpEntity(Context context, boolean isKeepEmpty, LinkedHashMap<String, Object> mQueryParam, EncryptionVO mEncryptionVo) throws IOException {
        // To Create Make Multipart object
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // In BROWSER_COMPATIBLE mode the builder writes mainly the Content-Disposition header for
        // each part, as browser form posts do.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {

            // Encryption settings take precedence. The encrypted path runs even with an empty map,
            // because it may add the token first.
            if (mEncryptionVo != null) {
                builder = getEncryptedPostParam(context, isKeepEmpty, builder, mEncryptionVo, mQueryParam);

            } else {
                // Without encryption, an empty map yields a built multipart entity with no parts
                // rather than null.
                if (mQueryParam == null || mQueryParam.size() == 0)
                    return builder.build();
                else {
                    builder = appendPostParam(builder, isKeepEmpty, mQueryParam);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // builder is null here when getEncryptedPostParam still finds no parameters after its
        // token step, and the caller then gets null instead of an entity.
        if (null != builder)
            return builder.build();
        else
            return null;
    }

    /**
     * OkHttp counterpart of getHttpEntity. The builder is returned unbuilt, so the caller still
     * sets the multipart type (OkHttp's default is multipart/mixed) and calls build(). Returning
     * null when there is nothing to send keeps callers from building a body with no parts, which
     * OkHttp rejects.
     */
    public static MultipartBody.Builder getMultipartBodyBuilder(Context context, LinkedHashMap<String, Object> mQueryParam, EncryptionVO mEncryptionVo) throws IOException {
        // To Create Make Multipart object
        MultipartBody.Builder builder = new MultipartBody.Builder();

        try {

            if (mEncryptionVo != null) {
                builder = getEncryptedPostParam(context, builder, mEncryptionVo, mQueryParam);

            } else {
                if (mQueryParam == null || mQueryParam.size() == 0)
                    return null;
                else {
                    builder = appendPostParam(builder, mQueryParam);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != builder)
            return builder;
        else
            return null;
    }

    /**
     * Append token, checksum and encrypted params to URL
     *
     * @param builder       : Source String
     * @param mEncryptionVo : Encryption settings
     * @param mParams       : Query parameters
     * @param isKeepEmpty   : Flag to keep or ignore Empty values param
     */
    private static StringBuilder getEncryptedURL(Context mContext, StringBuilder builder, EncryptionVO mEncryptionVo, LinkedHashMap<String, Object> mParams, boolean isKeepEmpty) {
        // rawURL collects the plain pairs that feed the checksum. aesUrl collects the encrypted
        // pairs that are appended to the URL.
        String rawURL = "", aesUrl = "";
        AESEncrypter aesEncrypter = null;
        try {
            // The encrypter is created only when data encryption is on. A construction failure is
            // logged, and aesEncrypter stays null for the rest of the call.
            if (mEncryptionVo.isDataEncryptEnable()) {
                aesEncrypter = new AESEncrypter(mEncryptionVo.getEncryptionKey());
            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }

        // The token pair is written into the URL before any other pair. Putting it into mParams as
        // well makes it part of the sorted checksum input built below.
        if (mEncryptionVo.isTokenAuthEnable()) {
            // Read token from Shared Preference
            String token = SharedPrefrenceUtil.getPrefrence(mContext, "pref_app_ws_token", mEncryptionVo.getToken());
            //Check if Shared Preference is empty then again call the service and store in SharedPreference
            if (TextUtils.isEmpty(token)) {
                // A network fetch happens only when the preference lookup returns an empty string.
                // generateLiveWSToken also stores the fetched value for later calls.
                token = generateLiveWSToken(mContext, mEncryptionVo, aesEncrypter);
            }
            mParams.put(mEncryptionVo.getTokenKey(), token);
            builder.append(mEncryptionVo.getTokenKey());
            builder.append("=");
            builder.append(token);
            builder.append("&");
        }
        if (mEncryptionVo.isChecksumAuthEnable()) {
            // sortByKey returns a new map, so the rest of this method works on the sorted copy.
            // Sorting makes the checksum input independent of insertion order.
            mParams = sortByKey(mParams);
        }
        // The loop runs only when encryption or the checksum is enabled. Otherwise the map goes
        // straight to appendParam.
        if (mEncryptionVo.isDataEncryptEnable() || mEncryptionVo.isChecksumAuthEnable()) {
            boolean isFirst = true;
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                String key = entry.getKey();
                // Only String values take part in this loop. Numbers, files and other objects are
                // not hashed, encrypted or appended here.
                if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    if (!isKeepEmpty && TextUtils.isEmpty(value)) {
                        continue;
                    }
                    String encryptedValue = "";
                    try {
                        if (mEncryptionVo.isDataEncryptEnable()) {
                            encryptedValue = aesEncrypter.encrypt(value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Token is already in the URL, so it is left out of the encrypted part
                    if (isFirst) {
                        isFirst = false;
                        rawURL = key + "=" + value;
                        if (!key.equalsIgnoreCase(mEncryptionVo.getTokenKey())) {
                            aesUrl = key + "=" + encryptedValue;
                        }
                    } else {
                        // Pairs in rawURL are joined with no separator. Example with sorted
                        // {a:"1", b:"2", tk:"T"} and token key tk: rawURL becomes "a=1b=2tk=T" and
                        // aesUrl becomes "a=E1&b=E2", where E1 and E2 are the encrypted values.
                        // The token is left out of aesUrl.
                        rawURL += key + "=" + value;
                        if (!key.equalsIgnoreCase(mEncryptionVo.getTokenKey())) {
                            aesUrl += "&" + key + "=" + encryptedValue;
                        }
                    }
                }
            }
            // With the checksum on and encryption off, the plain pairs are still sent through
            // appendParam. The token is removed from a copy because its pair was already written
            // above, which avoids a second tk pair.
            if (!mEncryptionVo.isDataEncryptEnable()) {
                LinkedHashMap<String, Object> plainParams = new LinkedHashMap<String, Object>(mParams);
                if (mEncryptionVo.isTokenAuthEnable()) {
                    plainParams.remove(mEncryptionVo.getTokenKey());
                }
                builder = appendParam(builder, plainParams, isKeepEmpty);
            }
        } else {
            builder = appendParam(builder, mParams, isKeepEmpty);
        }

        // The checksum pair follows the parameters. Example: token key tk, checksum key cs, token
        // T, checksum on, encryption off and {b:"2", a:"1"}. The appended text becomes
        // "tk=T&a=1&b=2&cs=<SHA-1 of a=1b=2tk=T>&".
        if (mEncryptionVo.isChecksumAuthEnable()) {
            String sha1Token = rawURL;
            HTTPLOG.i("HttpRequest", "Sha1Url Pre=" + sha1Token);

            try {
                // The hash covers the raw, untrimmed and unescaped values, not the Uri.encode
                // output that appendParam writes.
                sha1Token = AESEncrypter.getSHA1(sha1Token);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HTTPLOG.i("HttpRequest", "Sha1Url final=" + sha1Token);
            builder.append(mEncryptionVo.getChecksumKey());
            builder.append("=");
            builder.append(sha1Token);
            builder.append("&");
        }

        // With encryption on, no plain values are sent. The URL carries only the token, the
        // checksum, the encrypted pairs and the ws_preview_type=Android marker, in that order.
        if (mEncryptionVo.isDataEncryptEnable()) {
            HTTPLOG.i("HttpRequest", "aesUrl Final=" + aesUrl);
            builder.append(aesUrl);
            builder.append("&ws_preview_type=Android");
            // Trailing separator is removed by buildURL
            builder.append("&");
        }
        return builder;
    }

    /**
     * Append param in HTTPRequestEntity Object of type Get Call
     *
     * @param builder     : Source String
     * @param isKeepEmpty : Flag to keep or ignore Empty values param
     * @param mParams     : Query parameters
     */
    private static StringBuilder appendParam(StringBuilder builder, LinkedHashMap<String, Object> mParams, boolean isKeepEmpty) {
        // Walks the map in its iteration order, so the query order follows insertion order unless
        // the map was sorted first.
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            try {
                // Only non-null String values qualify, and empty strings are skipped as well when
                // isKeepEmpty is false. Non-String values such as Integer or File never reach the
                // query.
                if (entry.getValue() != null && (entry.getValue() instanceof String) && (isKeepEmpty || entry.getValue() != null && !TextUtils.isEmpty((String) entry.getValue()))) {
                    // Check if param key is empty or not;
                    if (!CommonUtils.isEmpty(entry.getKey())) {
                        if (isKeepEmpty) {
                            builder.append(entry.getKey().trim());
                            builder.append("=");
                            // The value is trimmed and passed to Uri.encode, which leaves the
                            // listed characters unescaped. Example: " a b " becomes "a%20b", while
                            // "x/y?z" stays as it is. The key is trimmed but not encoded.
                            builder.append(Uri.encode(String.valueOf(entry.getValue()).trim(), "@#&=*+-_.,:!?()/~'%"));
                            builder.append("&");
                        } else {
                            if (!CommonUtils.isEmpty(String.valueOf(entry.getValue()))) {
                                builder.append(entry.getKey().trim());
                                builder.append("=");
                                builder.append(Uri.encode(String.valueOf(entry.getValue()).trim(), "@#&=*+-_.,:!?()/~'%"));
                                builder.append("&");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception for one entry is printed, and the loop moves on to the next entry.
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * Append param in Multipart builder Object
     *
     * @param builder     : MultipartEntity Builder
     * @param isKeepEmpty : Flag to keep or ignore Empty values param
     * @param mParams     : Post parameters

     */
    private static MultipartEntityBuilder appendPostParam(MultipartEntityBuilder builder, boolean isKeepEmpty, LinkedHashMap<String, Object> mParams) {
        // A null or empty map returns null instead of the builder. getHttpEntity calls this only
        // with a non-empty map.
        if (null != mParams && mParams.size() > 0) {
            for (Map.Entry entry : mParams.entrySet()) {
                // Values are dispatched by runtime type. File and FileDetail become binary parts,
                // and anything else becomes a text/plain part holding String.valueOf(value). A
                // File that does not exist is left out without notice.
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    if (file.exists()) {
                        try {
                            builder.addPart((String) entry.getKey(), new FileBody(file));
                            if (HTTPLOG.isLogEnable()) {
                                HTTPLOG.d("Add#Param", "File >>" + (String) entry.getKey() + ":" + file.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while adding a file part ends the loop and returns the
                            // builder as it stands, so later entries are not added.
                            return builder;
                        }
                    }
                } else if (entry.getValue() instanceof FileDetail) {
                    // Using Media Handler to get file
                    FileDetail fileDetail = (FileDetail) entry.getValue();
                    // A FileDetail goes through getFileFromFileDetail, which may compress the
                    // image first, and the FileBody wraps the file that comes back.
                    if (fileDetail != null && fileDetail.getFile() != null) {
                        File file = getFileFromFileDetail(fileDetail);
                        if (file.exists()) {
                            try {
                                builder.addPart((String) entry.getKey(), new FileBody(file));
                                if (HTTPLOG.isLogEnable()) {
                                    HTTPLOG.d("Add#Param", "File >>" + (String) entry.getKey() + ":" + file.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return builder;
                            }
                        }
                    }
                } else {
                    // Text values are added when isKeepEmpty is set or when their string form is
                    // non-empty.
                    if (isKeepEmpty || (entry.getValue() != null && !TextUtils.isEmpty(String.valueOf(entry.getValue())))) {
                        builder.addTextBody((String) entry.getKey(), String.valueOf(entry.getValue()), org.apache.http.entity.ContentType.TEXT_PLAIN);
                        if (HTTPLOG.isLogEnable()) {
                            HTTPLOG.d("Add#Param", "String >>" + (String) entry.getKey() + ":" + entry.getValue());
                        }
                    }
                }
            }
        } else
            return null;
        return builder;
    }

    /**
     * Apache multipart version of getEncryptedURL. It runs the same token, sort, checksum and
     * encryption steps, but every value becomes a body part instead of a query pair. It returns
     * null when the map is still empty after the token step.
     */
    private static MultipartEntityBuilder getEncryptedPostParam(Context context, boolean isKeepEmpty, MultipartEntityBuilder builder, EncryptionVO mEncryptionVo, LinkedHashMap<String, Object> mParams) {
        String rawURL = "";
        AESEncrypter aesEncrypter = null;
        try {
            if (mEncryptionVo.isDataEncryptEnable()) {
                aesEncrypter = new AESEncrypter(mEncryptionVo.getEncryptionKey());
            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }

        if (mEncryptionVo.isTokenAuthEnable()) {
            // Read token from Shared Preference
            String token = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", mEncryptionVo.getToken());
            //Check if Shared Preference is empty then again call the service and store in SharedPreference
            if (TextUtils.isEmpty(token)) {
                token = generateLiveWSToken(context, mEncryptionVo, aesEncrypter);
            }
            // The token is not written on its own here. It is sent as an ordinary text part by the
            // loop below and is never encrypted.
            mParams.put(mEncryptionVo.getTokenKey(), token);
        }
        // The emptiness check comes after the token insert, so with token auth on even an empty
        // input map yields a body that carries the token.
        if (mParams.size() > 0) {
            if (mEncryptionVo.isChecksumAuthEnable()) {
                mParams = sortByKey(mParams);
            }
            if (mEncryptionVo.isDataEncryptEnable() || mEncryptionVo.isChecksumAuthEnable()) {
                boolean isFirst = true;
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    String encrytedValue = "";
                    // Null values are skipped entirely: no part is added and they do not enter the
                    // checksum string.
                    if (value != null) {
                        if (value instanceof File) {
                            File file = (File) value;
                            if (file.exists()) {
                                try {
                                    builder.addPart(key, new FileBody(file));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return builder;
                                }
                            }
                            // File entries add only "key=" to the checksum input, so the file
                            // content is not covered by the checksum. Example: sorted {doc:File,
                            // id:"7"} gives rawURL "doc=id=7".
                            if (isFirst) {
                                isFirst = false;
                                rawURL = key + "=";
                            } else {
                                rawURL += key + "=";
                            }

                        } else if (value instanceof FileDetail) {
                            // Using Media Handler to get file
                            FileDetail fileDetail = (FileDetail) value;
                            if (fileDetail != null && fileDetail.getFile() != null) {
                                File file = getFileFromFileDetail(fileDetail);
                                if (file.exists()) {
                                    try {
                                        builder.addPart(key, new FileBody(file));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return builder;
                                    }
                                }
                                if (isFirst) {
                                    isFirst = false;
                                    rawURL = key + "=";
                                } else {
                                    rawURL += key + "=";
                                }
                            }

                        } else if (isKeepEmpty || !TextUtils.isEmpty(String.valueOf(value))) {
                            try {

                                if (mEncryptionVo.isDataEncryptEnable()) {
                                    encrytedValue = aesEncrypter.encrypt(String.valueOf(value));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (isFirst) {
                                isFirst = false;
                                rawURL = key + "=" + String.valueOf(value);
                            } else {
                                rawURL += key + "=" + String.valueOf(value);
                            }

                            // The token key, compared ignoring case, is always sent in plain text.
                            // Every other text value is sent encrypted when encryption is on and
                            // in plain text otherwise.
                            if (mEncryptionVo.isDataEncryptEnable() && !key.equalsIgnoreCase(mEncryptionVo.getTokenKey())) {
                                builder.addTextBody(key, encrytedValue, org.apache.http.entity.ContentType.TEXT_PLAIN);
                            } else {
                                builder.addTextBody(key, String.valueOf(value), org.apache.http.entity.ContentType.TEXT_PLAIN);
                            }
                        }
                    }
                }


                // The checksum part is added after all parameter parts and is built from rawURL
                // the same way as in getEncryptedURL.
                if (mEncryptionVo.isChecksumAuthEnable()) {
                    String sha1Token = rawURL;
                    HTTPLOG.i("HttpRequest", "SHA1 raw=" + sha1Token);

                    try {
                        sha1Token = AESEncrypter.getSHA1(sha1Token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    HTTPLOG.i("HttpRequest", "SHA1 Final=" + sha1Token);
                    builder.addTextBody(mEncryptionVo.getChecksumKey(), sha1Token, org.apache.http.entity.ContentType.TEXT_PLAIN);
                }
            } else {

                builder = appendPostParam(builder, isKeepEmpty, mParams);
            }

            // ws_preview_type=Android is added for every non-empty map, whether or not encryption
            // or the checksum is enabled.
            builder.addTextBody("ws_preview_type", "Android", org.apache.http.entity.ContentType.TEXT_PLAIN);
        } else {
            return null;
        }
        return builder;
    }

    /**
     * OkHttp version of the Apache getEncryptedPostParam. It has no isKeepEmpty flag, so every
     * non-null text value, empty strings included, becomes a form part and enters the checksum.
     * File parts carry a filename and a media type from getMediaType.
     */
    private static MultipartBody.Builder getEncryptedPostParam(Context context, MultipartBody.Builder builder, EncryptionVO mEncryptionVo, LinkedHashMap<String, Object> mParams) {
        String rawURL = "";
        AESEncrypter aesEncrypter = null;
        try {
            if (mEncryptionVo.isDataEncryptEnable()) {
                aesEncrypter = new AESEncrypter(mEncryptionVo.getEncryptionKey());
            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }

        if (mEncryptionVo.isTokenAuthEnable()) {
            // Read token from Shared Preference
            String token = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", mEncryptionVo.getToken());
            //Check if Shared Preference is empty then again call the service and store in SharedPreference
            if (TextUtils.isEmpty(token)) {
                token = generateLiveWSToken(context, mEncryptionVo, aesEncrypter);
            }
            mParams.put(mEncryptionVo.getTokenKey(), token);
        }
        if (mParams.size() > 0) {
            if (mEncryptionVo.isChecksumAuthEnable()) {
                mParams = sortByKey(mParams);
            }
            if (mEncryptionVo.isDataEncryptEnable() || mEncryptionVo.isChecksumAuthEnable()) {
                boolean isFirst = true;
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    String encryptedValue = "";
                    if (value != null) {
                        if (value instanceof File) {
                            File file = (File) value;
                            if (file.exists()) {
                                try {
                                    builder.addFormDataPart(key, file.getName(), RequestBody.create(getMediaType(null, file), file));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return builder;
                                }
                            }
                            if (isFirst) {
                                isFirst = false;
                                rawURL = key + "=";
                            } else {
                                rawURL += key + "=";
                            }

                        } else if (value instanceof FileDetail) {
                            // Using Media Handler to get file
                            FileDetail fileDetail = (FileDetail) value;
                            if (fileDetail != null) {
                                File file = getFileFromFileDetail(fileDetail);
                                if (file.exists()) {
                                    try {
                                        // The part's filename prefers FileDetail.getFileName() and
                                        // falls back to the name of the resolved file. The media
                                        // type prefers FileDetail.getMediaType() and falls back to
                                        // the file extension.
                                        builder.addFormDataPart(key, TextUtils.isEmpty(fileDetail.getFileName()) ? file.getName() : fileDetail.getFileName(), RequestBody.create(getMediaType(fileDetail.getMediaType(), file), file));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return builder;
                                    }
                                }
                                if (isFirst) {
                                    isFirst = false;
                                    rawURL = key + "=";
                                } else {
                                    rawURL += key + "=";
                                }
                            }

                        } else {

                            try {
                                String rawValue = String.valueOf(value);
                                if (mEncryptionVo.isDataEncryptEnable()) {
                                    encryptedValue = aesEncrypter.encrypt(rawValue);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (isFirst) {
                                isFirst = false;
                                rawURL = key + "=" + String.valueOf(value);
                            } else {
                                rawURL += key + "=" + String.valueOf(value);
                            }

                            if (mEncryptionVo.isDataEncryptEnable() && !key.equalsIgnoreCase(mEncryptionVo.getTokenKey())) {
                                builder.addFormDataPart(key, encryptedValue);
                            } else {
                                builder.addFormDataPart(key, String.valueOf(value));
                            }
                        }
                    }
                }


                if (mEncryptionVo.isChecksumAuthEnable()) {
                    String sha1Token = rawURL;
                    HTTPLOG.i("HttpRequest", "Sha1Url Pre=" + sha1Token);

                    try {
                        sha1Token = AESEncrypter.getSHA1(sha1Token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    HTTPLOG.i("HttpRequest", "Sha1Url final=" + sha1Token);
                    builder.addFormDataPart(mEncryptionVo.getChecksumKey(), sha1Token);
                }
            } else {

                builder = appendPostParam(builder, mParams);
            }

            // ws_preview_type=Android is the last part, added after the checksum.
            builder.addFormDataPart("ws_preview_type", "Android");
        } else {
            // Returning null here makes getMultipartBodyBuilder return null as well.
            return null;
        }
        return builder;
    }

    /**
     * Plain OkHttp form-part writer, used when no encryption settings are given. Every non-file
     * value, empty strings included, is added as String.valueOf(value). An empty map returns null.
     */
    private static MultipartBody.Builder appendPostParam(MultipartBody.Builder builder, LinkedHashMap<String, Object> mParams) {
        if (mParams.size() > 0) {
            for (Map.Entry entry : mParams.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    if (file.exists()) {
                        try {
                            builder.addFormDataPart((String) entry.getKey(), file.getName(), RequestBody.create(getMediaType(null, file), file));
                            if (HTTPLOG.isLogEnable()) {
                                HTTPLOG.d("Add#Param", "File >>" + (String) entry.getKey() + ":" + file.getName());
                            }
                        } catch (Exception e) {
                            // A failing file part is printed and skipped. Unlike the Apache
                            // overload, the remaining entries are still added.
                            e.printStackTrace();
                        }
                    }
                } else if (entry.getValue() instanceof FileDetail) {
                    // Using Media Handler to get file
                    FileDetail fileDetail = (FileDetail) entry.getValue();
                    if (fileDetail != null && fileDetail.getFile() != null) {
                        File file = getFileFromFileDetail(fileDetail);
                        if (file.exists()) {
                            try {
                                builder.addFormDataPart((String) entry.getKey(), TextUtils.isEmpty(fileDetail.getFileName()) ? file.getName() : fileDetail.getFileName(), RequestBody.create(getMediaType(fileDetail.getMediaType(), file), file));
                                if (HTTPLOG.isLogEnable()) {
                                    HTTPLOG.d("Add#Param", "File >>" + (String) entry.getKey() + ":" + file.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    builder.addFormDataPart((String) entry.getKey(), String.valueOf(entry.getValue()));
                    if (HTTPLOG.isLogEnable()) {
                        HTTPLOG.d("Add#Param", "String >>" + (String) entry.getKey() + ":" + entry.getValue());
                    }
                }

            }
        } else
            return null;
        return builder;
    }
    /**
     * Method to create Service Token
     *
     * @param mEncryptionVo : VO with service data
     * @param aesEncrypter  : Encrypter used to decrypt the response

     * @return {@link String} : Token String Format
     */
    public static String generateLiveWSToken(Context context, EncryptionVO mEncryptionVo, AESEncrypter aesEncrypter) {
        // Fetches a fresh token, extracts it from the JSON response and stores it under
        // pref_app_ws_token, replacing the cached value. When the request or the parsing fails,
        // the chain yields an empty string, which is stored and returned.
        String token = getTokenFromWS(mEncryptionVo, aesEncrypter, mEncryptionVo.getTokenURL());
        token = getTokenFromJson(token, mEncryptionVo);
        // Only whether a token arrived is logged, never the token itself.
        HTTPLOG.d("#Token#", TextUtils.isEmpty(token) ? "empty" : "received");
        SharedPrefrenceUtil.setPrefrence(context, "pref_app_ws_token", token);

        return token;
    }

    /**
     * Method to create Service Token
     *
     * @param mEncryptionVo : VO with service data
     * @param mAesEncrypter : Encrypter used to decrypt the response
     * @param tokenUrl      : WebService URL to get Token
     * @return {@link String} : Token String Format
     */
    public static String getTokenFromWS(EncryptionVO mEncryptionVo, AESEncrypter mAesEncrypter, String tokenUrl) {

        // Performs a GET on tokenUrl through URLConnection and returns the response body,
        // decrypted when data encryption is enabled.
        BufferedReader in;
        String finalResult = "", firstResult = "";
        try {
            HTTPLOG.d("CreateTokenUrl", tokenUrl);

            //create URL Connection
            URL erpURL = new URL(tokenUrl);
            URLConnection URLConn = erpURL.openConnection();
            URLConn.addRequestProperty("User-Agent", "android-httpclient");
            URLConn.connect();

            in = new BufferedReader(new InputStreamReader(URLConn.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line = null;
            // Lines are joined without separators, so line breaks in the response are dropped
            // before decryption and JSON parsing.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            firstResult = sb.toString();

            try {

                if (mEncryptionVo.isDataEncryptEnable()) {
                    finalResult = mAesEncrypter.decrypt(firstResult);
                } else
                    finalResult = firstResult;
            } catch (Exception e) {
                // If decryption throws, the raw response is used, so an unencrypted response still
                // reaches getTokenFromJson.
                finalResult = firstResult;
                HTTPLOG.e("HttpRequest", "Error in token decrypt text>>" + firstResult);
                e.printStackTrace();
            }

        } catch (Exception e) {
            HTTPLOG.d("RESPONSE ERROR", tokenUrl + ">>" + e.toString());
            // Any connection or read failure yields an empty string, which getTokenFromJson turns
            // into an empty token.
            finalResult = "";
        }

        return finalResult;
    }

    /**
     * Method to extract Token from json String
     */
    private static String getTokenFromJson(String result, EncryptionVO entityVO) {
        String token = "";
        if (TextUtils.isEmpty(result))
            return "";
        try {
            // Expects a body shaped like {"data":{"<tokenKey>":"..."}}. A missing token key makes
            // optString return "". A missing "data" object makes optJSONObject return null, and
            // the exception that follows is caught, so token stays "".
            token = new JSONObject(result).optJSONObject("data").optString(entityVO.getTokenKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Returns a new LinkedHashMap holding the same entries in ascending key order, and the input
     * map is not changed. Keys are compared with String.compareTo, so the order is case-sensitive:
     * keys b, a, B come out as B, a, b. Null or empty input is returned as the same object.
     */
    private static LinkedHashMap<String, Object> sortByKey(LinkedHashMap<String, Object> params) {
        try {
            if (params == null || params.size() == 0)
                return params;

            //2. Create a list of entry
            List<Map.Entry<String, Object>> list = new LinkedList<Map.Entry<String, Object>>(params.entrySet());
            //3. Sort list with Collections.sort()
            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });
            //4. Loop the sorted list and put it into a new insertion order Map LinkedHashMap
            LinkedHashMap<String, Object> sortedMap = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> entry : list) {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
            return sortedMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static MediaType getMediaType(String mediaType, File file) {
        if (!TextUtils.isEmpty(mediaType)) {
            try {
                return MediaType.parse(mediaType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mediaType + ". Error is " + e.getMessage());
            }
        }
        if (file != null) {
            try {

                // The absolute path is passed so the extension is taken from the file name at the
                // end of the path.
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                if (extension != null) {
                    mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                return MediaType.parse(mediaType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mediaType + ". Error is " + e.getMessage());
            }
        }

        // Reached when no file was given or when the lookup or parse step threw.
        return MediaType.parse("*/*");

    }

    private static org.apache.http.entity.ContentType getContentType(String mediaType, File file) {
        org.apache.http.entity.ContentType MEDIA_TYPE = null;
        if (!TextUtils.isEmpty(mediaType)) {
            try {
                MEDIA_TYPE = org.apache.http.entity.ContentType.parse(mediaType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mediaType + ". Error is " + e.getMessage());
            }
        } else if (file != null) {
            try {

                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                if (extension != null) {
                    mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                MEDIA_TYPE = org.apache.http.entity.ContentType.parse(mediaType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mediaType + ". Error is " + e.getMessage());
            }
        }

        if (null == MEDIA_TYPE) {

            MEDIA_TYPE = org.apache.http.entity.ContentType.parse("image/*");
        }
        return MEDIA_TYPE;

    }

    /**
     * Returns the file to upload for a FileDetail. If any of target width, target height or
     * quality is positive, the file goes through MediaUtils.compressImageFile with those three
     * values and its result is used; otherwise the original file is returned. Example: targetW
     * 800, targetH 0 and quality 0 take the compression path.
     */
    private static File getFileFromFileDetail(FileDetail fileDetail) {
        if (fileDetail.getTargetW() > 0 || fileDetail.getTargetH() > 0 || fileDetail.getQuality() > 0) {
            return MediaUtils.compressImageFile(fileDetail.getFile(), fileDetail.getTargetW(),
                    fileDetail.getTargetH(),
                    fileDetail.getQuality());
        }
        return fileDetail.getFile();
    }


}
