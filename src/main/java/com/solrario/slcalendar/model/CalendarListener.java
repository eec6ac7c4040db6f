package com.solrario.slcalendar.model;

import com.solrario.slcalendar.storage.DatabaseHelper;

/**
 * Callbacks for swipes, month navigation and settings events. Settings arrive as a DatabaseHelper
 * instance.
 */
public interface CalendarListener {
	public enum SwipeAction { ACTION_SWIPE_LEFT, ACTION_SWIPE_RIGHT, ACTION_SWIPE_UP, ACTION_SWIPE_DOWN }

	void onSwipe(SwipeAction type);
	void onPreviousMonth();
	void onNextMonth();

	void onSettingsChanged(DatabaseHelper settings);
	void onSettingsSaved(DatabaseHelper settings);
	void onSettingsLoaded(DatabaseHelper settings);
}
