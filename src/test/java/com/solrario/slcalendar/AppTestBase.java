/*
 * Prepares each Robolectric test and gives it tools to drive and read the app. freshApp runs
 * before every test: it nulls the instance fields of DatabaseHelper and TypefaceProvider and the
 * fake calendar's database, so nothing built against an earlier test's application carries over. A
 * test may seed events with deviceEvent, which lazily creates an in-memory events table and
 * registers DeviceCalendar, and then call startMain. Touch helpers send synthetic MotionEvents to
 * a view and, except tap, drain the main looper. draw replays a view onto a recording Canvas, and
 * at picks the records lying in the cell that cellCentre locates.
 */
package com.solrario.slcalendar;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.TypefaceProvider;
import com.solrario.slcalendar.views.CalendarView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test needs: a fresh app (the app's singletons are static, and each test has its own
 * application and files), the device's calendar, touches on the real views, and a canvas that
 * records what a view draws.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;
    protected AppPreferences prefs;

    @Before
    public void freshApp() throws Exception {
        // Sets the private static field named instance to null on each class; getDeclaredField
        // throws if a class has no such field, which fails the setup of every test.
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, TypefaceProvider.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        // With the database gone, the first deviceEvent of this test builds a new table and
        // registers a new provider, so events from an earlier test cannot appear.
        DeviceCalendar.events = null;
    }

    protected MainActivity startMain() {
        // The grant comes before setup, so the activity starts with calendar access. setup drives
        // create, start, resume and visible, and idle then runs the work that startup posted to
        // the main looper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks now due on the main looper, so posted work such as list or title updates has
     * finished before a test asserts.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the frames that move a drawer, which Robolectric does not draw. */
    protected static void settle(View drawer) {
        // 40 steps of 20 ms advance the clock by 800 ms. computeScroll is called after each step
        // so the drawer's scroller moves it to the position for that time.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
    }

    /** The device's calendar provider: an events table that answers the app's own query. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Shared by every provider instance and null until the first deviceEvent of a test.
         */
        static SQLiteDatabase events;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri and answers from the single events table, passing the caller's
            // projection, selection, arguments and sort order straight to SQLite, with no grouping
            // or having clause.
            return events.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * month is 1-based and becomes Calendar's 0-based month below. Each event lasts exactly one
     * hour (3600000 ms), and allDay is stored as 1 or 0. For example, deviceEvent(2026, 12, 10, 9,
     * false, "Dentist") stores 10 December 2026 09:00 local time to 10:00. Calendar.set leaves the
     * millisecond field alone, so dtstart keeps the current milliseconds.
     */
    protected static void deviceEvent(int year, int month, int day, int hour, boolean allDay, String title) {
        if (DeviceCalendar.events == null) {
            // create(null) opens an in-memory database. The provider is registered under the
            // com.android.calendar authority, which the platform's calendar content URIs use.
            DeviceCalendar.events = SQLiteDatabase.create(null);
            DeviceCalendar.events.execSQL("create table events (_id integer primary key, dtstart integer, dtend integer, allDay integer, title text)");
            ShadowContentResolver.registerProviderInternal("com.android.calendar", new DeviceCalendar());
        }
        Calendar start = Calendar.getInstance();
        start.set(year, month - 1, day, hour, 0, 0);
        ContentValues row = new ContentValues();
        row.put("dtstart", start.getTimeInMillis());
        row.put("dtend", start.getTimeInMillis() + 3600000);
        row.put("allDay", allDay ? 1 : 0);
        row.put("title", title);
        DeviceCalendar.events.insert("events", null, row);
    }

    /** Centre of a day's cell in CalendarView's grid, as its onMeasure and updateCells place it. */
    protected static float[] cellCentre(CalendarView view, int year, int month, int day, int weekStart) {
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        // Finds the grid index of the day: the first of the month sits (DAY_OF_WEEK − weekStart +
        // 7) % 7 columns in, and the day adds day − 1. For 25 December 2026 with a Monday start,
        // the 1st is a Tuesday (3), so (3 − 2 + 7) % 7 = 1, and index = 1 + 24 = 25, which is row
        // 3, column 4.
        int index = (first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7 + day - 1;
        int cell = view.getWidth() / 7;
        // The grid is centred: pixels left over after seven whole cells are split between the two
        // sides.
        int offset = (view.getWidth() - cell * 7) / 2;
        // Rows start cell/2 (integer division) plus 1 pixel down. With a width of 700, cell is 100
        // and offset is 0, so index 25 gives x = 4·100 + 50 = 450 and y = 50 + 3·100 + 1 + 50 =
        // 401.
        return new float[]{offset + (index % 7) * cell + cell / 2f, cell / 2 + (index / 7) * cell + 1 + cell / 2f};
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        // The event goes through dispatchTouchEvent, so the view's own touch handling sees it. It
        // is recycled right after dispatch, so a handler must not keep the object.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(View view, float[] at) {
        // The finger lifts 50 ms after it lands, at the same point. Unlike doubleTap and fling,
        // tap does not idle the looper, so posted results may still be pending when it returns.
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    protected static void doubleTap(View view, float[] at) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, at[0], at[1]);
        // The second press comes 150 ms after the first, 100 ms after the first lift, which is
        // well inside the platform's 300 ms double-tap timeout.
        touch(view, t + 150, t + 150, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(view, t + 150, t + 200, MotionEvent.ACTION_UP, at[0], at[1]);
        idle();
    }

    /** A quick fling from the view's centre, dx and dy pixels long. */
    protected static void fling(View view, float dx, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 3; i++) {
            // Three moves cover a quarter, a half and three quarters of the distance at 10 ms
            // steps, and the lift reaches the full distance at 40 ms. A 200 px fling therefore
            // runs at about 5000 px/s.
            touch(view, t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(view, t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    /** One line per row of a list adapter: its visible texts and the ids of its visible images. */
    protected static List<String> rows(Adapter adapter, ViewGroup parent) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build every row fresh. trim drops the trailing
            // space that describe leaves after the last piece.
            rows.add(describe(adapter.getView(i, null, parent)).trim());
        }
        return rows;
    }

    protected static String describe(View view) {
        // Hidden views add nothing, so icons an adapter hides drop out of the line.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        if (view instanceof ImageView) {
            // Gives the image's id name in brackets, for example [imageViewBank].
            // getResourceEntryName throws if the image has no resource id.
            return "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        }
        String text = "";
        // Other containers join their children's descriptions in child order; a view that is not
        // text, an image or a group adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += describe(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }

    /** One thing a view drew, with its paint as it was at that moment. */
    protected static class Drawn {
        /**
         * One of disc, ring, fill, square or text, set by the overrides below.
         */
        public String kind;
        public String text;
        public float x, y;
        public int color;
        public boolean antiAlias;
        public float textSize;
        public Typeface typeface;
    }

    protected static List<Drawn> draw(View view) {
        final List<Drawn> drawn = new ArrayList<>();
        // Both sides are at least 1 pixel because createBitmap rejects a zero width or height,
        // which a view that was never laid out would have.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            private void add(String kind, String text, float x, float y, Paint paint) {
                Drawn d = new Drawn();
                d.kind = kind;
                d.text = text;
                d.x = x;
                d.y = y;
                d.color = paint.getColor();
                d.antiAlias = paint.isAntiAlias();
                d.textSize = paint.getTextSize();
                d.typeface = paint.getTypeface();
                drawn.add(d);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // FILL is recorded as disc; STROKE and FILL_AND_STROKE are both recorded as ring.
                // Only these three draw calls are recorded, so other shapes and other drawText
                // overloads are not seen.
                add(paint.getStyle() == Paint.Style.FILL ? "disc" : "ring", null, cx, cy, paint);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // A rectangle is recorded at its centre, so at can place it in a cell the same way
                // as a circle.
                add(paint.getStyle() == Paint.Style.FILL ? "fill" : "square", null, (left + right) / 2, (top + bottom) / 2, paint);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                add("text", text, x, y, paint);
            }
        };
        // Records are added in the order the view draws, which callers rely on, for example by
        // reading the last record in a cell.
        view.draw(canvas);
        return drawn;
    }

    /** What was drawn in the cell around a point. */
    protected static List<Drawn> at(List<Drawn> drawn, float[] point, float cellSize) {
        List<Drawn> found = new ArrayList<>();
        for (Drawn d : drawn) {
            // Keeps records whose point lies strictly within half a cell of the centre on both
            // axes; a record exactly on the border is left out.
            if (Math.abs(d.x - point[0]) < cellSize / 2 && Math.abs(d.y - point[1]) < cellSize / 2) {
                found.add(d);
            }
        }
        return found;
    }

    protected int color(int id) {
        // Resolves a colour resource to an int, for comparison with the paint colours the records
        // hold.
        return context.getResources().getColor(id);
    }
}
