package com.solrario.slcalendar.storage;

/**
 * Entry of type FIXED. dayOfMonth is separate from the inherited dayNumber, which getDayNumber
 * still returns.
 */
public class FixedEntry extends DayEntry {
    private String title;
    private int dayOfMonth;
    private int sortOrder;

    public FixedEntry() {
        super(EntryType.FIXED);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
