/*
 * Checks the month widget as AppWidgetManager builds it: each test adds a widget through
 * Robolectric's shadow manager and reads the inflated views by resource name. The main test
 * recomputes all 42 cells from the calendar and the holiday database and compares text colour and
 * marker image. It then clicks the widget to see which activity it starts.
 */
package com.solrario.slcalendar;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.widgets.MonthCalendarWidgetProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the home-screen widget, updated through AppWidgetManager. */
public class WidgetTest extends AppTestBase {

    /**
     * createWidget creates the widget and has the provider update it, so the returned view already
     * shows the current month.
     */
    private View addWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        return widgets.getViewFor(widgets.createWidget(MonthCalendarWidgetProvider.class, R.layout.widget_calendar_month));
    }

    private static String text(View widget, String name) {
        // Ids are looked up by name because the cell and header ids are built from strings; an
        // unknown name gives id 0.
        return ((TextView) widget.findViewById(widget.getResources().getIdentifier(name, "id", "com.solrario.slcalendar"))).getText().toString();
    }

    private static List<String> headers(View widget) {
        List<String> headers = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            headers.add(text(widget, "textViewHeader" + i));
        }
        return headers;
    }

    @Test
    public void updateShowsTheMonthWithTodayAndHolidaysAndOpensTheApp() {
        View widget = addWidget();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
        assertEquals(LocaleStrings.monthNamesEn[month - 1] + " " + year, text(widget, "textViewTitle"));
        assertEquals(Arrays.asList("MO", "TU", "WE", "TH", "FR", "SA", "SU"), headers(widget));

        Calendar day = Calendar.getInstance();
        day.set(year, month - 1, 1);
        // This is the column of the 1st with Monday first. DAY_OF_WEEK runs from Sunday 1 to
        // Saturday 7, so Monday gives 0 and Sunday 6; for 1 May 2026, a Friday, (6 + 5) % 7 = 4.
        int offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        DatabaseHelper database = DatabaseHelper.getInstance(context);
        // Six rows of seven; cell 9, for example, is CellR2C3.
        for (int cell = 0; cell < 42; cell++) {
            String name = "CellR" + (cell / 7 + 1) + "C" + (cell % 7 + 1);
            TextView number = (TextView) widget.findViewById(widget.getResources().getIdentifier("textView" + name, "id", "com.solrario.slcalendar"));
            ImageView image = (ImageView) widget.findViewById(widget.getResources().getIdentifier("imageView" + name, "id", "com.solrario.slcalendar"));
            day.set(year, month - 1, 1);
            // Cells before the 1st and after the month's end show the neighbouring months' dates;
            // with offset 4 in May 2026, cell 0 is 27 April.
            day.add(Calendar.DATE, cell - offset);
            assertEquals(String.valueOf(day.get(Calendar.DATE)), number.getText().toString());
            if (day.get(Calendar.MONTH) != month - 1) {
                assertEquals(color(R.color.calendar_cell_text_out_of_month), number.getCurrentTextColor());
                // Out-of-month cells are checked only for their dimmed colour.
                continue;
            }
            List<HolidayEntry> holidays = database.getHolidaysOn(year, month, day.get(Calendar.DATE));
            // The colour precedence is today, then any holiday, then Sunday, else normal.
            int expected = R.color.calendar_cell_text_normal;
            if (day.get(Calendar.DATE) == today.get(Calendar.DATE)) {
                expected = R.color.calendar_cell_text_today;
            } else if (!holidays.isEmpty()) {
                expected = R.color.calendar_cell_text_holiday;
            } else if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                expected = R.color.calendar_cell_text_sunday;
            }
            assertEquals(name, color(expected), number.getCurrentTextColor());
            assertEquals(name, holidays.isEmpty() ? View.GONE : View.VISIBLE, image.getVisibility());
            if (!holidays.isEmpty()) {
                // Only the first entry decides the marker: a poya entry draws the circle, and any
                // other draws the square.
                assertEquals(holidays.get(0).isPoya() ? R.drawable.poya_circle : R.drawable.holiday_square,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }

        widget.findViewById(R.id.layoutWidgetRoot).performClick();
        // The click's intent is caught on the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void weekStartingOnSundayPutsSundayFirst() {
        prefs.setWeekStart(1);
        View widget = addWidget();
        assertEquals(Arrays.asList("SU", "MO", "TU", "WE", "TH", "FR", "SA"), headers(widget));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        // With Sunday first, the column of the 1st equals DAY_OF_WEEK, so Sunday 1 gives C1.
        String name = "textViewCellR1C" + first.get(Calendar.DAY_OF_WEEK);
        assertEquals("1", text(widget, name));
    }
}
