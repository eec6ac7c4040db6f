/*
 * Keeps the app's settings in one private SharedPreferences file. Each setter writes a single key
 * with commit(), which writes synchronously. Each getter reads that key back, or returns a fixed
 * default when the key is absent. Nothing is cached, so every call fetches the preferences through
 * the Context again.
 */
package com.solrario.slcalendar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	private Context context;
	private final String prefsName = "com.solrario.slcalendar";

	public AppPreferences(Context context) {
		this.context = context;
	}

	public SharedPreferences getPreferences() {
		return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
	}

	public void setLanguage(int language) {
		getPreferences().edit().putInt("Language", language).commit();
	}

	public void setDatabaseVersion(String version) {
		getPreferences().edit().putString("DatabaseVersion", version).commit();
	}

	public void setShowEvents(boolean value) {
		getPreferences().edit().putBoolean("ShowEvents", value).commit();
	}

	public String getDatabaseVersion() {
		// The default "NA" never equals the numeric version string DatabaseHelper compares it
		// with, so a device with no recorded version always gets the database copied.
		return getPreferences().getString("DatabaseVersion", "NA");
	}

	public void setWeekStart(int weekStart) {
		getPreferences().edit().putInt("WeekStart", weekStart).commit();
	}

	public int getLanguage() {
		// With the default 1, DatabaseHelper reads the _en columns until a language is saved,
		// because only 2 selects the _si columns.
		return getPreferences().getInt("Language", 1);
	}

	public void setFontSize(int fontSize) {
		getPreferences().edit().putInt("FontSize", fontSize).commit();
	}

	public int getWeekStart() {
		return getPreferences().getInt("WeekStart", 0);
	}

	public int getFontSize() {
		return getPreferences().getInt("FontSize", 1);
	}

	public boolean isShowEvents() {
		return getPreferences().getBoolean("ShowEvents", true);
	}

}
