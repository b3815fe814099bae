/*
 * Turns JSON query settings plus a map of request values into SQLite statements, runs them through
 * DBManager, and returns the rows or status maps as a list. executeQueryBySettings reads the
 * query, query_tables and query_fields objects. It either runs a custom SQL string or builds
 * SELECT, UPDATE, DELETE or INSERT text from the field, join, where, group, having and order
 * arrays. Placeholders of the form {%REQUEST.key%} or %REQUEST.key% are replaced with request
 * values, and single quotes are doubled wherever a value lands inside a quoted SQL literal. SELECT
 * paging runs a COUNT(*) over the same FROM part and writes page details into the settings map of
 * the latest call. A second group of methods evaluates condition objects, each with two operands
 * and an operator, against a data map and returns booleans instead of SQL.
 */
package com.teldavo.localdbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.cit.livepreviw.FileUtils;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.lib.database.DBManager;
import com.teldavo.lib.database.DataResponseModel;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one DBManager and the settings map of the most recent executeQueryBySettings call, so an
 * instance carries state between that entry point and getLimitString. A second call replaces the
 * map the first one was writing to.
 */
public class HBQueryHandler {

    private DBManager db;
    protected final String QUERY_TAG = "QueryHandler";
    /**
     * Static, so it is shared by every instance. getOperatorMap refills it with the same pairs on
     * each call, so repeated calls leave it unchanged.
     */
    private static HashMap<String, String> mapOperator = new HashMap<>();

    /**
     * Fixed to US so that upper-casing names such as query_type or operand types gives the same
     * enum constant name on any device locale. In some locales, such as Turkish, a lower-case i
     * upper-cases to a dotted capital that would not match a constant name.
     */
    private Locale mLocale;
    /**
     * Path of the app's external cache directory with a trailing separator, computed once in the
     * constructor. getParameterValue copies request files into this directory.
     */
    private String cachedirPath;
    /**
     * Weak reference for Context
     */
    protected WeakReference<Context> mContextWeakReference;
    /**
     * Settings map handed to the current executeQueryBySettings call. getLimitString writes count,
     * curr_page, prev_page and next_page into it, so the caller sees paging details in its own map
     * after the call returns.
     */
    private LinkedHashMap<String, Object> mapSetting;

    /**
     * Keeps the context only weakly, so holding this handler does not keep the context alive. The
     * cache path is read from the context here, once.
     */
    public HBQueryHandler(Context context, DBManager dbManager) {
        this.db = dbManager;
        mLocale = Locale.US;
        mContextWeakReference = new WeakReference<>(context);
        cachedirPath = context.getExternalCacheDir() + File.separator;
    }

    /**
     * Returns the rows of a SELECT or custom query, or a one-element list of status maps for
     * UPDATE, DELETE and INSERT. Returns null when queryJsonObject is null, when an exception
     * reaches the outer catch (an unknown query_type, for example), or for UPDATE, DELETE and
     * INSERT when query_tables lacks a table_name.
     */
    public ArrayList<Object> executeQueryBySettings(Map<String, Object> requestMapData, JSONObject queryJsonObject, LinkedHashMap<String, Object> mapSetting) {

        ArrayList<Object> arrayListMaps = null;

        try {
            // Stored before any query runs, because getLimitString, reached from the SELECT
            // branch, writes paging results into this map.
            this.mapSetting = mapSetting;

            if (queryJsonObject != null) {

                JSONObject query = queryJsonObject.optJSONObject("query");
                JSONObject query_tables = queryJsonObject.optJSONObject("query_tables");
                JSONObject query_fields = queryJsonObject.optJSONObject("query_fields");

                // A main_type of Custom takes precedence over query_type. The custom_query text
                // runs as it is after placeholder substitution, and neither query_tables nor
                // query_fields is consulted.
                if (query != null && "Custom".equalsIgnoreCase(query.optString("main_type"))) {
                    try {
                        String[] separateQuery = getCustomQuery(query, requestMapData);
                        if (separateQuery != null && separateQuery.length > 0 && separateQuery[0] != null) {

                            LOGHB.i(QUERY_TAG, "Custom Query >>" + separateQuery[0]);

                            // rawQuery is used because a custom string may be any kind of
                            // statement. The returned model's data list becomes the result, and a
                            // null model makes the whole call return null without reaching the
                            // max_rec handling.
                            DataResponseModel dataResponseModel = db.rawQuery(separateQuery[0]);

                            if (dataResponseModel == null) {
                                return null;
                            }
                            arrayListMaps = dataResponseModel.getData();

                            // Rows are printed only when logging is on and the lower-cased SQL
                            // contains select anywhere. A row that is not a LinkedHashMap fails
                            // the cast and is skipped without a message.
                            if (LOGHB.ENABLE_LOG && separateQuery[0].toLowerCase(Locale.US).contains("select")
                                    && arrayListMaps != null && !arrayListMaps.isEmpty()) {

                                for (Object linkedMap : arrayListMaps) {
                                    try {
                                        CommonUtils.printMap("QUERY_OUTPUT", (LinkedHashMap<String, Object>) linkedMap);
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            // With max_rec of 1 the caller can read a success flag. The first row
                            // gains success 1; an empty list instead gets one new map holding
                            // success 0. A non-null list therefore never comes back empty.
                            if ("1".equalsIgnoreCase(query.optString("max_rec"))) {

                                if (arrayListMaps != null) {
                                    final int sizeOfRecord = arrayListMaps.size();

                                    LinkedHashMap<String, Object> jsonObject = new LinkedHashMap<>();
                                    if (sizeOfRecord > 0) {
                                        jsonObject = getSettingsMap(true, "Record found!", (LinkedHashMap<String, Object>) arrayListMaps.get(0));
                                        arrayListMaps.set(0, jsonObject);
                                    } else {
                                        jsonObject = getSettingsMap(false, "Record not found!", jsonObject);
                                        arrayListMaps.add(jsonObject);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the custom branch, including a failed cast of the first
                        // row, yields null rather than a partial list.
                        e.printStackTrace();
                        arrayListMaps = null;
                    }

                } else {

                    if (query != null && query.has("query_type")) {

                        // valueOf throws IllegalArgumentException for any text other than select,
                        // update, delete or insert (in any case). The outer catch then turns the
                        // whole result into null.
                        QueryType queryType = QueryType.valueOf(String.valueOf(query.optString("query_type"))
                                .toUpperCase(mLocale));

                        switch (queryType) {

                            case SELECT:

                                String[] separateQuery = getSelectQueryFromSettings(requestMapData, query, query_tables, query_fields);

                                // The three parts are SELECT, the column list and the FROM-onward
                                // tail. They are joined with no separator because each part
                                // carries its own spaces. Example: select_field [{display_in_query
                                // u.name, field_code name}] on table users with alias u gives
                                // SELECT  u.name AS name  FROM users u.
                                String fullQuery = separateQuery[0] + separateQuery[1] + separateQuery[2];

                                LOGHB.i(QUERY_TAG, "Select >>" + fullQuery);

                                // Paging applies only when paging and rec_limit are both present
                                // and non-empty. The value of paging itself is not checked, so any
                                // non-empty text turns paging on. The LIMIT text comes from
                                // getLimitString, which first counts the matching rows.
                                if (query.has("paging")
                                        && query.has("rec_limit")
                                        && !TextUtils.isEmpty(query.optString("paging"))
                                        && !TextUtils.isEmpty(query.optString("rec_limit"))) {

                                    String stringLimit = getLimitString(separateQuery, requestMapData, query);

                                    if (!TextUtils.isEmpty(stringLimit)) {
                                        fullQuery += " " + stringLimit;
                                    }
                                }

                                // The model returned by getAllData is used without a null check,
                                // so a null model throws here and the outer catch returns null.
                                DataResponseModel dataResponseModel = db.getAllData(fullQuery);

                                arrayListMaps = dataResponseModel.getData();

                                if (LOGHB.ENABLE_LOG && arrayListMaps != null && !arrayListMaps.isEmpty()) {
                                    for (Object linkedMap : arrayListMaps) {
                                        try {
                                            CommonUtils.printMap("QUERY_OUTPUT", (LinkedHashMap<String, Object>) linkedMap);
                                        } catch (Exception e) {

                                        }
                                    }
                                }

                                // Same success-flag tagging as in the custom branch. max_rec also
                                // reaches addExtraParametersFromSettings, which normally appends
                                // LIMIT 1 to the SQL, so the list here holds at most one row in
                                // that case.
                                if ("1".equalsIgnoreCase(query.optString("max_rec"))) {

                                    if (arrayListMaps != null) {
                                        final int sizeOfRecord = arrayListMaps.size();

                                        LinkedHashMap<String, Object> jsonObject = new LinkedHashMap<>();
                                        if (sizeOfRecord > 0) {
                                            jsonObject = getSettingsMap(true, "Record found!", (LinkedHashMap<String, Object>) arrayListMaps.get(0));
                                            arrayListMaps.set(0, jsonObject);
                                        } else {
                                            jsonObject = getSettingsMap(false, "Record not found!", jsonObject);
                                            arrayListMaps.add(jsonObject);
                                        }
                                    }
                                }

                                break;
                            case UPDATE:

                                // When query_tables has no table_name, or it is JSON null, the
                                // branch is skipped and the result stays null. The same check
                                // guards DELETE and INSERT.
                                if (query_tables != null && query_tables.has("table_name")
                                        && !query_tables.isNull("table_name")) {

                                    String updateQuery = getUpdateQueryFromSettings(requestMapData, query, query_tables, query_fields);
                                    LOGHB.i(QUERY_TAG, "Update >>" + updateQuery);
                                    DataResponseModel updateResponse = db.updateRecord(updateQuery);

                                    // Success means the model's success string equals 1. Either
                                    // way the result is a one-element list of message, success and
                                    // count 1, built by getSuccessOrErrorArrayWithMessage.
                                    if (updateResponse != null && "1".equalsIgnoreCase(updateResponse.getSuccess())) {

                                        arrayListMaps = getSuccessOrErrorArrayWithMessage(true, "Records inserted successfully.");
                                    } else {
                                        arrayListMaps = getSuccessOrErrorArrayWithMessage(false, TextUtils.isEmpty(updateResponse.getMessage()) ? "Error on updating record" : updateResponse.getMessage());
                                    }

                                }

                                break;
                            case DELETE:

                                if (query_tables != null && query_tables.has("table_name")
                                        && !query_tables.isNull("table_name")) {

                                    String deleteQuery = getDeleteQueryFromSettings(requestMapData, query, query_tables, query_fields);
                                    LOGHB.i(QUERY_TAG, "Delete >>" + deleteQuery);
                                    // DELETE runs through rawQuery, as custom SQL does. A null
                                    // model or an empty message falls back to the text No records
                                    // deleted.
                                    DataResponseModel deleteResponse = db.rawQuery(deleteQuery);

                                    if (deleteResponse != null && "1".equalsIgnoreCase(deleteResponse.getSuccess())) {
                                        arrayListMaps = getSuccessOrErrorArrayWithMessage(true, "Records deleted successfully.");
                                    } else {
                                        arrayListMaps = getSuccessOrErrorArrayWithMessage(false, deleteResponse == null || TextUtils.isEmpty(deleteResponse.getMessage()) ? "No records deleted." : deleteResponse.getMessage());
                                    }
                                }

                                break;
                            case INSERT:
                                if (query_tables != null && query_tables.has("table_name")
                                        && !query_tables.isNull("table_name")) {

                                    String batchParamKey = null;

                                    try {
                                        // optString returns an empty string when batch_looping_key
                                        // is missing, which selects the single-row path below.
                                        batchParamKey = query.optString("batch_looping_key");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    DataResponseModel insertResponse = null;

                                    if (!TextUtils.isEmpty(batchParamKey)) {
                                        try {
                                            ArrayList arrayList = new ArrayList<>();

                                            // The batch source is looked up in the request map by
                                            // batch_looping_key. It may be one map, a list of
                                            // maps, or JSON text parsed by HBJSONParser. A parse
                                            // failure or any other type leaves the list empty, so
                                            // the batch insert runs with no rows.
                                            Object object = CommonUtils.getChildMapData(requestMapData, batchParamKey);

                                            if (object instanceof LinkedHashMap) {

                                                arrayList.add(object);
                                            } else if (object instanceof ArrayList) {

                                                arrayList = (ArrayList<Object>) object;
                                            } else if (object instanceof String) {

                                                try {

                                                    String stringData = String.valueOf(object);

                                                    HBJSONParser hbjsonParser = new HBJSONParser();

                                                    arrayList = hbjsonParser.parseData(stringData);

                                                } catch (Exception e) {
                                                }

                                            }

                                            // The column list fixes the order of the ?
                                            // placeholders in the compiled statement, and each
                                            // row's ContentValues use the same display_in_query
                                            // names as keys.
                                            ArrayList<String> listOfColumns = getColumnsFromSettings(query_fields);

                                            String insertQuery = getInsertBatchQueryFromSettings(listOfColumns, query_tables.optString("table_name"));

                                            SQLiteStatement compiledStatement = db.getStatement(insertQuery);

                                            List<ContentValues> contentValueList = new ArrayList<>();

                                            for (Object contentValues : arrayList) {

                                                LinkedHashMap<String, Object> newRequestMapData = new LinkedHashMap<>();
                                                // Each row is resolved against a fresh copy of the
                                                // request map with the row's keys laid over it. A
                                                // row value therefore wins over a request value of
                                                // the same key, and rows do not leak keys into one
                                                // another. A row that is not a LinkedHashMap fails
                                                // the cast; the catch then ends the batch with
                                                // insertResponse still null.
                                                newRequestMapData.putAll(requestMapData);

                                                newRequestMapData.putAll((LinkedHashMap<String, Object>) contentValues);

                                                // The loop variable is reused to hold the
                                                // ContentValues built from the merged map.
                                                // getInsertQueryFromSettings never returns null, so
                                                // every row adds one entry.
                                                contentValues = getInsertQueryFromSettings(newRequestMapData, query, query_tables, query_fields);

                                                contentValueList.add((ContentValues) contentValues);
                                            }

                                            insertResponse = db.insertBatchData(query_tables.getString("table_name"), listOfColumns, compiledStatement, contentValueList);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        String tableName = query_tables.getString("table_name");
                                        LOGHB.i(QUERY_TAG, "Insert >>" + tableName);
                                        // Request values are not quote-escaped here, unlike in
                                        // UPDATE and DELETE text, because they travel in
                                        // ContentValues rather than being spliced into SQL text.
                                        ContentValues contentValues = getInsertQueryFromSettings(requestMapData, query, query_tables, query_fields);
                                        insertResponse = db.insertData(tableName, contentValues);
                                    }

                                    // On success the generated row id is fetched and stored under
                                    // the key named by result_field_param. getString throws when
                                    // that key is absent, and the outer catch turns this into a
                                    // null result. Any other failure, including a null response,
                                    // reports No Records Found with success 0.
                                    if (insertResponse != null && insertResponse.getSuccess().equalsIgnoreCase("1")) {
                                        LinkedHashMap<String, Object> map = getLastInsertedRecordID(query.getString("result_field_param"), "Records inserted successfully.");
                                        arrayListMaps = new ArrayList<>();
                                        arrayListMaps.add(map);
                                    } else {
                                        arrayListMaps = getSuccessOrErrorArrayWithMessage(false, "No Records Found.");
                                    }

                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            arrayListMaps = null;
        }

        return arrayListMaps;
    }

    //method to get setting map object to override into response.
    private LinkedHashMap<String, Object> getSettingsMap(boolean success, String message, LinkedHashMap<String, Object> currentMap) {

        // The row map is changed in place and returned, so the caller's first row gains a success
        // entry of 1 or 0. A null map is replaced with a new one first.
        if (currentMap == null) {
            currentMap = new LinkedHashMap<>();
        }

        currentMap.put("success", success ? "1"
                : "0");

        return currentMap;
    }

    // get query for DELETE from settings.
    private String getDeleteQueryFromSettings(Map<String, Object> requestMapData, JSONObject query, JSONObject query_tables, JSONObject query_fields) {
        // Builds DELETE FROM table, then the joins, then a WHERE from where_field (using
        // field_name), then extra_condition. Example: table logs, where_field [{field_name id,
        // field_code id, operator eq, sql_entry no, value {%REQUEST.id%}}] with id 7 gives DELETE
        // FROM logs WHERE id = '7'. A JSON error midway is caught, and the text built so far is
        // returned.
        StringBuilder sbDelete = new StringBuilder();
        try {
            sbDelete.append("DELETE FROM ");
            sbDelete.append(query_tables.getString("table_name"));

            JSONArray jsonArrayRelation;

            if (query_tables.has("relation_tables") && !query_tables.isNull("relation_tables")) {
                Object object = query_tables.get("relation_tables");
                if (object instanceof JSONArray) {
                    jsonArrayRelation = (JSONArray) object;
                    String relationQuery = addRelations(jsonArrayRelation, requestMapData);
                    if (!TextUtils.isEmpty(relationQuery)) {
                        sbDelete.append(relationQuery);
                    }
                }
            }
            // Add Where conditions
            JSONArray whereJsonArray = null;
            if (query_fields != null && query_fields.has("where_field")) {
                whereJsonArray = query_fields.getJSONArray("where_field");
            }

            String where_operator = query.optString("where_operator");
            String strWhere = addWhereConditions(whereJsonArray, requestMapData, true, where_operator); // true for where condition
            if (!TextUtils.isEmpty(strWhere)) {
                sbDelete.append(strWhere);
            }
            // Add extra conditions
            String extraCondition = query.optString(
                    "extra_condition", "");

            // extra_condition is always joined with AND here, whatever where_operator says. When
            // no where_field condition was produced, it becomes the WHERE clause itself.
            if (!TextUtils.isEmpty(extraCondition)) {
                sbDelete.append(!TextUtils.isEmpty(strWhere) ? " AND "
                        : " WHERE ");
                sbDelete.append(getQuery(query.getString("extra_condition"), requestMapData));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbDelete.toString();
    }

    // get query for UPDATE from settings.
    private String getUpdateQueryFromSettings(Map<String, Object> requestMapData, JSONObject query, JSONObject query_tables, JSONObject query_fields) {

        // Builds UPDATE table SET col = value pairs separated by commas, then a WHERE from
        // where_field using field_name, then extra_condition. An empty update_field array returns
        // an empty string. A missing update_field key throws inside the try and leaves UPDATE
        // table SET as the result.
        StringBuilder sbUpdate = new StringBuilder();
        sbUpdate.append("UPDATE ");
        try {
            sbUpdate.append(query_tables.getString("table_name"));
            sbUpdate.append(" SET ");

            JSONArray jsonArrayUpdateFields = query_fields.getJSONArray("update_field");

            if (jsonArrayUpdateFields != null && jsonArrayUpdateFields.length() > 0) {

                final int updateFieldArraySize = jsonArrayUpdateFields.length();

                for (int i = 0; i < updateFieldArraySize; i++) {
                    sbUpdate.append(" ");
                    JSONObject updateFieldObj = jsonArrayUpdateFields.getJSONObject(i);

                    String fieldName = "";

                    // field_code is preferred and display_in_query is the fallback; getString
                    // throws if field_code is missing altogether. fieldName is used further down
                    // to spot self-referencing arithmetic.
                    if (!TextUtils.isEmpty(updateFieldObj.getString("field_code"))) {
                        fieldName = updateFieldObj.getString("field_code");
                    } else {
                        fieldName = updateFieldObj.getString("display_in_query");
                    }

                    // A plain value is data to be quoted. A value that starts with a quote, or
                    // calls DATETIME or strftime, is SQL text and is inserted raw; sql_entry
                    // forces the raw path. Both routes give the same result for a text value:
                    // {%REQUEST.n%} with n = it's is quoted by getQueryValue, and '{%REQUEST.n%}'
                    // is filled from the escaped map. Each yields 'it''s'.
                    String testValue = updateFieldObj.optString("value");
                    String value = processVariables(testValue, requestMapData, fieldName);
                    boolean isQuery = !isDefaultFunctions(testValue, value);

                    final boolean sqlEntryValue = CommonUtils.getBooleanValue(updateFieldObj.optString("sql_entry", ""));

                    isQuery = sqlEntryValue ? false : isQuery;
                    if (!isQuery) {
                        // SQL text of the settings: the request values in it stay inside their quotes
                        value = processVariables(testValue, escapedRequestMap(requestMapData), fieldName);
                    }

                    String comma = ",";
                    sbUpdate.append(updateFieldObj.getString("field_name"));
                    sbUpdate.append(" = ");

                    if (i >= (updateFieldArraySize - 1)) {
                        comma = "";
                    }
                    // A value that mentions its own field code together with +, -, / or ^ is
                    // appended raw as an expression. Example: field_name qty, field_code qty and
                    // value qty+1 give qty = qty+1. This test runs before the quoting decision, so
                    // it wins even for values that would otherwise be quoted.
                    if (value.contains(fieldName) && (value.contains("+") || value.contains("-") || value.contains("/") || value.contains("^"))) {
                        sbUpdate.append(value);
                    } else {

                        if (isQuery) {
                            sbUpdate.append(getQueryValue(value));
                        } else {
                            sbUpdate.append(value);
                        }
                    }

                    sbUpdate.append(comma);
                }


                // Drops a final comma if the text ends in one. The loop already omits the comma
                // after the last field, so this normally changes nothing.
                if (!CITActivity.isEmpty(sbUpdate) && sbUpdate.toString().trim().endsWith(",")) {
                    sbUpdate = new StringBuilder(sbUpdate.substring(0, sbUpdate.toString().length() - 1));
                }

                JSONArray jsonArrayWhere = query_fields.optJSONArray("where_field");

                String where_operator = query.optString("where_operator");
                String strWhere = addWhereConditions(jsonArrayWhere, requestMapData, true, where_operator); // true for where condition
                if (!TextUtils.isEmpty(strWhere)) {
                    sbUpdate.append(" ");
                    sbUpdate.append(strWhere);
                }

                // Without a usable extra_condition the statement ends after the WHERE part.
                // Otherwise the condition, with its placeholders filled, is added after WHERE or
                // AND, depending on whether where_field produced any conditions.
                if (!query.has("extra_condition")
                        || query.isNull("extra_condition")
                        || TextUtils.isEmpty(query.getString("extra_condition"))) {
                    return sbUpdate.toString();
                }

                String extraCondition = getQuery(query
                        .getString("extra_condition"), requestMapData);


                if (TextUtils.isEmpty(strWhere)) {
                    extraCondition = " WHERE " + extraCondition;
                } else {
                    extraCondition = " AND " + extraCondition;
                }

                sbUpdate.append(extraCondition);
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbUpdate.toString();
    }


    /**
     * Wraps a value as a single-quoted SQL string with inner quotes doubled, so it's becomes
     * 'it''s'. An empty or null value becomes two double-quote characters.
     */
    public String getQueryValue(String value) {

        if (!TextUtils.isEmpty(value)) {

            value = "'" + escapeQuotes(value) + "'";

        } else {
            value = "\"" + "\"";
        }

        return value;
    }

    // get last inserted record in local database.
    private LinkedHashMap<String, Object> getLastInsertedRecordID(String keyToReturnId, String message) {
        // Reads SQLite's last_insert_rowid(), which reports the row id of the most recent
        // successful insert on the same database connection, so this must run right after the
        // insert. The result holds success 1 and the message. When keyToReturnId is set, it also
        // holds the id as text under that key, or an empty string if the query returned no rows.
        // An exception leaves only the entries already put.
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        try {
            DataResponseModel dataResponseModel = db.getAllData(" SELECT last_insert_rowid() ");
            ArrayList<Object> output = dataResponseModel.getData();

            result.put("success", "1");
            result.put("message", message);

            if (!TextUtils.isEmpty(keyToReturnId)) {
                if (output != null && !output.isEmpty()) {
                    LinkedHashMap<String, Object> jsonObject = (LinkedHashMap<String, Object>) output.get(0);
                    if (jsonObject != null && jsonObject.containsKey("last_insert_rowid()")) {
                        result.put(keyToReturnId, String.valueOf(jsonObject.get("last_insert_rowid()")));
                    }
                } else {
                    result.put(keyToReturnId, "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * A one-element list holding message, success as 1 or 0, and count fixed at 1. Callers can
     * read success from element 0 the same way as for tagged query results.
     */
    private ArrayList<Object> getSuccessOrErrorArrayWithMessage(boolean success, String message) {
        LinkedHashMap<String, Object> jsonObject = new LinkedHashMap<>();
        jsonObject.put("message", message);
        jsonObject.put("success", success ? "1" : "0");
        jsonObject.put("count", "1");

        ArrayList<Object> resultObject = new ArrayList<>();
        resultObject.add(jsonObject);
        return resultObject;
    }


    //get query for INSERT from settings
    private ContentValues getInsertQueryFromSettings(Map<String, Object> requestMapData, JSONObject query, JSONObject queryTables, JSONObject queryFields) {

        // Each insert_field becomes one ContentValues entry keyed by display_in_query, holding the
        // resolved value as text. A JSON error stops the loop and returns the entries gathered so
        // far.
        ContentValues contentValues = new ContentValues();

        try {
            JSONArray jsonArray = queryFields.getJSONArray("insert_field");

            if (jsonArray != null && jsonArray.length() > 0) {

                final int size = jsonArray.length();

                for (int i = 0; i < size; i++) {

                    JSONObject insertFieldsObj = jsonArray.getJSONObject(i);
                    String fieldName = "";

                    if (!TextUtils.isEmpty(insertFieldsObj.optString("field_code"))) {
                        fieldName = insertFieldsObj.optString("field_code");
                    } else {
                        fieldName = insertFieldsObj.optString("display_in_query");
                    }

                    String var = insertFieldsObj.getString("value");
                    // Text without placeholders passes through unchanged. A key missing from the
                    // request map resolves to an empty string in the {%REQUEST.x%} form but stays
                    // in the text in the %REQUEST.x% form.
                    String fieldValue = processVariables(var, requestMapData, fieldName);
                    String columnName = insertFieldsObj.getString("display_in_query");
                    contentValues.put(columnName, TextUtils.isEmpty(fieldValue) ? "" : fieldValue);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentValues;
    }

    //get columns name for INSERT from settings.
    private ArrayList<String> getColumnsFromSettings(JSONObject queryFields) {

        // Returns the display_in_query of each insert_field in array order, the same names
        // getInsertQueryFromSettings uses as keys. A missing insert_field key yields an empty
        // list.
        ArrayList<String> insertFields = new ArrayList<>();
        try {
            JSONArray jsonArray = queryFields.getJSONArray("insert_field");


            if (jsonArray != null && jsonArray.length() > 0) {
                final int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    insertFields.add(jsonArray.getJSONObject(i).optString("display_in_query"));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return insertFields;
    }

    //method to get the insert query from settings for batch insert.
    private String getInsertBatchQueryFromSettings(ArrayList<String> listOfColumns, String tableName) {

        // An empty or null column list leaves the text as INSERT INTO table( with no VALUES part.
        StringBuilder insertQuery = new StringBuilder();

        insertQuery.append("INSERT INTO ");
        insertQuery.append(tableName);
        insertQuery.append("(");

        StringBuilder qMarks = new StringBuilder();

        if (listOfColumns != null && listOfColumns.size() > 0) {
            try {
                for (int i = 0, size = listOfColumns.size(); i < size; i++) {
                    String columnName = listOfColumns.get(i);
                    // The first column gets no leading comma, which keeps names and ? marks in
                    // step. Example: columns a, b and c on table t give INSERT INTO t(a,b,c)
                    // VALUES (?,?,?).
                    if (i == 0) {
                        insertQuery.append(columnName);
                        qMarks.append("?");
                    } else {
                        insertQuery.append(",").append(columnName);
                        qMarks.append(",").append("?");
                    }
                }

                insertQuery.append(")");
                insertQuery.append(" VALUES ");
                insertQuery.append("(");
                insertQuery.append(qMarks.toString());
                insertQuery.append(")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return insertQuery.toString();
    }


    //Execute custom query(raw query)
    private String[] getCustomQuery(JSONObject query, Map<String, Object> requestMapData) {
        // Returns {sql, "", ""} in the same three-part shape as a SELECT, so callers can index
        // element 0; returns null when main_type is not Custom. Placeholders are filled from an
        // escaped copy of the request map, so it's becomes it''s, which is right where the custom
        // SQL wraps the placeholder in single quotes.
        String[] separateQuery = null;
        if ("Custom".equalsIgnoreCase(query.optString("main_type"))) {
            String customQuery = query.optString("custom_query");
            customQuery = processVariables(customQuery, escapedRequestMap(requestMapData), "");
            separateQuery = new String[]{customQuery, "", ""};
        }
        return separateQuery;
    }


    /**
     * Get String array in different string [0] pre-Query string (SELECT)
     * [1]main query string (in query_field ) [2] post Query String (Post query
     * string[0],main query string[1],post query string[2]
     *
     * @return String[]
     */
    private String[] getSelectQueryFromSettings(Map<String, Object> requestMapData, JSONObject query, JSONObject query_tables, JSONObject query_fields) {

        String[] separateQuery = new String[3];

        StringBuilder sbPostQuery = new StringBuilder();
        StringBuilder sbMainQuery = new StringBuilder();
        String preSelectQuery = "SELECT ";

        separateQuery[0] = preSelectQuery;

        JSONObject selectFieldsObj;

        try {

            // When main_type is Custom, the custom SQL replaces the whole build.
            // executeQueryBySettings routes Custom elsewhere first, so from there this returns
            // null and the build goes on.
            String[] customQuery = getCustomQuery(query, requestMapData);

            if (customQuery != null)
                return customQuery;

            JSONArray jsonArraySelect = query_fields.optJSONArray("select_field");

            if (jsonArraySelect != null && jsonArraySelect.length() > 0) {
                final int size = jsonArraySelect.length();
                for (int i = 0; i < size; i++) {
                    selectFieldsObj = jsonArraySelect.optJSONObject(i);
                    // The alias is field_code when set; otherwise the column expression is its own
                    // alias.
                    String fieldName = !TextUtils.isEmpty(selectFieldsObj.optString("field_code")) ? selectFieldsObj.optString("field_code")
                            : selectFieldsObj.optString("display_in_query");

                    sbMainQuery.append(" ");
                    sbMainQuery.append(selectFieldsObj.optString("display_in_query"));
                    sbMainQuery.append(" AS ");
                    sbMainQuery.append(fieldName);
                    sbMainQuery.append(" , ");
                }
                final int length = sbMainQuery.length();

                // Each column adds ' expr AS alias , ', so cutting the last two characters removes
                // the final comma and its trailing space, leaving one space. One field u.name with
                // code name gives ' u.name AS name '. With no select_field, the list is ' * '.
                sbMainQuery = new StringBuilder(sbMainQuery.substring(0, length - 2));

            } else {
                sbMainQuery.append(" * ");
            }
            // Placeholders inside column expressions are substituted too, through getQuery.
            separateQuery[1] = getQuery(sbMainQuery.toString(), requestMapData);
            sbPostQuery.append(addExtraParametersFromSettings(requestMapData, query, query_tables, query_fields));

            separateQuery[2] = sbPostQuery.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return separateQuery;
    }

    /**
     * Builds the LIMIT clause for paging and stores the paging details in the settings map.
     */
    private String getLimitString(String[] separateQuery, Map<String, Object> requestMapData, JSONObject query) {
        String limtString = "";
        int page_index = 0;
        int curr_page = 0;
        try {
            if (separateQuery != null) {
                // The count query reuses part 0 and the FROM-onward part 2, so it sees the same
                // joins, filters and grouping as the data query.
                DataResponseModel dataResponseModel = db.getAllData((separateQuery[0]
                        + " COUNT(*) AS RECORD_COUNT " + separateQuery[2])
                );

                ArrayList<Object> arrayListMaps = dataResponseModel.getData();

                if (arrayListMaps != null && !arrayListMaps.isEmpty()) {

                    // Defaults to the number of rows the count query returned, normally 1. It is
                    // replaced by RECORD_COUNT when that column is present and non-empty, and the
                    // raw count text is also stored under count in the settings map.
                    int recordCountLimit = arrayListMaps.size();

                    LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) arrayListMaps.get(0);

                    if (linkedHashMap.containsKey("RECORD_COUNT") && !TextUtils.isEmpty(String.valueOf(linkedHashMap.get("RECORD_COUNT")))) {
                        recordCountLimit = Integer.parseInt(String.valueOf(linkedHashMap.get("RECORD_COUNT")));
                        mapSetting.put("count", String.valueOf(linkedHashMap.get("RECORD_COUNT")));
                    }

                    int rec_limit = Integer.parseInt(query.getString("rec_limit"));

                    // page_index comes from the request. Missing or empty means 1; a negative
                    // value means 0, which the check below treats as the first page.
                    if (requestMapData.containsKey("page_index") && !TextUtils.isEmpty(String.valueOf(requestMapData.get("page_index")))) {

                        int parsePageIndex = Integer.parseInt(String.valueOf(requestMapData.get("page_index")));
                        if (parsePageIndex < 0) {
                            page_index = 0;
                        } else {
                            page_index = Integer.parseInt(String.valueOf(requestMapData.get("page_index")));
                        }
                    } else {
                        page_index = 1;
                    }

                    int totalPages = getTotalPages(recordCountLimit, rec_limit);


                    // Example: 45 records, rec_limit 20 and page_index 3 give 3 total pages and
                    // offset (3-1)*20 = 40. That is below 45, so curr_page is 3, prev_page 2,
                    // next_page 0, and the clause is LIMIT 40 , 20. With page_index 4 the offset
                    // 60 is past the end, so nothing is written to the settings map and an empty
                    // string is returned.
                    curr_page = (page_index - 1) * rec_limit;


                    // Pages 0 and 1 both map to offset 0; without this, page 0 would give a
                    // negative offset of minus rec_limit.
                    if (page_index == 0 || page_index == 1) {
                        page_index = 1;
                        curr_page = 0;
                    }

                    if (curr_page < recordCountLimit) {

                        mapSetting.put("curr_page", page_index);
                        // prev_page is page_index minus 1, since page_index is at least 1 here.
                        // next_page is a flag, 1 when later pages exist, not a page number.
                        mapSetting.put("prev_page", page_index < 1 ? 0 : page_index - 1);
                        mapSetting.put("next_page", page_index < totalPages ? 1 : 0);

                        limtString = " LIMIT " + curr_page + " , " + rec_limit;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric rec_limit or page_index, or a rec_limit of 0 (division by zero in
            // getTotalPages), throws into this catch, and no LIMIT is returned.
            e.printStackTrace();
        }


        return limtString;
    }

    /**
     * Ceiling division with a floor of one page. 45 records at 20 per page give 45/20 = 2, and
     * since 2*20 = 40 < 45 the result rises to 3. 0 records give 1. A recordsPerPage of 0 throws
     * ArithmeticException.
     */
    public int getTotalPages(int totalRecords, int recordsPerPage) {
        int totalPages = totalRecords / recordsPerPage;
        if (recordsPerPage * totalPages < totalRecords) {
            totalPages++;
        }
        if (totalPages == 0) {
            totalPages++;
        }
        return totalPages;
    }

    /**
     * Add extra parameter like GROUP BY,HAVING,ORDER BY,LIMIT,FROM,WHERE,JOIN
     * if any found
     *
     * @return String
     */

    private String addExtraParametersFromSettings(Map<String, Object> requestMapData, JSONObject query, JSONObject query_tables, JSONObject query_fields) {

        // Builds the tail of a SELECT in this order: FROM table alias, joins, WHERE from
        // where_field (by display_in_query), extra_condition, group_field, having_field,
        // order_field, then the extra GROUP BY, HAVING and ORDER BY texts, and finally LIMIT from
        // max_rec. A null query_tables gives an empty tail. A JSONException, such as a missing
        // table_alias, stops the build and returns what was appended so far.
        StringBuilder sbPostQuery = new StringBuilder();
        JSONArray jsonArrayRelationTables;
        JSONArray jsonArrayWhere;
        if (query_tables != null) {
            try {
                sbPostQuery.append(" FROM ");
                sbPostQuery.append(query_tables.getString("table_name"));
                sbPostQuery.append(" ");
                sbPostQuery.append(query_tables.getString("table_alias"));

                if (query_tables.has("relation_tables") && !query_tables.isNull("relation_tables")) {
                    Object object = query_tables.opt("relation_tables");
                    if (object instanceof JSONArray) {
                        jsonArrayRelationTables = (JSONArray) object;
                        String relationQuery = addRelations(jsonArrayRelationTables, requestMapData);
                        if (!TextUtils.isEmpty(relationQuery)) {
                            sbPostQuery.append(" ");
                            sbPostQuery.append(relationQuery);
                        }
                    }
                }

                // Add Where conditions
                jsonArrayWhere = query_fields.has("where_field") ? query_fields.getJSONArray("where_field") : null;
                String where_operator = query.optString("where_operator");
                String strWhere = addWhereConditions(jsonArrayWhere, requestMapData, false, where_operator); // false for select & all others
                if (!TextUtils.isEmpty(strWhere)) {
                    sbPostQuery.append(strWhere);
                }

                // Add extra conditions
                if (query.has("extra_condition") && !TextUtils.isEmpty(query.getString("extra_condition"))) {
                    // The extra condition is joined with where_operator, or AND when that is
                    // empty, the same way the where_field conditions are joined. A where_operator
                    // of OR therefore makes it one more alternative.
                    String extraCondition = getQuery(query.getString("extra_condition"), requestMapData);
                    sbPostQuery.append(TextUtils.isEmpty(strWhere) ? " WHERE " + extraCondition : " " + (TextUtils.isEmpty(where_operator) ? "AND" : where_operator) + " "
                            + extraCondition);
                }
                JSONArray jsonArrayGroupBy;
                // Add group by
                if (query_fields.has("group_field")) {
                    // group_field, having_field and order_field are used only when they hold JSON
                    // arrays; a value of any other type is ignored without error.
                    Object object = query_fields.get("group_field");
                    if (object instanceof JSONArray) {
                        jsonArrayGroupBy = (JSONArray) object;
                        String strGroup = addGroupByClause(jsonArrayGroupBy, requestMapData);
                        if (!TextUtils.isEmpty(strGroup)) {
                            sbPostQuery.append(" ");
                            sbPostQuery.append(strGroup);
                        }
                    }
                }

                // Add having
                JSONArray jsonArrayHaving;
                String having_operator = query.optString("having_operator");
                if (query_fields.has("having_field")) {
                    Object object = query_fields.get("having_field");
                    if (object instanceof JSONArray) {
                        jsonArrayHaving = (JSONArray) object;
                        String strHaving = addHavingConditions(
                                jsonArrayHaving, requestMapData, having_operator);
                        if (!TextUtils.isEmpty(strHaving)) {
                            sbPostQuery.append(" ");
                            sbPostQuery.append(strHaving);
                        }
                    }
                }

                // Add order by
                JSONArray jsonArrayOrderBy;
                if (query_fields.has("order_field")) {
                    Object object = query_fields.get("order_field");
                    if (object instanceof JSONArray) {
                        jsonArrayOrderBy = (JSONArray) object;
                        String strOrderBy = addOrderByConditions(jsonArrayOrderBy, requestMapData);
                        if (!TextUtils.isEmpty(strOrderBy)) {
                            sbPostQuery.append(" ");
                            sbPostQuery.append(strOrderBy);
                        }
                    }
                }

                // Add extra conditions
                if (query.has("extra_group_by_condition")) {
                    String extraGroupByCondition = query.getString("extra_group_by_condition");
                    if (!TextUtils.isEmpty(extraGroupByCondition)) {
                        extraGroupByCondition = getQuery(extraGroupByCondition, requestMapData);
                        sbPostQuery.append(" GROUP BY ");
                        sbPostQuery.append(extraGroupByCondition);
                    }
                }

                if (query.has("extra_having_condition")) {
                    String extraHavingCondition = query.getString("extra_having_condition");
                    if (!TextUtils.isEmpty(extraHavingCondition)) {
                        extraHavingCondition = getQuery(extraHavingCondition, requestMapData);
                        sbPostQuery.append(" HAVING ");
                        sbPostQuery.append(extraHavingCondition);
                    }
                }

                if (query.has("extra_order_by_condition")) {
                    String extraOrderByCondition = query.getString("extra_order_by_condition");
                    if (!TextUtils.isEmpty(extraOrderByCondition)) {
                        extraOrderByCondition = getQuery(extraOrderByCondition, requestMapData);
                        sbPostQuery.append(" ORDER BY ");
                        sbPostQuery.append(extraOrderByCondition);
                    }
                }

                // Add limit if not already added
                if (query.has("max_rec") && !sbPostQuery.toString().contains("LIMIT")
                        && !TextUtils.isEmpty(query.getString("max_rec"))) {
                    // LIMIT is added only when max_rec parses as an integer and the tail does not
                    // already contain the text LIMIT anywhere, including inside an extra
                    // condition. The check is case-sensitive. A non-numeric max_rec is ignored.
                    String strMaxRec = query.getString("max_rec");
                    if (!TextUtils.isEmpty(strMaxRec)) {
                        try {
                            int maxRec = Integer.parseInt(strMaxRec);
                            sbPostQuery.append(" LIMIT ");
                            sbPostQuery.append(maxRec);
                        } catch (NumberFormatException e) {
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sbPostQuery.toString();

    }

    /**
     * Add having conditions
     */
    private String addHavingConditions(JSONArray jsonArray, Map<String, Object> requestMapData, String having_operator) {
        // Conditions from having_field use display_in_query, as SELECT where clauses do, and are
        // joined with having_operator, or AND when that is empty.
        StringBuilder sbHaving = new StringBuilder();
        if (jsonArray != null && jsonArray.length() > 0) {
            sbHaving.append(" HAVING ");
            sbHaving.append(" ");
            sbHaving.append(addConditions(jsonArray, requestMapData, false, having_operator)); // false for select & all others
        }
        return sbHaving.toString();
    }

    /**
     * Add group by clause
     */
    private String addGroupByClause(JSONArray jsonArray, Map<String, Object> requestMapData) {
        // Each usable entry adds ' expr ,', and cutting two characters removes the final ' ,'.
        // Example: a.x and a.y give ' GROUP BY  a.x , a.y'. Entries without a non-empty
        // display_in_query are skipped.
        StringBuilder strBuilderGroupBy = new StringBuilder();
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                strBuilderGroupBy.append(" GROUP BY ");
                final int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject groupFieldsObj = jsonArray.getJSONObject(i);
                    if (groupFieldsObj != null && groupFieldsObj.has("display_in_query") && !TextUtils.isEmpty(groupFieldsObj.getString("display_in_query"))) {
                        strBuilderGroupBy.append(" ");
                        strBuilderGroupBy.append(groupFieldsObj.getString("display_in_query"));
                        strBuilderGroupBy.append(" ,");
                    }
                }
            }
            if (!TextUtils.isEmpty(strBuilderGroupBy.toString())) {
                strBuilderGroupBy = new StringBuilder(new StringBuilder(strBuilderGroupBy.substring(0, strBuilderGroupBy.toString().length() - 2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBuilderGroupBy.toString();
    }

    /**
     * Add order by conditions
     */
    private String addOrderByConditions(JSONArray jsonArray, Map<String, Object> requestMapData) {
        // Each entry adds its column plus its value as the sort direction, or ASC when value is
        // empty or missing; the last ' ,' is then cut. Example: name with no value and age with
        // DESC give ' ORDER BY   name ASC ,  age  DESC'.
        StringBuilder strBuilderOrderBy = new StringBuilder();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    strBuilderOrderBy.append(" ORDER BY ");
                    final int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject orderFieldsObj = jsonArray.getJSONObject(i);
                        if (orderFieldsObj != null && orderFieldsObj.has("display_in_query") && !TextUtils.isEmpty(orderFieldsObj.getString("display_in_query"))) {
                            strBuilderOrderBy.append("  ");
                            strBuilderOrderBy.append(orderFieldsObj.getString("display_in_query"));
                            if (orderFieldsObj.has("value") && !TextUtils.isEmpty(orderFieldsObj.getString("value"))) {
                                strBuilderOrderBy.append("  ");
                                strBuilderOrderBy.append(orderFieldsObj.getString("value"));
                                strBuilderOrderBy.append(" ,");
                            } else {
                                strBuilderOrderBy.append(" ASC ,");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(strBuilderOrderBy.toString())) {
                        strBuilderOrderBy = new StringBuilder(strBuilderOrderBy.substring(0, strBuilderOrderBy.toString().length() - 2));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strBuilderOrderBy.toString();
    }

    /**
     * Add where conditions
     */
    private String addWhereConditions(JSONArray jsonArray, Map<String, Object> requestMapData, boolean isUsingFieldName, String where_operator) {
        // Produces ' WHERE ' plus the joined conditions, or an empty string when the array is null
        // or empty or every condition was skipped. Callers test for that empty string to choose
        // between WHERE and AND for later conditions.
        StringBuilder strBuilderWhere = new StringBuilder();
        if (jsonArray != null && jsonArray.length() > 0) {
            String conditions = addConditions(jsonArray, requestMapData, isUsingFieldName, where_operator); // NOTE: while select & all others set this parameter to false and for only where(UPDATE / DELETE ) set to true
            if (!TextUtils.isEmpty(conditions)) {
                strBuilderWhere.append(" WHERE ");
                strBuilderWhere.append(conditions);
            }
        }
        return strBuilderWhere.toString();
    }

    /**
     * Replaces each {%REQUEST.key%} with the request value for key, inserted as it is with no
     * quoting. The placeholder is removed when the key is absent or the value resolves empty.
     * Example: id = {%REQUEST.id%} with id 7 gives id = 7.
     */
    public String getQuery(String inputQuery, Map<String, Object> dataToBeUsed) {

        StringBuilder stringBuilder = new StringBuilder(inputQuery);

        Pattern p = Pattern.compile("\\{%REQUEST.\\w*%\\}");
        Matcher matchPattern = p.matcher(stringBuilder);

        LOGHB.d("Input query", ":" + inputQuery);

        while (matchPattern.find()) {
            int beginPos = matchPattern.start();
            int endPos = matchPattern.end();
            String variablePlaceHolder = "{%REQUEST.";
            // The dot after REQUEST is unescaped in the pattern, so it matches any one character.
            // The key runs from position 10 (the length of {%REQUEST.) to two characters before
            // the end, dropping %}.
            String variable = stringBuilder.substring(beginPos + variablePlaceHolder.length(), endPos - 2);

            if (dataToBeUsed.containsKey(variable)) {

                String value = getParameterValue(dataToBeUsed, variable);
                String replaceWith = "";
                if (!TextUtils.isEmpty(value)) {
                    replaceWith = replaceWith + value;
                }
                stringBuilder.replace(beginPos, endPos, replaceWith);
                // The matcher is rebuilt after each replace because the replacement changes the
                // text's length, which would leave a live matcher's positions stale. Each search
                // therefore restarts from the beginning.
                matchPattern = p.matcher(stringBuilder);
            } else {
                LOGHB.i("QUERY", "Value not added " + variable);
                stringBuilder.replace(beginPos, endPos, "");
                matchPattern = p.matcher(stringBuilder);
            }

        }
        String outputQuery = stringBuilder.toString();
        LOGHB.d("Output query", ":" + outputQuery);
        return outputQuery;
    }


    /**
     * Performs the same substitution for the %REQUEST.key% form, with the key running from nine
     * characters after the start (past %REQUEST.) to one before the closing %. A key missing from
     * the map leaves its placeholder in the text, and the matcher moves past it instead of
     * restarting.
     */
    public String getQueryWithoutBraces(String inputQuery, Map<String, Object> requestMapData) {

        StringBuilder stringBuilder = new StringBuilder(inputQuery);

        Matcher matchPattern = Pattern.compile("(%REQUEST.\\w*%)").matcher(stringBuilder);

        String variablePlaceHolder;
        String variable;

        LOGHB.d("Input query", ":" + inputQuery);

        while (matchPattern.find()) {
            int beginPos = matchPattern.start();
            int endPos = matchPattern.end();
            variablePlaceHolder = "REQUEST.";
            variable = stringBuilder.substring(beginPos + variablePlaceHolder.length() + 1, endPos - 1);

            if (requestMapData.containsKey(variable)) {

                String value = getParameterValue(requestMapData, variable);
                String replaceWith = "";
                if (!TextUtils.isEmpty(value)) {
                    replaceWith = replaceWith + value;
                }
                stringBuilder.replace(beginPos, endPos, replaceWith);
                matchPattern = Pattern.compile("(%REQUEST.\\w*%)").matcher(stringBuilder);
            }

        }

        LOGHB.d("Output query", ":" + stringBuilder.toString());

        return stringBuilder.toString();
    }

    /**
     * Append where condition
     */
    private String addConditions(JSONArray jsonArray, Map<String, Object> requestMapData, boolean isUsingFieldName, String where_operator) {
        // Builds one comparison per condition object, skipping those whose value resolves to
        // nothing, and joins them with where_operator, or AND when empty. sql_entry and field_code
        // are read with getString, as is field_name or display_in_query depending on
        // isUsingFieldName. A missing one throws a JSONException, which ends the loop and returns
        // the conditions built so far.
        StringBuilder strBuilderWhereCondition = new StringBuilder();
        String displayInQuery;
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONObject conditionFieldObj;
                final int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    String fieldCode;
                    String value = null;
                    String operator;
                    boolean isStringType = false;

                    conditionFieldObj = jsonArray.getJSONObject(i);

                    // Only the text yes, in any case, marks the value as SQL text here.
                    boolean isSqlFunction = conditionFieldObj.getString("sql_entry").equalsIgnoreCase("yes");

                    if (isUsingFieldName) {

                        displayInQuery = conditionFieldObj.getString("field_name");
                    } else {
                        displayInQuery = conditionFieldObj.getString("display_in_query");
                    }

                    if (!TextUtils.isEmpty(conditionFieldObj.getString("field_code"))) {
                        fieldCode = conditionFieldObj.getString("field_code");
                    } else {
                        fieldCode = conditionFieldObj.getString("display_in_query");
                    }
                    operator = conditionFieldObj.optString("operator");

                    // true unless a "value" key holds an empty string
                    boolean rawValuePresent = true;
                    // A value that is quoted, or that calls DATETIME or strftime, counts as SQL
                    // text and is inserted raw; any other value is data that getCondition quotes.
                    // sql_entry of yes takes the raw path as well.
                    if (conditionFieldObj.has("value")) {

                        String oValue = conditionFieldObj.getString("value");
                        rawValuePresent = !TextUtils.isEmpty(oValue);
                        value = processVariables(oValue, requestMapData, fieldCode);
                        isStringType = !isDefaultFunctions(oValue, value);
                        if (!isStringType || isSqlFunction) {
                            // SQL text of the settings: the request values in it stay inside their quotes
                            value = processVariables(oValue, escapedRequestMap(requestMapData), fieldCode);
                        }
                    }

                    if (isSqlFunction) {
                        isStringType = false;
                    }

                    // Conditions without a value key are dropped unless marked as SQL. So are
                    // values reading null, which String.valueOf gives for a request key mapped to
                    // null. A missing {%REQUEST.x%} key resolves to an empty string instead, so it
                    // is not dropped.
                    if (!isSqlFunction && (value == null || "null".equalsIgnoreCase(value))) {
                        continue;
                    }

                    if (strBuilderWhereCondition.length() > 0) {
                        strBuilderWhereCondition.append(" ");

                        strBuilderWhereCondition.append(TextUtils.isEmpty(where_operator) ? "AND" : where_operator);
                        strBuilderWhereCondition.append(" ");
                    }

                    // An empty resolved value from a non-empty setting, with no operator or an
                    // equality operator, matches both empty text and NULL. Example: c.city with an
                    // empty request value gives (c.city='' OR c.city IS NULL ). A value key that
                    // holds an empty string skips this, and with an eq operator compares with ''
                    // only.
                    if (rawValuePresent && TextUtils.isEmpty(value) && empty(operator)) {

                        strBuilderWhereCondition.append("(");
                        strBuilderWhereCondition.append(displayInQuery);
                        strBuilderWhereCondition.append("=''");
                        strBuilderWhereCondition.append(" OR ");
                        strBuilderWhereCondition.append(displayInQuery);
                        strBuilderWhereCondition.append(" IS NULL ");
                        strBuilderWhereCondition.append(") ");
                    } else {
                        strBuilderWhereCondition.append(getCondition(displayInQuery, operator, value, isStringType));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return strBuilderWhereCondition.toString();
    }

    /**
     * Check if value of query is default function like DATETIME or strftime.
     *
     * @param value      Actual string.
     * @param afterValue Value after processed.
     *
     * @return boolean.
     */
    public boolean isDefaultFunctions(String value, String afterValue) {
        // Returns true, meaning raw SQL text, for a value containing DATETIME or strftime (unless
        // it resolved to now) and for a value starting with a single or double quote. Returns
        // false for an empty value or any other value. Both function names are matched
        // case-sensitively.
        boolean isDefaultFunctions = false;
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("DATETIME") || value.contains("strftime")) {
                isDefaultFunctions = !afterValue.equalsIgnoreCase("now");
            } else if (value.startsWith("'")
                    || value.startsWith("\"")) {
                isDefaultFunctions = true;
            } else {
                isDefaultFunctions = false;
            }
        }
        return isDefaultFunctions;
    }

    public String processVariables(String var, Map<String, Object> requestMapData, String key) {
        String returnData = "";

        // Chooses getQuery when the text contains {%REQUEST and a dot, and getQueryWithoutBraces
        // otherwise. Empty or null input gives an empty string.
        if (!TextUtils.isEmpty(var)) {
            if (var.contains("{%REQUEST") && var.contains(".")) {

                returnData = getQuery(var, requestMapData);

            } else {

                returnData = getQueryWithoutBraces(var, requestMapData);
            }
        }
        return returnData;
    }

    private String getParameterValue(Map<String, Object> dataToBeUsed, String parameter) {

        try {

            // A FileDetail value is copied into the cache directory under a new name built from a
            // fixed prefix, the original base name and the current time in milliseconds, and the
            // copy's path is returned. Every substitution makes a fresh copy. Other values go
            // through String.valueOf, so null becomes the text null. Any exception, such as a
            // failed copy, returns null, which getQuery treats as empty.
            if (dataToBeUsed.containsKey(parameter)) {

                Object objFileDetail = dataToBeUsed.get(parameter);
                if (objFileDetail instanceof FileDetail) {

                    FileDetail fileDetail = (FileDetail) objFileDetail;

                    File file = fileDetail.getFile();

                    String fileExtension = FileUtility.getFileExtension(file.getAbsolutePath());

                    String copyFileName = file.getName().replace(fileExtension, "");


                    String name = "cit_local_img_" + copyFileName + "_" + System.currentTimeMillis() + fileExtension;

                    final File resourceFile = new File(cachedirPath, name);

                    FileUtils.copyDirOneToAnotherLocation(file, resourceFile);

                    return resourceFile.getAbsolutePath();
                } else {
                    return String.valueOf(dataToBeUsed.get(parameter));
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @param jsonCondition any all condition.
     */
    protected boolean validateAllConditions(JSONArray jsonCondition, Map<String, Object> requestMapData, String anyAll) {

        // Evaluates the children in order. all stops at the first false, while any and Any One
        // stop at the first true. Otherwise the result is that of the last child, so any with no
        // true child gives false, and a null or empty array gives true. Example: any over [false,
        // true, false] returns true at the second child.
        boolean isVerify = true;

        if (jsonCondition != null) {

            try {
                JSONObject childConditionObject;
                final int size = jsonCondition.length();
                for (int i = 0; i < size; i++) {

                    childConditionObject = jsonCondition.getJSONObject(i);

                    isVerify = processingConditions(childConditionObject, requestMapData);

                    // We will check if its ALL & VALUE of any child is false then we will return FALSE
                    if ("all".equalsIgnoreCase(anyAll) && !isVerify) {
                        return false;
                    }
                    // We will check if its ANY & VALUE of any child is true then we will return TRUE
                    else if ("any".equalsIgnoreCase(anyAll) && isVerify) {
                        return true;
                    }
                    // We will check if its ANY ONE & VALUE of any child is true then we will return TRUE
                    else if ("Any One".equalsIgnoreCase(anyAll) && isVerify) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isVerify;
    }

    public boolean processingConditions(JSONObject jsonConditionObject,
                                        Map<String, Object> hashMapData) {

        // Both operands are read before the operator is checked. An empty operator, or one that is
        // not a constant name, leaves the result true, so such a condition always passes. An
        // exception while reading or evaluating makes the result false.
        boolean isVerify = true;
        try {
            String operand1 = getOperands(jsonConditionObject, hashMapData, true);
            String operand2 = getOperands(jsonConditionObject, hashMapData, false);
            String operator = jsonConditionObject.optString("operator").toUpperCase(mLocale);

            if (!TextUtils.isEmpty(operator)) {
                final ConditionOperator conditionOperator;
                if (ConditionOperator.isContains(operator.trim().toUpperCase(Locale.US))) {
                    conditionOperator = ConditionOperator.valueOf(operator.trim().toUpperCase(mLocale));
                    isVerify = isValidateCondition(conditionOperator, operand1, operand2);

                }
            }
        } catch (Exception e) {
            isVerify = false;
            e.printStackTrace();
        }

        return isVerify;
    }

    /**
     * Process operand if it is variable then extract value from activity HashMap
     */
    private String getOperands(JSONObject jsonConditionObject, Map<String, Object> hashMapData, boolean isFirstOperand) {

        // operand_1 or operand_2 names the operand type, and value_1 or value_2 holds its
        // argument. With no type the operand is an empty string. A type that is not an OperandType
        // name throws inside the try and also gives an empty string.
        String operand = "";

        if (jsonConditionObject != null) {

            try {

                String valueKey = "";

                OperandType operandType = null;

                if (isFirstOperand == true) {

                    if (jsonConditionObject.has("operand_1")
                            && jsonConditionObject.has("operand_1")
                            && !TextUtils.isEmpty(jsonConditionObject.getString("operand_1"))) {

                        operandType = OperandType.valueOf(jsonConditionObject.getString("operand_1").toUpperCase(mLocale));
                    }
                    valueKey = "value_1";
                } else {
                    if (jsonConditionObject.has("operand_2") && jsonConditionObject.has("operand_2") && !TextUtils.isEmpty(jsonConditionObject.getString("operand_2"))) {
                        operandType = OperandType.valueOf(jsonConditionObject.getString("operand_2").toUpperCase(mLocale));
                    }

                    valueKey = "value_2";
                }

                if (operandType == null) {
                    return "";
                }

                switch (operandType) {
                    case FLOW:
                        // The argument names a data-map key that holds a list of result maps, such
                        // as an earlier query result. The operand is 0 when that list is null or
                        // empty, or holds one map with success 0, and 1 otherwise, so two or more
                        // rows always count as 1. An absent key leaves the argument text itself as
                        // the operand.
                        operand = jsonConditionObject.getString(valueKey);
                        if (hashMapData.containsKey(operand)) {
                            ArrayList<Object> arrayListMaps = (ArrayList<Object>) hashMapData.get(operand);
                            String booleanReturn = "1";
                            if (arrayListMaps != null && !arrayListMaps.isEmpty()) {
                                int size = arrayListMaps.size();
                                if (size < 2) {
                                    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) arrayListMaps.get(0);

                                    if (map != null && map.containsKey("success") && "0".equalsIgnoreCase(String.valueOf(map
                                            .get("success")))) {
                                        booleanReturn = "0";
                                    }
                                }
                            } else {
                                booleanReturn = "0";
                            }

                            operand = booleanReturn;
                        }
                        break;

                    case VARIABLE:

                        // A FileDataPost value contributes its filePath. Other values go through
                        // String.valueOf, so a key mapped to null gives the text null, and a
                        // missing key gives an empty string.
                        String key = jsonConditionObject.optString(valueKey);

                        if (hashMapData.containsKey(key)) {

                            Object value = hashMapData.get(key);
                            if (value instanceof FileDataPost) {

                                FileDataPost fileDataPost = (FileDataPost) value;
                                operand = fileDataPost.filePath;

                            } else {

                                operand = String.valueOf(hashMapData.get(key));
                            }
                        }
                        break;

                    case DEVICEINFO:

                        try {

                            // The argument must be an exact ConfigTags.Device constant name, case
                            // included, because no upper-casing is applied. A failed lookup or a
                            // cleared context leaves the operand empty.
                            ConfigTags.Device value = ConfigTags.Device.valueOf(jsonConditionObject.optString(valueKey));

                            if (mContextWeakReference.get() != null) {

                                operand = DeviceInfo.getDeviceInfo(mContextWeakReference.get(), value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case STATIC:

                    default:

                        // STATIC, and any type without its own case, uses the argument text as
                        // given.
                        operand = jsonConditionObject.optString(valueKey);
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return operand;
    }

    //method to append join conditions in query.
    private String addRelations(JSONArray jsonArrayRelationTables, Map<String, Object> requestMapData) {

        // Builds one JOIN clause per relation: join_type (NORMAL means a plain JOIN), table,
        // alias, ON and join_condition, plus AND extra_join_condition with placeholders filled.
        // Example: LEFT, orders, o and u.id=o.uid give 'LEFT JOIN orders o  ON u.id=o.uid '. A
        // missing key in any relation throws, and the method then returns an empty string,
        // dropping every join.
        try {
            if (jsonArrayRelationTables != null && jsonArrayRelationTables.length() > 0) {

                final int size = jsonArrayRelationTables.length();


                StringBuilder sbJoinQuery = new StringBuilder();

                for (int j = 0; j < size; j++) {
                    JSONObject joinCondition = jsonArrayRelationTables.getJSONObject(j);


                    String jointType = joinCondition.getString("join_type");

                    if ("NORMAL".equalsIgnoreCase(jointType)) {

                        jointType = "";
                    }

                    sbJoinQuery.append(jointType);
                    //ex: INNER or LEFT or RIGHT

                    sbJoinQuery.append(" JOIN ");
                    sbJoinQuery.append(joinCondition.getString("table_name"));
                    sbJoinQuery.append(" ");
                    sbJoinQuery.append(joinCondition.getString("table_alias"));

                    sbJoinQuery.append(" ");
                    sbJoinQuery.append(" ON ");

                    sbJoinQuery.append(joinCondition.getString("join_condition"));

                    sbJoinQuery.append(" ");

                    if (joinCondition.has("extra_join_condition") && !joinCondition.isNull("extra_join_condition")) {
                        String extraJoinCondition = joinCondition.getString("extra_join_condition");
                        if (!TextUtils.isEmpty(extraJoinCondition)) {
                            extraJoinCondition = getQuery(extraJoinCondition, requestMapData);
                            sbJoinQuery.append(" AND ");
                            sbJoinQuery.append(extraJoinCondition);
                            sbJoinQuery.append(" ");
                        }
                    }
                }

                return sbJoinQuery.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Doing transformation
     *
     * @return Purpose : To change value
     */
    private String getTransformedValue(String transformedValue, String currentFormat, String newFormat) {


        try {

            // Parses the value with currentFormat and prints it with newFormat, for example from
            // dd/MM/yyyy to yyyy-MM-dd. If any argument is empty or parsing fails, the value is
            // returned unchanged. Both formatters use the device's default locale, which matters
            // for month and day names.
            if (!TextUtils.isEmpty(transformedValue) && !TextUtils.isEmpty(currentFormat) && !TextUtils.isEmpty(newFormat)) {

                SimpleDateFormat dateFormat = new SimpleDateFormat(newFormat);

                SimpleDateFormat currentDateFormat = new SimpleDateFormat(currentFormat);
                transformedValue = dateFormat.format(currentDateFormat.parse(transformedValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return transformedValue;
    }

    /**
     * Verify all condition using operator and value
     */
    public boolean isValidateCondition(ConditionOperator operator, String operand1, String operand2) {

        // EQ and NE compare text ignoring case. LE, LT, GE and GT compare as floats, so 10 GT 9 is
        // true where a text comparison would say false; a non-numeric operand makes the result
        // false through the catch. CN is a case-sensitive substring test that is false for an
        // empty first operand. NU and NN test the first operand for emptiness. Every other
        // operator, including long names such as EQUAL, gives false.
        boolean isVerify = false;

        try {

            switch (operator) {

                case EQ:
                    isVerify = operand1.equalsIgnoreCase(operand2);
                    break;
                case NE:
                    isVerify = !operand1.equalsIgnoreCase(operand2);
                    break;
                case LE:

                    isVerify = Float.parseFloat(operand1) <= Float.parseFloat(operand2);
                    break;
                case LT:

                    isVerify = Float.parseFloat(operand1) < Float.parseFloat(operand2);
                    break;
                case GE:

                    isVerify = Float.parseFloat(operand1) >= Float.parseFloat(operand2);
                    break;
                case GT:

                    isVerify = Float.parseFloat(operand1) > Float.parseFloat(operand2);
                    break;
                case CN:
                    isVerify = !TextUtils.isEmpty(operand1) ? operand1.contains(operand2) : false;
                    break;
                case NU:
                    isVerify = TextUtils.isEmpty(operand1);
                    break;
                case NN:
                    isVerify = !TextUtils.isEmpty(operand1);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return isVerify;
    }


    private boolean empty(String operator) {
        // True when the operator is blank, EQ or EQUAL, in any case. Text that is not a
        // ConditionOperator name makes valueOf throw IllegalArgumentException, which the
        // JSONException catch in addConditions does not handle.
        return TextUtils.isEmpty(operator) ? true : ConditionOperator.valueOf(operator
                .trim().toUpperCase(Locale.US)) == ConditionOperator.EQ ||
                ConditionOperator.valueOf(operator
                        .trim().toUpperCase(Locale.US)) == ConditionOperator.EQUAL;
    }

    // Doubles single quotes so a value stays inside its SQL string literal.
    private String escapeQuotes(String value) {
        // For example, it's becomes it''s, and null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    // Copy of the request map with string values quote-escaped for SQL text.
    private Map<String, Object> escapedRequestMap(Map<String, Object> requestMapData) {
        if (requestMapData == null) {
            return null;
        }
        // Only String values are escaped; numbers, FileDetail and other objects are kept, so
        // getParameterValue still sees them. The copy is shallow, and the caller's map is left
        // unchanged because only the copy's entries are set.
        Map<String, Object> escaped = new LinkedHashMap<>(requestMapData);
        for (Map.Entry<String, Object> entry : escaped.entrySet()) {
            if (entry.getValue() instanceof String) {
                entry.setValue(escapeQuotes((String) entry.getValue()));
            }
        }
        return escaped;
    }

    /**
     * Appends the column, the operator and the value. Pattern operators, IN and NOT IN, and the
     * null and empty tests return early with their own value handling. For the rest, a string-type
     * value is quoted with its inner quotes doubled, and any other value is appended raw. Example:
     * age with GE and 18 gives age >= '18'. An empty or unrecognised operator adds no operator
     * text.
     */
    private String getCondition(String column, String operator, String value, boolean isStringType) {

        StringBuilder query = new StringBuilder();
        query.append(column);

        if (!TextUtils.isEmpty(operator) && ConditionOperator.isContains(operator.trim().toUpperCase(Locale.US))) {
            final ConditionOperator conditionOperator = ConditionOperator.valueOf(operator.trim().toUpperCase(Locale.US));

            switch (conditionOperator) {

                case EQ:
                case EQUAL:
                    query.append(" = ");
                    break;
                case NE:
                case NOT_EQUAL:
                    query.append(" != ");
                    break;
                case LE:
                case LESS_THEN_EQUAL:
                    query.append(" <= ");
                    break;
                case LT:
                case LESS_THEN:
                    query.append(" < ");
                    break;
                case GE:
                case GREATER_THAN_EQUAL:
                    query.append(" >= ");
                    break;
                case GT:
                case GREATER_THAN:
                    query.append(" > ");
                    break;
                case LI:
                case LIKE:
                    query.append(" LIKE ");
                    break;
                case LIS:
                case LIKE_START:
                case BW:
                case BEGINS_WITH:
                    // The LIKE forms build their pattern text here from the quote-escaped value
                    // and return at once, so isStringType has no effect on them.
                    query.append(" LIKE '").append(escapeQuotes(value)).append("%%'");
                    return query.toString();
                case LIE:
                case LIKE_END:
                case EW:
                case ENDS_WITH:
                    query.append(" LIKE '%%").append(escapeQuotes(value)).append("'");
                    return query.toString();
                case LIB:
                case LIKE_BOTH:
                case CN:
                case CONTAINS_:
                    query.append(" LIKE '%%").append(escapeQuotes(value)).append("%%'");
                    return query.toString();
                case NL:
                case NOT_LIKE:
                    query.append(" NOT LIKE ");
                    break;
                case NLS:
                case NOT_LIKE_START:
                case DOES_NOT_BEGINS_WITH:
                    query.append(" NOT LIKE '").append(escapeQuotes(value)).append("%%'");
                    return query.toString();
                case NLE:
                case NOT_LIKE_END:
                case DOES_NOT_ENDS_WITH:
                    query.append(" NOT LIKE '%%").append(escapeQuotes(value)).append("'");
                    return query.toString();
                case NLB:
                case NOT_LIKE_BOTH:
                case NC:
                case DOES_NOT_CONTAINS_:
                    query.append(" NOT LIKE '%%").append(escapeQuotes(value)).append("%%'");
                    return query.toString();
                case IN:
                    // IN and NOT IN insert the value raw inside the parentheses, so it must
                    // already be a comma-separated list carrying any quotes it needs, such as
                    // 'a','b'.
                    return query.append(" IN (").append(value).append(")").toString();
                case NI:
                case NOT_IN:
                    return query.append(" NOT IN (").append(value).append(")").toString();
                case NU:
                case IS_NULL:
                    return query.append(" IS NULL").toString();
                case EM:
                case IS_EMPTY_:
                    return query.append("= ''").toString();
                case NEM:
                case IS_NOT_EMPTY:
                    return query.append("<> ''").toString();
                case NN:
                case IS_NOT_NULL:
                    return query.append(" IS NOT NULL").toString();
                default:
                    break;
            }
        }

        if (isStringType) {
            query.append("'");
            query.append(escapeQuotes(value));
            query.append("'");
        } else {
            query.append(value);
        }


        return query.toString();
    }

    public static HashMap getOperatorMap() {

        // Recreates the static map if it is null, then puts a fixed set of pairs mapping short
        // codes and symbols to SQL operator text. The puts are identical on every call, so
        // repeated calls leave the map as it was. The returned map is the shared static instance,
        // so a change made by one caller is seen by all.
        if (mapOperator == null) {
            mapOperator = new HashMap<>();
        }

        mapOperator.put("eq", "=");
        mapOperator.put("=", "=");

        mapOperator.put("gt", ">");
        mapOperator.put(">", ">");

        mapOperator.put("ge", ">=");
        mapOperator.put(">=", ">=");


        mapOperator.put("lt", "<");
        mapOperator.put("<", "<");


        mapOperator.put("le", "<=");
        mapOperator.put("<=", "<=");


        mapOperator.put("ne", "!=");
        mapOperator.put("!=", "!=");


        mapOperator.put("li", "like");
        mapOperator.put("like", "like");

        mapOperator.put("lis", "LIKE %s%");
        mapOperator.put("LIKE %s%", "LIKE %s%");
        mapOperator.put("bw", "LIKE %s%");


        mapOperator.put("LIE", "LIKE %%s");
        mapOperator.put("LIKE %%s", "LIKE %%s");
        mapOperator.put("ew", "LIKE %%s");
        mapOperator.put("LIKE_BOTH", "LIKE %%s");


        return mapOperator;
    }


    //classes and enums written here
    enum OperandType {

        /**
         * Parsed in getOperands by upper-casing the setting and calling valueOf with the constant
         * name; the stored lower-case string is not what the lookup compares.
         */
        FLOW("flow"),
        VARIABLE("variable"),
        STATIC("static"),
        DEVICEINFO("deviceinfo");
        private final String operandType;

        private OperandType(String operandType) {
            this.operandType = operandType;
        }

        public String getOperandType() {
            return operandType;
        }
    }

    /**
     * Lookups in this class go by constant name, through isContains and valueOf, never by the
     * stored string. Several names are aliases that getCondition routes to the same SQL: EQ and
     * EQUAL, for example, or LIS, LIKE_START, BW and BEGINS_WITH.
     */
    public enum ConditionOperator {

        EQ("="), GT(">"), GE(">="), LT("<"), LE("<="), NE("!="), LI("LIKE"), LIS(
                "LIKE %s% "), LIE("LIKE %%s"), NL("NOT LIKE"), NLS("NOT LIKE"), NLE("NOT LIKE %%%s"), IN("IN %s"), NI("NOT IN %s"), NU("IS NULL"), NN(
                "IS NOT NULL"), EM("= ''"), NEM("<> ''"), CN("CONTAINS"), NLB("%%%S%%"), LIB("%%s%"),

        EQUAL("301"), GREATER_THAN("302"), GREATER_THAN_EQUAL("303"), LESS_THEN("304"),

        LESS_THEN_EQUAL("305"), NOT_EQUAL("306"), LIKE("307"), LIKE_START("308"),

        LIKE_END("309"), LIKE_BOTH("310"), NOT_LIKE("311"), NOT_LIKE_START("312"),

        NOT_LIKE_END("313"), NOT_LIKE_BOTH("314"), NOT_IN("316"), IS_NULL("317"), IS_NOT_NULL("318"),

        IS_EMPTY_("319"), IS_NOT_EMPTY("320"),

        CONTAINS_("310"), BEGINS_WITH("308"), ENDS_WITH("309"), DOES_NOT_CONTAINS_("314"),

        DOES_NOT_BEGINS_WITH("313"), DOES_NOT_ENDS_WITH("312"), BW("308"), EW("309"), NC("314");

        private final String operatorValue;

        private ConditionOperator(String operatorValue) {
            this.operatorValue = operatorValue;
        }

        public String getOperatorValue() {
            return operatorValue;
        }

        /**
         * Matches constant names exactly and case-sensitively, so callers upper-case first:
         * isContains("eq") is false while isContains("EQ") is true. Checking this before valueOf
         * avoids the IllegalArgumentException valueOf throws for unknown names.
         */
        public static boolean isContains(String value) {
            for (ConditionOperator operator : ConditionOperator.values()) {
                if (operator.name().equals(value))
                    return true;
            }
            return false;
        }

    }


    /**
     * Matched against query_type after upper-casing with the US locale.
     */
    enum QueryType {
        SELECT, UPDATE, DELETE, INSERT
    }

}
