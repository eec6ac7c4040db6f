/*
 * Shows a title for one date and every label stored for it, using the year, month, date and
 * day_of_week extras that the calendar screen sends. The lookups are the same as in the calendar
 * screen's description, but here a blank line separates the labels. Any failure while reading the
 * extras or building the title is only logged.
 */
package com.solrario.slcalendar.activities;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.storage.DayEntry;
import com.solrario.slcalendar.storage.NonFixedEntry;
import com.solrario.slcalendar.storage.FixedEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends WearableActivity {

    private AppPreferences preferences;
    private CustomTextView titleText;
    private CustomTextView detailsText;

    private DatabaseHelper repository;

    /**
     * Merges the holidays for the exact date, the fixed special days for the month and date, and
     * the non-fixed ones for the month and weekday, in that order, skipping null lists. With no
     * entries the text is cleared.
     */
    private void showDetails(int year, int month, int date, int dayOfWeek) {

        List<DayEntry> items = new ArrayList<>();

        List<HolidayEntry> observances = repository.getHolidaysOn(year, month, date);
        if (observances != null && observances.size() > 0) {
            items.addAll(observances);
        }

        List<FixedEntry> holidays = repository.getSpecialDaysFixed(month, date);
        if (holidays != null && holidays.size() > 0) {
            items.addAll(holidays);
        }

        List<NonFixedEntry> festivals = repository.getSpecialDaysNotFixed(month, dayOfWeek);
        if (festivals != null && festivals.size() > 0) {
            items.addAll(festivals);
        }

        int noItems = items.size();

        if (noItems > 0) {
            String description = "";
            for (int i = 0; i < noItems; i++) {
                DayEntry item = items.get(i);
                // Two newlines go between labels and none after the last, so two entries read
                // "A\n\nB".
                if (i == noItems - 1) {
                    description += item.getLabel();
                } else {
                    description += item.getLabel() + "\n\n";
                }

            }

            detailsText.setText(description);

        } else {
            detailsText.setText("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        repository = DatabaseHelper.getInstance(this);

        setContentView(R.layout.activity_details);

        titleText = (CustomTextView) findViewById(R.id.textViewTitle);
        detailsText = (CustomTextView) findViewById(R.id.textViewDetails);

        // A missing extras bundle or an out-of-range month or date throws here and is only logged,
        // so both texts keep whatever the layout gave them.
        try {

            int year = getIntent().getExtras().getInt("year");
            int month = getIntent().getExtras().getInt("month");
            int date = getIntent().getExtras().getInt("date");
            int dayOfWeek = getIntent().getExtras().getInt("day_of_week");

            // Language 2 gives plain digits with the local month name, such as "5 " followed by
            // the third local name for 5 March. Otherwise ordinalDays is indexed by the date
            // itself, not date minus one.
            if (preferences.getLanguage() == 2) {
                titleText.setText(String.valueOf(date) + " " + LocaleStrings.monthNamesLocal[month-1]);
            } else {
                titleText.setText(LocaleStrings.ordinalDays[date] + " " + LocaleStrings.monthNamesEn[month-1]);
            }

            showDetails(year, month, date, dayOfWeek);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
