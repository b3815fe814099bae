package com.teldavo.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helps to create API response format (string representation of JSONObject) to send back
 * response from the Library.
 */
public class CITResponseHelper {

    /**
     * Defaults to "1", but every constructor path overwrites it; this string form is what lands in
     * the JSON.
     */
    private String success = "1";

    private String message = "CIT-Facebook social library.";

    private String apiRespKey;

    /**
     * Starts as an empty object, so "data" is written as {} when setData is never called or is
     * given null.
     */
    private Object data = new JSONObject();

    private static final String SUCCESS_KEY = "success";

    private static final String MESSAGE_KEY = "message";

    private static final String API_RESPONSE_KEY = "api_resp_code";

    private static final String SETTINGS_KEY = "settings";

    private static final String DATA_KEY = "data";

    private JSONObject responseObject = new JSONObject();

    private JSONObject settingsObject = new JSONObject();

    /**
     * Initialize the helper class with the success state
     */
    protected CITResponseHelper(String success) {
        this.success = success;
    }

    /**
     * @param success Pass the success state. This will set success flag to 1 or 0 ie
     *                success=true will set success=1, success=false will set success=0
     * @return {@link CITResponseHelper}
     */
    public static CITResponseHelper make(boolean success) {
        // true maps to "1" and false to "0", the same string form make(String) expects.
        return new CITResponseHelper(success ? "1" : "0");
    }

    /**
     * @param success Pass 1 or 0 as string.
     * @return {@link CITResponseHelper}
     */
    public static CITResponseHelper make(String success) {
        return new CITResponseHelper(success);
    }

    /**
     * @param success Pass int representation of success key.
     * @return {@link CITResponseHelper}
     */
    public static CITResponseHelper make(int success) {
        return new CITResponseHelper(String.valueOf(success));
    }

    /**
     * Set an message key to send any information back to the caller
     *
     * @param message A string message.
     * @return {@link CITResponseHelper}
     */
    public CITResponseHelper setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        this.message = message;
        return this;
    }

    /**
     * Null or empty input keeps any earlier key, so a set key cannot be cleared here.
     */
    public CITResponseHelper setAPIResponseKey(String apiRespKey) {
        if (TextUtils.isEmpty(apiRespKey)) {
            return this;
        }
        this.apiRespKey = apiRespKey;
        return this;
    }

    public CITResponseHelper setAPIResponseKey(int apiRespKey) {
        // Zero becomes "0", which is non-empty and therefore still written as api_resp_code.
        this.apiRespKey = apiRespKey + "";
        return this;
    }

    /**
     * Set a key and value pair that caller needed back
     *
     * @param key   Key as String
     * @param value Value as String
     */
    public CITResponseHelper setSettingValue(String key, String value) {
        // Keys named success, message or api_resp_code are overwritten when the response is built.
        if (!TextUtils.isEmpty(key)) {
            try {
                settingsObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Sets the data which will be available in the "data" key.
     */
    public CITResponseHelper setData(Object data) {
        if (data == null) {
            return this;
        }
        this.data = data;
        return this;
    }

    /**
     * Get the response string representation of a JSONObject.
     *
     * @return String representation of JSONObject.
     */
    public String buildResponse() {
        // Stays empty if any put throws, so callers get "" rather than partial JSON.
        String retVal = "";

        // Both JSON objects are fields, so every call rewrites the same keys on the same objects
        // and reflects the latest values.
        try {

            // Put success for the settings
            settingsObject.put(SUCCESS_KEY, success);

            // Put message for settings
            settingsObject.put(MESSAGE_KEY, message);

            if (!TextUtils.isEmpty(apiRespKey)) {
                settingsObject.put(API_RESPONSE_KEY, apiRespKey);
            }

            // Put settings object to response object
            responseObject.put(SETTINGS_KEY, settingsObject);

            // Put data for the response object
            responseObject.put(DATA_KEY, data);


            // For example, with all defaults this gives
            // {"settings":{"success":"1","message":"CIT-Facebook social library."},"data":{}}.
            retVal = String.valueOf(responseObject);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return retVal;
    }

    /**
     * Method to get the list having responseObject as first entry.
     *
     * @return ArrayList holding the response JSONObject.
     */
    public ArrayList getInputParams() {

        // Fills the same keys as buildResponse; the list always holds the response object, even
        // when a put failed.
        ArrayList retVal = new ArrayList();
        try {

            // Put success for the settings
            settingsObject.put(SUCCESS_KEY, success);

            // Put message for settings
            settingsObject.put(MESSAGE_KEY, message);

            if (!TextUtils.isEmpty(apiRespKey)) {
                settingsObject.put(API_RESPONSE_KEY, apiRespKey);
            }

            // Put settings object to response object
            responseObject.put(SETTINGS_KEY, settingsObject);

            // Put data for the response object
            responseObject.put(DATA_KEY, data);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add the responseObject in the first index
        retVal.add(responseObject);

        return retVal;
    }
}
