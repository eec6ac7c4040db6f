package com.solrario.slcalendar.storage;

import java.util.Date;

/**
 * Entry of type CALENDAR. Its label field hides the one in DayEntry, and the overridden accessors
 * use it, so the base label stays null.
 */
public class CalendarEntry extends DayEntry {
    private String label;
    private Date startDate;
    private Date endDate;
    private boolean enabled;
    private int sortOrder;

    public CalendarEntry() {
        super(EntryType.CALENDAR);
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Date getStartDate() {
        return startDate;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
