/*
 * Runs the main watch screen, where a calendar grid sends its listener callbacks here to refresh a
 * year and month caption and a text holding the labels stored for the selected day. Tapping the
 * year or month caption starts a picker for a result under request code 1 or 2, and
 * onActivityResult pushes the returned value into the calendar view. The language picker answers
 * under code 3; its choice is saved to preferences and the activity restarts, so every text is
 * rebuilt. Tapping the description opens the details screen for the last date given to
 * onDateSelected. The ambient callbacks swap colours and anti-aliasing on the same views.
 */
package com.solrario.slcalendar.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.model.CalendarListener;
import com.solrario.slcalendar.storage.DayEntry;
import com.solrario.slcalendar.storage.NonFixedEntry;
import com.solrario.slcalendar.storage.FixedEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.storage.DateEntry;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.views.CalendarView;
import com.solrario.slcalendar.views.CustomTextView;
import com.solrario.slcalendar.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends WearableActivity implements CalendarListener {

    /**
     * Read on every caption refresh: a language value of 2 selects the local month names, and any
     * other value selects the English ones.
     */
    private AppPreferences preferences;

    private BoxInsetLayout rootLayout;

    private RelativeLayout headerLayout;
    private HeaderView headerView;
    private View topSeparator;
    private CalendarView calendarView;

    private RelativeLayout yearMonthLayout;
    private CustomTextView yearText;
    private CustomTextView monthText;

    private CustomTextView descriptionText;

    private DatabaseHelper repository;
    /**
     * Set only by onDateSelected, so it stays null until a date is tapped, even though
     * onCalendarRefresh shows the view's own selected date; until then a tap on the description
     * does nothing.
     */
    private DateEntry selectedDate;

    private IntentFilter intentFilter;

    /**
     * Month names are looked up at month minus one, so calendarView.getMonth() is treated as
     * 1-based; month 3 reads the third entry, index 2.
     */
    private void updateYearMonthText() {
        if (preferences.getLanguage() == 2) {

            yearText.setText(String.valueOf(calendarView.getYear()));
            monthText.setText(LocaleStrings.monthNamesLocal[calendarView.getMonth() - 1]);

        } else {
            yearText.setText(String.valueOf(calendarView.getYear()));
            monthText.setText(LocaleStrings.monthNamesEn[calendarView.getMonth() - 1]);
        }
    }

    /**
     * Collects, in this order, the holidays stored for the exact year, month and day, the fixed
     * special days for that month and day, and the non-fixed ones for that month and weekday, then
     * joins their labels with single newlines. Null lists from the repository are skipped. An
     * invalid date leaves the previous text as it was, and a valid date with no entries clears it.
     */
    private void showDescriptions(DateEntry selectedDate) {

        if (selectedDate.isValid()) {

            List<DayEntry> items = new ArrayList<>();

            List<HolidayEntry> observances = repository.getHolidaysOn(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());
            if (observances != null && observances.size() > 0) {
                items.addAll(observances);
            }

            List<FixedEntry> holidays = repository.getSpecialDaysFixed(selectedDate.getMonth(), selectedDate.getDay());
            if (holidays != null && holidays.size() > 0) {
                items.addAll(holidays);
            }

            List<NonFixedEntry> festivals = repository.getSpecialDaysNotFixed(selectedDate.getMonth(), selectedDate.getDayOfWeek());
            if (festivals != null && festivals.size() > 0) {
                items.addAll(festivals);
            }

            int noItems = items.size();

            if (noItems > 0) {
                String description = "";
                for (int i = 0; i < noItems; i++) {
                    DayEntry item = items.get(i);
                    // The last label gets no trailing newline, so three entries give "A\nB\nC".
                    if (i == noItems - 1) {
                        description += item.getLabel();
                    } else {
                        description += item.getLabel() + "\n";
                    }

                }

                descriptionText.setText(description);

            } else {
                descriptionText.setText("");
            }
        }
    }

    /**
     * Reads the selection from the view, not from the selectedDate field. The caption is updated
     * before the try, so it changes even when the lookup throws and the exception is only logged.
     */
    @Override
    public void onCalendarRefresh() {
        updateYearMonthText();

        try {

            showDescriptions(calendarView.getDateSelected());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(DateEntry selectedDate) {

        try {

            // Stored before the lookup, so the description tap can still open details for this
            // date if showDescriptions throws.
            this.selectedDate = selectedDate;
            showDescriptions(this.selectedDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateLongPressed(DateEntry selectedDate) {
    }

    @Override
    public void onSwipe(CalendarListener.SwipeAction type) {
    }

    /**
     * Only the caption is refreshed; the description keeps whatever the last refresh or selection
     * put there.
     */
    @Override
    public void onMonthChanged() {
        updateYearMonthText();
    }

    @Override
    public void onLanguageRequested(DateEntry selectedDate) {
        Intent languageSelector = new Intent(this, LanguageSelectActivity.class);
        // onActivityResult matches request code 3 to apply the language choice.
        startActivityForResult(languageSelector, 3);
    }

    /**
     * Each request code is checked on its own and only RESULT_OK is acted on, so a picker closed
     * without a choice leaves the calendar unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // The year picker returns the year itself, such as 2016, not a list position.
                int year = extras.getInt("year");
                calendarView.setCurrentYear(year);
            }
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // The month picker returns 1 to 12, which is its list position plus one.
                int month = extras.getInt("month");
                calendarView.setCurrentMonth(month);
            }
        }

        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                Bundle extras = data.getExtras();
                int language = extras.getInt("language");

                // list position 1 (Sinhala) is stored as language 2, anything else as 1
                if (language == 1) {
                    preferences.setLanguage(2);
                } else {
                    preferences.setLanguage(1);
                }

                // Relaunching with the same intent recreates the screen, so every text is drawn
                // again in the new language; finish() runs first so the old instance leaves the
                // back stack.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the clicked view by identity with the three text views. The picker branches pass
     * the current value so the picker can scroll to it.
     */
    public void onClick(View view) {

        if (view == yearText) {
            Intent yearSelector = new Intent(this, YearSelectActivity.class);
            yearSelector.putExtra("year", calendarView.getYear());
            startActivityForResult(yearSelector, 1);
        }

        if (view == monthText) {
            Intent monthSelector = new Intent(this, MonthSelectActivity.class);
            monthSelector.putExtra("month", calendarView.getMonth());
            startActivityForResult(monthSelector, 2);
        }

        if (view == descriptionText) {
            // The extra keys must match the ones DetailsActivity reads, including "date" for the
            // day of the month.
            if (selectedDate != null) {
                Intent detailsIntent = new Intent(this, DetailsActivity.class);
                detailsIntent.putExtra("year", selectedDate.getYear());
                detailsIntent.putExtra("month", selectedDate.getMonth());
                detailsIntent.putExtra("date", selectedDate.getDay());
                detailsIntent.putExtra("day_of_week", selectedDate.getDayOfWeek());
                startActivity(detailsIntent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        // Runs before the calendar view gets its listener, so any callback that reads
        // LocaleStrings comes after this call.
        LocaleStrings.populateStrings();

        preferences = new AppPreferences(this);
        repository = DatabaseHelper.getInstance(this);
        setContentView(R.layout.activity_calendar);

        // Turns on the onEnterAmbient, onUpdateAmbient and onExitAmbient callbacks below.
        setAmbientEnabled();

        rootLayout = (BoxInsetLayout) findViewById(R.id.root);

        headerLayout = (RelativeLayout) findViewById(R.id.layoutHeader);
        headerView = (HeaderView) findViewById(R.id.headerView);
        topSeparator = findViewById(R.id.viewTopSeparator);

        calendarView = (CalendarView) findViewById(R.id.calendarView);
        // Registering this activity routes refresh, selection, month-change and language requests
        // to the callbacks above.
        calendarView.setEventListener(this);

        yearMonthLayout = (RelativeLayout) findViewById(R.id.layoutYearMonth);

        yearText = (CustomTextView) findViewById(R.id.textViewYear);
        monthText = (CustomTextView) findViewById(R.id.textViewMonth);

        descriptionText = (CustomTextView) findViewById(R.id.textViewDescription);

    }

    /**
     * Switches to black backgrounds with a white separator and turns off text anti-aliasing.
     * onExitAmbient undoes each step with the primary colour, so a view changed in one method must
     * also be handled in the other.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);

        rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
        yearMonthLayout.setBackgroundColor(getResources().getColor(R.color.black));

        yearText.setBackgroundColor(getResources().getColor(R.color.black));
        yearText.getPaint().setAntiAlias(false);

        monthText.setBackgroundColor(getResources().getColor(R.color.black));
        monthText.getPaint().setAntiAlias(false);

        headerLayout.setBackgroundColor(getResources().getColor(R.color.black));
        headerView.setAmbientMode(true);

        topSeparator.setBackgroundColor(getResources().getColor(R.color.white));

        calendarView.setAmbientMode(true);

        descriptionText.setBackgroundColor(getResources().getColor(R.color.black));
        descriptionText.getPaint().setAntiAlias(false);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();

        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        yearMonthLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        yearText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        yearText.getPaint().setAntiAlias(true);

        monthText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        monthText.getPaint().setAntiAlias(true);

        headerLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerView.setAmbientMode(false);

        topSeparator.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        calendarView.setAmbientMode(false);

        descriptionText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        descriptionText.getPaint().setAntiAlias(true);
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }
}
