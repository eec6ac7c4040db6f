/*
 * Holds shared lookup tables of day, weekday and month strings in English and in a second script.
 * The static block only allocates the arrays, so every element is null until populateStrings runs,
 * and callers must call it before reading any entry. Calling it again writes the same literals,
 * leaving the tables unchanged.
 */
package com.solrario.slcalendar.util;

public class LocaleStrings {
    /**
     * Indexed by day of month 1 to 31, so ordinalDays[22] is "22nd".
     */
    public static String ordinalDays[];
    public static String dayNumbers[];
    /**
     * populateStrings fills index 0 with Monday through index 6 with Sunday. A java.util.Calendar
     * weekday (SUNDAY = 1, MONDAY = 2) therefore does not index this directly: MONDAY maps to 0
     * and SUNDAY to 6.
     */
    public static String weekdayNamesEn[];
    public static String weekdayNamesLocal[];
    /**
     * Indexed 0 to 11 from January, so a 1-based month such as DateEntry's must be reduced by one:
     * month 3 reads index 2, "March".
     */
    public static String monthNamesEn[];
    public static String monthNamesLocal[];

    static {
        // Day arrays are indexed by day of month, so index 0 stays unused
        ordinalDays = new String[32];
        // Sized 32 so that day 31 is a valid index.
        dayNumbers = new String[32];

        weekdayNamesEn = new String[8];
        weekdayNamesLocal = new String[8];

        monthNamesEn = new String[12];
        monthNamesLocal = new String[12];
    }

    /**
     * Assigns fixed literals into the arrays allocated by the static block. Each local array is
     * filled at the same indices as its English counterpart, so one index picks matching entries
     * in both.
     */
    public static void populateStrings() {
        // Suffixes follow English ordinals: "st" for 1, 21 and 31, "nd" for 2 and 22, "rd" for 3
        // and 23, and "th" for the rest, including 11 to 13.
        ordinalDays[1] = "1st";
        ordinalDays[2] = "2nd";
        ordinalDays[3] = "3rd";
        ordinalDays[4] = "4th";
        ordinalDays[5] = "5th";
        ordinalDays[6] = "6th";
        ordinalDays[7] = "7th";
        ordinalDays[8] = "8th";
        ordinalDays[9] = "9th";
        ordinalDays[10] = "10th";
        ordinalDays[11] = "11th";
        ordinalDays[12] = "12th";
        ordinalDays[13] = "13th";
        ordinalDays[14] = "14th";
        ordinalDays[15] = "15th";
        ordinalDays[16] = "16th";
        ordinalDays[17] = "17th";
        ordinalDays[18] = "18th";
        ordinalDays[19] = "19th";
        ordinalDays[20] = "20th";
        ordinalDays[21] = "21st";
        ordinalDays[22] = "22nd";
        ordinalDays[23] = "23rd";
        ordinalDays[24] = "24th";
        ordinalDays[25] = "25th";
        ordinalDays[26] = "26th";
        ordinalDays[27] = "27th";
        ordinalDays[28] = "28th";
        ordinalDays[29] = "29th";
        ordinalDays[30] = "30th";
        ordinalDays[31] = "31st";

        dayNumbers[1] = "1";
        dayNumbers[2] = "2";
        dayNumbers[3] = "3";
        dayNumbers[4] = "4";
        dayNumbers[5] = "5";
        dayNumbers[6] = "6";
        dayNumbers[7] = "7";
        dayNumbers[8] = "8";
        dayNumbers[9] = "9";
        dayNumbers[10] = "10";
        dayNumbers[11] = "11";
        dayNumbers[12] = "12";
        dayNumbers[13] = "13";
        dayNumbers[14] = "14";
        dayNumbers[15] = "15";
        dayNumbers[16] = "16";
        dayNumbers[17] = "17";
        dayNumbers[18] = "18";
        dayNumbers[19] = "19";
        dayNumbers[20] = "20";
        dayNumbers[21] = "21";
        dayNumbers[22] = "22";
        dayNumbers[23] = "23";
        dayNumbers[24] = "24";
        dayNumbers[25] = "25";
        dayNumbers[26] = "26";
        dayNumbers[27] = "27";
        dayNumbers[28] = "28";
        dayNumbers[29] = "29";
        dayNumbers[30] = "30";
        dayNumbers[31] = "31";

        monthNamesEn[0] = "January";
        monthNamesEn[1] = "February";
        monthNamesEn[2] = "March";
        monthNamesEn[3] = "April";
        monthNamesEn[4] = "May";
        monthNamesEn[5] = "June";
        monthNamesEn[6] = "July";
        monthNamesEn[7] = "August";
        monthNamesEn[8] = "September";
        monthNamesEn[9] = "October";
        monthNamesEn[10] = "November";
        monthNamesEn[11] = "December";

        monthNamesLocal[0] = "ජනවාරි";
        monthNamesLocal[1] = "පෙබරවාරි";
        monthNamesLocal[2] = "මාර්තු";
        monthNamesLocal[3] = "අප්‍රේල්";
        monthNamesLocal[4] = "මැයි";
        monthNamesLocal[5] = "ජූනි";
        monthNamesLocal[6] = "ජුලි";
        monthNamesLocal[7] = "අගෝස්තු";
        monthNamesLocal[8] = "සැප්තැම්බර්";
        monthNamesLocal[9] = "ඔක්තෝබර්";
        monthNamesLocal[10] = "නොවැම්බර්";
        monthNamesLocal[11] = "දෙසැම්බර්";

        weekdayNamesEn[0] = "Monday";
        weekdayNamesEn[1] = "Tuesday";
        weekdayNamesEn[2] = "Wednesday";
        weekdayNamesEn[3] = "Thursday";
        weekdayNamesEn[4] = "Friday";
        weekdayNamesEn[5] = "Saturday";
        weekdayNamesEn[6] = "Sunday";

        weekdayNamesLocal[0] = "සඳුදා";
        weekdayNamesLocal[1] = "අගහරුවදා";
        weekdayNamesLocal[2] = "බදාදා";
        weekdayNamesLocal[3] = "බ්‍රහස්පතින්දා";
        weekdayNamesLocal[4] = "සිකුරාදා";
        weekdayNamesLocal[5] = "සෙනසුරාදා";
        weekdayNamesLocal[6] = "ඉරිදා";

    }
}
