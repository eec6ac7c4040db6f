/*
 * Holds one slot of the CalendarView grid, with its date and pixel bounds, and paints it on
 * request. draw borrows the view's shared Paint and TextPaint, settings, typefaces, dimensions and
 * colours, so each call sets the typeface, colour and size it needs before drawing. In-month days
 * layer a holiday mark, a today or weekday colour, a selection ring, the number and an event dot.
 * Padding days get only their number in the out-of-month colour. contains is the hit test that
 * CalendarView's gesture handling uses.
 */
package com.solrario.slcalendar.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.storage.DateEntry;

import java.util.Calendar;

public class DayCell {

    private CalendarView calendarView;
    private DateEntry date;
    /**
     * Set once at construction from updateCells; there is no setter, and the view builds new cells
     * whenever the layout changes.
     */
    private RectF bounds;
    private int row = 0;
    private int column = 0;

    public DayCell (CalendarView calendarView, RectF bounds) {
        this.calendarView = calendarView;
        this.bounds = bounds;
    }

    public DateEntry getDate() {
        return date;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void draw (Canvas canvas) {

        Paint paint = calendarView.getPaint();
        TextPaint textPaint = calendarView.getTextPaint();
        // Resets to the normal typeface first, because a holiday or today cell drawn earlier
        // leaves the shared TextPaint bold.
        textPaint.setTypeface(calendarView.getTypefaceNormal());

        // Font size setting 0, 1 or 2 picks small, medium or large cell text; any other value
        // keeps medium.
        int textSize = this.getDimension(R.dimen.calendar_cell_text_size_medium);

        if (calendarView.getSettings().getFontSize() == 0){
            textSize = calendarView.getDimension(R.dimen.calendar_cell_text_size_small);
        }
        else if (calendarView.getSettings().getFontSize() == 1){
            textSize = calendarView.getDimension(R.dimen.calendar_cell_text_size_medium);
        }
        else if (calendarView.getSettings().getFontSize() == 2) {
            textSize = calendarView.getDimension(R.dimen.calendar_cell_text_size_large);
        }

        // isValid carries the within-current-month flag. Padding days from adjacent months
        // take the plain branch at the end.
        if (date.isValid()) {

            if (date.getHoliday() != null) {

                // When isPoya is true, a filled circle with a radius of three eighths of the cell
                // width sits behind the number; for a 100-pixel cell that is (100 - 25) / 2 =
                // 37.5.
                if (date.getHoliday().isPoya()) {

                    float circleSize = (bounds.width() - bounds.width() / 4) / 2;

                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(this.getColor(R.color.calendar_poya_day));
                    canvas.drawCircle(
                            bounds.left + bounds.width() / 2, bounds.top + bounds.height() / 2,
                            circleSize, paint);
                }
                else {

                    // Other holidays get a stroked box inset by a seventh of the cell on each
                    // side. It is left out only when this cell is the selected date, where the
                    // selection ring is drawn instead.
                    if (calendarView.getDateSelected() != null) {

                        DateEntry dateSelected = calendarView.getDateSelected();
                        if (date.getYear() != dateSelected.getYear() ||
                                date.getMonth() != dateSelected.getMonth() ||
                                date.getDay() != dateSelected.getDay()) {

                            paint.setColor(this.getColor(R.color.calendar_cell_text_holiday));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(
                                    bounds.left + bounds.width() / 7, bounds.top + bounds.height() / 7,
                                    bounds.right - bounds.width() / 7, bounds.bottom - bounds.height() / 7,
                                    paint);
                        }
                    }
                    else {

                        paint.setColor(this.getColor(R.color.calendar_cell_text_holiday));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(
                                bounds.left + bounds.width() / 7, bounds.top + bounds.height() / 7,
                                bounds.right - bounds.width() / 7, bounds.bottom - bounds.height() / 7,
                                paint);
                    }
                }

                // Holiday text is bold in the holiday colour, and this branch takes precedence
                // over the today styling when today is a holiday.
                textPaint.setTypeface(calendarView.getTypefaceBold());
                textPaint.setColor(getColor(R.color.calendar_cell_text_holiday));

            } else if (date.isToday()) {

                textPaint.setTypeface(calendarView.getTypefaceBold());
                textPaint.setColor(this.getColor(R.color.calendar_cell_text_today));
            } else {

                // getDayOfWeek holds the column's Calendar weekday constant.
                if (date.getDayOfWeek() == Calendar.SATURDAY)
                    textPaint.setColor(this.getColor(R.color.calendar_cell_text_saturday));
                else if (date.getDayOfWeek() == Calendar.SUNDAY)
                    textPaint.setColor(this.getColor(R.color.calendar_cell_text_sunday));
                else
                    textPaint.setColor(this.getColor(R.color.calendar_cell_text_normal));
            }

            // The selection ring is a stroked circle with the same radius as the filled holiday
            // disc, drawn over any holiday mark and before the number.
            if (calendarView.getDateSelected() != null) {
                DateEntry dateSelected = calendarView.getDateSelected();
                if (date.getYear() == dateSelected.getYear() &&
                        date.getMonth() == dateSelected.getMonth() &&
                        date.getDay() == dateSelected.getDay()) {

                    float circleSize = (bounds.width() - bounds.width() / 4) / 2;

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(this.getColor(R.color.calendar_selected_day));
                    canvas.drawCircle(
                            bounds.left + bounds.width() / 2,
                            bounds.top + bounds.height() / 2,
                            circleSize,
                            paint);
                }
            }

            String str = String.valueOf(date.getDay());

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);

            Rect rect = new Rect();
            // The digits are measured with paint rather than textPaint; only rect.bottom is used,
            // to place the event dot.
            paint.getTextBounds(str, 0, str.length(), rect);
            float x = bounds.left + bounds.width() / 2;
            // Centres the number vertically: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline below the centre, and then the configured offset is
            // added.
            float y = bounds.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2) +
                    getDimension(R.dimen.calendar_text_vertical_offset);
            canvas.drawText(str, x, y, textPaint);

            /*event indicator*/
            if (date.hasEvents()) {

                // The dot's centre sits below the baseline by rect.bottom, the vertical offset
                // dimension and its own radius, so its top edge starts at that offset.
                int circleSize = getDimension(R.dimen.calendar_event_indicator_size);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getColor(R.color.calendar_event_indicator));
                canvas.drawCircle(
                        x,
                        rect.bottom + y + getDimension(R.dimen.calendar_event_indicator_vertical_offset) + circleSize,
                        circleSize,
                        paint
                );
            }
        }
        else {

            // Padding days skip every mark and use the out-of-month colour with the same centring
            // as in-month numbers.
            textPaint.setColor(getColor(R.color.calendar_cell_text_out_of_month));
            String str = String.valueOf(date.getDay());

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);

            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            float x = bounds.left + bounds.width() / 2;
            float y = bounds.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2) +
                    getDimension(R.dimen.calendar_text_vertical_offset);
            canvas.drawText(str, x, y, textPaint);
        }
    }

    public void setDate (DateEntry dateEntry) {
        this.date = dateEntry;
    }

    /**
     * Edges are exclusive, so a point exactly on the border between two cells hits neither of
     * them.
     */
    public boolean contains (int x, int y) {
        return x > bounds.left
                && x < bounds.left + bounds.width()
                && y > bounds.top
                && y < bounds.top + bounds.height();
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColor (int resource) {
        return calendarView.getColor(resource);
    }

    public int getDimension (int DimenResource) {
        return calendarView.getDimension(DimenResource);
    }
}
