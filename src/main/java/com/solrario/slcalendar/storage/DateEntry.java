package com.solrario.slcalendar.storage;

/**
 * Holds display settings in memory only. Nothing in this class reads or writes a database.
 */
public class DateEntry {
    private int language;
    private HolidayEntry holiday;
    private int firstDayOfWeek;
    private int fontSize;
    private int sortMode;
    private int viewMode;
    private boolean showHolidays;
    private boolean showCalendarEvents;
    private boolean showNonFixed;

    /**
     * Every int starts at 0 and every flag at false. showNonFixed is not set here, but Java
     * defaults it to false. holiday stays null until setHoliday runs.
     */
    public DateEntry() {
        language = 0;
        firstDayOfWeek = 0;
        fontSize = 0;
        sortMode = 0;
        viewMode = 0;
        showHolidays = false;
        showCalendarEvents = false;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setHoliday(HolidayEntry holiday) {
        this.holiday = holiday;
    }

    public void setShowHolidays(boolean showHolidays) {
        this.showHolidays = showHolidays;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public void setShowCalendarEvents(boolean showCalendarEvents) {
        this.showCalendarEvents = showCalendarEvents;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setShowNonFixed(boolean showNonFixed) {
        this.showNonFixed = showNonFixed;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public HolidayEntry getHoliday() {
        return holiday;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public boolean isShowHolidays() {
        return showHolidays;
    }

    public boolean isShowCalendarEvents() {
        return showCalendarEvents;
    }

    public boolean isShowNonFixed() {
        return showNonFixed;
    }
}
