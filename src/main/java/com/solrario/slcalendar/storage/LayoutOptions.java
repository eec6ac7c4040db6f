package com.solrario.slcalendar.storage;

/**
 * One day cell of the widget's month grid: its date, grid position and marks, stored as given.
 */
public class LayoutOptions {

    private int year;
    private int month;
    private int day;
    private int dayOfWeek;
    private int row;
    private boolean inCurrentMonth;
    private boolean holiday;
    private boolean poya;
    private boolean today;
    private int column;

    /**
     * Sets the date, weekday and row to 0. column and the four flags are not set here and
     * keep Java's defaults of 0 and false.
     */
    public LayoutOptions() {
        year = 0;
        month = 0;
        day = 0;
        dayOfWeek = 0;
        row = 0;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setInCurrentMonth(boolean inCurrentMonth) {
        this.inCurrentMonth = inCurrentMonth;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public int getDay() {
        return day;
    }

    public void setPoya(boolean poya) {
        this.poya = poya;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isInCurrentMonth() {
        return inCurrentMonth;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public boolean isPoya() {
        return poya;
    }

    public boolean isToday() {
        return today;
    }
}
