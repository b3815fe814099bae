/*
 * Opens a SQLite database through the Android helper and fills it from a packaged asset with the
 * same file name. The static dbName, VERSION and DB_PATH are shared by all instances and rewritten
 * by each constructor, so the last helper built decides which file the existence check and both
 * copy methods use. createDataBase copies the asset only when no file exists yet, while
 * forceCopyDbFromAssets deletes and recopies it. The empty onCreate and onUpgrade leave schema and
 * data to the asset alone.
 */
package com.teldavo.lib.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * The Class DBHelper. --- opens the application database and copies it from
 * the assets when needed
 */
public class DBHelper extends SQLiteOpenHelper {
	public static String dbName = "xxxx.sqlite";
	public static int VERSION = 1;

	protected Context cntx;
	public static String DB_PATH = "data/data/com.renmetra.xxxxxxx/databases/";

	public DBHelper(Context context, String db_name) {
		this(context, db_name, VERSION);

	}

	/**
	 * The path is also passed on as the helper's name; for external storage it is split, so
	 * "/sdcard/app/x.sqlite" gives DB_PATH "/sdcard/app/" and dbName "x.sqlite".
	 */
	public DBHelper(Context context, String db_path, boolean isExternalStorage) {
		this(context, db_path, VERSION);
		if (isExternalStorage) {
			File i_db_file = new File(db_path);
			DB_PATH = i_db_file.getParent() + "/";
			dbName = i_db_file.getName();
		} else {
			DB_PATH = "data/data/" + cntx.getPackageName() + "/databases/";
		}

	}

	/**
	 * Writes version, name and package-based path into the shared statics, replacing whatever an
	 * earlier instance set.
	 */
	public DBHelper(Context context, String db_name, int version) {
		super(context, db_name, null, version);
		cntx = context;
		VERSION = version;
		dbName = db_name;
		DB_PATH = "data/data/" + cntx.getPackageName() + "/databases/";

	}

	/**
	 * Copies the database file from the app's databases folder to the external storage root under
	 * the same name, only when that root is writable and the file exists; any exception is logged
	 * here rather than rethrown.
	 */
	public void copyFromDataPackgeToSdCard() throws IOException {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			FileChannel source = null;
			FileChannel destination = null;
			if (sd.canWrite()) {
				String currentDBPath = "//data//" + cntx.getPackageName()
						+ "//databases//" + dbName;
				String backupDBPath = dbName;
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				if (currentDB.exists()) {
					@SuppressWarnings("resource")
					FileInputStream in = new FileInputStream(currentDB);
					source = in.getChannel();
					@SuppressWarnings("resource")
					FileOutputStream fout = new FileOutputStream(backupDB);
					destination = fout.getChannel();
					destination.transferFrom(source, 0, source.size());
					source.close();
					destination.close();

				}
			}
		} catch (Exception e) {
			Log.e("copyFromD", e.getMessage());
		}

	}

	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	/**
	 * Creates the data base for application for copy data base from assets
	 */
	public void createDataBase() {
		if (isDataBaseAlreadyExist()) {
			close();
		} else {
			// Opening through the helper first creates the database file, which is closed before
			// the asset bytes overwrite it.
			SQLiteDatabase db = getReadableDatabase();
			try {
				if (db != null && db.isOpen()) {
					db.close();
				}
				copyDataBaseFromAssets();

			} catch (IOException e) {
				// A failed copy is only printed, so the caller is not told.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks if is data base already exist.
	 * 
	 * @return true, if is data base already exist
	 */
	public boolean isDataBaseAlreadyExist() {
		String i_db_location = DB_PATH + dbName;
		File i_db_file = new File(i_db_location);
		if (i_db_file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Copy data base from assets.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void copyDataBaseFromAssets() throws IOException {

		AssetManager am = cntx.getAssets();
		// The asset must be named exactly dbName, or open throws IOException.
		InputStream asset = am.open(dbName);

		String i_db_location = DB_PATH + dbName;
		OutputStream os = new FileOutputStream(i_db_location);

		byte[] buff = new byte[1024];
		int len;
		// read returns -1 at end of stream, ending the loop; each pass writes only the len bytes
		// just read.
		while ((len = asset.read(buff)) > 0) {
			os.write(buff, 0, len);
		}
		os.flush();
		os.close();
		asset.close();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#close()
	 */
	@Override
	public synchronized void close() {
		super.close();
	}

	/**
	 * Deletes any existing file, lets the helper create a fresh one, closes it, then overwrites it
	 * with the asset; failures are logged, not thrown.
	 */
	public void forceCopyDbFromAssets() {
		try {
			String i_db_location = DB_PATH + dbName;
			File i_db_file = new File(i_db_location);
			if (i_db_file.exists()) {
				i_db_file.delete();
			}
			getReadableDatabase();
			close();
			copyDataBaseFromAssets();
			LOGHB.i("DBHelper", "New copy of DB copied to application");
		} catch (IOException e) {
			LOGHB.e("DBHelper", "Error in new copy of DB copied to application");
			e.printStackTrace();
		}
	}

}
