/*
 * Entry of type CALENDAR holding a label, start and end dates, an all-day flag and an id. label is
 * redeclared and its accessors are overridden, so calls through a DayEntry reference use this
 * field while the base label stays unset.
 */
package com.solrario.slcalendar.storage;

import java.util.Date;

public class CalendarEntry extends DayEntry {
    private String label;
    private Date startDate;
    private Date endDate;
    private boolean allDay;
    private int id;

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

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isAllDay() {
        return allDay;
    }
}
