/*
 * Answers a named local service request from database rows instead of the network.
 * executeSyncLocalWs copies the input parameters into a request map, finds the master row by name
 * and loads its flow rows in sequence order. runFlows then walks those rows, sharing the request
 * map and the reply's settings map with the query handler. Every finished run passes through
 * setFinishResult, which fixes success, message and count. An exception becomes success "0" with
 * the exception text, and the caller's dialog is hidden on both paths.
 */
package com.teldavo.localdbutils;

import android.content.Context;
import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;
import com.teldavo.lib.database.DBManager;
import com.teldavo.lib.database.DataResponseModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Runs the local web services defined in the local database: a service is a row of ws_master,
 * its steps are the rows of ws_flow (run by sequence) and its closing messages are in ws_messages.
 * The reply has the same shape as a remote one: [{settings: {success, message, ...}, data: [...]}].
 */
public class LocalWS extends LocalWsTags {

    private static final String TAG = "LocalWS";
    /**
     * Column names of ws_master and ws_flow used in the WHERE, ORDER BY and row lookups below.
     */
    private static final String WS_NAME = "vWSName";
    private static final String FLOW_CODE = "vFlowCode";
    private static final String FLOW_SEQUENCE = "iSequence";
    private static final String FLOW_SETTINGS = "tSettings";

    private final Context context;

    /**
     * The reply comes in two forms: listData holds the single response map, and response holds its
     * JSON text.
     */
    public static class DBResponse {
        public String response;
        public ArrayList<Object> listData;
    }

    private LocalWS(Context context) {
        this.context = context;
    }

    public static LocalWS newInstance(Context context) {
        return new LocalWS(context);
    }

    public DBResponse executeSyncLocalWs(LocalApiParams params) {
        LinkedHashMap<String, Object> mapSettings = new LinkedHashMap<>();
        Object data = new ArrayList<>();
        try {
            DBManager db = params.dbManager;
            HBQueryHandler queryHandler = new HBQueryHandler(context, db);
            // A separate map, so the results that flows add under their codes never reach the
            // caller's map.
            LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
            if (params.mapInputParams != null) {
                requestMap.putAll(params.mapInputParams);
            }

            // Quotes in the name are doubled so it stays one SQL string literal, e.g. a'b becomes
            // 'a''b'.
            ArrayList<Object> master = db.getAllData(WS_TABLE_MASTER, WS_NAME + " = '" + params.wsUrl.replace("'", "''") + "'").getData();
            if (master == null || master.isEmpty()) {
                setResult(mapSettings, "0", "Local web service " + params.wsUrl + " not found.");
            } else {
                // Only the first master row with that name is used.
                String masterId = String.valueOf(((LinkedHashMap<String, Object>) master.get(0)).get(WS_MASTERID));
                ArrayList<Object> flows = db.getAllData("SELECT * FROM " + WS_TABLE_FLOW + " WHERE " + WS_MASTERID + " = " + masterId
                        + " ORDER BY " + FLOW_SEQUENCE).getData();
                // A missing or empty flow list still reaches runFlows, which then finishes with an
                // empty result and success "0".
                data = runFlows(db, queryHandler, masterId, flows, requestMap, mapSettings);
            }
        } catch (Exception e) {
            LOGHB.e(TAG, "executeSyncLocalWs " + params.wsUrl + " " + e.getMessage());
            setResult(mapSettings, "0", e.getMessage());
        }
        // Runs after both the normal path and the catch, so the dialog is hidden whatever
        // happened.
        params.hideDialog();

        LinkedHashMap<String, Object> mapResponse = new LinkedHashMap<>();
        mapResponse.put("settings", mapSettings);
        mapResponse.put("data", data);
        DBResponse dbResponse = new DBResponse();
        dbResponse.listData = new ArrayList<>();
        dbResponse.listData.add(mapResponse);
        // org.json turns the nested maps and lists into JSON objects and arrays.
        dbResponse.response = new JSONObject(mapResponse).toString();
        LOGHB.i(TAG, params.wsUrl + " >> " + dbResponse.response);
        return dbResponse;
    }

    // Runs the flows in sequence; a Condition flow jumps to its true/false flow, a Finish flow ends the service
    private Object runFlows(DBManager db, HBQueryHandler queryHandler, String masterId, ArrayList<Object> flows,
                            LinkedHashMap<String, Object> requestMap, LinkedHashMap<String, Object> mapSettings) throws Exception {
        // Starts empty, so a service whose flows are all conditions or unsupported still finishes
        // with no records.
        Object lastResult = new ArrayList<>();
        int index = 0;
        while (flows != null && index < flows.size()) {
            LinkedHashMap<String, Object> flow = (LinkedHashMap<String, Object>) flows.get(index);
            String flowCode = String.valueOf(flow.get(FLOW_CODE));
            String flowType = String.valueOf(flow.get(FLOW_TYPE));
            String settings = String.valueOf(flow.get(FLOW_SETTINGS));
            // Empty settings text parses as an empty object, so the opt* lookups below give their
            // defaults.
            JSONObject jsonSettings = new JSONObject(TextUtils.isEmpty(settings) ? "{}" : settings);
            // Advanced before the branch, so a Condition without a target flow, or an unsupported
            // type, moves on to the next row in sequence.
            index++;

            if (FLOW_TYPE_QUERY.equalsIgnoreCase(flowType)) {
                ArrayList<Object> result = queryHandler.executeQueryBySettings(requestMap, jsonSettings, mapSettings);
                lastResult = result == null ? new ArrayList<>() : result;
                // Stored under the flow code so later conditions and a Finish output_flow can read
                // this result.
                requestMap.put(flowCode, lastResult);
            } else if (FLOW_TYPE_CONDITION.equalsIgnoreCase(flowType)) {
                String satisfy = jsonSettings.optString("satisfy", XML_KEY_SATISFY_ALL);
                boolean isVerified = queryHandler.validateAllConditions(jsonSettings.optJSONArray("conditions"), requestMap, satisfy);
                // E.g. with true_flow "F3", getFlowIndex returns the position of F3 and the walk
                // continues there; an unknown code ends the walk.
                String nextFlow = jsonSettings.optString(isVerified ? "true_flow" : "false_flow");
                if (!TextUtils.isEmpty(nextFlow)) {
                    index = getFlowIndex(flows, nextFlow);
                }
            } else if (FLOW_TYPE_FINISH.equalsIgnoreCase(flowType)) {
                String outputFlow = jsonSettings.optString("output_flow");
                // Without output_flow the most recent query result is returned; a code with no
                // stored result gives null, which setFinishResult counts as no records and which
                // is returned as an empty list.
                Object output = TextUtils.isEmpty(outputFlow) ? lastResult : requestMap.get(outputFlow);
                setFinishResult(db, masterId, output, mapSettings);
                return output == null ? new ArrayList<>() : output;
            } else {
                LOGHB.e(TAG, "Flow type " + flowType + " of " + flowCode + " is not supported by local web services");
            }
        }
        setFinishResult(db, masterId, lastResult, mapSettings);
        return lastResult;
    }

    /**
     * Returns the position of the first flow with that code, compared ignoring case, or
     * flows.size() when none matches, which stops the while loop in runFlows.
     */
    private int getFlowIndex(ArrayList<Object> flows, String flowCode) {
        for (int i = 0; i < flows.size(); i++) {
            if (flowCode.equalsIgnoreCase(String.valueOf(((LinkedHashMap<String, Object>) flows.get(i)).get(FLOW_CODE)))) {
                return i;
            }
        }
        return flows.size();
    }

    // success of the reply: whether the output holds records; its message: the ws_messages row of the service for that success
    private void setFinishResult(DBManager db, String masterId, Object output, LinkedHashMap<String, Object> mapSettings) {
        // E.g. three rows give success "1" and count "3"; an empty list or a non-list gives "0".
        boolean hasRecords = output instanceof ArrayList && !((ArrayList<Object>) output).isEmpty();
        // A lone row whose success field is "0" counts as no records, e.g. [{success: "0"}] gives
        // success "0".
        if (hasRecords && ((ArrayList<Object>) output).size() == 1 && ((ArrayList<Object>) output).get(0) instanceof LinkedHashMap) {
            LinkedHashMap<String, Object> row = (LinkedHashMap<String, Object>) ((ArrayList<Object>) output).get(0);
            hasRecords = !"0".equals(String.valueOf(row.get(RESULT_SUCCESS)));
        }
        String success = hasRecords ? "1" : "0";
        String message = hasRecords ? "Records found." : RESULT_ERROR_MESSAGE;

        // The first ws_messages row for this master and success value replaces the default
        // message.
        DataResponseModel messages = db.getAllData(WS_TABLE_MESSAGES, WS_MASTERID + " = " + masterId + " AND " + RESULT_SUCCESS + " = '" + success + "'");
        if (messages.getData() != null && !messages.getData().isEmpty()) {
            message = String.valueOf(((LinkedHashMap<String, Object>) messages.getData().get(0)).get(RESULT_MESSAGE));
        }
        setResult(mapSettings, success, message);
        // A count already in the settings is kept; otherwise it is the list size, or 0 for a
        // non-list.
        if (!mapSettings.containsKey(RESULT_COUNT)) {
            mapSettings.put(RESULT_COUNT, String.valueOf(output instanceof ArrayList ? ((ArrayList<Object>) output).size() : 0));
        }
    }

    private void setResult(LinkedHashMap<String, Object> mapSettings, String success, String message) {
        mapSettings.put(RESULT_SUCCESS, success);
        mapSettings.put(RESULT_MESSAGE, message);
    }
}
