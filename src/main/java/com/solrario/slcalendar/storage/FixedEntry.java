package com.solrario.slcalendar.storage;

/**
 * Entry of type FIXED. startYear is the year the day was first kept, apart from the inherited
 * month.
 */
public class FixedEntry extends DayEntry {
    private String title;
    private int startYear;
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

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartYear() {
        return startYear;
    }
}
