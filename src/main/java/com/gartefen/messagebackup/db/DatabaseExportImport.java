/*
 * Saves the app's database file as a timestamped copy in an SmsBackup folder on external storage,
 * and brings data back from such copies. Import runs once per table in DB_TABLE: checkDbIsValid
 * opens the backup read-only and confirms the required columns, then DatabaseAdapter.insertData
 * empties the matching local table and refills it. State is static and shared: the constructor
 * stores the context used for timestamp formatting, and exportDb records the file it wrote in
 * IMPORT_FILE, which restoreDb later copies over the live database file.
 */
package com.gartefen.messagebackup.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.gartefen.messagebackup.SmsApp;
import com.gartefen.messagebackup.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class DatabaseExportImport {

	public DatabaseExportImport(Context context) {
		mContext = context;

	}

	private static Context mContext;
	public static final String PACKAGE_NAME = "com.gartefen.messagebackup";
	public static final String[] DB_TABLE = {
			"MessageDetails",
			"MessageType"
	};
	public static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "/SmsBackup");
	// name of the database file for your application
	public static final String DATABASE_NAME = DatabaseHandler.name;
	// backup file last exported, also read by restoreDb
	protected static File IMPORT_FILE;
	/**
	 * Resolved when the class loads, so the application instance must already exist by then.
	 */
	public static final File DATA_DIRECTORY_DATABASE = SmsApp.getInstance().getDatabasePath(DATABASE_NAME);
	public static final String TAG = DatabaseExportImport.class.getName();

	/**
	 * exportDb()
	 * Export a copy of DATA_DIRECTORY_DATABASE to a timestamped file in DATABASE_DIRECTORY.
	 * PRECONDITION: the SD card must be present and writeable.
	 * @returns the path of the exported file, or null on failure.
	 */
	public static String exportDb() {
		String fileExported = null;
		if (DatabaseExportImport.SdIsPresent()) {

			// The timestamp gives each export its own file unless two exports run within the same
			// second.
			String filename = "sms" + getCurrentTime() + ".backup";
			IMPORT_FILE = new File(DATABASE_DIRECTORY, filename);
			File exportFile = IMPORT_FILE;
			if (!DATABASE_DIRECTORY.exists()) {
					DATABASE_DIRECTORY.mkdirs();
			}

			try {
					exportFile.createNewFile();
					copyFile(DATA_DIRECTORY_DATABASE, exportFile);
					fileExported = exportFile.getPath();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Null means storage was not mounted or the copy failed.
		return fileExported;
	}

	private static String getCurrentTime()
	{
		String formattedDate=null;
		try {
			Date dateNow= new Date();
			Format df=AppUtils.systemDateFormat(mContext);
			// Slashes from the system date pattern would act as directory separators in the file
			// name, so they become dashes; the result has the form _dt_<date>_tt_HH-mm-ss.
			String tempDate=df.format(dateNow).replaceAll("/","-");
			Log.d("current date","="+tempDate);
			SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
			String tempTime = sdf.format(dateNow);
			formattedDate="_dt_"+tempDate+"_tt_"+tempTime;
		} catch (Exception e) {
			// Fallback when the context-based format fails. The fixed pattern yields
			// _yyyy-MM-dd_HH-mm-ss, whose first 11 characters are the underscore and the date, so
			// the split produces _Dt_yyyy-MM-dd_time_HH-mm-ss.
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => "+c.getTime());

			SimpleDateFormat df = new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss");
			formattedDate = df.format(c.getTime());
			Log.d("current date","="+formattedDate);
			formattedDate = "_Dt"+formattedDate.substring(0, 11)+"_time"+formattedDate.substring(11);
		}

		return formattedDate;
	}
	/**
	 * restoreDb()
	 * Restore your database from a copy located at IMPORT_FILE
	 * @returns true for success, false for failure
	 */
	protected static boolean restoreDb(String table) {
		boolean restore = false;
		if (DatabaseExportImport.SdIsPresent()) {
			// Replaces the whole live database file with the last exported file, so exportDb must
			// have run earlier in this process.
			File exportFile = DATA_DIRECTORY_DATABASE;
			File importFile = IMPORT_FILE;
			// Validation always uses the column set for index 0, whatever table is passed.
			if (checkDbIsValid(importFile, table, 0)) {
				if (!importFile.exists()) {
					Log.d(TAG, "File does not exist");
				} else {
					try {
						exportFile.createNewFile();
						copyFile(importFile, exportFile);
						restore = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return restore;
	}

	/**
	 * importDb()
	 * Import the rows of every table in DB_TABLE from the given backup file.
	 * PRECONDITION: the SD card must be present.
	 * @returns the number of tables processed.
	 */
	public int importDb(File mFile) {
		int i = 0;
		// The counter doubles as the column-set index, so the order of DB_TABLE must match
		// getColumns: MessageDetails uses 0 and MessageType uses 1.
		for (String table : DB_TABLE) {
			boolean imported = importIntoDb(mFile, table,i);
			Log.d("table = " + table, "import = " + imported);
			i += 1;
		}
		// Counts the tables attempted, not the ones imported; with the current DB_TABLE it is 2
		// even if both imports fail.
		return i;
	}

	protected static boolean importIntoDb(File fromFile, String table, int type) {
		boolean importSuccess = false;
		// Returns before touching the local table when storage is missing or the file fails
		// validation, so a bad backup leaves existing data in place.
		if (!DatabaseExportImport.SdIsPresent()) {
			return importSuccess;
		}
		if(!checkDbIsValid(fromFile, table, type)){
			return importSuccess;
		}
		SQLiteDatabase importDb = null;
		Cursor cursor = null;
		try {
			importDb = SQLiteDatabase.openDatabase(fromFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			// A distinct query, so identical rows in the backup are inserted only once.
			cursor = importDb.query(true, table, null, null, null, null, null, null, null);
			DatabaseAdapter.insertData(cursor,table);
			cursor.close();
			importDb.close();
			importSuccess = true;
		} catch (Exception e) {
			try {
				// The cursor or database may still be null here; any error raised while closing is
				// swallowed.
				cursor.close();
				importDb.close();
			} catch (Exception e1) {
				//Ignore
			}
			e.printStackTrace();
		}
		return importSuccess;
	}

	protected static boolean checkDbIsValid(File fromFile, String table, int type) {
		boolean importSuccess = false;
		SQLiteDatabase importDb = null;
		Cursor cursor = null;
		try {
			importDb = SQLiteDatabase.openDatabase(fromFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			cursor = importDb.query(true, table, null, null, null, null, null, null, null);
			// Set true once the table can be queried; any required column missing from the backup
			// then turns it false, while extra columns are allowed.
			importSuccess = true;
			ArrayList<String> clmCursor = new ArrayList<String>();
			Collections.addAll(clmCursor, cursor.getColumnNames());
			ArrayList<String> clm = DatabaseAdapter.getColumns(type);
			for (String s: clm) {
				if(!clmCursor.contains(s)){
					importSuccess = false;
					Log.d("table = "+table+clm,"missing clm "+ s+" " + importSuccess);
				}
			}
			cursor.close();
			importDb.close();
		} catch (IllegalArgumentException e) {
			try {
				cursor.close();
				importDb.close();
			} catch (Exception e1) {
				//Ignore
			}
			Log.d(TAG, "Database valid but not the right type");
			importSuccess = false;
		} catch (SQLiteException e) {
			try {
				if (cursor != null) cursor.close();
				importDb.close();
			} catch (Exception e1) {
				//Ignore
			}
			Log.d(TAG, "Database file is invalid.");
			importSuccess = false;
		} catch (Exception e) {
			try {
				cursor.close();
				importDb.close();
			} catch (Exception e1) {
				//Ignore
			}
			Log.d(TAG, "checkDbIsValid encountered an exception");
			importSuccess = false;
		}
		return importSuccess;
	}

	/**
	 * Copies the contents of src into dst.
	 * @param src
	 * @param dst
	 * @throws IOException
	 */
	private static void copyFile(File src, File dst) throws IOException {
		// Opening dst through FileOutputStream truncates it, so a shorter source leaves no stale
		// tail; both channels are closed in finally even if the transfer throws.
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try
		{
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		finally
		{
			if (inChannel != null)
			{
				inChannel.close();
			}

			if (outChannel != null)
			{
				outChannel.close();
			}
		}
	}

	// Returns true if SD is present
	public static boolean SdIsPresent() {
		// Only the fully mounted state counts; read-only or removed storage returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
