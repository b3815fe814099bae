/*
 * Resolves a value for a screen from the source that a SOURCE_TYPE selects: the activity's session
 * store, controls of the current fragment, the previous page's data map, a list row or the
 * response input parameters, device info, the current time, or the key itself as a literal.
 * setValueToSourceType is the write side: it takes a source type name and writes to the session,
 * to a current-page control or to the fragment's input parameters. Reads and writes both go
 * through the activity and fragment given at construction, and the handler keeps no other state.
 * Several lookups return an empty string instead of null when the value is missing.
 */
package com.renmetra.lib.config.parameterhandler;

import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Resolves the values of the source types (session, current page, previous page, response, device...) for a screen.
 */
public class ParametersHandler {

    private static final String LOG = "ParametersHandler";
    /**
     * A RESPONSE lookup that yields this marker string is treated like a missing value and
     * answered with an empty string.
     */
    private static final String KEY_NOT_FOUND = "###KEY_NOTFOUND###";
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public ParametersHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * @param mapListData  row data of the list the caller belongs to (looked up first for RESPONSE), may be null
     * @param inputParams  current input parameters of the screen (response of the last call at index 0)
     */
    public Object getValueFromSourceType(ConfigTags.SOURCE_TYPE type, String key, LinkedHashMap<String, Object> mapListData,
                                         ArrayList<Object> inputParams) {
        // A null type returns the key itself, as STATIC, IMAGE and any unlisted type do.
        if (type == null) {
            return key;
        }
        switch (type) {
            case SESSION:
                return getSessionValue(key, "");
            case CURRENTPAGE:
                return getCurrentPageControlValue(key, false);
            case PREVIOUSPAGE:
                return getPreviousPageValue(key);
            case RESPONSE:
                // The row is checked before the input parameters, so a row value hides a response
                // value with the same key; because containsKey is used, a row key mapped to null
                // returns null.
                if (mapListData != null && mapListData.containsKey(key)) {
                    return mapListData.get(key);
                }
                Object value = CommonUtils.getChildMapData(inputParams, key);
                return value == null || KEY_NOT_FOUND.equals(value) ? "" : value;
            case DEVICE:
                try {
                    // Upper-casing with Locale.US matches the key to a Device constant regardless
                    // of case and device language; an unknown name makes valueOf throw, which is
                    // logged and answered with "".
                    return DeviceInfo.getDeviceInfo(citCoreActivity, ConfigTags.Device.valueOf(key.toUpperCase(Locale.US)));
                } catch (IllegalArgumentException e) {
                    LOGHB.e(LOG, "Unknown device value " + key);
                    return "";
                }
            case CURRENT_TIME_STAMP:
                // the key, when given, is the date format of the time stamp
                return CITActivity.isEmpty(key) ? String.valueOf(System.currentTimeMillis())
                        : new SimpleDateFormat(key, Locale.US).format(new Date());
            case DEVICE_TOKEN:
                return getSessionValue("DEVICE_TOKEN", "");
            case IMAGE:
            case STATIC:
            default:
                return key;
        }
    }

    public Object getPreviousPageValue(String key) {
        // The result is "" when there is no previous page data or the key is absent.
        Object value = citCoreFragment.getPreviousPageData() != null ? citCoreFragment.getPreviousPageData().get(key) : null;
        return value != null ? value : "";
    }

    public String getSessionValue(String key, String defaultValue) {
        String value = CITCoreActivity.getSessionValue(citCoreActivity, key);
        // A null or empty session value falls back to the caller's default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * @param temporary "1"/"true"/"yes" keeps the value in memory only, otherwise it is saved permanently
     */
    public void setSessionValue(String key, String value, String temporary) {
        CITCoreActivity.saveSessionValue(citCoreActivity, key, value, CommonUtils.getBooleanValue(temporary));
    }

    public void setValueToSourceType(String sourceType, String key, String value) {
        // An empty source type or key writes nothing.
        if (TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(key)) {
            return;
        }
        ConfigTags.SOURCE_TYPE type;
        try {
            // The name is matched case-insensitively, so "session" selects SESSION; an unknown
            // name is logged and ignored.
            type = ConfigTags.SOURCE_TYPE.valueOf(sourceType.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            LOGHB.e(LOG, "Source type " + sourceType + " can not be written");
            return;
        }
        switch (type) {
            case SESSION:
                // Session writes from here always pass true, which setSessionValue's doc describes
                // as kept in memory only.
                CITCoreActivity.saveSessionValue(citCoreActivity, key, value, true);
                break;
            case CURRENTPAGE:
                citCoreFragment.getControlDataHandler().setDataToReceiverId(key, value);
                break;
            case RESPONSE:
                // The value goes to the fragment as a one-entry map, so it can later be read
                // through RESPONSE under the same key.
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put(key, value);
                citCoreFragment.setInputParams(map);
                break;
            // PREVIOUSPAGE, DEVICE and the other read-only sources cannot be written.
            default:
                LOGHB.e(LOG, "Source type " + sourceType + " can not be written");
                break;
        }
    }

    public Object getCurrentPageControlValue(String controlId, boolean isJsonObjectRequired) {
        return citCoreFragment.getDataFromControlObject(controlId, isJsonObjectRequired);
    }

    /**
     * Texts written as "@string/name" are read from the string resources (in the current language).
     */
    public String getMultiLanguageString(String value) {
        return citCoreActivity.getStaticString(value);
    }

    /**
     * Reads a JSON data file of the assets and returns its records (those under keyToDataSource when given).
     */
    public Object getDataFileData(String fileName, String keyToDataSource) {
        // An empty name gives an empty list without reading anything.
        if (CITActivity.isEmpty(fileName)) {
            return new ArrayList<Object>();
        }
        // A name with no dot gets ".json", so "cities" reads "cities.json"; a name containing any
        // dot is used unchanged.
        String path = fileName.contains(".") ? fileName : fileName + ".json";
        String json = new CommonUtils().getStringFromConfigFile(citCoreActivity, path);
        return new HBJSONParser().parseData(json, keyToDataSource);
    }
}
