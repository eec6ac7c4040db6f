/*
 * Draws a month calendar as a custom View and turns touch gestures into month or year navigation,
 * date selection and listener callbacks. onMeasure sizes the grid from the width and calls
 * updateCells. updateCells asks MonthDisplayHelper for six rows of day digits, marks holidays from
 * the database helper and, when events are shown, marks days that have device calendar events,
 * then wraps each date in a DayCell. onDraw paints the header strip and then asks each DayCell to
 * draw itself with this view's shared Paint and TextPaint. Navigation methods change currentYear
 * or currentMonth, rebuild the cells, invalidate, and then clear the selection, in that order.
 */
package com.solrario.slcalendar.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.model.CalendarListener;
import com.solrario.slcalendar.storage.CalendarEntry;
import com.solrario.slcalendar.storage.DateEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.util.DatabaseHelper;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.TypefaceProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month grid drawn as a weekday header strip over six rows of seven day cells. currentYear is kept
 * within 1900..2100, currentMonth is 1-based (1..12), and offset is the horizontal offset that
 * centres the grid.
 */
public class CalendarView extends View {

    /**
     * Kept for resources, preferences and the content resolver, all of which init and the drawing
     * code reach through it.
     */
    private Context context;
    /*data store*/
    private AppPreferences settings;
    private DatabaseHelper holidayProvider;
    /*helpers*/
    private MonthDisplayHelper monthHelper;
    private Paint paint;
    private TextPaint textPaint;
    private Typeface typefaceNormal;
    private Typeface typefaceBold;
    /*config values*/
    private int offset;
    private int currentYear = 0;
    private int currentMonth = 0;
    /**
     * Set by setAmbientMode and read by getColor and drawHeader to switch to the black-and-white
     * palette.
     */
    private boolean ambient = false;
    private int width;
    private int height;
    /**
     * Side of one square cell, width / 7, computed in onMeasure before the cells are rebuilt.
     */
    private int cellSize;
    /**
     * Height of the weekday strip, half a cell; the first grid row starts just below it.
     */
    private int headerHeight;
    /**
     * Only ever Calendar.SUNDAY or Calendar.MONDAY, chosen in init from the week start setting;
     * the header and the grid columns both start from it.
     */
    private int firstDayOfWeek = Calendar.MONDAY;
    /**
     * Shared by updateCells and queryDeviceEvents; queryDeviceEvents reads the shown year and
     * month back out of it, so it must be set first.
     */
    private Calendar calendar;
    private DateEntry dateToday;
    /**
     * The date DayCell compares against to draw the selection ring; navigation clears it through
     * clearSelection.
     */
    private DateEntry dateSelected;
    private GestureDetector gestureDetector = null;
    /**
     * Rebuilt as a new list on every updateCells call; drawing and hit testing both walk it in
     * order.
     */
    private List<DayCell> cells;

    /**
     * May stay null; every callback site checks it before calling.
     */
    private CalendarListener eventListener;

    /**
     * All three constructors store the context before init, because init reads resources and
     * preferences through it.
     */
    public CalendarView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public CalendarView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public CalendarView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    /**
     * Paints the weekday strip across the top: a filled band cellSize / 2 tall, then seven centred
     * labels starting at firstDayOfWeek. Text size follows the font size setting: 0 picks small, 1
     * medium, 2 large, and any other value keeps medium.
     */
    private void drawHeader (Canvas canvas) {


        int textSize = context.getResources().getDimensionPixelSize(R.dimen.calendar_header_text_size_medium);

        if (settings.getFontSize() == 0){
            textSize = context.getResources().getDimensionPixelSize(R.dimen.calendar_header_text_size_small);
        }
        else if (settings.getFontSize() == 1){
            textSize = context.getResources().getDimensionPixelSize(R.dimen.calendar_header_text_size_medium);
        }
        else if (settings.getFontSize() == 2) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.calendar_header_text_size_large);
        }

        String[] weekdays = {"SU","MO","TU","WE","TH","FR","SA"};
        // When the language setting is 2 the labels come from this second array, indexed the same
        // way as the first.
        String[] weekdays1 = {"\u0d89","\u0dc3","\u0d85","\u0db6","\u0db6\u0dca\u200d\u0dbb","\u0dc3\u0dd2","\u0dc3\u0dd9"};

        paint.setStyle(Paint.Style.FILL);
        // Ambient mode paints the band black instead of the primary colour.
        paint.setColor(getColor(ambient ? R.color.black : R.color.colorPrimary));
        canvas.drawRect(0, 0, width, cellSize/2, paint);

        int x = 0;
        int y = 0;

        for (int i = 0; i < 7; i ++) {

            int left = (i * cellSize) + x;
            int right = left + cellSize;
            int top = 0 + y;
            int bottom = top + cellSize;

            // Wraps past Saturday back to Sunday: with a Monday start, i = 6 gives 2 + 6 = 8,
            // which becomes Sunday (1). One wrap is enough because firstDayOfWeek is Sunday or
            // Monday.
            int dayOfWeek = (firstDayOfWeek + i);

            if (dayOfWeek > Calendar.SATURDAY)
                dayOfWeek = Calendar.SUNDAY;

                paint.setColor(getColor(R.color.calendar_header_text_normal));
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(textSize);

            // Calendar weekdays run 1..7 from Sunday, so dayOfWeek - 1 indexes both arrays from
            // their first entry.
            if (settings.getLanguage() == 2) {
                canvas.drawText (weekdays1[dayOfWeek - 1],
                        ((right - left) / 2) + left,
                        (((bottom - top) / 2) + top) - (textSize - 5)/2,
                        paint);
            }
            else {
                canvas.drawText (weekdays[dayOfWeek - 1].toUpperCase(),
                        ((right - left) / 2) + left,
                        (((bottom - top) / 2) + top) - (textSize - 5) / 2,
                        paint);
            }
        }
    }

    /**
     * Cells paint themselves in list order; before updateCells has filled the list nothing is
     * drawn here.
     */
    private void drawCells (Canvas canvas) {

        if (cells != null && cells.size() > 0) {
            for (int i = 0; i < cells.size(); i ++)
                cells.get(i).draw(canvas);
        }
    }

    /**
     * Rebuilds all 42 cells for the year in currentYear and the month in currentMonth. Runs from
     * onMeasure and after every navigation. Edit mode skips it because no calendar or database is
     * set up there.
     */
    private void updateCells () {

        if (!isInEditMode()) {

            // reset the day first so that setting a shorter month does not roll over
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, currentYear);
            // Calendar months are 0-based while currentMonth is 1-based.
            calendar.set(Calendar.MONTH, currentMonth - 1);
            // Receives the 0-based month and the chosen first weekday, so its rows line up with
            // the header columns.
            monthHelper = new MonthDisplayHelper(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    firstDayOfWeek);

            // Holidays are fetched with the 1-based month and looked up below by day of month.
            Map<Integer, HolidayEntry> holidayDays = holidayProvider.getHolidayMap(currentYear, currentMonth);
            // Stays null when events are hidden or the query fails, and then no cell gets the
            // event flag.
            Map<Integer, CalendarEntry> deviceCalendarEvents = null;

            if (settings.isShowEvents())
                deviceCalendarEvents = queryDeviceEvents();

            cells = new ArrayList<>();

            // Per-column counters. An in-month cell gets the running count of in-month days in its
            // column: the first in-month date in column 3 gets 1, the next one 2. The value goes
            // to setWeek.
            int count1 = 0;
            int count2 = 0;
            int count3 = 0;
            int count4 = 0;
            int count5 = 0;
            int count6 = 0;
            int count7 = 0;

            for (int i = 0; i < 6; i ++) {

                int[] monthDigits = monthHelper.getDigitsForRow(i);

                for (int j = 0; j < monthDigits.length; j++) {

                    // offset is the centring offset from onMeasure. The +1 on top keeps the
                    // first row one pixel below the header strip.
                    int left = (j * cellSize) + offset;
                    int top = headerHeight + (i * cellSize) + 1;
                    int right = left + cellSize;
                    int bottom = top + cellSize;
                    // The day-of-month digit for this slot.
                    int day = monthDigits[j];
                    // Same Saturday-to-Sunday wrap as in drawHeader, so each cell carries the
                    // Calendar weekday of its column.
                    int dayOfWeek = firstDayOfWeek + j;

                    if (dayOfWeek > Calendar.SATURDAY)
                        dayOfWeek = Calendar.SUNDAY;

                    RectF cellBounds = new RectF(left, top, right, bottom);

                    DayCell dayCell = new DayCell(this, cellBounds);

                    DateEntry dateEntry = new DateEntry();
                    dateEntry.setYear(currentYear);
                    dateEntry.setMonth(currentMonth);
                    dateEntry.setDay(day);
                    dateEntry.setDayOfWeek(dayOfWeek);
                    // Only in-month slots get a week count, holiday, event flag and today check.
                    // Padding days from adjacent months keep their own digits but still carry the
                    // shown year and month.
                    boolean withinCurrentMonth = monthHelper.isWithinCurrentMonth(i, j);
                    dateEntry.setValid(withinCurrentMonth);

                    if (withinCurrentMonth) {

                        switch (j) {
                            case 0:
                                count1 += 1;
                                dateEntry.setWeek(count1);
                                break;
                            case 1:
                                count2 += 1;
                                dateEntry.setWeek(count2);
                                break;
                            case 2:
                                count3 += 1;
                                dateEntry.setWeek(count3);
                                break;
                            case 3:
                                count4 += 1;
                                dateEntry.setWeek(count4);
                                break;
                            case 4:
                                count5 += 1;
                                dateEntry.setWeek(count5);
                                break;
                            case 5:
                                count6 += 1;
                                dateEntry.setWeek(count6);
                                break;
                            case 6:
                                count7 += 1;
                                dateEntry.setWeek(count7);
                                break;
                        }

                        // A day without a holiday gets null from the map, which DayCell treats as
                        // no holiday.
                        if (holidayDays != null)
                            dateEntry.setHoliday(holidayDays.get(day));

                        if (deviceCalendarEvents != null && deviceCalendarEvents.get(day) != null)
                            dateEntry.setHasEvents(true);

                        // Compares against today with a 1-based month, hence the + 1 on
                        // Calendar.MONTH.
                        if (dateEntry.getYear() == this.getToday().get(Calendar.YEAR) &&
                                dateEntry.getMonth() == this.getToday().get(Calendar.MONTH) + 1 &&
                                dateEntry.getDay() == this.getToday().get(Calendar.DAY_OF_MONTH)) {

                            // A rebuild that contains today preselects it only when nothing is
                            // selected. The navigation methods call clearSelection right after
                            // their rebuild, so after navigating nothing is selected.
                            if (dateSelected == null)
                                dateSelected = dateEntry;

                            dateToday = dateEntry;
                            dateEntry.setToday(true);
                        } else {
                            dateEntry.setToday(false);
                        }
                    }

                    dayCell.setDate(dateEntry);
                    dayCell.setRow(i);
                    dayCell.setColumn(j);

                    cells.add(dayCell);
                }
            }

            // The listener hears onCalendarRefresh after every rebuild, including rebuilds from
            // onMeasure.
            if (eventListener != null) {
                eventListener.onCalendarRefresh();
            }
        }
    }

    /**
     * Returns a fresh Calendar at the current instant on each call, so the today check follows the
     * clock rather than the time the view was built.
     */
    private Calendar getToday () {
        return Calendar.getInstance();
    }

    /**
     * Steps back one year, clamped at 1900. The month stays.
     */
    private void previousYear () {

        currentYear -= 1;

        if (currentYear < 1900)
            currentYear = 1900;

        this.updateCells();

        invalidate();
        clearSelection();
    }

    /**
     * Steps forward one year, clamped at 2100; the month stays.
     */
    private void nextYear () {

        currentYear += 1;

        if (currentYear > 2100)
            currentYear = 2100;

        this.updateCells();
        invalidate();
        clearSelection();
    }

    /**
     * Resolves a colour resource, swapping the normal cell text colour for white in ambient mode.
     * Every other resource resolves unchanged. DayCell routes all its colours through here.
     */
    public int getColor (int colorID) {
        return context.getResources().getColor(ambient && colorID == R.color.calendar_cell_text_normal ? R.color.white : colorID);
    }

    /**
     * Sets up helpers, typefaces, week start and the starting month. In edit mode it does nothing,
     * so settings and calendar stay null and the edit-mode branch of onDraw must not touch them.
     */
    public void init () {

        if (!isInEditMode()) {

            this.holidayProvider = DatabaseHelper.getInstance(context);

            if (paint == null)
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            if (textPaint == null)
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            if (settings == null)
                settings = new AppPreferences(context);

            // Language setting 2 picks the complex typeface and any other value the light one.
            // typefaceBold is derived from whichever was chosen.
            if (settings.getLanguage() == 2) {
                typefaceNormal = TypefaceProvider.getInstance(context).getComplexTypeface();
            }
            else {
                typefaceNormal = TypefaceProvider.getInstance(context).getLightTypeface();
            }

            // A week start setting of 1 means Sunday; any other value means Monday.
            if (settings.getWeekStart() == 1)
                firstDayOfWeek = Calendar.SUNDAY;
            else
                firstDayOfWeek = Calendar.MONDAY;

            typefaceBold = Typeface.create(typefaceNormal, Typeface.BOLD);

            paint.setTypeface(typefaceNormal);
            textPaint.setTypeface(typefaceNormal);

            // Starts on the current month: the year goes in currentYear and the 1-based month in
            // currentMonth.
            currentYear = getToday().get(Calendar.YEAR);
            currentMonth = getToday().get(Calendar.MONTH) + 1;

            calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(firstDayOfWeek);

            gestureDetector = new GestureDetector(context, new GestureListener());
        }
    }

    public int getDimension (int dimensionID) {
        return context.getResources().getDimensionPixelSize(dimensionID);
    }

    /**
     * Reads the device calendar provider for events whose start falls in the shown month and maps
     * them by the day of month of their start. The bounds use the default time zone; for a 30-day
     * month they run from day 1 at 00:00:00.000 to day 30 at 23:59:59.999. Any exception,
     * including a SecurityException when calendar permission is missing, yields null, which
     * updateCells treats as no events.
     */
    public Map<Integer, CalendarEntry> queryDeviceEvents () {

        Map<Integer, CalendarEntry> entriesMap = null;

        try {

            Calendar startBound = Calendar.getInstance();
            startBound.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            startBound.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            startBound.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            startBound.set(Calendar.HOUR_OF_DAY, 0);
            startBound.set(Calendar.MINUTE, 0);
            startBound.set(Calendar.SECOND, 0);
            startBound.set(Calendar.MILLISECOND, 0);
            Calendar endBound = Calendar.getInstance();
            endBound.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            endBound.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            endBound.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            endBound.set(Calendar.HOUR_OF_DAY, 23);
            endBound.set(Calendar.MINUTE, 59);
            endBound.set(Calendar.SECOND, 59);
            endBound.set(Calendar.MILLISECOND, 999);
            // The bounds are written into the selection string with no selection arguments. Only
            // events that start inside the range match, so an event that began in the previous
            // month and runs into this one is not found.
            String whereClause = "((" + Events.DTSTART + " >= " + startBound.getTimeInMillis()
                    + ") AND (" + Events.DTSTART + " <= " + endBound.getTimeInMillis() + "))";
            final String[] mListProjection =
                    new String[]{
                            Events._ID,
                            Events.DTSTART,
                            Events.DTEND,
                            Events.ALL_DAY,
                            Events.TITLE
                    };

            Uri baseUri;
            if (Build.VERSION.SDK_INT < 8 && Build.VERSION.SDK_INT > 13)
                if (Build.VERSION.SDK_INT >= 14)
                    baseUri = CalendarContract.Events.CONTENT_URI;
                else baseUri = Uri.parse("content://calendar/events");
            else
                baseUri = Uri.parse("content://com.android.calendar/events");

            Cursor cursor = context.getContentResolver().query(baseUri, mListProjection,
                    whereClause, null, null);

            // Events that start on the same day overwrite one another in the map; updateCells only
            // checks whether a day has any entry.
            entriesMap = new HashMap<>();

            while (cursor.moveToNext()) {

                CalendarEntry entry = new CalendarEntry();
                entry.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Events._ID)));
                entry.setLabel(cursor.getString(cursor.getColumnIndexOrThrow(Events.TITLE)));
                long dateMillis = cursor.getLong(cursor.getColumnIndexOrThrow(Events.DTSTART));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateMillis);
                // The key is the start's day of month in the device time zone, matching the day
                // digits in the grid.
                int day = cal.get(Calendar.DAY_OF_MONTH);
                entry.setStartDate(cal.getTime());
                long dateMillis2 = cursor.getLong(cursor.getColumnIndexOrThrow(Events.DTEND));
                entry.setEndDate(new Date(dateMillis2));
                // ALL_DAY comes back as an int, and 1 means all-day.
                entry.setAllDay(cursor.getInt(cursor.getColumnIndexOrThrow(Events.ALL_DAY)) == 1);
                entriesMap.put(day, entry);
            }

            cursor.close();
        }
        catch (SecurityException secex) {
            secex.printStackTrace();
            entriesMap = null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            entriesMap = null;
        }

        return entriesMap;
    }

    /**
     * Advances one month, rolling December into January of the next year; Calendar.DECEMBER + 1 is
     * 12 for the 1-based month. From December 2100 the roll gives January 2101, which the clamp
     * turns back into December 2100.
     */
    public void nextMonth () {

        currentMonth += 1;

        if (currentMonth > Calendar.DECEMBER + 1) {
            currentMonth = Calendar.JANUARY + 1;
            currentYear += 1;
        }

        if (currentYear > 2100) {
            currentYear = 2100;
            currentMonth = Calendar.DECEMBER + 1;
        }

        this.updateCells();

        invalidate();
        this.clearSelection();
    }

    /**
     * Goes back one month, rolling January into December of the previous year. From January 1900
     * the roll gives December 1899, which the clamp turns back into January 1900.
     */
    public void previousMonth () {

        currentMonth -= 1;

        if (currentMonth < Calendar.JANUARY + 1) {
            currentMonth = Calendar.DECEMBER + 1;
            currentYear -= 1;
        }

        if (currentYear < 1900) {
            currentYear = 1900;
            currentMonth = Calendar.JANUARY + 1;
        }

        this.updateCells();

        invalidate();
        this.clearSelection();
    }

    /**
     * Drops the selection and tells the listener through onMonthChanged.
     */
    public void clearSelection () {
        dateSelected = null;

        if (eventListener != null) {
            eventListener.onMonthChanged();
        }
    }

    /**
     * Jumps to the current month. As with the other navigation methods, the selection is cleared
     * after the rebuild, so today is not left selected.
     */
    public void goToToday() {
        currentYear = getToday().get(Calendar.YEAR);
        currentMonth = getToday().get(Calendar.MONTH) + 1;

        this.updateCells();

        invalidate();
        this.clearSelection();
    }

    /**
     * Shows the given year in the current month, as goToToday does for today.
     */
    public void setCurrentYear(int year) {
        // The year is stored as given; the 1900..2100 clamp is applied only in the stepping
        // methods, so the caller supplies a year in range.
        currentYear = year;

        this.updateCells();

        invalidate();
        this.clearSelection();
    }

    /**
     * Shows the given 1-based month in the current year.
     */
    public void setCurrentMonth(int month) {
        // The caller supplies a month in 1..12; updateCells hands month - 1 to Calendar.MONTH.
        currentMonth = month;

        this.updateCells();

        invalidate();
        this.clearSelection();
    }

    /**
     * Ambient mode draws the header strip black with anti-aliasing off, and ordinary day numbers white.
     */
    public void setAmbientMode(boolean ambient) {
        this.ambient = ambient;
        // Anti-aliasing is toggled on the shared paints, so the header and every cell change
        // together.
        getPaint().setAntiAlias(!ambient);
        getTextPaint().setAntiAlias(!ambient);
        invalidate();
    }

    public DateEntry getDateSelected() {
        return dateSelected;
    }

    public int getMonth () {
        return currentMonth;
    }

    /**
     * Creates the paint lazily because init skips it in edit mode; DayCell draws with this same
     * instance.
     */
    public Paint getPaint () {

        if (paint == null)
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        return paint;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    /**
     * Lazily created like getPaint, and shared with every DayCell for the day numbers.
     */
    public TextPaint getTextPaint () {

        if (textPaint == null)
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        return textPaint;
    }

    public Typeface getTypefaceBold () {
        return typefaceBold;
    }

    public Typeface getTypefaceNormal () {
        return typefaceNormal;
    }

    /**
     * Returns the shown year.
     */
    public int getYear () {
        return currentYear;
    }

    @Override
    protected void onDraw (Canvas canvas) {

        // In edit mode the view is a plain block of the primary colour at the measured size, since
        // no cells or settings exist there.
        if (isInEditMode()) {

            if (paint == null)
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getColor(R.color.colorPrimary));
            canvas.drawRect(0, 0, width, height, paint);
        } else {

            // Header first, then the grid, which starts just below the strip.
            drawHeader(canvas);
            drawCells(canvas);

            super.onDraw(canvas);
        }
    }

    /**
     * Only the width spec is read: each cell is a square of width / 7, and the leftover pixels
     * split evenly into the centring offset. For a width of 720, cellSize is 102, 714 pixels are
     * used, offset is 3, headerHeight is 51 and the height is 6 * 102 + 51 = 663. The cells are
     * rebuilt on each measure pass because their bounds depend on these sizes.
     */
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

        width = MeasureSpec.getSize(widthMeasureSpec);
        cellSize = width / 7;
        setOffset((width - cellSize * 7) / 2);
        headerHeight = cellSize / 2;
        height = (cellSize * 6) + headerHeight;

        this.setMeasuredDimension(width, height);
        this.updateCells();
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // Every event goes to the gesture detector and is consumed, so the view keeps receiving
        // the move and up events that complete a gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Stores the date that DayCell compares against; no redraw is requested here.
     */
    public void setDateSelected (DateEntry dateSelected) {
        this.dateSelected = dateSelected;
    }

    public void setEventListener (CalendarListener entryListener) {
        eventListener = entryListener;
    }

    public void setOffset (int offset) {
        this.offset = offset;
    }

    /**
     * Turns detector callbacks into navigation and listener calls. Hit testing walks cells in
     * order and stops at the first cell whose bounds contain the point.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Reports the long-pressed cell through onDateLongPressed, padding days included, but only
         * when the delivered event's action is ACTION_DOWN and cells exist.
         */
        @Override
        public void onLongPress (MotionEvent event) {
            super.onLongPress(event);

            DayCell clickedDate = null;

            if (event.getAction() == MotionEvent.ACTION_DOWN && cells != null && cells.size() > 0) {
                for (int i = 0; i < cells.size(); i ++) {

                    DayCell date = cells.get(i);
                    if (date.contains((int)event.getX() , (int)event.getY())) {
                        clickedDate = date;
                        break;
                    }
                }

                if (clickedDate != null && eventListener != null) {
                    eventListener.onDateLongPressed(clickedDate.getDate());
                }
            }

        }

        /**
         * Horizontal and vertical movement are tested independently, so one diagonal fling can
         * change both month and year. A horizontal swipe needs more than the swipe limit dimension
         * and more than 100 pixels per second; a vertical one needs twice that distance. With a
         * limit of 60, a fling from raw x 300 to 200 at -800 px/s covers 100 > 60 and goes to
         * nextMonth.
         */
        @Override
        public boolean onFling (MotionEvent e1, MotionEvent e2,
                                float velocityX, float velocityY) {

            boolean actionFired = false;

            // This local offset is the swipe distance threshold and shadows the grid's centring
            // offset field.
            int offset = context.getResources().getDimensionPixelSize(R.dimen.calendar_swipe_distance_limit);

            // A right swipe goes to the previous month; a left swipe goes to the next one through
            // nextMonth.
            if (e1.getRawX() < e2.getRawX()) {
                if ( e2.getRawX() - e1.getRawX() > offset && velocityX > 100 ) {
                    actionFired = true;
                    previousMonth();

                    if (eventListener != null) {
                        eventListener.onSwipe(CalendarListener.SwipeAction.ACTION_SWIPE_RIGHT);
                    }
                }
            } else if ( e1.getRawX() > e2.getRawX() ) {
                if ( e1.getRawX() - e2.getRawX() > offset && velocityX < -100 ) {
                    actionFired = true;
                    nextMonth();

                    if (eventListener != null) {
                        eventListener.onSwipe(CalendarListener.SwipeAction.ACTION_SWIPE_LEFT);
                    }
                }
            }
            // A downward drag steps back one year and an upward drag steps forward one year.
            if (e1.getRawY() < e2.getRawY()) {
                if ( e2.getRawY() - e1.getRawY() > offset * 2 && velocityY > 100 ) {
                    actionFired = true;
                    previousYear();

                    if (eventListener != null) {
                        eventListener.onSwipe(CalendarListener.SwipeAction.ACTION_SWIPE_DOWN);
                    }
                }
            } else if ( e1.getRawY() > e2.getRawY() ) {
                if ( e1.getRawY() - e2.getRawY() > offset * 2 && velocityY < -100 ) {
                    actionFired = true;
                    nextYear();

                    if (eventListener != null) {
                        eventListener.onSwipe(CalendarListener.SwipeAction.ACTION_SWIPE_UP);
                    }
                }
            }

            // True only if at least one direction passed both its distance and velocity test.
            return actionFired;
        }

        @Override
        public boolean onDoubleTap (MotionEvent event) {

            DayCell clickedDate = null;

            // Reports any hit cell through onLanguageRequested, out-of-month days included.
            if (event.getAction() == MotionEvent.ACTION_DOWN && cells != null && cells.size() > 0) {
                for (int i = 0; i < cells.size(); i ++) {

                    DayCell date = cells.get(i);
                    if (date.contains((int)event.getX() , (int)event.getY())) {
                        clickedDate = date;
                        break;
                    }
                }

                if (clickedDate != null && eventListener != null) {
                    eventListener.onLanguageRequested(clickedDate.getDate());
                }
            }
            // Consumes the double tap whether or not a cell was hit.
            return true;
        }

        /**
         * Only in-month cells become the selection and reach onDateSelected. Taps on padding days
         * or outside the grid leave the selection unchanged but still request a redraw.
         */
        @Override
        public boolean onSingleTapUp (MotionEvent event) {

            DayCell clickedDate = null;

            if (event.getAction() == MotionEvent.ACTION_UP) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                if (cells != null && cells.size() > 0) {

                    for (int i = 0; i < cells.size(); i++) {

                        DayCell date = cells.get(i);
                        if (date.contains(x, y)) {
                            clickedDate = date;
                            break;
                        }
                    }
                }

                if (clickedDate != null && clickedDate.getDate().isValid()) {
                    dateSelected = clickedDate.getDate();
                    if (eventListener != null) {
                        eventListener.onDateSelected(dateSelected);
                    }
                }

                invalidate();
            }
            return true;
        }
    }
}
