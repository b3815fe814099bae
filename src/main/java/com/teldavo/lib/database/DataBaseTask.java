/*
 * Holds one database request (an operation kind plus a table name, content map, where clause and
 * values, or a raw query) and runs it against a DBManager. Callers pick the constructor that fills
 * the inputs their operation reads, then call executeQuery. It dispatches to the matching
 * DBManager method and rewraps the returned data in a settings/data envelope. Failures are printed
 * rather than thrown, so a null result means nothing came back.
 */
package com.teldavo.lib.database;

import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class DataBaseTask {

    /**
     * whereClauseCondition is set only by the (tableName, whereClause) constructor and read only
     * by SELECT_ALL, while whereClauseTask and its values serve UPDATE and DELETE.
     */
    private String dataSourceKey, selectQuery, tableNameTask, whereClauseCondition, whereClauseTask;
    private String[] whereClauseValuesTask;
    private DBManager dbManagerTask;
    private DBHandler.DB_OPERATION eDbOperationTask;
    private LinkedHashMap<String, Object> mapContentDataTask;
    private CITControl clsCITControl;
    private EventHandler dataSourceResponseCallBack;
    private ConfigTags.CONTROL_EVENTS actionEvents;
    private boolean dataSourceControlExist=false;

    /**
     * Base constructor that every other constructor chains to; it stores the operation, manager
     * and caller context but no query inputs, so a task built with it alone passes null table and
     * query arguments to DBManager.
     */
    DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION eDbOperation, DBManager dbManager, EventHandler dataSourceResponseCallBack, ConfigTags.CONTROL_EVENTS actionEvents) {
        this.dataSourceKey = dataSourceKey;
        this.clsCITControl = clsCITControl;
        this.eDbOperationTask = eDbOperation;
        this.dbManagerTask = dbManager;
        this.dataSourceResponseCallBack = dataSourceResponseCallBack;
        this.actionEvents = actionEvents;
    }

    /**
     * Fills every input UPDATE reads; INSERT reads only the table and the map from this set.
     */
    public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION eDbOperation, DBManager dbManager, EventHandler dataSourceResponseCallBack, String tableName, LinkedHashMap<String, Object> mapContentData, String whereClause, String[] whereClauseValues, ConfigTags.CONTROL_EVENTS actionEvents) throws Exception {
        this(dataSourceKey, clsCITControl, eDbOperation, dbManager, dataSourceResponseCallBack, actionEvents);
        this.tableNameTask = tableName;
        this.mapContentDataTask = mapContentData;
        this.whereClauseTask = whereClause;
        this.whereClauseValuesTask = whereClauseValues;
    }

    public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION eDbOperation, DBManager dbManager, EventHandler dataSourceResponseCallBack, String tableName, String whereClause, String[] whereClauseValues, ConfigTags.CONTROL_EVENTS actionEvents) throws Exception {
        this(dataSourceKey, clsCITControl, eDbOperation, dbManager, dataSourceResponseCallBack, actionEvents);
        this.tableNameTask = tableName;
        this.whereClauseTask = whereClause;
        this.whereClauseValuesTask = whereClauseValues;
    }

    /**
     * Table plus content map, the two inputs INSERT passes to insertData.
     */
    public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION eDbOperation, DBManager dbManager, EventHandler dataSourceResponseCallBack, String tableName, LinkedHashMap<String, Object> mapContentData, ConfigTags.CONTROL_EVENTS actionEvents) throws Exception {
        this(dataSourceKey, clsCITControl, eDbOperation, dbManager, dataSourceResponseCallBack, actionEvents);
        this.tableNameTask = tableName;
        this.mapContentDataTask = mapContentData;
    }

    /**
     * Raw query form, read by SELECT, SELECT_SINGLE_ROW and DELETE_ALL.
     */
    public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION eDbOperation, DBManager dbManager, EventHandler dataSourceResponseCallBack, String selectQuery, ConfigTags.CONTROL_EVENTS actionEvents) throws Exception {
        this(dataSourceKey, clsCITControl, eDbOperation, dbManager, dataSourceResponseCallBack, actionEvents);
        this.selectQuery = selectQuery;
    }

    /**
     * Puts the clause into whereClauseCondition rather than whereClauseTask, so this form pairs
     * with SELECT_ALL and gives UPDATE or DELETE no clause.
     */
    public DataBaseTask(String dataSourceKey, CITControl clsCITControl, DBHandler.DB_OPERATION eDbOperation, DBManager dbManager, EventHandler dataSourceResponseCallBack, String tableName, String whereClause, ConfigTags.CONTROL_EVENTS actionEvents) throws Exception {
        this(dataSourceKey, clsCITControl, eDbOperation, dbManager, dataSourceResponseCallBack, actionEvents);
        this.tableNameTask = tableName;
        this.whereClauseCondition = whereClause;
    }

    protected DataResponseModel executeQuery() {
        DataResponseModel response = null;
        try {
            // An unmatched operation falls to default and leaves response null; a null operation
            // makes the switch throw NullPointerException inside the try, which is printed and
            // also yields null.
            switch (eDbOperationTask) {
                case INSERT:
                    response = dbManagerTask.insertData(tableNameTask, mapContentDataTask);
                    break;
                case UPDATE:
                    response = dbManagerTask.updateData(tableNameTask, whereClauseTask, whereClauseValuesTask, mapContentDataTask);
                    break;
                case DELETE:
                    response = dbManagerTask.deleteSingleData(tableNameTask, whereClauseTask, whereClauseValuesTask);
                    break;
                case DELETE_ALL:
                    response = dbManagerTask.deleteAllData(selectQuery);
                    break;
                case SELECT:
                    response = dbManagerTask.getAllData(selectQuery);
                    break;
                case SELECT_ALL:
                    response = dbManagerTask.getAllData(tableNameTask, whereClauseCondition);
                    break;
                case SELECT_SINGLE_ROW:
                    response = dbManagerTask.getSingleColumnRow(selectQuery);
                    break;
                default:
                    break;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Skipped when the call failed or matched no case, so the caller gets null rather than an
        // empty envelope.
        if (response != null) {
            response.setData(convertData(response));
        }
        return response;
    }

    // Wraps the response into a list holding a {settings: {success, message}, data} map
    private ArrayList<Object> convertData(DataResponseModel response) {
        // Reads the old data before executeQuery replaces it, nesting it under "data": success
        // true, message "ok" and rows R become [{settings: {success: true, message: "ok"}, data:
        // R}].
        ArrayList<Object> al = new ArrayList<>();
        LinkedHashMap<String, Object> objFinalMap = new LinkedHashMap<>();
        LinkedHashMap<String, Object> objMap = new LinkedHashMap<>();
        objMap.put("success", response.getSuccess());
        objMap.put("message", response.getMessage());
        objFinalMap.put("settings", objMap);
        objFinalMap.put("data", response.getData());
        al.add(objFinalMap);
        return al;
    }

    public boolean isDataSourceControlExist() {
        return dataSourceControlExist;
    }

    public void setDataSourceControlExist(boolean dataSourceControlExist) {
        this.dataSourceControlExist = dataSourceControlExist;
    }
}
