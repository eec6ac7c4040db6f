/*
 * Holds one holiday's date as year, month and day, with a category, description and name. Every
 * field starts at Java's default of 0 or null until its setter runs, and values are stored as
 * given with no range checks.
 */
package com.solrario.slcalendar.storage;

public class HolidayInfo {
    private int year;
    private int month;
    private int day;
    private String category;
    private String description;
    private String name;

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDay(int day) {this.day = day;
    }

    public String getCategory() {
        return category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMonth(int month) {this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
