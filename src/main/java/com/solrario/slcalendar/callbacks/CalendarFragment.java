/*
 * Drives the calendar screen. A CalendarView reports selection, refresh and month changes through
 * CalendarListener, and each selected date becomes one merged list of holidays, device calendar
 * events, fixed special days and weekday-based special days. The toolbar title follows the
 * displayed month, the activity's today button calls refresh to jump to today, and the floating
 * button opens the system event editor at the selected date. Views, preferences and the
 * DatabaseHelper are set up in onCreateView, which is also where the listeners are registered, so
 * callbacks only arrive after that setup.
 */
package com.solrario.slcalendar.callbacks;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.adapter.CalendarEventAdapter;
import com.solrario.slcalendar.model.CalendarListener;
import com.solrario.slcalendar.storage.DateEntry;
import com.solrario.slcalendar.storage.DayEntry;
import com.solrario.slcalendar.storage.CalendarEntry;
import com.solrario.slcalendar.storage.FixedEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.storage.NonFixedEntry;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.views.CalendarView;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment implements
        View.OnClickListener,
        CalendarListener {

    private CalendarView calendarView;
    private ListView listView;
    private AppPreferences prefs;
    private DatabaseHelper repository;
    private MainActivity activity;
    private FloatingActionButton fab;

    /**
     * CalendarView months are 1-based and the name arrays 0-based, so month 3 reads index 2.
     * Language 2 puts the year before the month name; any other value puts the month name first,
     * then the year.
     */
    private void updateTitle() {

        if (prefs.getLanguage() == 2) {
            String title = calendarView.getYear() + " " + LocaleStrings.monthNamesLocal[calendarView.getMonth()-1];
            activity.setToolbarTitle(title);
        } else {
            String title = LocaleStrings.monthNamesEn[calendarView.getMonth()-1] + " " + calendarView.getYear();
            activity.setToolbarTitle(title);
        }

    }

    /**
     * Reads device calendar events whose start time falls on date d, between midnight and 23:59:59
     * local time, so events that began on an earlier day are not matched. It returns null on any
     * failure, including a missing READ_CALENDAR permission, and the caller treats null like an
     * empty list.
     */
    private List<CalendarEntry> queryDeviceEvents(DateEntry d) {

        List<CalendarEntry> entries;

        try {

            Calendar calStart = Calendar.getInstance();
            calStart.set(Calendar.YEAR, d.getYear());
            // DateEntry months are 1-based, while Calendar.MONTH is 0-based.
            calStart.set(Calendar.MONTH, d.getMonth()-1);
            calStart.set(Calendar.DATE, d.getDay());
            calStart.set(Calendar.HOUR_OF_DAY, 0);
            calStart.set(Calendar.MINUTE, 0);
            calStart.set(Calendar.SECOND, 0);
            calStart.set(Calendar.MILLISECOND, 0);

            Calendar calEnd = Calendar.getInstance();
            calEnd.set(Calendar.YEAR, d.getYear());
            calEnd.set(Calendar.MONTH, d.getMonth()-1);
            calEnd.set(Calendar.DATE, d.getDay());
            calEnd.set(Calendar.HOUR_OF_DAY, 23);
            calEnd.set(Calendar.MINUTE, 59);
            // Milliseconds are not reset, so the end bound keeps the current millisecond within
            // the last second of the day.
            calEnd.set(Calendar.SECOND, 59);

            // Both bounds are written into the selection as literal millisecond numbers, so no
            // selection arguments are passed to the query.
            String selection = "((" + CalendarContract.Events.DTSTART + " >= " + calStart.getTimeInMillis() + ") AND (" + CalendarContract.Events.DTSTART + " <= " + calEnd.getTimeInMillis() +"))";
            String[] projection = new String[] { CalendarContract.Events._ID, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY, CalendarContract.Events.TITLE };
            Uri calendarContentUri = Build.VERSION.SDK_INT < 8 && Build.VERSION.SDK_INT > 13 ?
                    (Build.VERSION.SDK_INT < 14 ? Uri.parse("content://calendar/events") : CalendarContract.Events.CONTENT_URI) : Uri.parse("content://com.android.calendar/events");

            Cursor cursor = getActivity().getContentResolver().query(calendarContentUri, projection, selection, null, null);
            entries = new ArrayList<>();

            while(cursor.moveToNext()) {

                CalendarEntry entry = new CalendarEntry();

                entry.setId(cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID)));
                entry.setLabel(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE)));

                // Start and end both come from epoch milliseconds; one goes through Calendar and
                // one straight into Date, and the two routes give the same instant.
                long dtst = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART));
                Calendar cdtst = Calendar.getInstance();
                cdtst.setTimeInMillis(dtst);
                entry.setStartDate(cdtst.getTime());

                long dtnd = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND));
                entry.setEndDate(new Date(dtnd));
                int isAllDay = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY));
                // ALL_DAY is stored as an integer, where 1 means an all-day event.
                entry.setAllDay((isAllDay == 1));
                entries.add(entry);
            }

            cursor.close();

        } catch (SecurityException ex) {
            ex.printStackTrace();
            entries = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            entries = null;
        }

        return entries;

    }

    /**
     * Builds the list in a fixed order: holidays, then device events if the preference enables
     * them, then fixed-date special days by month and day, then special days by month and day of
     * week. An invalid date changes nothing on screen, and an empty result hides the list.
     */
    private void showEventsForDate(DateEntry d) {

        if (d.isValid()) {

            List<DayEntry> entries = new ArrayList<>();
            List<HolidayEntry> holidays = repository.getHolidaysOn(d.getYear(), d.getMonth(), d.getDay());

            if (holidays != null && holidays.size() > 0) {
                entries.addAll(holidays);
            }

            List<CalendarEntry> calendarEntries = null;

            if (prefs.isShowEvents()) {
                calendarEntries = queryDeviceEvents(d);
            }

            if (calendarEntries != null && calendarEntries.size() > 0) {
                entries.addAll(calendarEntries);
            }

            List<FixedEntry> fixedEntries = repository.getSpecialDaysFixed(d.getMonth(), d.getDay());

            if (fixedEntries != null && fixedEntries.size() > 0) {
                entries.addAll(fixedEntries);
            }

            List<NonFixedEntry> nonFixedEntries = repository.getSpecialDaysNotFixed(d.getMonth(), d.getDayOfWeek());

            if (nonFixedEntries != null && nonFixedEntries.size() > 0) {
                entries.addAll(nonFixedEntries);
            }

            if (entries.size() > 0) {

                // A new adapter is built for each date instead of updating the previous one.
                CalendarEventAdapter adapter = new CalendarEventAdapter(getActivity(), entries, d);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);

            } else {
                listView.setVisibility(View.GONE);
            }


        }

    }

    @Override
    public void onDateSelected(DateEntry details) {
        showEventsForDate(details);
    }

    @Override
    public void onLanguageRequested(DateEntry details) {

    }

    @Override
    public void onDateLongPressed(DateEntry details) {

    }

    /**
     * Re-reads the current selection after a refresh; any exception from that step is ignored, and
     * the title update already made stays.
     */
    @Override
    public void onCalendarRefresh() {
        updateTitle();
        try {

            DateEntry cs = calendarView.getDateSelected();
            showEventsForDate(cs);

        } catch (Exception ex) {

        }
    }

    /**
     * A new month clears the selection and hides the list, so entries for a date in the previous
     * month are not left on screen.
     */
    @Override
    public void onMonthChanged() {
        updateTitle();
        calendarView.setDateSelected(null);
        listView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        activity = (MainActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.calendar));
        // Only the calendar shows the toolbar's today button; the other screens hide it in their
        // own onCreateView.
        activity.todayLayout.setVisibility(View.VISIBLE);

        prefs = new AppPreferences(getActivity());
        repository = DatabaseHelper.getInstance(getActivity());

        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setEventListener(this);
        listView = (ListView) view.findViewById(R.id.listView);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(this);

        return view;

    }

    @Override
    public void onSwipe(CalendarListener.SwipeAction entry) {
    }

    /**
     * Called from the activity when its today button is tapped.
     */
    public void refresh() {
        calendarView.goToToday();
    }

    @Override
    public void onClick(View view) {

        if (view == fab) {
            try {

                Calendar c = Calendar.getInstance();
                // Only year, month and day are set, so the event starts at the current time of day
                // on the selected date; Calendar's month is 0-based, hence the -1.
                c.set(
                        calendarView.getDateSelected().getYear(),
                        calendarView.getDateSelected().getMonth()-1,
                        calendarView.getDateSelected().getDay()
                );

                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", c.getTimeInMillis());
                intent.putExtra("allDay", false);
                // The end is one hour after the start: 60 * 60 * 1000 = 3,600,000 ms.
                intent.putExtra("endTime", c.getTimeInMillis() + 60 * 60 * 1000);

                startActivity(intent);

            } catch (Exception ex) {
                // Any failure, such as no app able to handle the edit intent, shows a short
                // message instead of ending the activity.
                Toast.makeText(getActivity(), "Unable to add event", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
