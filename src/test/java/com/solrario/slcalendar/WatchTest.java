/*
 * Drives the watch calendar screen under Robolectric, checking the labels and description it shows
 * as the calendar view is moved and tapped. A tap that opens a picker only records an intent. pick
 * builds the picker from that intent and taps a row, and receiveResult returns the picker's result
 * to the calendar screen. Ambient-mode callbacks are called directly, and the drawing is compared
 * before, during and after.
 */
package com.solrario.slcalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.solrario.slcalendar.activities.CalendarActivity;
import com.solrario.slcalendar.activities.DetailsActivity;
import com.solrario.slcalendar.activities.LanguageSelectActivity;
import com.solrario.slcalendar.activities.MonthSelectActivity;
import com.solrario.slcalendar.activities.YearSelectActivity;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.views.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 19: the watch screens, from CalendarActivity. */
public class WatchTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before a
     * test reads them.
     */
    private static CalendarActivity start() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Months count from 1 here: 5 is May, as the label checks show.
     */
    private static CalendarView may2026(CalendarActivity activity) {
        CalendarView view = (CalendarView) activity.findViewById(R.id.calendarView);
        view.setCurrentYear(2026);
        view.setCurrentMonth(5);
        return view;
    }

    /** Starts the picker the watch asked for, scrolls to a row and taps it, as the wearer does. */
    private static Intent pick(ShadowActivity.IntentForResult asked, Class<? extends Activity> picker, int row) {
        // Built from the very intent the calendar screen started, so the picker sees the same
        // extras.
        Activity activity = Robolectric.buildActivity(picker, asked.intent).setup().get();
        WearableListView list = (WearableListView) activity.findViewById(R.id.listView);
        // Scroll first, because findViewHolderForAdapterPosition gives null for a row with no
        // laid-out view.
        list.scrollToPosition(row);
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // A pick must finish the picker with RESULT_OK, and its result intent is what the caller
        // then feeds back.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void showsYearMonthAndTheSelectedDaysEntriesOnePerLine() {
        CalendarActivity activity = start();
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(activity, R.id.textViewYear));
        // Calendar.MONTH counts from 0, which matches the name array's index.
        assertEquals(LocaleStrings.monthNamesEn[today.get(Calendar.MONTH)], text(activity, R.id.textViewMonth));

        CalendarView view = may2026(activity);
        assertEquals("2026", text(activity, R.id.textViewYear));
        assertEquals("May", text(activity, R.id.textViewMonth));
        // 1 May 2026 has two entries, one per line; 10 May has one; 12 May has none, which leaves
        // the description empty.
        tap(view, cellCentre(view, 2026, 5, 1, Calendar.MONDAY));
        assertEquals("May Day\nVesak Full Moon Poya Day", text(activity, R.id.textViewDescription));
        tap(view, cellCentre(view, 2026, 5, 10, Calendar.MONDAY));
        assertEquals("Mother's Day", text(activity, R.id.textViewDescription));
        tap(view, cellCentre(view, 2026, 5, 12, Calendar.MONDAY));
        assertEquals("", text(activity, R.id.textViewDescription));
    }

    @Test
    public void yearLabelPicksAYear() {
        CalendarActivity activity = start();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        activity.findViewById(R.id.textViewYear).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(YearSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(year, asked.intent.getIntExtra("year", 0));

        Activity picker = Robolectric.buildActivity(YearSelectActivity.class, asked.intent).setup().get();
        idle();
        // The first laid-out row shows the current year, so the picker opens scrolled to the year
        // it was given.
        assertEquals(String.valueOf(year), ((TextView) ((WearableListView) picker.findViewById(R.id.listView)).getChildAt(0)).getText());

        // Rows count up one per year from 1900, so year - 1900 + 1 is the next year's row; in 2026
        // that is row 127, giving 2027.
        Intent picked = pick(asked, YearSelectActivity.class, year - 1900 + 1);
        assertEquals(year + 1, picked.getIntExtra("year", 0));
        // receiveResult delivers the picked intent as the calendar screen's activity result, which
        // moves the view and rewrites the label.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertEquals(year + 1, ((CalendarView) activity.findViewById(R.id.calendarView)).getYear());
        assertEquals(String.valueOf(year + 1), text(activity, R.id.textViewYear));
    }

    @Test
    public void monthLabelPicksAMonth() {
        CalendarActivity activity = start();
        activity.findViewById(R.id.textViewMonth).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MonthSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The month extra counts from 1, unlike Calendar.MONTH.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, asked.intent.getIntExtra("month", 0));

        // Row 4, the fifth row, yields month 5.
        Intent picked = pick(asked, MonthSelectActivity.class, 4);
        assertEquals(5, picked.getIntExtra("month", 0));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertEquals(5, ((CalendarView) activity.findViewById(R.id.calendarView)).getMonth());
        assertEquals("May", text(activity, R.id.textViewMonth));
    }

    @Test
    public void doubleTapChoosesTheLanguageAndRestartsInIt() {
        CalendarActivity activity = start();
        CalendarView view = may2026(activity);
        // 12 May has no entries, so this double tap is checked only for what it starts.
        doubleTap(view, cellCentre(view, 2026, 5, 12, Calendar.MONDAY));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LanguageSelectActivity.class.getName(), asked.intent.getComponent().getClassName());

        Intent picked = pick(asked, LanguageSelectActivity.class, 1);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        // Row 1 stores language 2, and the calendar screen finishes and starts another activity,
        // which is built here as a new CalendarActivity that reads the stored language.
        assertEquals(2, prefs.getLanguage());
        assertTrue(activity.isFinishing());

        CalendarActivity restarted = Robolectric.buildActivity(CalendarActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(LocaleStrings.monthNamesLocal[Calendar.getInstance().get(Calendar.MONTH)], text(restarted, R.id.textViewMonth));
        CalendarView restartedView = may2026(restarted);
        tap(restartedView, cellCentre(restartedView, 2026, 5, 1, Calendar.MONDAY));
        // The same 1 May entries now come from the local-language strings, still one per line.
        assertEquals("කම්කරු දිනය\nවෙසක් පුර පසළොස්වක පෝය දිනය", text(restarted, R.id.textViewDescription));
    }

    @Test
    public void descriptionOpensTheDaysDetails() {
        CalendarActivity activity = start();
        CalendarView view = may2026(activity);
        tap(view, cellCentre(view, 2026, 5, 1, Calendar.MONDAY));
        activity.findViewById(R.id.textViewDescription).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("1st May", text(shown, R.id.textViewTitle));
        // The details screen gives the day an ordinal title and separates entries with a blank
        // line, where the watch description uses a single line break.
        assertEquals("May Day\n\nVesak Full Moon Poya Day", text(shown, R.id.textViewDetails));
    }

    @Test
    public void ambientModeTurnsBackgroundsBlackAndBack() {
        CalendarActivity activity = start();
        CalendarView view = (CalendarView) activity.findViewById(R.id.calendarView);
        TextView year = (TextView) activity.findViewById(R.id.textViewYear);
        List<Drawn> awake = draw(view);
        // Finds, while awake, the first drawn text in the ordinary day colour, so that the same
        // index can be checked in ambient mode; this throws IndexOutOfBoundsException if there is
        // none.
        int ordinaryDay = 0;
        while (!"text".equals(awake.get(ordinaryDay).kind) || awake.get(ordinaryDay).color != color(R.color.calendar_cell_text_normal)) {
            ordinaryDay++;
        }

        // The callback is called directly, with no details bundle.
        activity.onEnterAmbient(null);
        assertEquals(color(R.color.black), ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor());
        assertEquals(color(R.color.black), ((ColorDrawable) year.getBackground()).getColor());
        assertFalse(year.getPaint().isAntiAlias());
        // In ambient mode the first drawing turns black without anti-aliasing, and ordinary day
        // text turns white.
        assertEquals(color(R.color.black), draw(view).get(0).color);
        assertFalse(draw(view).get(0).antiAlias);
        assertEquals(color(R.color.white), draw(view).get(ordinaryDay).color);
        assertEquals(color(R.color.black), draw(activity.findViewById(R.id.headerView)).get(0).color);

        // Leaving ambient mode must restore every awake colour and the anti-aliasing.
        activity.onExitAmbient();
        assertEquals(color(R.color.white), ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor());
        assertEquals(color(R.color.colorPrimary), ((ColorDrawable) year.getBackground()).getColor());
        assertTrue(year.getPaint().isAntiAlias());
        assertEquals(color(R.color.colorPrimary), draw(view).get(0).color);
        assertTrue(draw(view).get(0).antiAlias);
        assertEquals(color(R.color.calendar_cell_text_normal), draw(view).get(ordinaryDay).color);
    }
}
