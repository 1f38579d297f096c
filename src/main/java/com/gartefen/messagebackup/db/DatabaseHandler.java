/*
 * Creates and migrates the app's SQLite database through Android's SQLiteOpenHelper. onCreate
 * builds three tables (messages, message categories and a login record) and seeds 35 fixed
 * categories. onUpgrade keeps existing rows by renaming the tables aside, recreating and reseeding
 * them through onCreate, copying the old rows back and dropping the renamed copies. Both callbacks
 * are driven by the helper when a database is first opened.
 */
package com.gartefen.messagebackup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Database file name handed to the helper; it is public and not final, so any code may change
	 * it, but only before a handler is constructed.
	 */
	public static String name = "smsbackup.db";
	/**
	 * Schema version; raising it makes the helper call onUpgrade once on devices holding a
	 * database with a lower version.
	 */
	private static int version = 2;

	public DatabaseHandler(Context context) {

		// A null cursor factory makes the helper use the default cursors.
		super(context, name, null, version);
					}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLite accepts the type names String and unixtime here, since declared types only set
		// column affinity; Date holds the long value that callers put into it.
		db.execSQL("create table MessageDetails(MID Integer PRIMARY KEY autoincrement, MessageCategory String, Sender String, Subject String, Message String, Date unixtime )");

		// The unique constraint on TypeName makes any insert of an existing category name fail.
		db.execSQL("create table MessageType(TypeId Integer PRIMARY KEY autoincrement, TypeName String unique)");
		
		// Image is stored as a BLOB; the other columns follow the same loose typing as
		// MessageDetails.
		db.execSQL("create table Login(UserID  INTEGER PRIMARY KEY autoincrement, UserName String, Name String, Email String, Mobile String, Password String, Image BLOB, BackUp unixtime)");

		// Ids are given explicitly from 1 to 35, so autoincrement hands out 36 to the first
		// category added later.
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (1, 'Love');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (2, 'Romantic');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (3, 'Friendship');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (4, 'Good Morning');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (5, 'Cool SMS Jokes');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (6, 'Birthday');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (7, 'Marriage Anniversary');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (8, 'Adult');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (9, 'Double Meaning');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (10, 'Gate well Soon');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (11, 'Ghazal');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (12, 'Poetry');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (13, 'Greetings');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (14, 'Good Luck');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (15, 'Good Night');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (16, 'Motivational');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (17, 'Politics');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (18, 'Sorry');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (19, 'Funny');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (20, 'Hindi');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (21, 'English');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (22, 'Urdu');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (23, 'Quotes');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (24, 'Naughty');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (25, 'Festival');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (26, 'Tongue Twister');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (27, 'Cute');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (28, 'Inspiring');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (29, 'Group');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (30, 'Attitude');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (31, 'Break Up');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (32, 'Patriotic');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (33, 'Sad');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (34, 'Have A Nice Day');");
		db.execSQL("insert into MessageType(TypeId, TypeName) Values (35, 'Relations');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Renaming keeps the old rows under temp_ names while the tables are rebuilt; each group
		// of statements has its own try, so a throw skips only the rest of that group and the
		// later groups still run.
		try {
			db.execSQL("ALTER TABLE MessageType RENAME TO temp_MessageType");
			db.execSQL("ALTER TABLE MessageDetails RENAME TO temp_MessageDetails");
			db.execSQL("ALTER TABLE Login RENAME TO temp_Login");
		} catch (Exception e) {
		}
		
		try {
			// After a successful rename these tables no longer exist and IF EXISTS makes the drops
			// no-ops; they only remove a table whose rename threw.
			db.execSQL("DROP TABLE IF EXISTS MessageType");
			db.execSQL("DROP TABLE IF EXISTS MessageDetails");
			db.execSQL("DROP TABLE IF EXISTS Login");
		} catch (Exception e) {
		}
			// Recreates all three tables and reseeds categories 1 to 35, so the copy below meets
			// rows that already exist.
			onCreate(db);
		try {
			// OR IGNORE skips old categories whose TypeId or TypeName clashes with a seeded row,
			// so the seeded row wins and categories added by users are kept.
			db.execSQL("insert or ignore into MessageType (TypeId, TypeName) select TypeId, TypeName from temp_MessageType");
			// MID and UserID are copied explicitly, so every message and login keeps the id it had
			// before the upgrade.
			db.execSQL("insert into MessageDetails (MID, MessageCategory, Sender, Subject, Message, Date) select MID, MessageCategory, Sender, Subject, Message, Date from temp_MessageDetails");
			db.execSQL("insert into Login (UserID, UserName, Name, Email, Mobile, Password, Image, BackUp) select UserID, UserName, Name, Email, Mobile, Password, Image, BackUp from temp_Login");
		} catch (Exception e) {
		}
		try {
			// Removes the renamed tables once their rows have been copied; IF EXISTS covers a
			// rename that never happened.
			db.execSQL("DROP TABLE IF EXISTS temp_MessageType");
			db.execSQL("DROP TABLE IF EXISTS temp_MessageDetails");
			db.execSQL("DROP TABLE IF EXISTS temp_Login");
			} catch (Exception e) {
		}

	}

}
