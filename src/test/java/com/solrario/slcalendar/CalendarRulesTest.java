/*
 * Checks the rules underneath the screen tests, mostly by calling DatabaseHelper and
 * CalendarEventAdapter directly instead of tapping. Navigation is pushed past each end with one
 * month fling and one year fling, and the toolbar title must stay put. The holiday map and holiday
 * list are read for a month and a year whose rows are known. Ordinals are read from the first word
 * of an adapter row over many year counts. The database copy is followed through the stored
 * version string and the toast that each copy shows.
 */
package com.solrario.slcalendar;

import android.widget.ListView;

import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.adapter.CalendarEventAdapter;
import com.solrario.slcalendar.storage.DateEntry;
import com.solrario.slcalendar.storage.DayEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.views.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: navigation bounds, the holiday map, ordinals, the database copy. */
public class CalendarRulesTest extends AppTestBase {

    @Test
    public void navigationStopsAtJanuary1900AndDecember2100() {
        MainActivity activity = startMain();
        CalendarView view = (CalendarView) activity.findViewById(R.id.calendarView);
        view.setCurrentYear(2100);
        view.setCurrentMonth(12);
        // A leftward fling moves forward a month and an upward fling moves forward a year, so from
        // December 2100 both try to go past the end.
        fling(view, -200, 0);
        fling(view, 0, -200);
        assertEquals("December 2100", activity.getToolbarTitle());

        view.setCurrentYear(1900);
        view.setCurrentMonth(1);
        // Rightward and downward flings go back a month and a year, so from January 1900 both try
        // to go before the start.
        fling(view, 200, 0);
        fling(view, 0, 200);
        assertEquals("January 1900", activity.getToolbarTitle());
    }

    @Test
    public void holidayMapKeepsThePoyaRowOfADay() {
        // Keys are days of the month. 1 May carries the Poya row and 2 May a holiday that is not
        // Poya. A day without a holiday maps to null, and a year without rows gives an empty list.
        Map<Integer, HolidayEntry> may = DatabaseHelper.getInstance(context).getHolidayMap(2026, 5);
        assertEquals("Vesak Full Moon Poya Day", may.get(1).getLabel());
        assertTrue(may.get(1).isPoya());
        assertEquals("Day following Vesak Full Moon Poya Day", may.get(2).getLabel());
        assertFalse(may.get(2).isPoya());
        assertNull(may.get(3));
        assertTrue(DatabaseHelper.getInstance(context).getHolidays(1999).isEmpty());
    }

    @Test
    public void fixedDaysTakeTheOrdinalOfTheYearsSinceTheirStart() {
        List<DayEntry> tsunami = new ArrayList<DayEntry>(DatabaseHelper.getInstance(context).getSpecialDaysFixed(12, 26));
        ListView parent = new ListView(context);
        List<String> titles = new ArrayList<>();
        // Each year count becomes the year 2004 + years. The counts cover the teens (11–13 and
        // 111–112, which take th) and 101, which takes st.
        for (int years : new int[]{1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 101, 111, 112}) {
            DateEntry date = new DateEntry();
            date.setYear(2004 + years);
            titles.add(rows(new CalendarEventAdapter(context, tsunami, date), parent).get(0).split(" ")[0]);
        }
        assertEquals(Arrays.asList("1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "101st", "111th", "112th"), titles);

        // In language 2 the same special day for 2026 reads as a whole Sinhala sentence, with the
        // plain number 22 (2026 − 2004) and no English suffix.
        prefs.setLanguage(2);
        DateEntry date = new DateEntry();
        date.setYear(2026);
        tsunami = new ArrayList<DayEntry>(DatabaseHelper.getInstance(context).getSpecialDaysFixed(12, 26));
        assertEquals("2004 සුනාමි ව්‍යසනයේ 22 වන සංවත්සරය",
                rows(new CalendarEventAdapter(context, tsunami, date), parent).get(0));
    }

    @Test
    public void databaseIsCopiedOnFirstStartAndForANewVersionOnly() {
        startMain();
        // On the first start the packaged database is copied, a toast reports it, and version "1"
        // is stored.
        assertEquals("Database updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs.getDatabaseVersion());

        // The deleted 2027 rows stay deleted for a new helper, and no toast appears: with the
        // version unchanged, no copy takes place.
        new DatabaseHelper(context).getWritableDatabase().delete("holidays", "year = ?", new String[]{"2027"});
        ShadowToast.reset();
        assertEquals(Arrays.asList("2026"), new DatabaseHelper(context).getHolidayYears());
        assertNull(ShadowToast.getLatestToast());

        // A stored version that differs makes the next helper copy the database again, which
        // brings 2027 back and shows the toast.
        prefs.setDatabaseVersion("0");
        assertEquals(Arrays.asList("2026", "2027"), new DatabaseHelper(context).getHolidayYears());
        assertEquals("Database updated!", ShadowToast.getTextOfLatestToast());
    }
}
