/*
 * Base for the day entries: each subclass passes its EntryType to the constructor, and getType
 * returns it unchanged.
 */
package com.solrario.slcalendar.storage;

public class DayEntry {
    public enum EntryType {
        HOLIDAY,
        FIXED,
        NON_FIXED,
        CALENDAR
    }

    /**
     * Set only at construction, since no setter exists for it.
     */
    private EntryType type;
    private int month;
    private String label;

    public DayEntry(EntryType type) {
        this.type = type;
    }

    public EntryType getType() {
        return type;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public String getLabel() {
        return label;
    }
}
