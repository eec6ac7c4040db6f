package com.solrario.slcalendar.storage;

/**
 * The date of one month grid cell, with its holiday and marks. month is 1-based, dayOfWeek is a
 * Calendar weekday (SUNDAY = 1), week counts that weekday's days in the month up to this one, and
 * valid marks a day of the shown month. Nothing in this class reads or writes a database.
 */
public class DateEntry {
    private int year;
    private HolidayEntry holiday;
    private int month;
    private int day;
    private int dayOfWeek;
    private int week;
    private boolean valid;
    private boolean today;
    private boolean hasEvents;

    /**
     * Every int starts at 0 and every flag at false. hasEvents is not set here, but Java
     * defaults it to false. holiday stays null until setHoliday runs.
     */
    public DateEntry() {
        year = 0;
        month = 0;
        day = 0;
        dayOfWeek = 0;
        week = 0;
        valid = false;
        today = false;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setHoliday(HolidayEntry holiday) {
        this.holiday = holiday;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHasEvents(boolean hasEvents) {
        this.hasEvents = hasEvents;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public HolidayEntry getHoliday() {
        return holiday;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isToday() {
        return today;
    }

    public boolean hasEvents() {
        return hasEvents;
    }
}
