/*
 * Entry of type NON_FIXED that stores an occurrence number and a sort order as given, alongside
 * the inherited month and label.
 */
package com.solrario.slcalendar.storage;

public class NonFixedEntry extends DayEntry {
    private int occurrence;
    private int sortOrder;

    public NonFixedEntry() {
        super(EntryType.NON_FIXED);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }
}
