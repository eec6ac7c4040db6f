/*
 * Installs a prepackaged SQLite file from the app's assets and reads holiday, new-year and
 * special-day rows from it. The constructor first resolves the databases directory. Then
 * updateDatabaseIfNeeded copies the asset over the file when no database opens or when the version
 * saved in AppPreferences differs from the app's version code. That version code is also the
 * SQLiteOpenHelper version, and onCreate and onUpgrade do nothing. Each query opens the readable
 * database, maps rows into storage objects with columns picked by the language preference, closes
 * the database and returns null on an exception.
 */
package com.solrario.slcalendar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.solrario.slcalendar.storage.FixedEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.storage.HolidayInfo;
import com.solrario.slcalendar.storage.NonFixedEntry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

	@SuppressLint("SdCardPath")
	private static String databasePath = "/data/data/com.solrario.slcalendar/databases/";
	private static String databaseName = "sl_calendar_mobile.db";
	private final Context context;
	/**
	 * Built from the Context of the first getInstance call; Contexts passed in later calls are
	 * ignored.
	 */
	private static DatabaseHelper instance;
	private AppPreferences preferences;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, getVersionCode(context));
		this.context = context;
		// getDatabasePath returns the full file path, so its parent plus "/" is the directory, and
		// databasePath + databaseName names the same file the helper opens.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
		this.preferences = new AppPreferences(context);
		// catch (Exception) does not catch the Error that updateDatabaseIfNeeded throws when the
		// copy fails, so that failure escapes the constructor.
		try {
			updateDatabaseIfNeeded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// singleton pattern
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Overwrites the database file with the asset in 1024-byte chunks. The version is recorded
	 * only after both streams close. If a read or write throws, the old version stays saved and
	 * the next start tries the copy again.
	 */
	private void copyDatabase(String version) throws IOException {
		// Open your local db as the input stream
		InputStream inStream = this.context.getAssets().open(databaseName);
		// Path to the just created empty db
		String outFileName = databasePath + databaseName;
		// Open the empty db as the output stream
		OutputStream outStream = new FileOutputStream(outFileName);
		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];

		int length;
		try {
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
			outStream.flush();
		} finally {
			// Close the streams, also when a read or write fails
			outStream.close();
			inStream.close();
		}
		// A failure while saving the version or showing the toast is swallowed. If the save fails,
		// the next start copies the asset again.
		try {
			this.preferences.setDatabaseVersion(version);
			Toast.makeText(this.context, "Database updated!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns PackageInfo.versionCode, or 1 if the package lookup fails or anything else throws. A
	 * new version code gives a new helper version and a mismatch with the saved string, which
	 * triggers a fresh copy.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pInfo = null;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (pInfo != null) {
				return pInfo.versionCode;
			} else {
				return 1;
			}
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Returns true only if the file opens read-only. A missing or unreadable file raises
	 * SQLiteException and counts as absent, and a handle that did open is closed at once.
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = databasePath + databaseName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database doesn't exist yet
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns every holidays row of one year, in the order the query yields, since no ordering is
	 * given.
	 */
	public List<HolidayEntry> getHolidays(int year) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// The int is inlined, so 2024 gives "year = 2024".
			String whereClause = "year = " + year;
			List<HolidayEntry> holidays = new ArrayList<HolidayEntry>();
			Cursor cursor = db.query("holidays", null, whereClause, null, null, null, null);
			while (cursor.moveToNext()) {
				HolidayEntry entry = new HolidayEntry();
				entry.setYear(cursor.getInt(cursor.getColumnIndex("year")));

				entry.setMonth(cursor.getInt(cursor.getColumnIndex("month")));

				entry.setDay(cursor.getInt(cursor.getColumnIndex("day")));

				// The preference is read again for every row. Value 2 takes the _si columns; any
				// other value takes the _en columns.
				if (this.preferences.getLanguage() == 2) {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_si")));
				} else {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_en")));
				}

				entry.setTypeCode(cursor.getString(cursor.getColumnIndex("type")));

				if (this.preferences.getLanguage() == 2) {
					entry.setNote(cursor.getString(cursor.getColumnIndex("description_si")));
				} else {
					entry.setNote(cursor.getString(cursor.getColumnIndex("description_en")));
				}

				String str = cursor.getString(cursor.getColumnIndex("is_poya"));

				// A NULL is_poya makes str null; the resulting exception is caught and the entry
				// is marked not Poya. Only "y" in either case, ignoring surrounding spaces,
				// counts.
				try {
					entry.setPoya(str.trim().equalsIgnoreCase("y"));
				} catch (Exception e) {
					entry.setPoya(false);
				}

				holidays.add(entry);
			}
			cursor.close();
			db.close();
			return holidays;
		} catch (Exception e) {
			// Callers must tell the two outcomes apart: null means an exception, while a year with
			// no rows gives an empty list.
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same row mapping as getHolidays, restricted to one date. Several holidays on the same date
	 * give several entries.
	 */
	public List<HolidayEntry> getHolidaysOn(int year, int month, int day) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// For 2024, 5, 23 this builds "year = 2024 and month = 5 and day = 23".
			String whereClause = "year = " + year + " and month = " + month
					+ " and day = " + day;
			List<HolidayEntry> holidays = new ArrayList<HolidayEntry>();
			Cursor cursor = db.query("holidays", null, whereClause, null, null, null, null);
			while (cursor.moveToNext()) {
				HolidayEntry entry = new HolidayEntry();
				entry.setYear(cursor.getInt(cursor.getColumnIndex("year")));

				entry.setMonth(cursor.getInt(cursor.getColumnIndex("month")));

				entry.setDay(cursor.getInt(cursor.getColumnIndex("day")));

				if (this.preferences.getLanguage() == 2) {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_si")));
				} else {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_en")));
				}

				entry.setTypeCode(cursor.getString(cursor.getColumnIndex("type")));

				if (this.preferences.getLanguage() == 2) {
					entry.setNote(cursor.getString(cursor.getColumnIndex("description_si")));
				} else {
					entry.setNote(cursor.getString(cursor.getColumnIndex("description_en")));
				}

				String str = cursor.getString(cursor.getColumnIndex("is_poya"));

				try {
					entry.setPoya(str.trim().equalsIgnoreCase("y"));
				} catch (Exception e) {
					entry.setPoya(false);
				}

				holidays.add(entry);
			}
			cursor.close();
			db.close();
			return holidays;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Keys by the day of month, read from the day column. Returns null on
	 * any error.
	 */
	public Map<Integer, HolidayEntry> getHolidayMap(int year, int month) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String whereClause = "year = " + year + " and month = " + month;
			Map<Integer, HolidayEntry> holidays = new HashMap<Integer, HolidayEntry>();
			Cursor cursor = db.query("holidays", null, whereClause, null, null, null, null);
			while (cursor.moveToNext()) {
				HolidayEntry entry = new HolidayEntry();
				entry.setYear(cursor.getInt(cursor.getColumnIndex("year")));

				entry.setMonth(cursor.getInt(cursor.getColumnIndex("month")));

				entry.setDay(cursor.getInt(cursor.getColumnIndex("day")));

				if (this.preferences.getLanguage() == 2) {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_si")));
				} else {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_en")));
				}

				entry.setTypeCode(cursor.getString(cursor.getColumnIndex("type")));

				if (this.preferences.getLanguage() == 2) {
					entry.setNote(cursor.getString(cursor.getColumnIndex("description_si")));
				} else {
					entry.setNote(cursor.getString(cursor.getColumnIndex("description_en")));
				}

				String str = cursor.getString(cursor.getColumnIndex("is_poya"));

				try {
					entry.setPoya(str.trim().equalsIgnoreCase("y"));
				} catch (Exception e) {
					entry.setPoya(false);
				}

				// an entry already stored for the key is only replaced if it is not Poya
				HolidayEntry cur = holidays.get(entry.getDay());
				// Poya rows win. For one key with rows non-Poya A, Poya B, non-Poya C, B is
				// kept. Among non-Poya rows the last one wins, and among Poya rows the first.
				if (cur == null) {
					holidays.put(entry.getDay(), entry);
				} else {
					if (!cur.isPoya()) {
						holidays.put(entry.getDay(), entry);
					}
				}

			}
			cursor.close();
			db.close();
			return holidays;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies the asset in two cases: when databaseExists is false, or when the saved version
	 * string differs from the current code ignoring case. For example, a saved "NA" or "11"
	 * against code 12 copies, and a saved "12" keeps the file.
	 */
	public void updateDatabaseIfNeeded() {
		boolean dbExists = databaseExists();
		String version = String.valueOf(getVersionCode(context));
		if (dbExists) {
			if (!this.preferences.getDatabaseVersion().equalsIgnoreCase(version)) {
				// Opening through the helper creates the databases directory and file if needed,
				// so FileOutputStream has somewhere to write. Closing releases the helper's handle
				// before the file is overwritten.
				this.getReadableDatabase();
				this.close();
				try {
					copyDatabase(version);
				} catch (IOException e) {
					// An IOException is turned into an Error, which the constructor's catch block
					// does not catch.
					throw new Error("Error copying database");
				}
			}
		} else {
			this.getReadableDatabase();
			this.close();
			try {
				copyDatabase(version);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * The first argument true makes this a DISTINCT query on year, so each year appears once.
	 * Years come back as strings in the order SQLite returns them, since no ordering is given.
	 */
	public List<String> getHolidayYears() {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String[] columns = { "year" };
			List<String> holidays = new ArrayList<String>();
			Cursor cursor = db.query(true, "holidays", columns, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				holidays.add(String.valueOf(cursor.getInt(0)));
			}
			cursor.close();
			db.close();
			return holidays;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public List<HolidayInfo> getNewYearCustoms(int year) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String whereClause = "year = " + year;
			List<HolidayInfo> holidays = new ArrayList<HolidayInfo>();
			Cursor cursor = db.query("new_year_customs", null, whereClause, null, null, null, null);

			while (cursor.moveToNext()) {
				HolidayInfo item = new HolidayInfo();

				item.setYear(cursor.getInt(cursor.getColumnIndex("year")));

				item.setMonth(cursor.getInt(cursor.getColumnIndex("month")));

				item.setDay(cursor.getInt(cursor.getColumnIndex("day")));

				// The time column goes into name, the title column into description and the
				// description column into category. The language preference picks the _si or _en
				// variant of the last two.
				item.setName(cursor.getString(cursor.getColumnIndex("time")));

				if (this.preferences.getLanguage() == 2) {
					item.setDescription(cursor.getString(cursor.getColumnIndex("title_si")));
				} else {
					item.setDescription(cursor.getString(cursor.getColumnIndex("title_en")));
				}

				if (this.preferences.getLanguage() == 2) {
					item.setCategory(cursor.getString(cursor.getColumnIndex("description_si")));
				} else {
					item.setCategory(cursor.getString(cursor.getColumnIndex("description_en")));
				}
				holidays.add(item);
			}
			cursor.close();
			db.close();
			return holidays;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * month takes the month argument, not a column. Unlike the other queries, an error is
	 * logged before null is returned.
	 */
	public List<FixedEntry> getSpecialDaysFixed(int month, int day) {

		SQLiteDatabase db = this.getReadableDatabase();
		try {
			List<FixedEntry> list = new ArrayList<FixedEntry>();
			String whereClause = "month = " + month + " and day = " + day;
			Cursor cursor = db.query("special_days_fixed", null, whereClause, null, null, null, null);

			while (cursor.moveToNext()) {

				FixedEntry entry = new FixedEntry();

				// The value here is the argument, but it equals the row's month, because the where
				// clause matches only that month.
				entry.setMonth(month);

				// The day column becomes the sort order. Because of the where clause it always
				// equals the day argument.
				entry.setSortOrder(cursor.getInt(cursor.getColumnIndex("day")));

				if (this.preferences.getLanguage() == 2) {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_si")));
				} else {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_en")));
				}

				entry.setStartYear(cursor.getInt(cursor.getColumnIndex("start_year")));

				// The title field receives the link column, not a title column.
				entry.setTitle(cursor.getString(cursor.getColumnIndex("link")));

				list.add(entry);
			}
			cursor.close();
			db.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same distinct-year query as getHolidayYears, run on new_year_customs.
	 */
	public List<String> getNewYearYears() {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String[] columns = { "year" };
			List<String> holidays = new ArrayList<String>();
			Cursor cursor = db.query(true, "new_year_customs", columns, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				holidays.add(String.valueOf(cursor.getInt(0)));
			}
			cursor.close();
			db.close();
			return holidays;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the rows for one month and day. An exception gives null, and no matching rows give
	 * an empty list.
	 */
	public List<NonFixedEntry> getSpecialDaysNotFixed(int month, int day) {
		List<NonFixedEntry> list = null;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String whereClause = "month = " + month + " and day = " + day;
			list = new ArrayList<NonFixedEntry>();
			Cursor cursor = db.query("special_days_not_fixed", null, whereClause, null, null, null, null);

			while (cursor.moveToNext()) {

				NonFixedEntry entry = new NonFixedEntry();

				entry.setMonth(cursor.getInt(cursor.getColumnIndex("month")));

				// The week column becomes the sort order and the day column the occurrence, which
				// equals the day argument because of the where clause.
				entry.setSortOrder(cursor.getInt(cursor.getColumnIndex("week")));

				entry.setOccurrence(cursor.getInt(cursor.getColumnIndex("day")));

				if (this.preferences.getLanguage() == 2) {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_si")));
				} else {
					entry.setLabel(cursor.getString(cursor.getColumnIndex("title_en")));
				}

				list.add(entry);
			}
			cursor.close();
			db.close();
			return list;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}
}
