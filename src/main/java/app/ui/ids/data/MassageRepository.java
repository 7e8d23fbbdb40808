/*
 * Reads and writes the tables defined by DbHelper: devices, users, one current massage plan per
 * user with its day and night slot rows, archived plan history, and alarm ids. open() must run
 * before any other method, because db stays null until then. savePlan writes a MassagePlan header
 * and then one day row and one night row per slot, each tagged with the header's _id as massageId.
 * getScheduledPlan finds that id through getPlanId and rebuilds the plan with buildPlan.
 * removePlan either deletes the plan or archives an expired header into MassagePlanHistory while
 * keeping its slots, so getPlanByMassageId can rebuild past plans later. Column indexes in reads
 * follow the projection arrays below.
 */
package app.ui.ids.data;

import androidx.appcompat.app.AppCompatActivity;
import timber.log.Timber;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.quaritec.ulove2.MassageTracker.SchedulePlan;
import com.quaritec.ulove2.MassageTracker.ScheduleSlot;
import com.quaritec.ulove2.Utils.DateUtils;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MassageRepository {
	/**
	 * Stays null until open() is called; every query method dereferences it.
	 */
	private SQLiteDatabase db;
	private DbHelper dbHelper;
	/**
	 * Formats dates for log output and turns date strings into the stored numeric form in
	 * markStarted's where clause.
	 */
	private DateUtils converter = new DateUtils();

	/**
	 * toDevice reads indexes 0 to 3 in this order, so deviceMacAddr is index 3 here, not its
	 * position in the table definition.
	 */
	private String[] deviceColumns = { "_id", "deviceName", "deviceBluetoothId", "deviceMacAddr" };
	private String[] userColumns = { "userId", "userEmail" };
	/**
	 * buildPlan reads indexes 2 to 7 from this order; the day and night queries share it.
	 */
	private String[] scheduleColumns = { "_id", "userId", "massageType", "massageName", "startDate", "hasStarted", "scheduledTime", "startTime", "massageId" };
	/**
	 * Index 4 is startDate and index 5 is endDate for both MassagePlan and MassagePlanHistory
	 * queries; this projection has no massageId.
	 */
	private String[] planColumns = { "_id", "userId", "massageType", "massageName", "startDate", "endDate" };
	/**
	 * getAlarmIds reads alarmId at index 2.
	 */
	private String[] alarmColumns = { "_id", "userId", "alarmId" };

	public MassageRepository(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * A duplicate MAC makes insert return -1, so the follow-up query matches no row; that query
	 * only opens and closes a cursor and returns nothing.
	 */
	public void addDevice(String deviceName, String bluetoothId, String deviceMacAddr) {
		ContentValues values = new ContentValues();
		values.put("deviceName", deviceName);
		values.put("deviceBluetoothId", bluetoothId);
		values.put("deviceMacAddr", deviceMacAddr);
		long insertId = db.insert("Device", null, values);
		Cursor cursor = db.query("Device", deviceColumns, "_id = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
	}

	public void open() {
		// This may create or upgrade the schema through DbHelper before returning.
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		// The db field still points at the closed database afterwards, so call open() again before
		// any further use.
		dbHelper.close();
	}

	/**
	 * The argument is matched against deviceMacAddr, not _id, as an exact bound value, while
	 * hasDevice compares case-insensitively. A null argument does nothing.
	 */
	public void deleteDevice(String id) {
		if (id != null) {
			db.delete("Device", "deviceMacAddr = ?", new String[] { id });
		}
	}

	/**
	 * An empty result leaves the loop at zero iterations and returns an empty list.
	 */
	public List<Integer> getAlarmIds(String userId) {
		List<Integer> alarmIds = new ArrayList<Integer>();

		Cursor cursor = db.query("AlarmId", alarmColumns, "userId = " + userId, null, null, null, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			alarmIds.add(cursor.getInt(2));
			Timber.tag("Alarm Id ").d(String.valueOf(cursor.getInt(2)));
			cursor.moveToNext();
		}

		cursor.close();
		return alarmIds;
	}

	/**
	 * Because userEmail is unique, at most one row matches a non-null email; the id comes back as
	 * a string, and "-1" means no such user.
	 */
	public String getUserId(String userEmail) {
		Cursor cursor = db.rawQuery("SELECT userId FROM User WHERE userEmail = ?;", new String[] { userEmail });
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			String id = cursor.getString(0);
			cursor.close();
			return id;
		}

		cursor.close();
		return "-1";
	}
	
	/**
	 * Returns one id per history row for the user, in cursor order, possibly empty.
	 */
	public List<Integer> getHistoryMassageIds(String userId) {
		List<Integer> matches = new ArrayList<Integer>();
		Cursor cursor = db.rawQuery("SELECT massageId FROM MassagePlanHistory WHERE userId = ?;", new String[] { userId });
		if (cursor != null) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Timber.tag("MassagePlanItem massage Id ").d(String.valueOf(cursor.getLong(0)));
				matches.add(cursor.getInt(0));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return matches;
	}

	/**
	 * Reads endDate from the first plan row for the user, or returns -1 when there is none;
	 * finally closes the cursor even after a return.
	 */
	public long getPlanEndDate(String userId) {
		Cursor cursor = db.query("MassagePlan", planColumns, "userId = " + userId, null, null, null, null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				return cursor.getLong(5);
			}
			return -1l;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The MassagePlan _id returned here is the massageId that savePlan stored on every slot row;
	 * -1 means the user has no current plan.
	 */
	public int getPlanId(String userId) {
		Cursor cursor = db.query("MassagePlan", planColumns, "userId = " + userId, null, null, null, null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				Timber.tag("Current number of scheduledPlan of ").d(userId+" : "+String.valueOf(cursor.getCount()));
				return cursor.getInt(0);
			}
			return -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Same lookup as getPlanEndDate, reading startDate at index 4 instead.
	 */
	public long getPlanStartDate(String userId) {
		Cursor cursor = db.query("MassagePlan", planColumns, "userId = " + userId, null, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getLong(4);
			}
			return -1l;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads every device and compares ignoring case, so "aa:bb" matches a stored "AA:BB"; stored
	 * MACs are non-null by schema.
	 */
	public boolean hasDevice(String macaddress) {
		List<DeviceRecord> devices = getDevices();
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getMacAddress().equalsIgnoreCase(macaddress)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes startDate from the first history row with this massageId, or -1 if none.
	 */
	public long getHistoryStartDate(int massageId) {
		Cursor cursor = db.query("MassagePlanHistory", planColumns, "massageId = " + massageId, null, null, null, null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getLong(4);
			}
			return -1l;
		} finally {
			cursor.close();
		}
	}

	/**
	 * A duplicate email is rejected by the unique constraint, so insert returns -1 and the
	 * follow-up query finds nothing.
	 */
	public void addUser(String userEmail) {
		ContentValues values = new ContentValues();
		values.put("userEmail", userEmail);
		long insertId = db.insert("User", null, values);
		Cursor cursor = db.query("User", userColumns, "userId = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
	}

	public void updateScheduledPlan(String userId, SchedulePlan plan) {
		if (plan == null)
			return;
		// Values are inlined into the clause, so whereArgs stays empty; the clause filters only by
		// user and current plan id.
		String where = "userId = " + userId + " AND massageId = " + String.valueOf(getPlanId(userId));
		Timber.tag("WhereClause ").d(where);
		String[] whereArgs = {};
		ContentValues values = new ContentValues();
		// nightPrograms is indexed with the same i, so it must be at least as long as dayPrograms.
		for (int i = 0; i < plan.dayPrograms.length; i++) {
			values.clear();
			if (plan.dayPrograms[i].getStatus() == ScheduleSlot.STATUS_ACTIVE) {
				values.put("scheduledTime", plan.dayPrograms[i].time);
				values.put("massageName", plan.dayPrograms[i].label);
				db.update("DayMassageProgram", values, where, whereArgs);
				Timber.tag("UpdateScheduledPlan Day date ").d(converter.formatDate(plan.dayPrograms[i].date));
				Timber.tag("UpdateScheduledPlan Day time ").d(i + " " + converter.formatTimeAmPm(plan.dayPrograms[i].time));
				Timber.tag("UpdateScheduledPlan Day status ").d(i + " " + String.valueOf(plan.dayPrograms[i].getStatus()));
				values.clear();
			}
			if (plan.nightPrograms[i].getStatus() == ScheduleSlot.STATUS_ACTIVE) {
				values.put("scheduledTime", plan.nightPrograms[i].time);
				values.put("massageName", plan.nightPrograms[i].label);
				db.update("NightMassageProgram", values, where, whereArgs);
				Timber.tag("UpdateScheduledPlan Night date ").d(converter.formatDate(plan.nightPrograms[i].date));
				Timber.tag("UpdateScheduledPlan Night time ").d(i + " " + converter.formatTimeAmPm(plan.nightPrograms[i].time));
				Timber.tag("UpdateScheduledPlan Night status ").d(i + " " + String.valueOf(plan.nightPrograms[i].getStatus()));
				values.clear();
			}
		}
	}

	public List<DeviceRecord> getDevices() {
		List<DeviceRecord> deviceUId = new ArrayList<DeviceRecord>();

		Cursor cursor = db.query("Device", deviceColumns, null, null, null, null, null);

		try {
			if (cursor.getCount() == 0)
				return deviceUId;

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DeviceRecord device = new DeviceRecord();
				device = toDevice(cursor);
				deviceUId.add(device);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		return deviceUId;
	}

	private DeviceRecord toDevice(Cursor cursor) {
		DeviceRecord deviceRecord = new DeviceRecord();
		deviceRecord.setId(cursor.getLong(0));
		deviceRecord.setName(cursor.getString(1));
		deviceRecord.setBluetoothId(cursor.getString(2));
		deviceRecord.setMacAddress(cursor.getString(3));
		return deviceRecord;
	}

	/**
	 * Clears the user's current plan first: a loadable plan goes through removePlan, which deletes
	 * or archives it; otherwise any header rows for the user are deleted directly. The new
	 * header's _id then tags every slot row.
	 */
	public void savePlan(String userId, AppCompatActivity activity, SchedulePlan plan, int day) {
		SchedulePlan existingPlan = getScheduledPlan(userId, activity);
		if (existingPlan != null) {
			removePlan(userId, existingPlan);
		} else {
			Timber.d("ExistingPlan null", new Object[0]);
			db.delete("MassagePlan", "userId = ?", new String[] { userId });
		}
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("massageType", plan.mode);
		values.put("massageName", plan.programName);
		values.put("startDate", plan.startTime);
		values.put("endDate", plan.endTime);
		long insertId = db.insert("MassagePlan", null, values);
		values.clear();
		Timber.tag("First program date : ").d(converter.formatDate(plan.startTime));
		Timber.tag("Last program date : ").d(converter.formatDate(plan.endTime));
		Timber.tag("MassageId ").d(String.valueOf(insertId));
		// Programs are stored starting at the given day, wrapping around the week
		for (int i = 0; i < plan.dayPrograms.length; i++, day %= plan.dayPrograms.length) {
			Timber.tag("Schedule program date day ").d(converter.formatDate(plan.dayPrograms[day].date));
			Timber.tag("Schedule program date night ").d(converter.formatDate(plan.nightPrograms[day].date));
			values.put("userId", userId);
			values.put("massageType", plan.mode);
			values.put("massageName", plan.dayPrograms[day].label);
			values.put("startDate", plan.dayPrograms[day].date);
			// The slot status is stored in hasStarted.
			values.put("hasStarted", plan.dayPrograms[day].getStatus());
			values.put("scheduledTime", plan.dayPrograms[day].time);
			// The slot's program string goes into startTime; markStarted later overwrites this
			// column with the current time.
			values.put("startTime", plan.dayPrograms[day].program);
			values.put("massageId", insertId);

			db.insert("DayMassageProgram", null, values);
			values.clear();

			values.put("userId", userId);
			values.put("massageType", plan.mode);
			values.put("massageName", plan.nightPrograms[day].label);
			values.put("startDate", plan.nightPrograms[day].date);
			values.put("hasStarted", plan.nightPrograms[day].getStatus());
			values.put("scheduledTime", plan.nightPrograms[day].time);
			values.put("startTime", plan.nightPrograms[day].program);
			values.put("massageId", insertId);

			db.insert("NightMassageProgram", null, values);
			values.clear();
			day++;
		}
	}

	/**
	 * Like getHistoryStartDate, reading endDate at index 5.
	 */
	public long getHistoryEndDate(int massageId) {
		Cursor cursor = db.query("MassagePlanHistory", planColumns, "massageId = " + massageId, null, null, null, null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getLong(5);
			}
			return -1l;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns null when the user has no plan header, when neither slot table has rows for it, or
	 * when both status sums are -7 or lower. For example, seven day and seven night slots each
	 * with status -1 give -7 and -7, so no plan is returned.
	 */
	public SchedulePlan getScheduledPlan(String userId, AppCompatActivity activity) {
		int massageId = getPlanId(userId);
		Timber.tag("getScheduledPlan").d(" massageId : "+String.valueOf(massageId));
		if (massageId != -1) {
			Cursor cursor;

			cursor = db.query("DayMassageProgram", scheduleColumns, "massageId = " + massageId, null, null, null, null);
			Cursor cursorNight = db.query("NightMassageProgram", scheduleColumns, "massageId = " + massageId, null, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				cursorNight.moveToFirst();
			}
			// Continues if either table has rows; buildPlan then reads the night cursor in step
			// with the day cursor.
			if (cursor.getCount() > 0 || cursorNight.getCount() > 0) {
				cursor.moveToFirst();
				cursorNight.moveToFirst();
				SchedulePlan plan = buildPlan(cursor, cursorNight, activity);
				cursor.close();
				cursorNight.close();
				if (plan != null) {
					int iCheckSum = 0;
					int iNightCheckSum = 0;
					for (int i = 0; i < plan.dayPrograms.length; i++) {
						iCheckSum += plan.dayPrograms[i].getStatus();
						iNightCheckSum += plan.nightPrograms[i].getStatus();
					}
					if (iCheckSum > -7 || iNightCheckSum > -7) {
						// Start and end come from the header row, not the slots; selectedIndex is
						// set to the plan id.
						plan.startTime = getPlanStartDate(userId);
						plan.endTime = getPlanEndDate(userId);
						plan.selectedIndex = massageId;
						plan.logSchedule();
						return plan;
					}
				}
			} else {
				cursor.close();
				cursorNight.close();
			}
		}
		return null;
	}

	/**
	 * Both cursors must already be on their first row. More than 7 day rows picks the last
	 * constructor argument 2, otherwise 1; for example, 14 rows gives 2. The loop runs once per
	 * day row and advances the night cursor with it, so it expects equal row counts and arrays at
	 * least that long.
	 */
	public SchedulePlan buildPlan(Cursor cursor, Cursor cursorNight, AppCompatActivity activity) {
		SchedulePlan plan;
		if (cursor.getCount() > 7) {
			plan = new SchedulePlan(activity, cursor.getString(3), cursor.getString(2), 2);
		} else {
			plan = new SchedulePlan(activity, cursor.getString(3), cursor.getString(2), 1);
		}

		for (int i = 0; i < cursor.getCount(); i++) {
			plan.dayPrograms[i].label = cursor.getString(3);
			plan.dayPrograms[i].date  = cursor.getLong(4);
			plan.dayPrograms[i].setStatus(cursor.getInt(5));
			plan.dayPrograms[i].time    = cursor.getLong(6);
			plan.dayPrograms[i].program = cursor.getString(7);
			
			plan.nightPrograms[i].label = cursorNight.getString(3);
			plan.nightPrograms[i].date  = cursorNight.getLong(4);
			plan.nightPrograms[i].setStatus(cursorNight.getInt(5));
			plan.nightPrograms[i].time    = cursorNight.getLong(6);
			plan.nightPrograms[i].program = cursorNight.getString(7);
			
			cursor.moveToNext();
			cursorNight.moveToNext();
		}

		return plan;
	}

	/**
	 * Without a current plan this does nothing. A plan that is not expired is deleted together
	 * with its slot rows. An expired plan's header is copied into history under the same massageId
	 * and only the header is deleted, keeping the slots for getPlanByMassageId.
	 */
	public void removePlan(String userId, SchedulePlan plan) {
		int massageId = getPlanId(userId);
		if (massageId != -1) {
			if (plan.isExpired() == false) {
				Timber.tag("Plan deleted").d(" true");
				db.delete("MassagePlan", "userId = ?", new String[] { userId });
				db.delete("DayMassageProgram", "massageId = ?", new String[] { String.valueOf(massageId) });
				db.delete("NightMassageProgram", "massageId = ?", new String[] { String.valueOf(massageId) });
			} else {
				Timber.tag("Plan deleted").d(" false");
				addHistory(userId, massageId, plan);
				db.delete("MassagePlan", "userId = ?", new String[] { userId });
			}
		}
	}

	public void markStarted(String userId, String date, boolean dayProgram, AppCompatActivity activity) {
		// The date string is parsed into the stored numeric form so it matches startDate exactly;
		// only rows of the current plan on that date are updated.
		String where = "userId = " + userId + " AND massageId = " + String.valueOf(getPlanId(userId)) + " AND startDate = " + converter.parseDate(date);
		Timber.tag("WhereClause ").d(where);

		String[] whereArgs = {};
		ContentValues values = new ContentValues();

		Timber.tag("UpdateScheduledPlan date ").d(date);
		Timber.tag("UpdateScheduledPlan time ").d(String.valueOf(converter.getCurrentTime()));

		// Marks the slot with status 2 and replaces the startTime column with the current time.
		values.put("hasStarted", 2);
		values.put("startTime", converter.getCurrentTime());

		if (dayProgram) {
			db.update("DayMassageProgram", values, where, whereArgs);
		} else {
			db.update("NightMassageProgram", values, where, whereArgs);
		}
		// The plan is reloaded only so its schedule can be logged.
		SchedulePlan plan = getScheduledPlan(userId, activity);
		if (plan != null)
			plan.logSchedule();
	}

	/**
	 * insertId is the archived plan's id; storing it as massageId links the history row to the
	 * slot rows that removePlan leaves in place.
	 */
	public void addHistory(String userId, long insertId, SchedulePlan plan) {
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("massageType", plan.mode);
		values.put("massageName", plan.programName);
		values.put("startDate", plan.startTime);
		values.put("endDate", plan.endTime);
		values.put("massageId", insertId);
		db.insert("MassagePlanHistory", null, values);
		values.clear();
		Timber.tag("MassagePlanItem massage Id ").d(String.valueOf(insertId));
	}

	/**
	 * Works like getScheduledPlan but takes the plan id directly and reads the start and end dates
	 * from history, using the same -7 status-sum rule.
	 */
	public SchedulePlan getPlanByMassageId(String userId, int massageId, AppCompatActivity activity) {

		Cursor cursor = db.query("DayMassageProgram", scheduleColumns, "massageId = " + massageId, null, null, null, null);
		Cursor cursorNight = db.query("NightMassageProgram", scheduleColumns, "massageId = " + massageId, null, null, null, null);

		if (cursor.getCount() > 0 || cursorNight.getCount() > 0) {
			cursor.moveToFirst();
			cursorNight.moveToFirst();

			SchedulePlan plan = buildPlan(cursor, cursorNight, activity);
			cursor.close();
			cursorNight.close();

			if (plan != null) {
				int iCheckSum = 0;
				int iNightCheckSum = 0;
				for (int i = 0; i < plan.dayPrograms.length; i++) {
					iCheckSum += plan.dayPrograms[i].getStatus();
					iNightCheckSum += plan.nightPrograms[i].getStatus();
				}
				Timber.tag("programs CheckSum ").d(String.valueOf(iCheckSum) + " " + String.valueOf(iNightCheckSum));
				if (iCheckSum > -7 || iNightCheckSum > -7) {
					plan.startTime = getHistoryStartDate(massageId);
					plan.endTime = getHistoryEndDate(massageId);
					plan.selectedIndex = massageId;

					return plan;
				}
			}
		} else {
			cursor.close();
			cursorNight.close();
		}
		return null;
	}

	/**
	 * Adds rows without removing earlier ones, so repeated saves accumulate ids; the closing
	 * getAlarmIds call only logs them. An empty list inserts nothing.
	 */
	public void saveAlarmIds(List<Integer> ids, String userId) {
		for (int i = 0; i < ids.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("alarmId", ids.get(i));
			db.insert("AlarmId", null, values);
			values.clear();
		}
		getAlarmIds(userId);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, to a Monday-based index in
	 * the default time zone: Monday 2 becomes 0, Saturday 7 becomes 5, and Sunday becomes 6.
	 */
	public int getDayOfWeek(long date) {
		GregorianCalendar cal = new GregorianCalendar();
		Date dateData = new Date();
		dateData.setTime(date);
		cal.setTime(dateData);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		if (day != Calendar.SUNDAY) {
			day -= 2;
		} else {
			day = 6;
		}
		return day;
	}
}
