package com.renmetra.lib.parsing;

import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class to parse the JSON: an object becomes a list holding one LinkedHashMap, an array a list of its items.
 */
public class HBJSONParser {

    /**
     * Parse the JSON in ArrayList object.
     *
     * @param json - String json.
     * @return ArrayList of object, empty when the string is not JSON
     */
    public ArrayList<Object> parseData(String json) {
        return parseData(json, null);
    }

    /**
     * Parse the JSON in ArrayList object.
     *
     * @param json    - String json
     * @param keyName - if null/empty then parse the whole string, else only the value of this key of the root object
     */
    public ArrayList<Object> parseData(String json, String keyName) {
        ArrayList<Object> listData = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return listData;
        }
        try {
            Object value = new JSONTokener(json.trim()).nextValue();
            if (!TextUtils.isEmpty(keyName) && value instanceof JSONObject) {
                value = ((JSONObject) value).opt(keyName);
            }
            if (value instanceof JSONArray) {
                listData.addAll(CommonUtils.toList((JSONArray) value));
            } else if (value instanceof JSONObject) {
                listData.add(CommonUtils.jsonToMap((JSONObject) value));
            }
        } catch (Exception e) {
            LOGHB.e("HBJSONParser", "parseData " + e.getMessage());
        }
        return listData;
    }
}
