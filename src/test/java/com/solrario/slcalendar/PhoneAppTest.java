/*
 * Drives the phone app end to end through MainActivity. Most tests begin with startMain,
 * optionally after deviceEvent has seeded the fake calendar. They then act through taps, flings,
 * clicks and the drawer, and read the result through the toolbar title, the draw records of the
 * CalendarView and the rows of its list adapter. december2026 switches the view to a month whose
 * holidays and special days the database holds. open runs a drawer item the way a user would. One
 * test builds the activity without the grant to watch the permission request, and another restarts
 * it from the intent that saving settings sends.
 */
package com.solrario.slcalendar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.adapter.HolidayAdapter;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.util.TypefaceProvider;
import com.solrario.slcalendar.views.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 12: the phone app, from MainActivity. */
public class PhoneAppTest extends AppTestBase {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CalendarView calendar(MainActivity activity) {
        return (CalendarView) activity.findViewById(R.id.calendarView);
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /** Shows December 2026, whose holidays and special days the database holds. */
    private static CalendarView december2026(MainActivity activity) {
        CalendarView view = calendar(activity);
        // The year is set before the month. Callers draw or tap straight after this, without
        // idling.
        view.setCurrentYear(2026);
        view.setCurrentMonth(12);
        return view;
    }

    private static String monthTitle(Calendar c) {
        // monthNamesEn is indexed by Calendar's 0-based month, giving titles such as "December
        // 2026".
        return LocaleStrings.monthNamesEn[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
    }

    private static void open(MainActivity activity, int item) {
        View drawer = activity.findViewById(R.id.drawerLayout);
        ((DrawerLayout) drawer).openDrawer(Gravity.LEFT);
        // The drawer must finish opening before the item is clicked. The second settle lets it
        // finish closing, so the tests see the closed state and the new title.
        settle(drawer);
        activity.findViewById(item).performClick();
        settle(drawer);
    }

    @Test
    public void startAsksForTheCalendarAndShowsItWhenRefused() {
        // Built without the grant, so the request is recorded. The denial is then delivered by
        // hand with request code 1, and the calendar must still show the current month.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(context instanceof MainApplication);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        Calendar today = Calendar.getInstance();
        assertEquals(monthTitle(today), activity.getToolbarTitle());
        TextView title = (TextView) activity.findViewById(R.id.textViewToolbarTitle);
        // The title view must be at least as wide as its text, so the title is not cut off.
        assertTrue(title.getWidth() >= title.getPaint().measureText(activity.getToolbarTitle()));
        assertEquals(String.valueOf(today.get(Calendar.DATE)), text(activity, R.id.textViewToolBarToday));
        // (DAY_OF_WEEK + 5) % 7 turns Monday (2) into 0 and Sunday (1) into 6, so weekdayNamesEn
        // starts at Monday. Tuesday (3), for example, gives 8 % 7 = 1.
        assertEquals(LocaleStrings.weekdayNamesEn[(today.get(Calendar.DAY_OF_WEEK) + 5) % 7], text(activity, R.id.textViewDayOfWeek));
        assertEquals(today.get(Calendar.YEAR) + " " + LocaleStrings.monthNamesEn[today.get(Calendar.MONTH)] + " " + today.get(Calendar.DATE),
                text(activity, R.id.textViewDrawerDate));
    }

    @Test
    public void monthGridMarksTodayHolidaysAndDaysWithEvents() {
        deviceEvent(2026, 12, 10, 9, false, "Dentist");
        // Events at 00:00 on the 1st and 23:00 on the 31st test the edges of the month. The last
        // one ends at midnight, in January 2027.
        deviceEvent(2026, 12, 1, 0, false, "Early swim");
        deviceEvent(2026, 12, 31, 23, false, "Late party");
        MainActivity activity = startMain();
        CalendarView view = calendar(activity);
        int cell = view.getWidth() / 7;

        Calendar today = Calendar.getInstance();
        float[] todayCell = cellCentre(view, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE), Calendar.MONDAY);
        List<Drawn> todayDrawn = at(draw(view), todayCell, cell);
        // The day number is the last record in today's cell and must use the bold typeface.
        Drawn todayNumber = todayDrawn.get(todayDrawn.size() - 1);
        assertEquals(String.valueOf(today.get(Calendar.DATE)), todayNumber.text);
        assertEquals(view.getTypefaceBold(), todayNumber.typeface);

        december2026(activity);
        assertEquals("December 2026", activity.getToolbarTitle());
        List<Drawn> drawn = draw(view);
        // One record is drawn before the header, so the seven weekday labels are records 1 to 7,
        // Monday first.
        assertEquals("MO", drawn.get(1).text);
        assertEquals("SU", drawn.get(7).text);

        // The first record in a holiday's cell is its mark: a filled disc in the Poya colour on
        // the 23rd, and a stroked square in the holiday text colour on the 25th.
        Drawn poya = at(drawn, cellCentre(view, 2026, 12, 23, Calendar.MONDAY), cell).get(0);
        assertEquals("disc", poya.kind);
        assertEquals(color(R.color.calendar_poya_day), poya.color);
        Drawn christmas = at(drawn, cellCentre(view, 2026, 12, 25, Calendar.MONDAY), cell).get(0);
        assertEquals("square", christmas.kind);
        assertEquals(color(R.color.calendar_cell_text_holiday), christmas.color);

        // On days with events the indicator is drawn last in the cell. On the 11th, which has
        // none, the number is the only record.
        for (int day : new int[]{1, 10, 31}) {
            List<Drawn> withEvent = at(drawn, cellCentre(view, 2026, 12, day, Calendar.MONDAY), cell);
            assertEquals(color(R.color.calendar_event_indicator), withEvent.get(withEvent.size() - 1).color);
        }
        List<Drawn> withoutEvent = at(drawn, cellCentre(view, 2026, 12, 11, Calendar.MONDAY), cell);
        assertEquals(1, withoutEvent.size());
    }

    @Test
    public void flingsChangeMonthAndYearAndClearTheSelection() {
        MainActivity activity = startMain();
        CalendarView view = december2026(activity);
        tap(view, cellCentre(view, 2026, 12, 25, Calendar.MONDAY));
        // A tap on a listed day makes the list visible, so the next step can check that a month
        // change hides it again.
        assertEquals(View.VISIBLE, list(activity).getVisibility());

        // From here a leftward fling moves forward a month and an upward fling moves forward a
        // year; the opposite flings move back.
        fling(view, -200, 0);
        assertEquals("January 2027", activity.getToolbarTitle());
        assertNull(view.getDateSelected());
        assertEquals(View.GONE, list(activity).getVisibility());
        fling(view, 200, 0);
        assertEquals("December 2026", activity.getToolbarTitle());
        fling(view, 0, -200);
        assertEquals("December 2027", activity.getToolbarTitle());
        fling(view, 0, 200);
        assertEquals("December 2026", activity.getToolbarTitle());
    }

    @Test
    public void tappingADayListsItsHolidaysEventsAndSpecialDays() {
        deviceEvent(2026, 12, 25, 10, false, "Carols");
        deviceEvent(2026, 12, 25, 8, true, "Family lunch");
        MainActivity activity = startMain();
        CalendarView view = december2026(activity);

        tap(view, cellCentre(view, 2026, 12, 25, Calendar.MONDAY));
        // Rows come in this order: the holiday with an icon per type it carries, the timed event
        // with its start time, then the all-day event with its title only, even though the all-day
        // event's dtstart, 08:00, is earlier.
        assertEquals(Arrays.asList(
                "[imageViewPublic] [imageViewBank] [imageViewMercantile] Christmas Day",
                "10:00 AM Carols",
                "Family lunch"), rows(list(activity).getAdapter(), list(activity)));

        tap(view, cellCentre(view, 2026, 12, 26, Calendar.MONDAY));
        assertEquals(Arrays.asList("22nd anniversary of the 2004 tsunami"), rows(list(activity).getAdapter(), list(activity)));
        tap(view, cellCentre(view, 2026, 12, 31, Calendar.MONDAY));
        // The 31st carries only the bank icon, because describe leaves out the hidden public and
        // mercantile images.
        assertEquals(Arrays.asList("[imageViewBank] Special Bank Holiday"), rows(list(activity).getAdapter(), list(activity)));

        // Only the month changes, so the view shows May 2026. The 12th has no entries, so the list
        // is hidden.
        view.setCurrentMonth(5);
        tap(view, cellCentre(view, 2026, 5, 10, Calendar.MONDAY));
        assertEquals(Arrays.asList("Mother's Day"), rows(list(activity).getAdapter(), list(activity)));

        tap(view, cellCentre(view, 2026, 5, 12, Calendar.MONDAY));
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void todayBadgeReturnsToTheCurrentMonth() {
        MainActivity activity = startMain();
        // An upward fling moves a year away, so the badge has to change the year as well as the
        // month.
        fling(calendar(activity), 0, -200);
        activity.findViewById(R.id.layoutToday).performClick();
        assertEquals(monthTitle(Calendar.getInstance()), activity.getToolbarTitle());
    }

    @Test
    public void addEventOpensTheEditorForTheSelectedDayOrSaysItCannot() {
        MainActivity activity = startMain();
        CalendarView view = december2026(activity);
        tap(view, cellCentre(view, 2026, 12, 25, Calendar.MONDAY));
        // The add button, with 25 December selected, opens the system event editor for that date,
        // with an end time exactly one hour after the begin time.
        activity.findViewById(R.id.fab).performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals("vnd.android.cursor.item/event", editor.getType());
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(editor.getLongExtra("beginTime", 0));
        assertEquals(Arrays.asList(2026, Calendar.DECEMBER, 25),
                Arrays.asList(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DATE)));
        assertEquals(3600000, editor.getLongExtra("endTime", 0) - editor.getLongExtra("beginTime", 0));

        // The month fling clears the selection, so the button has no day and shows a toast.
        fling(view, -200, 0);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Unable to add event", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerShowsEachScreenAndRestoresTheTitle() {
        MainActivity activity = startMain();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.LEFT);
        settle(drawer);
        // While the drawer is open the toolbar reads Menu, and closing it puts the month title
        // back.
        assertEquals("Menu", activity.getToolbarTitle());
        drawer.closeDrawer(Gravity.LEFT);
        settle(drawer);
        assertEquals(monthTitle(Calendar.getInstance()), activity.getToolbarTitle());

        int[] items = {R.id.textViewHolidays, R.id.textViewNewYearCustoms, R.id.textViewSettings, R.id.textViewAbout};
        // Each screen is identified by a view only it shows. Holidays and New Year customs share
        // spinnerYear but have different titles.
        int[] screens = {R.id.spinnerYear, R.id.spinnerYear, R.id.buttonSave, R.id.textView};
        String[] titles = {"Holidays", "New Year Customs", "Settings", "About"};
        for (int i = 0; i < items.length; i++) {
            open(activity, items[i]);
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
            assertEquals(titles[i], activity.getToolbarTitle());
            assertTrue(activity.findViewById(screens[i]).isShown());
        }
        open(activity, R.id.textViewCalendar);
        assertTrue(calendar(activity).isShown());
        assertEquals(monthTitle(Calendar.getInstance()), activity.getToolbarTitle());
    }

    @Test
    public void holidaysListTheChosenYear() {
        MainActivity activity = startMain();
        open(activity, R.id.textViewHolidays);
        Spinner years = (Spinner) activity.findViewById(R.id.spinnerYear);
        // The spinner opens on 2027, and the list holds that year's seven holidays in date order.
        assertEquals("2027", years.getSelectedItem());
        List<String> rows = rows(list(activity).getAdapter(), list(activity));
        assertEquals(7, rows.size());
        assertEquals("Friday, January 15 [imageViewPublic] [imageViewBank] [imageViewMercantile] Tamil Thai Pongal Day", rows.get(0));
        assertEquals("Friday, January 22 [imageViewPublic] [imageViewBank] Duruthu Full Moon Poya Day", rows.get(1));

        List<HolidayEntry> holidays = DatabaseHelper.getInstance(context).getHolidays(2027);
        // An empty type code removes every icon from the second holiday. Reusing the view built
        // for row 0, whose icons are visible, checks that the adapter hides them again.
        holidays.get(1).setTypeCode("");
        HolidayAdapter adapter = new HolidayAdapter(activity, holidays);
        View recycled = adapter.getView(0, null, list(activity));
        assertEquals("Friday, January 22 Duruthu Full Moon Poya Day", describe(adapter.getView(1, recycled, list(activity))).trim());

        // idle runs the selection callback the Spinner posts. The first row is then a 2026 date,
        // Saturday, January 03.
        years.setSelection(0);
        idle();
        assertEquals("Saturday, January 03 [imageViewPublic] [imageViewBank] Duruthu Full Moon Poya Day",
                rows(list(activity).getAdapter(), list(activity)).get(0));
    }

    @Test
    public void newYearCustomsListTitlesWithTheirDescriptions() {
        MainActivity activity = startMain();
        open(activity, R.id.textViewNewYearCustoms);
        assertEquals("2027", ((Spinner) activity.findViewById(R.id.spinnerYear)).getSelectedItem());
        // A custom without a description shows its title alone; otherwise describe joins the title
        // and its description with a space.
        assertEquals(Arrays.asList("Dawning of the New Year",
                "Commencing work, transactions and eating meals Light the hearth, cook milk rice and share it among the family."),
                rows(list(activity).getAdapter(), list(activity)));
    }

    @Test
    public void savedSettingsTakeEffectAfterTheRestart() {
        deviceEvent(2026, 12, 10, 9, false, "Dentist");
        MainActivity activity = startMain();
        open(activity, R.id.textViewSettings);
        // Choosing Sinhala, a Sunday week start, large text and no events, then saving, stores 2,
        // 1, 2 and false and finishes the activity.
        int[] checked = {R.id.radioButtonSi, R.id.radioButtonSunday, R.id.radioButtonLarge, R.id.radioButtonNo};
        for (int id : checked) {
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.buttonSave).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(2, 1, 2, false), Arrays.<Object>asList(prefs.getLanguage(), prefs.getWeekStart(), prefs.getFontSize(), prefs.isShowEvents()));

        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart is built from the intent that saving started, so the new activity reads the
        // saved settings from the start.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        CalendarView view = december2026(restarted);
        assertEquals("2026 දෙසැම්බර්", restarted.getToolbarTitle());
        assertEquals(TypefaceProvider.getInstance(context).getComplexTypeface(),
                ((TextView) restarted.findViewById(R.id.textViewToolbarTitle)).getTypeface());
        assertEquals("දින දර්ශනය", text(restarted, R.id.textViewCalendar));

        List<Drawn> drawn = draw(view);
        assertEquals("\u0d89", drawn.get(1).text);
        // With a Sunday start, cellCentre is given Calendar.SUNDAY so it matches the new grid.
        float[] tenth = cellCentre(view, 2026, 12, 10, Calendar.SUNDAY);
        List<Drawn> tenthCell = at(drawn, tenth, view.getWidth() / 7);
        // Events are switched off, so the 10th shows only its number, without the Dentist
        // indicator, at exactly the large cell text size.
        assertEquals(1, tenthCell.size());
        assertEquals(restarted.getResources().getDimensionPixelSize(R.dimen.calendar_cell_text_size_large), tenthCell.get(0).textSize, 0);

        tap(view, cellCentre(view, 2026, 12, 25, Calendar.SUNDAY));
        assertEquals(Arrays.asList("[imageViewPublic] [imageViewBank] [imageViewMercantile] නත්තල් දිනය"),
                rows(list(restarted).getAdapter(), list(restarted)));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        MainActivity activity = startMain();
        open(activity, R.id.textViewAbout);
        // Only the first two lines, name and version, are checked; the text after them may change.
        assertTrue(text(activity, R.id.textView).startsWith("SL Calendar\nVersion 1.0\n"));
    }
}
