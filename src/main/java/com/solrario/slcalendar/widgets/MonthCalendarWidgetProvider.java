/*
 * Draws a month calendar into every home-screen widget that belongs to this provider. onUpdate
 * reads the week-start preference, fixes year, month and day from the current date when they are
 * still zero, and calls buildMonthGrid. buildMonthGrid fills days with six rows of cell
 * descriptors and flags holidays and today, using a holiday list for the year that is loaded once
 * through findEvent and loadEvents. onUpdate then writes the title, the weekday header and each
 * cell through updateCell into a RemoteViews per widget, attaches a click intent and pushes the
 * views.
 */
package com.solrario.slcalendar.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.widget.RemoteViews;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.storage.LayoutOptions;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthCalendarWidgetProvider extends AppWidgetProvider {

    /**
     * Rebuilt by each buildMonthGrid call from year, the zero-based month and firstDayOfWeek.
     */
    private MonthDisplayHelper monthHelper;
    private Calendar calendar;

    /**
     * Zero means not yet set, and onUpdate fills year, month and day from the clock only in that
     * case.
     */
    private int year = 0;
    /**
     * One-based month (1 to 12), stored the same way in every cell.
     */
    private int month = 0;
    private int day = 0;

    /**
     * Cells in row-major order, six rows of seven, rebuilt by buildMonthGrid.
     */
    private List<LayoutOptions> days;
    /**
     * Holidays for year, null until the first lookup and then kept while non-null.
     */
    private List<HolidayEntry> events;

    /**
     * Holds a Calendar day constant (SUNDAY is 1, MONDAY is 2), so the default of 2 means Monday
     * until onUpdate reads the preference.
     */
    private int firstDayOfWeek = 2;
    private DatabaseHelper eventRepository;

    /**
     * Set by buildMonthGrid so that updateCell can resolve colour resources, which means
     * buildMonthGrid must run before any updateCell call.
     */
    private Context context;


    /**
     * Linear scan that returns the first holiday matching year, month and date exactly, or null
     * when none matches or no list could be loaded.
     */
    private HolidayEntry findEvent(Context context, int year, int month, int date) {
        // The first lookup triggers the load, so the list is read at most once per instance while
        // it stays non-null.
        if(events == null) {
            loadEvents(context);
        }

        if(events != null) {
            for (int i = 0; i < events.size(); i++) {
                HolidayEntry event = events.get(i);
                if(event.getYear() == year && event.getMonth() == month && event.getDay() == date) {
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Picks the text colour by priority: out-of-month cells get their own colour, then today, then
     * holiday, then Sunday, else normal. A day that is both today and a holiday shows the today
     * colour but still gets the holiday marker below.
     */
    private void updateCell(RemoteViews views, LayoutOptions cell, int textCell, int imgCell) {
        String strDate = String.valueOf(cell.getDay());

        if(cell.isInCurrentMonth()) {
            if (cell.isToday()) {
                views.setTextColor(textCell, context.getResources().getColor(R.color.calendar_cell_text_today));
            } else if (cell.isHoliday()) {
                views.setTextColor(textCell, context.getResources().getColor(R.color.calendar_cell_text_holiday));
            } else if (cell.getDayOfWeek() == Calendar.SUNDAY) {
                views.setTextColor(textCell, context.getResources().getColor(R.color.calendar_cell_text_sunday));
            } else {
                views.setTextColor(textCell, context.getResources().getColor(R.color.calendar_cell_text_normal));
            }
        }else {
            views.setTextColor(textCell, context.getResources().getColor(R.color.calendar_cell_text_out_of_month));
        }

        views.setTextViewText(textCell, strDate);
        // The marker starts hidden, so only in-month holidays ever show an image.
        views.setViewVisibility(imgCell, View.GONE);

        if(cell.isInCurrentMonth()) {
            if(cell.isHoliday()) {
                // Poya holidays get a circle marker, all other holidays a square.
                if(cell.isPoya()) {
                    views.setImageViewResource(imgCell, R.drawable.poya_circle);
                }else {
                    views.setImageViewResource(imgCell, R.drawable.holiday_square);
                }
                views.setViewVisibility(imgCell, View.VISIBLE);
            }
        }
    }

    /**
     * Two passes: the first lays out the grid from MonthDisplayHelper, the second flags holidays
     * and today on in-month cells.
     */
    private void buildMonthGrid(Context context) {
        this.context = context;

        // MonthDisplayHelper takes a zero-based month, so month 3 (March) is passed as 2.
        monthHelper = new MonthDisplayHelper(year, month - 1, firstDayOfWeek);

        days = new ArrayList<LayoutOptions>();

        // Six rows always cover a month, because a 31-day month that starts on the last column
        // spans six weeks.
        for (int i = 0; i < 6; i++) {
            int[] digits = monthHelper.getDigitsForRow(i);
            for (int j = 0; j < digits.length; j++) {
                LayoutOptions o = new LayoutOptions();
                o.setYear(year);
                // Leading and trailing cells show dates of the neighbouring months but keep the
                // displayed year and month here.
                o.setMonth(month);
                o.setDay(digits[j]);
                if (monthHelper.isWithinCurrentMonth(i, j)) {
                    o.setInCurrentMonth(true);
                } else {
                    o.setInCurrentMonth(false);
                }

                // Columns past Saturday wrap around to Sunday
                int dow = (firstDayOfWeek + j);
                // With a Monday start, column 6 gives 2 + 6 = 8, which becomes SUNDAY (1); with a
                // Sunday start the sum never exceeds 7.
                if(dow <= 7) {
                    o.setDayOfWeek(dow);
                }else {
                    o.setDayOfWeek(Calendar.SUNDAY);
                }

                o.setRow(i);
                o.setColumn(j);
                days.add(o);
            }
        }

        // findEvent runs for every cell, so the first cell triggers the holiday load, but the
        // flags are set only for in-month cells and the others keep their LayoutOptions defaults.
        for (int i = 0; i < days.size(); i++) {
            LayoutOptions d = days.get(i);

            HolidayEntry holiday = findEvent(context, d.getYear(), d.getMonth(), d.getDay());
            if(d.isInCurrentMonth()) {
                if (holiday != null) {
                    d.setHoliday(true);
                    d.setPoya(holiday.isPoya());
                } else {
                    d.setHoliday(false);
                }

                // day is the date captured by onUpdate, so only the cell with that date in the
                // displayed month is marked as today.
                if (d.getYear() == year && d.getMonth() == month && d.getDay() == day) {
                    d.setToday(true);
                } else {
                    d.setToday(false);
                }
            }
        }
    }


    private void loadEvents(Context context) {
        if(events == null) {
            // Loads holidays for the current year only; a later change of year does not reload a
            // list that is already present.
            events = getEventRepository(context).getHolidays(year);
        }
    }

    /**
     * Creates the helper on first use; if construction throws, the exception is swallowed, null is
     * returned and the next call tries again.
     */
    public DatabaseHelper getEventRepository(Context context) {
        if(eventRepository == null) {
            try {
                eventRepository = new DatabaseHelper(context);
            }catch(Exception e) {

            }
        }
        return eventRepository;
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Fills the locale tables before monthNamesEn is read for the title.
        LocaleStrings.populateStrings();
        calendar = Calendar.getInstance();
        AppPreferences preferences = new AppPreferences(context);
        // A stored value of 1 selects a Sunday start, any other value Monday.
        if(preferences.getWeekStart() == 1) {
            firstDayOfWeek = Calendar.SUNDAY;
        }else {
            firstDayOfWeek = Calendar.MONDAY;
        }
        // The first-day setting does not change the YEAR, MONTH or DATE fields read below.
        calendar.setFirstDayOfWeek(firstDayOfWeek);

        if(year == 0 || month == 0) {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January (0) is stored as 1.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }

        // The grid is built once and shared by all widgets updated in this call.
        buildMonthGrid(context);

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, MonthCalendarWidgetProvider.class))) {
            // Get the layout for the App Widget
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_month);

            // Calendar header
            views.setTextViewText(R.id.textViewTitle, LocaleStrings.monthNamesEn[month - 1] + " " + String.valueOf(year));


            // Indexed by Calendar day constant minus one, so SUNDAY (1) maps to "SU".
            String[] dayNames = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

            // Day of week Header
            for (int i = 0; i < 7; i++) {
                // Same wrap as in buildMonthGrid: with a Monday start, i = 6 gives 8, which
                // becomes SUNDAY and shows "SU" in the last header.
                int dow = (firstDayOfWeek + i);
                if(dow > 7) {
                    dow = Calendar.SUNDAY;
                }
                String dn = dayNames[dow - 1].toUpperCase();

                if (i == 0) { views.setTextViewText(R.id.textViewHeader1, dn); }
                if (i == 1) { views.setTextViewText(R.id.textViewHeader2, dn); }
                if (i == 2) { views.setTextViewText(R.id.textViewHeader3, dn); }
                if (i == 3) { views.setTextViewText(R.id.textViewHeader4, dn); }
                if (i == 4) { views.setTextViewText(R.id.textViewHeader5, dn); }
                if (i == 5) { views.setTextViewText(R.id.textViewHeader6, dn); }
                if (i == 6) { views.setTextViewText(R.id.textViewHeader7, dn); }
            }

            // Maps each cell to the layout ids R{row + 1}C{column + 1}, so row 0, column 0 goes to
            // R1C1.
            for (int i = 0; i < days.size(); i++) {
                LayoutOptions d = days.get(i);
                switch(d.getRow()) {
                    case 0:
                        if(d.getColumn() == 0) { updateCell(views, d, R.id.textViewCellR1C1, R.id.imageViewCellR1C1); }
                        if(d.getColumn() == 1) { updateCell(views, d, R.id.textViewCellR1C2, R.id.imageViewCellR1C2); }
                        if(d.getColumn() == 2) { updateCell(views, d, R.id.textViewCellR1C3, R.id.imageViewCellR1C3); }
                        if(d.getColumn() == 3) { updateCell(views, d, R.id.textViewCellR1C4, R.id.imageViewCellR1C4); }
                        if(d.getColumn() == 4) { updateCell(views, d, R.id.textViewCellR1C5, R.id.imageViewCellR1C5); }
                        if(d.getColumn() == 5) { updateCell(views, d, R.id.textViewCellR1C6, R.id.imageViewCellR1C6); }
                        if(d.getColumn() == 6) { updateCell(views, d, R.id.textViewCellR1C7, R.id.imageViewCellR1C7); }
                        break;
                    case 1:
                        if(d.getColumn() == 0) { updateCell(views, d, R.id.textViewCellR2C1, R.id.imageViewCellR2C1); }
                        if(d.getColumn() == 1) { updateCell(views, d, R.id.textViewCellR2C2, R.id.imageViewCellR2C2); }
                        if(d.getColumn() == 2) { updateCell(views, d, R.id.textViewCellR2C3, R.id.imageViewCellR2C3); }
                        if(d.getColumn() == 3) { updateCell(views, d, R.id.textViewCellR2C4, R.id.imageViewCellR2C4); }
                        if(d.getColumn() == 4) { updateCell(views, d, R.id.textViewCellR2C5, R.id.imageViewCellR2C5); }
                        if(d.getColumn() == 5) { updateCell(views, d, R.id.textViewCellR2C6, R.id.imageViewCellR2C6); }
                        if(d.getColumn() == 6) { updateCell(views, d, R.id.textViewCellR2C7, R.id.imageViewCellR2C7); }
                        break;
                    case 2:
                        if(d.getColumn() == 0) { updateCell(views, d, R.id.textViewCellR3C1, R.id.imageViewCellR3C1); }
                        if(d.getColumn() == 1) { updateCell(views, d, R.id.textViewCellR3C2, R.id.imageViewCellR3C2); }
                        if(d.getColumn() == 2) { updateCell(views, d, R.id.textViewCellR3C3, R.id.imageViewCellR3C3); }
                        if(d.getColumn() == 3) { updateCell(views, d, R.id.textViewCellR3C4, R.id.imageViewCellR3C4); }
                        if(d.getColumn() == 4) { updateCell(views, d, R.id.textViewCellR3C5, R.id.imageViewCellR3C5); }
                        if(d.getColumn() == 5) { updateCell(views, d, R.id.textViewCellR3C6, R.id.imageViewCellR3C6); }
                        if(d.getColumn() == 6) { updateCell(views, d, R.id.textViewCellR3C7, R.id.imageViewCellR3C7); }
                        break;
                    case 3:
                        if(d.getColumn() == 0) { updateCell(views, d, R.id.textViewCellR4C1, R.id.imageViewCellR4C1); }
                        if(d.getColumn() == 1) { updateCell(views, d, R.id.textViewCellR4C2, R.id.imageViewCellR4C2); }
                        if(d.getColumn() == 2) { updateCell(views, d, R.id.textViewCellR4C3, R.id.imageViewCellR4C3); }
                        if(d.getColumn() == 3) { updateCell(views, d, R.id.textViewCellR4C4, R.id.imageViewCellR4C4); }
                        if(d.getColumn() == 4) { updateCell(views, d, R.id.textViewCellR4C5, R.id.imageViewCellR4C5); }
                        if(d.getColumn() == 5) { updateCell(views, d, R.id.textViewCellR4C6, R.id.imageViewCellR4C6); }
                        if(d.getColumn() == 6) { updateCell(views, d, R.id.textViewCellR4C7, R.id.imageViewCellR4C7); }
                        break;
                    case 4:
                        if(d.getColumn() == 0) { updateCell(views, d, R.id.textViewCellR5C1, R.id.imageViewCellR5C1); }
                        if(d.getColumn() == 1) { updateCell(views, d, R.id.textViewCellR5C2, R.id.imageViewCellR5C2); }
                        if(d.getColumn() == 2) { updateCell(views, d, R.id.textViewCellR5C3, R.id.imageViewCellR5C3); }
                        if(d.getColumn() == 3) { updateCell(views, d, R.id.textViewCellR5C4, R.id.imageViewCellR5C4); }
                        if(d.getColumn() == 4) { updateCell(views, d, R.id.textViewCellR5C5, R.id.imageViewCellR5C5); }
                        if(d.getColumn() == 5) { updateCell(views, d, R.id.textViewCellR5C6, R.id.imageViewCellR5C6); }
                        if(d.getColumn() == 6) { updateCell(views, d, R.id.textViewCellR5C7, R.id.imageViewCellR5C7); }
                        break;
                    case 5:
                        if(d.getColumn() == 0) { updateCell(views, d, R.id.textViewCellR6C1, R.id.imageViewCellR6C1); }
                        if(d.getColumn() == 1) { updateCell(views, d, R.id.textViewCellR6C2, R.id.imageViewCellR6C2); }
                        if(d.getColumn() == 2) { updateCell(views, d, R.id.textViewCellR6C3, R.id.imageViewCellR6C3); }
                        if(d.getColumn() == 3) { updateCell(views, d, R.id.textViewCellR6C4, R.id.imageViewCellR6C4); }
                        if(d.getColumn() == 4) { updateCell(views, d, R.id.textViewCellR6C5, R.id.imageViewCellR6C5); }
                        if(d.getColumn() == 5) { updateCell(views, d, R.id.textViewCellR6C6, R.id.imageViewCellR6C6); }
                        if(d.getColumn() == 6) { updateCell(views, d, R.id.textViewCellR6C7, R.id.imageViewCellR6C7); }
                        break;
                }
            }

            // Every widget gets an intent to MainActivity carrying the update action and the
            // original appWidgetIds.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Put the AppWidget IDs into the Intent extra
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Open the main activity when the user touches the widget
            views.setOnClickPendingIntent(R.id.layoutWidgetRoot,
                                          PendingIntent.getActivity(context, 0,
                                                                     intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // Pushes the finished views, and nothing shows on the home screen until this call.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }


    }
}
