/*
 * Data access layer for the message backup database: each method asks the shared DatabaseHandler
 * for a database, runs one insert, update, delete or query, closes the database and turns the
 * result into DAO objects, counts or display strings. Errors are caught inside each method and
 * logged, so callers get 0, an empty list or a partial list instead of an exception. Messages can
 * be filtered by category, sender, exact date or subject text, and summarised as counts per group.
 */
package com.gartefen.messagebackup.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.gartefen.messagebackup.SmsApp;
import com.gartefen.messagebackup.dao.MessageDao;
import com.gartefen.messagebackup.dao.TipDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FetchData {
	/**
	 * Taken from the application object when each FetchData is built, so every instance works on
	 * the same helper.
	 */
	DatabaseHandler handler = SmsApp.getDBHandler();
	

	public void insertCategoryDetail(String category) {
		try {
			SQLiteDatabase db = handler.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("TypeName", category);
			// A name already present breaks the unique TypeName constraint; insert then returns -1
			// instead of throwing, and that result is not passed back to the caller.
			db.insert("MessageType", null, values);

			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertMessageDetails(MessageDao message) {
		try {

			Log.d("in fetch data insert acc detail", "insert Acc detail");
			SQLiteDatabase db = handler.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("MessageCategory", message.getCategory());
			values.put("Sender", message.getPname());
			values.put("Subject", message.getSubject());
			values.put("Message", message.getDescr());
			// The date is stored as given; the other methods read it back with getLong and
			// MessageCount treats it as milliseconds.
			values.put("Date", message.getDate());
			db.insert("MessageDetails", null, values);

			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public ArrayList<TipDao> getAllMessageTypes() {

		ArrayList<TipDao> results = new ArrayList<TipDao>();
		try {
			SQLiteDatabase db = handler.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT * FROM MessageType", null);
			if (c.moveToFirst()) {
				do {
					TipDao type = new TipDao();
					String typeName = c.getString(c
							.getColumnIndex("TypeName"));
					int typeId = c.getInt(c
							.getColumnIndex("TypeId"));
					type.setTypeName(typeName);
					type.setTypeId(typeId);
					results.add(type);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (SQLiteException e) {
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		}
		return results;
	}
	
	public ArrayList<String> getAllSender() {

		ArrayList<String> results = new ArrayList<String>();
		try {
			SQLiteDatabase db = handler.getReadableDatabase();
			// Grouping returns one row per distinct sender, with all null senders forming a single
			// group.
			Cursor c = db.rawQuery("SELECT * FROM MessageDetails GROUP BY Sender", null);
			if (c.moveToFirst()) {
				do {
					String pname = c.getString(c
							.getColumnIndex("Sender"));
					results.add(pname);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (SQLiteException e) {
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		}
		return results;
	}
	

	public ArrayList<MessageDao> getAllMessageDetails(int index, String item, long date, String Subj) {
		
		String query = null;
		String[] args = null;
		// Only indexes 0 to 4 set a query; 1 and 2 use LIKE without wildcards, which in SQLite is
		// an ASCII case-insensitive equality test, so "birthday" matches "Birthday".
		switch (index) {
		
		case 0:
			//All
			query="SELECT * FROM MessageDetails";
			break;
		case 1:
			//Category
			query="SELECT * FROM MessageDetails Where MessageCategory like ?";
			// String.valueOf turns a null item into the text "null", which is then matched
			// literally.
			args = new String[] { String.valueOf(item) };
			break;

		case 2:
			//Sender
			query="SELECT * FROM MessageDetails Where Sender like ?";
			args = new String[] { String.valueOf(item) };
			break;
		case 3:
			//Date
			query="SELECT * FROM MessageDetails Where Date = "+date+"";
			break;
		case 4:
			//Subject
			query="SELECT * FROM MessageDetails Where Subject like ?";
			// Wrapping in % makes this a substring search, so "luck" finds "Good Luck wishes".
			args = new String[] { "%" + Subj + "%" };
			break;
		}	

		ArrayList<MessageDao> results = new ArrayList<MessageDao>();
		try {
			SQLiteDatabase db = handler.getReadableDatabase();
			Cursor c = db.rawQuery(query, args);
			if (c.moveToFirst()) {
				do {
					MessageDao message = new MessageDao();
					int messageId = c.getInt(c
							.getColumnIndex("MID"));
					String pname = c.getString(c
							.getColumnIndex("Sender"));
					String desc = c.getString(c
							.getColumnIndex("Message"));
					long mdate = c.getLong(c
							.getColumnIndex("Date"));
					String subject = c.getString(c
							.getColumnIndex("Subject"));
					String category = c.getString(c
							.getColumnIndex("MessageCategory"));
					message.setMessageId(messageId);
					message.setPname(pname);
					message.setDescr(desc);
					message.setDate(mdate);
					message.setSubject(subject);
					message.setCategory(category);
					results.add(message);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (SQLiteException e) {
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		}
		return results;
	}
	
	public int updateMessageDetails(MessageDao message) {
		int updateStatus = 0;
		try {
			Log.d("fetchdata updateAccountDetails", "id ="+message.getMessageId()+" name = "+message.getPname());
			SQLiteDatabase db = handler.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("MessageCategory", message.getCategory());
			values.put("Sender", message.getPname());
			values.put("Subject", message.getSubject());
			values.put("Message", message.getDescr());
			values.put("Date", message.getDate());
			// Returns the number of rows changed: 1 when MID exists, 0 when it does not or when an
			// exception was caught.
			updateStatus = db.update("MessageDetails", values, "MID=" + message.getMessageId(), null);
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return updateStatus;
	}

	public int deleteMessageDetails(int messageId) {
		int deleteStatus = 0;
		try {
			Log.d("in fetch data insert acc detail", "delete acc detail");
			SQLiteDatabase db = handler.getWritableDatabase();
			deleteStatus = db.delete("MessageDetails", "MID=" + messageId, null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("delete acc detail", "data not deleted");
		}
		return deleteStatus;
	}

	public int deleteCategoryDetail(int id) {
		int deleteStatus = 0;
		try {
			SQLiteDatabase db = handler.getWritableDatabase();
			// Removes only the category row; MessageDetails rows are not touched.
			deleteStatus = db.delete("MessageType", "TypeId=" + id, null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleteStatus;
	}

	public int updateCategoryDetail(int id, String name) {
		int updateStatus = 0;
		try {

			Log.d("in fetch data update acc cat detail",
					"insert tracsection detail");
			SQLiteDatabase db = handler.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("TypeName", name);
			updateStatus = db.update("MessageType", values, "TypeId=" + id,
					null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateStatus;
	}
	
	/**
	 * Builds one display line per group: pos 0 gives a single total, pos 1 to 3 give lines such as
	 * "Birthday: 3" for each category, sender or stored date value.
	 */
	public ArrayList<String> MessageCount(int pos) {
		ArrayList<String> list = new ArrayList<String>();
		String query = null;
		switch (pos) {
		case 0:
			query = "SELECT count(MID) FROM MessageDetails";
			break;
		case 1:
			query = "SELECT count(MID), MessageCategory FROM MessageDetails GROUP BY MessageCategory";
			break;
		case 2:
			query = "SELECT count(MID), Sender FROM MessageDetails GROUP BY Sender";
			break;

		case 3:
			query = "SELECT count(MID), Date  FROM MessageDetails GROUP BY Date";
			break;
		}
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		try {
			SQLiteDatabase db = handler.getReadableDatabase();
			Cursor c = db.rawQuery(query, null);
			if (c.moveToFirst()) {
				do {
					String dbtext;
					// Every query puts count(MID) in column 0, so the count is read by position.
					int count = c.getInt(0);
					switch (pos) {
					case 0:
						
						dbtext = "All Messages: " + count;
						list.add(dbtext);
						break;
					case 1:
						
						String cat = c.getString(c.getColumnIndex("MessageCategory"));
						dbtext = cat + ": " + count;
						list.add(dbtext);
						break;
					case 2:
						
						String sender = c.getString(c.getColumnIndex("Sender"));
						dbtext = sender + ": " + count;
						list.add(dbtext);
						break;
					case 3:
						
						long date = c.getLong(c.getColumnIndex("Date"));
						// Rows are grouped by the exact stored value, so two messages from the
						// same day with different millisecond values give two lines showing the
						// same dd/MM/yyyy text.
						dbtext = format.format(date) + ": " + count;
						list.add(dbtext);
						break;
					}
					
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
