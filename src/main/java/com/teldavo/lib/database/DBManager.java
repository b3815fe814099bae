/*
 * Runs SQL against a local SQLite database and wraps each result in a DataResponseModel holding a
 * success flag of "1" or "0", a message and a list of rows. createOrUpdateDb must run before any
 * other method, because each one reaches the database through the helper it creates. Query results
 * become one LinkedHashMap per row keyed by column name with every value read as text, and inserts
 * return the new row id under "insert_id". In the query and change methods a failing statement is
 * logged through LOGHB and returned as a "0" response carrying the exception's message, so
 * failures reach callers as data, not exceptions.
 */
package com.teldavo.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renmetra.lib.config.exception.LOGHB;
import com.teldavo.core.MyDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Class DBManager. --- runs the queries of the local database that
 * MyDbHelper copies from the assets
 */
public class DBManager {

    private static final String TAG = "DBManager";
    private static final String SUCCESS = "1";
    private static final String FAILURE = "0";

    private final Context context;
    /**
     * For internal storage the static DBHelper.DB_PATH is pointed at the app's database folder;
     * otherwise the helper's path is left as it is.
     */
    private final boolean isExternalStorage;
    private DBHelper dbHelper;

    public DBManager(Context context, boolean isExternalStorage) {
        this.context = context;
        this.isExternalStorage = isExternalStorage;
    }

    /**
     * Opens the given database of the assets, copying the shipped copy to the application
     */
    public void createOrUpdateDb(String dbName) {
        // A new helper replaces any earlier one; DB_PATH is static, so the path set below holds
        // for every helper in the process.
        dbHelper = new MyDbHelper(context, dbName, isExternalStorage);
        if (!isExternalStorage) {
            // the same folder SQLiteOpenHelper opens the database from
            DBHelper.DB_PATH = context.getDatabasePath(dbName).getParent() + File.separator;
        }
        dbHelper.createDataBase();
    }

    public void forceCopyDbFromAssets() {
        // The helper is closed on both sides of the copy, so the next getDb opens the copied file
        // afresh.
        dbHelper.close();
        dbHelper.forceCopyDbFromAssets();
        dbHelper.close();
    }

    private SQLiteDatabase getDb() {
        // Every method below reaches the database through this call on the helper.
        return dbHelper.getWritableDatabase();
    }

    public SQLiteStatement getStatement(String query) {
        return getDb().compileStatement(query);
    }

    public DataResponseModel rawQuery(String query) {
        String type = query.trim().toLowerCase(Locale.US);
        // The trimmed, lowercased start chooses the path: "  SELECT * FROM t" begins with "select"
        // and returns rows, while "DELETE FROM t" runs through execSQL and returns no rows.
        if (type.startsWith("select") || type.startsWith("with") || type.startsWith("pragma")) {
            return getAllData(query);
        }
        try {
            getDb().execSQL(query);
            return getResponse(SUCCESS, "Query executed successfully.", new ArrayList<>());
        } catch (Exception e) {
            LOGHB.e(TAG, "rawQuery " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        }
    }

    public DataResponseModel updateRecord(String query) {
        try {
            SQLiteStatement statement = getStatement(query);
            int count = statement.executeUpdateDelete();
            statement.close();
            // Zero changed rows is reported as "0" even though the statement ran.
            return getResponse(count > 0 ? SUCCESS : FAILURE, count > 0 ? "Records updated successfully." : "No records updated.", new ArrayList<>());
        } catch (Exception e) {
            LOGHB.e(TAG, "updateRecord " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        }
    }

    public DataResponseModel getAllData(String query) {
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(query, null);
            ArrayList<Object> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                rows.add(getRow(cursor));
            }
            // An empty result is "0" with "No Records Found.", so "0" alone does not mean the
            // query failed.
            return getResponse(rows.isEmpty() ? FAILURE : SUCCESS, rows.isEmpty() ? "No Records Found." : "Records found.", rows);
        } catch (Exception e) {
            LOGHB.e(TAG, "getAllData " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public DataResponseModel getAllData(String tableName, String whereClause) {
        String query = "SELECT * FROM " + tableName;
        if (whereClause != null && whereClause.trim().length() > 0) {
            // whereClause is appended as raw SQL; a null or blank one means all rows.
            query += " WHERE " + whereClause;
        }
        return getAllData(query);
    }

    public DataResponseModel getSingleColumnRow(String query) {
        DataResponseModel response = getAllData(query);
        ArrayList<Object> rows = response.getData();
        // Only the first row is kept when several come back; the flag and message stay those of
        // the full query.
        if (rows != null && rows.size() > 1) {
            ArrayList<Object> firstRow = new ArrayList<>();
            firstRow.add(rows.get(0));
            response.setData(firstRow);
        }
        return response;
    }

    public DataResponseModel insertData(String tableName, LinkedHashMap<String, Object> mapData) {
        return insertData(tableName, toContentValues(mapData));
    }

    public DataResponseModel insertData(String tableName, ContentValues values) {
        try {
            // insertOrThrow raises on a failed insert, so failure reaches the catch instead of
            // returning -1.
            long rowId = getDb().insertOrThrow(tableName, null, values);
            ArrayList<Object> rows = new ArrayList<>();
            LinkedHashMap<String, Object> row = new LinkedHashMap<>();
            row.put("insert_id", String.valueOf(rowId));
            rows.add(row);
            return getResponse(SUCCESS, "Records inserted successfully.", rows);
        } catch (Exception e) {
            LOGHB.e(TAG, "insertData " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        }
    }

    public DataResponseModel insertBatchData(String tableName, ArrayList<String> listOfColumns, SQLiteStatement statement, List<ContentValues> listValues) {
        SQLiteDatabase db = getDb();
        // All rows go in one transaction: any exception skips setTransactionSuccessful, so
        // endTransaction rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (ContentValues values : listValues) {
                // Bindings are cleared so values of the previous row never carry over.
                statement.clearBindings();
                for (int i = 0; i < listOfColumns.size(); i++) {
                    String value = values.getAsString(listOfColumns.get(i));
                    if (value == null) {
                        // SQLite parameters are 1-based, so the column at list position 0 binds to
                        // parameter 1; a missing or null value binds NULL.
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, value);
                    }
                }
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
            return getResponse(SUCCESS, "Records inserted successfully.", new ArrayList<>());
        } catch (Exception e) {
            LOGHB.e(TAG, "insertBatchData " + tableName + " " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        } finally {
            db.endTransaction();
            // The statement is closed here, so a caller cannot reuse it after this call.
            statement.close();
        }
    }

    public DataResponseModel updateData(String tableName, String whereClause, String[] whereArgs, LinkedHashMap<String, Object> mapData) {
        try {
            int count = getDb().update(tableName, toContentValues(mapData), whereClause, whereArgs);
            return getResponse(count > 0 ? SUCCESS : FAILURE, count > 0 ? "Records updated successfully." : "No records updated.", new ArrayList<>());
        } catch (Exception e) {
            LOGHB.e(TAG, "updateData " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        }
    }

    public DataResponseModel deleteSingleData(String tableName, String whereClause, String[] whereArgs) {
        try {
            int count = getDb().delete(tableName, whereClause, whereArgs);
            return getResponse(count > 0 ? SUCCESS : FAILURE, count > 0 ? "Records deleted successfully." : "No records deleted.", new ArrayList<>());
        } catch (Exception e) {
            LOGHB.e(TAG, "deleteSingleData " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        }
    }

    public DataResponseModel deleteAllData(String tableName) {
        try {
            int count = getDb().delete(tableName, null, null);
            // Reports "1" even when the table was already empty; the message gives the count.
            return getResponse(SUCCESS, count + " records deleted.", new ArrayList<>());
        } catch (Exception e) {
            LOGHB.e(TAG, "deleteAllData " + e.getMessage());
            return getResponse(FAILURE, e.getMessage(), new ArrayList<>());
        }
    }

    // the values as text, null kept
    private static ContentValues toContentValues(LinkedHashMap<String, Object> mapData) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> entry : mapData.entrySet()) {
            // Each value is stored as text; a null stays a NULL value in the row.
            values.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return values;
    }

    private LinkedHashMap<String, Object> getRow(Cursor cursor) {
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // SQL NULL is read back as "", so a NULL and an empty string look the same to callers.
            row.put(cursor.getColumnName(i), cursor.isNull(i) ? "" : cursor.getString(i));
        }
        return row;
    }

    private DataResponseModel getResponse(String success, String message, ArrayList<Object> data) {
        DataResponseModel response = new DataResponseModel();
        response.setSuccess(success);
        response.setMessage(message);
        response.setData(data);
        return response;
    }
}
