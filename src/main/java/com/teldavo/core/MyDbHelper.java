package com.teldavo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.teldavo.lib.database.DBHelper;
import com.teldavo.screennavigation.CITCoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDbHelper extends DBHelper {


    /**
     * Passes the name straight to DBHelper; nothing else is set up here.
     */
    public MyDbHelper(Context context, String dbName) {
        super(context, dbName);
    }

    public MyDbHelper(Context context, String dbName, boolean copyDb) {
        super(context, dbName, copyDb);
    }

    /**
     * Always returns false, even when the file is missing or cannot be deleted.
     */
    @Override
    public boolean isDataBaseAlreadyExist() {
        // Always drop the existing db so it gets copied again from assets
        String myPath = DB_PATH + dbName;
        File db = new File(myPath);
        if (db.exists()) {
            if (db.delete())
                Log.i("DB", "delete");
        }

        return false;
    }


    /**
     * Replaces the file at DB_PATH + dbName with the asset of the same name.
     */
    @Override
    public void copyDataBaseFromAssets() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = cntx.getAssets().open(dbName);
        // Path to the just created empty db
        String outFileName = DB_PATH + dbName;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // The loop stops when read returns 0 or -1; each chunk is at most 1024 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private void setValueForDBReplaced() {
        // The context must be a CITCoreActivity or the cast throws ClassCastException.
        // getPreferences is scoped to that activity.
        SharedPreferences preferences = ((CITCoreActivity) cntx).getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isDBReplaced", true);
        edit.apply();
    }

    private boolean isDBReplaced(Context cntx) {
        SharedPreferences preferences = ((CITCoreActivity) cntx).getPreferences(Context.MODE_PRIVATE);
        // Reads false until the flag has been written at least once.
        return preferences.getBoolean("isDBReplaced", false);
    }
}
