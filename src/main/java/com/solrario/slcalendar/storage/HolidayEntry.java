package com.solrario.slcalendar.storage;

/**
 * Entry of type HOLIDAY. month and label are redeclared here and the overridden accessors use
 * them. Calls through a DayEntry reference therefore reach these fields, while the base fields
 * stay unset. poya starts false.
 */
public class HolidayEntry extends DayEntry {
    private String label;
    private int day;
    private int month;
    private String typeCode;
    private boolean poya;
    private String note;
    private int year;

    public HolidayEntry() {
        super(EntryType.HOLIDAY);
    }

    @Override
    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    public void setPoya(boolean poya) {
        this.poya = poya;
    }

    @Override
    public int getMonth() {
        return month;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getYear() {
        return year;
    }

    public int getDay() {
        return day;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public boolean isPoya() {
        return poya;
    }


}
