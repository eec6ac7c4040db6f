package com.solrario.slcalendar.model;

import com.solrario.slcalendar.storage.DateEntry;

/**
 * Callbacks for swipes, month navigation and settings events. Settings arrive as a DateEntry
 * instance.
 */
public interface CalendarListener {
	public enum EntryType { ACTION_SWIPE_LEFT, ACTION_SWIPE_RIGHT, ACTION_SWIPE_UP, ACTION_SWIPE_DOWN }

	void onSwipe(EntryType type);
	void onPreviousMonth();
	void onNextMonth();

	void onSettingsChanged(DateEntry settings);
	void onSettingsSaved(DateEntry settings);
	void onSettingsLoaded(DateEntry settings);
}
