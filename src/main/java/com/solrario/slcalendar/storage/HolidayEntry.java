package com.solrario.slcalendar.storage;

/**
 * Entry of type HOLIDAY. dayNumber and label are redeclared here and the overridden accessors use
 * them. Calls through a DayEntry reference therefore reach these fields, while the base fields
 * stay unset. official starts false.
 */
public class HolidayEntry extends DayEntry {
    private String label;
    private int month;
    private int dayNumber;
    private String description;
    private boolean official;
    private String note;
    private int sortOrder;

    public HolidayEntry() {
        super(EntryType.HOLIDAY);
    }

    @Override
    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    @Override
    public int getDayNumber() {
        return dayNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMonth() {
        return month;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOfficial() {
        return official;
    }


}
