/*
 * Builds each of the app's three front ends the way the system would and prints a text picture of
 * it, asserting nothing. phone goes through startMain. widget asks ShadowAppWidgetManager to
 * create the month widget and reads its header and 42 cell views by resource name. watch builds
 * CalendarActivity directly. For the two CalendarView screens, grid turns the draw calls recorded
 * by draw into rows of seven cells, with the weekday header first.
 */
package com.solrario.slcalendar;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrario.slcalendar.activities.CalendarActivity;
import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.widgets.MonthCalendarWidgetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each program in Robolectric from its real entry and prints what its screen shows (see
 * README). Not a test: Surefire runs it only when named with -Dtest=Launcher#phone, #widget or
 * #watch. In the grids, (n) is a Poya day, [n] another holiday, <n> the selected day and n* a day
 * with device calendar events.
 */
public class Launcher extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The cells of a drawn CalendarView, as a grid under its weekday header. */
    private static String grid(View calendar) {
        // Reads the records in draw order. A shape is held as a mark for the next text; the text
        // then becomes a cell wrapped by that mark, and the mark is cleared. A disc in the
        // event-indicator colour instead adds * to the previous cell, so the indicator must be
        // drawn after its day's number. For example, disc, "23", indicator disc gives "(23)*". A
        // fill mark leaves the text unwrapped.
        List<String> cells = new ArrayList<>();
        String mark = "";
        for (Drawn d : draw(calendar)) {
            if (d.kind.equals("disc") && d.color == calendar.getResources().getColor(R.color.calendar_event_indicator)) {
                cells.set(cells.size() - 1, cells.get(cells.size() - 1) + "*");
            } else if (!d.kind.equals("text")) {
                mark = d.kind;
            } else {
                cells.add(mark.equals("disc") ? "(" + d.text + ")" : mark.equals("square") ? "[" + d.text + "]"
                        : mark.equals("ring") ? "<" + d.text + ">" : d.text);
                mark = "";
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            // Each cell is right-aligned in six characters, with a line break after every seventh
            // cell (i % 7 == 6). The header labels are the first seven text records, so they form
            // the first row.
            out.append(String.format("%6s", cells.get(i))).append(i % 7 == 6 ? "\n" : "");
        }
        return out.toString();
    }

    @Test
    public void phone() {
        MainActivity activity = startMain();
        System.out.println("\n" + activity.getToolbarTitle() + "   today: " + text(activity.getWindow().getDecorView(), R.id.textViewToolBarToday));
        System.out.println("Drawer: " + text(activity.getWindow().getDecorView(), R.id.textViewDayOfWeek) + ", "
                + text(activity.getWindow().getDecorView(), R.id.textViewDrawerDate));
        System.out.println(grid(activity.findViewById(R.id.calendarView)));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        if (list.getVisibility() == View.VISIBLE) {
            for (String row : rows(list.getAdapter(), list)) {
                System.out.println("  " + row);
            }
        }
    }

    @Test
    public void widget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget runs the provider's update for a new widget id with the given layout, and
        // getViewFor returns the view built from the result.
        View widget = widgets.getViewFor(widgets.createWidget(MonthCalendarWidgetProvider.class, R.layout.widget_calendar_month));
        StringBuilder out = new StringBuilder("\n" + text(widget, R.id.textViewTitle) + "\n");
        for (int i = 1; i <= 7; i++) {
            out.append(String.format("%6s", text(widget, widget.getResources().getIdentifier("textViewHeader" + i, "id", context.getPackageName()))));
        }
        // 42 cells are six rows of seven, named by 1-based row and column. Cell 9, for example, is
        // CellR2C3.
        for (int cell = 0; cell < 42; cell++) {
            String name = "CellR" + (cell / 7 + 1) + "C" + (cell % 7 + 1);
            String number = text(widget, widget.getResources().getIdentifier("textView" + name, "id", context.getPackageName()));
            ImageView image = (ImageView) widget.findViewById(widget.getResources().getIdentifier("imageView" + name, "id", context.getPackageName()));
            if (image.getVisibility() == View.VISIBLE) {
                // The cell's image counts as a mark only when visible. The poya_circle drawable
                // gives (n); any other drawable gives [n].
                boolean poya = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.poya_circle;
                number = (poya ? "(" : "[") + number + (poya ? ")" : "]");
            }
            // A line break comes before the first cell of each row, so the first row starts under
            // the header line.
            out.append(cell % 7 == 0 ? "\n" : "").append(String.format("%6s", number));
        }
        System.out.println(out);
    }

    @Test
    public void watch() {
        // Built directly, without the calendar grant that startMain gives, and idled so that
        // posted work fills the screen before it is read.
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("\n" + grid(activity.findViewById(R.id.calendarView)));
        System.out.println(text(root, R.id.textViewYear) + "   " + text(root, R.id.textViewMonth));
        System.out.println(text(root, R.id.textViewDescription));
    }
}
