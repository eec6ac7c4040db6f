package com.solrario.slcalendar.model;

import com.solrario.slcalendar.storage.DateEntry;

/**
 * Callbacks for swipes, grid rebuilds, month navigation and taps on a date. The date arrives as a
 * DateEntry instance.
 */
public interface CalendarListener {
	public enum SwipeAction { ACTION_SWIPE_LEFT, ACTION_SWIPE_RIGHT, ACTION_SWIPE_UP, ACTION_SWIPE_DOWN }

	void onSwipe(SwipeAction type);
	void onCalendarRefresh();
	void onMonthChanged();

	void onLanguageRequested(DateEntry date);
	void onDateLongPressed(DateEntry date);
	void onDateSelected(DateEntry date);
}
