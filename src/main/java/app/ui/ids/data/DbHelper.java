/*
 * Defines the SQLite schema for devices, users, day and night massage program slots, massage
 * plans, plan history and alarm ids. The framework calls onCreate when the database file has no
 * tables yet, and onUpgrade when the stored version is lower than DATABASE_VERSION. onUpgrade
 * drops all seven tables and rebuilds them through onCreate, so every version bump discards all
 * stored rows.
 */
package app.ui.ids.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Ulove database table creation and update file.
 */

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * File name of the database inside the app's private database directory.
	 */
	private static final String DATABASE_NAME = "ulove2.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes every table.
	 */
	private static final int DATABASE_VERSION = 14;

	public DbHelper(Context context) {
		// A null CursorFactory selects the default cursor; the database itself is not opened until
		// getWritableDatabase or getReadableDatabase is called.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Device requires all three text columns and keeps deviceMacAddr unique, so a second
		// insert with the same MAC is rejected; SQLiteDatabase.insert then returns -1 instead of
		// throwing.
		String DATABASE_CREATE = "create table "
				+ "Device" + "( "
				+ "_id integer primary key autoincrement, "
				+ "deviceName text not null, "
				+ "deviceMacAddr text not null, "
				+ "deviceBluetoothId text not null, "
				+ "unique (deviceMacAddr));";

		database.execSQL(DATABASE_CREATE);
		
		// User keeps userEmail unique but nullable; SQLite treats NULLs as distinct, so several
		// rows with no email can exist.
		DATABASE_CREATE = "create table "
				+ "User" + "( "
				+ "userId integer primary key autoincrement, "
				+ "userEmail text, "
				+ "unique (userEmail));";
		database.execSQL(DATABASE_CREATE);
		
		//create day massage program table
		DATABASE_CREATE = "create table "
				+ "DayMassageProgram" + "( "
				+ "_id integer primary key autoincrement, "
				+ "userId integer, "
				+ "massageType text, "
				+ "massageName text, "
				+ "startDate integer, "
				+ "hasStarted integer, "
				+ "scheduledTime integer, "
				+ "startTime text, "
				+ "massageId integer "
				+ ");";
		
		// Slot rows are grouped by massageId; no foreign key is declared, so deleting a plan never
		// cascades to them.
		database.execSQL(DATABASE_CREATE);
		
		//create night massage program table
				DATABASE_CREATE = "create table "
						+ "NightMassageProgram" + "( "
						+ "_id integer primary key autoincrement, "
						+ "userId integer, "
						+ "massageType text, "
						+ "massageName text, "
						+ "startDate integer, "
						+ "hasStarted integer, "
						+ "scheduledTime integer, "
						+ "startTime text, "
						+ "massageId integer "
						+ ");";
				
				// The night table copies the day table's columns in the same order, because the
				// repository reads both through one projection by index.
				database.execSQL(DATABASE_CREATE);
				
		//create massage plan table
				DATABASE_CREATE = "create table "
						+ "MassagePlan" + "( "
						+ "_id integer primary key autoincrement, "
						+ "userId integer, "
						+ "massageType text, "
						+ "massageName text, "
						+ "startDate integer, "
						+ "endDate integer "
						+ ");";
				
				// Nothing here makes userId unique, so several plans per user are possible at the
				// schema level.
				database.execSQL(DATABASE_CREATE);
				
				//create massage plan history table
				DATABASE_CREATE = "create table "
						+ "MassagePlanHistory" + "( "
						+ "_id integer primary key autoincrement, "
						+ "userId integer, "
						+ "massageType text, "
						+ "massageName text, "
						+ "startDate integer, "
						+ "endDate integer, "
						+ "massageId integer "
						+ ");";
				
				// The history table adds massageId, which MassagePlan lacks; it keys an archived
				// plan to its slot rows.
				database.execSQL(DATABASE_CREATE);

				//create scheduled alarm id
				DATABASE_CREATE = "create table "
						+ "AlarmId" + "( "
						+ "_id integer primary key autoincrement, "
						+ "userId integer, "
						+ "alarmId integer "
						+ ");";

				// Alarm ids are stored one per row, with no uniqueness, so the same id can be
				// stored twice.
				database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.d(DbHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data!");
		// IF EXISTS keeps the upgrade from failing on an older schema that lacks some of these
		// tables.
		database.execSQL("DROP TABLE IF EXISTS " + "Device");
		database.execSQL("DROP TABLE IF EXISTS " + "User");
		database.execSQL("DROP TABLE IF EXISTS " + "DayMassageProgram");
		database.execSQL("DROP TABLE IF EXISTS " + "NightMassageProgram");
		database.execSQL("DROP TABLE IF EXISTS " + "MassagePlan");
		database.execSQL("DROP TABLE IF EXISTS " + "MassagePlanHistory");
		database.execSQL("DROP TABLE IF EXISTS " + "AlarmId");
		// Rebuilds the schema from scratch, leaving all tables empty.
		onCreate(database);
	}
}
