/*
 * Refills a local table from a cursor over a backup database. The table is emptied first, then
 * each source row is turned into ContentValues column by column, and the put call is chosen by the
 * stored type of that cell. The class also lists the columns a backup must contain for table index
 * 0 or 1, which the export/import code uses to check a file before copying rows.
 */
package com.gartefen.messagebackup.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gartefen.messagebackup.SmsApp;

import java.util.ArrayList;
import java.util.Arrays;

 class DatabaseAdapter {
	
	 
/**
 * Reads the storage class of the cell at the cursor's current row from its window, so the cursor
 * must be a SQLiteCursor. Returns -1 when no check matches; insertData's switch has no case for
 * that, so the column is left out.
 */
private static int getType(Cursor cursor, int iCol) throws Exception
{
	SQLiteCursor c = (SQLiteCursor) cursor;
	CursorWindow cursorWindow = c.getWindow();
	int pos = cursor.getPosition();
	if (cursorWindow.isNull(pos, iCol))
		return FIELD_TYPE_NULL;
	else if (cursorWindow.isLong(pos, iCol))
		return FIELD_TYPE_INTEGER;
	else if (cursorWindow.isFloat(pos, iCol))
		return FIELD_TYPE_FLOAT;
	else if (cursorWindow.isString(pos, iCol))
		return FIELD_TYPE_STRING;
	else if (cursorWindow.isBlob(pos, iCol))
		return FIELD_TYPE_BLOB;
	return -1; // unknown
}
	/**
	 * Index 0 gives the six message columns and index 1 the two type columns; checkDbIsValid
	 * requires every listed name to be present in a backup.
	 */
	public static ArrayList<String> getColumns(int tableIndex)
	{
		ArrayList<String> mClm= new ArrayList<String>();
		String [] clm = null;
		switch (tableIndex) 
		{

		case 0:
			clm = new String[]{
					"MID",
					"MessageCategory",
					"Sender",
					"Subject",
					"Message",
					"Date"};
			break;
			
		case 1:
			clm = new String[]{
					"TypeId",
					"TypeName"};
			break;
		}
		mClm.addAll(Arrays.asList(clm));
		return mClm;
	}
	protected static final int FIELD_TYPE_NULL = 0;
	protected static final int FIELD_TYPE_INTEGER = 1;
	protected static final int FIELD_TYPE_FLOAT = 2;
	protected static final int FIELD_TYPE_STRING = 3;
	protected static final int FIELD_TYPE_BLOB = 4;
	
 public static void  insertData(Cursor cursor,String table)
 {
	 	Log.d("dbAdapter "+table,"cursor size = "+cursor.getCount());
	 	// Clearing the table first makes each import replace its contents rather than append to
	 	// them.
	 	deleteData(table);
	    int i;
	    String [] clmns= cursor.getColumnNames();
	    SQLiteDatabase insertDb;
	    // Rewinds to before the first row so that iteration covers every row, even if the cursor
	    // was already moved.
	    cursor.moveToPosition(-1);
	    while (cursor.moveToNext())
	    {
	    	// Failures are caught per row, so a bad row is skipped and the remaining rows are
	    	// still inserted.
	    	try 
	    	{	
	    		insertDb=SmsApp.getDBHandler().getWritableDatabase();
	    		
	    		ContentValues values = new ContentValues();
	    		for(String column: clmns)
	    		{
	    			i = cursor.getColumnIndex(column);
	    			// Date is always read as a long, keeping the millisecond timestamp whole
	    			// instead of sending it through the per-cell type switch.
	    			if(column.equals("Date")){
	    				values.put(column,cursor.getLong(i));
	    			}
	    			else{
	    			// The type is checked per cell, so a column holding 42 in one row and "abc" in
	    			// another is put as an int, then as a string.
	    			switch (getType(cursor, i)) 
	    			{
	    			case FIELD_TYPE_NULL:
	    				values.putNull(column);
	    				break;
	    			case FIELD_TYPE_INTEGER:
	    				values.put(column, cursor.getInt(i));
	    				break;
	    			case FIELD_TYPE_FLOAT:
	    				values.put(column,cursor.getFloat(i));
	    				break;
	    			case FIELD_TYPE_STRING:
	    				values.put(column,cursor.getString(i));
	    				break;
	    			case FIELD_TYPE_BLOB:
	    				values.put(column,cursor.getBlob(i));
	    				break;
	    			}
	    			}
	    		}

			    insertDb.insert(table, null, values);
		    	insertDb.close();
	    	
	    	} catch (Exception e) 
	    	{
	    		e.printStackTrace();
	    	}
	    }
	    
 }
 private static void deleteData(String table)
 {
	 try 
	 {	Log.d("DBAdapter" , "delete table = "+table);
	 	SQLiteDatabase insertDb=SmsApp.getDBHandler().getWritableDatabase();
		insertDb.delete(table, null, null);
		insertDb.close(); 
	} catch (Exception e) 
	{
		e.printStackTrace();
		Log.d("delete table = "+table, "data not deleted exception");
	}	
 }
 
}
