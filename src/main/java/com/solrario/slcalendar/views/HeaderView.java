/*
 * Draws a single-row calendar header of seven weekday labels, filling the view's width. onMeasure
 * splits the width into seven equal columns and sets the height to half a column, storing the
 * sizes that onDraw later reads. onDraw fills the background, then centres one label per column,
 * starting from firstDayOfWeek. The language preference picks both the typeface (in setupPaints,
 * at construction) and the label array (at each draw). setAmbientMode switches to a black,
 * non-antialiased background and redraws; in the layout editor only the background is painted.
 */
package com.solrario.slcalendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.util.TypefaceProvider;
import com.solrario.slcalendar.util.AppPreferences;

import java.util.Calendar;

public class HeaderView extends View {
    private int viewWidth;
    private int viewHeight;
    /**
     * Set in onMeasure; width 700 gives 100 here and a view height of 50.
     */
    private int columnWidth;
    private Paint paint;
    private TextPaint textPaint;
    private Context context;
    private boolean ambientMode = false;
    /**
     * Calendar constants run from SUNDAY=1 to SATURDAY=7, so onDraw subtracts 1 to index the label
     * arrays.
     */
    private int firstDayOfWeek = Calendar.MONDAY;

    private Typeface typeface;
    private AppPreferences languageSettings;

    public HeaderView(Context context) {
        super(context);
        this.context = context;
        setupPaints();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupPaints();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupPaints();
    }

    public int getColor2(int resourceId) {
        return context.getResources().getColor(resourceId);
    }

    public boolean isAmbientMode() {
        return this.ambientMode;
    }

    public int getDimension(int resourceId) {
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Skipped in edit mode, so paint stays null there until onDraw creates it lazily.
     */
    public void setupPaints() {
        if(!isInEditMode()) {
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            if (textPaint == null) {
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            }

            if(languageSettings==null){
                languageSettings=new AppPreferences(context);
            }
            final int languageId=languageSettings.getLanguage();

            // language code 2 selects Sinhala
            if (languageId == 2) {
                typeface = TypefaceProvider.getInstance(context).getComplexTypeface();
            } else {
                typeface = TypefaceProvider.getInstance(context).getLightTypeface();
            }

            paint.setTypeface(typeface);
            textPaint.setTypeface(typeface);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {


        if (isInEditMode()) {
            if(paint==null){
                paint=new Paint(Paint.ANTI_ALIAS_FLAG);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getColor2(R.color.colorPrimary));
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        } else {


            // Local copy of the field that onMeasure computed, so onMeasure must have run before
            // this draw.
            int columnWidth = this.columnWidth;

            int textSize = getDimension(R.dimen.calendar_header_text_size);

            String[] day_name_array = new String[]{"SU","MO","TU","WE","TH","FR","SA"};
            String[] day_name_array_sinhala = new String[]{"\u0d89","\u0dc3","\u0d85","\u0db6","\u0db6\u0dca\u200d\u0dbb", "\u0dc3\u0dd2","\u0dc3\u0dd9"};

            paint.setStyle(Paint.Style.FILL);
            // Ambient mode turns off antialiasing and uses a black fill.
            if (isAmbientMode()) {
                paint.setAntiAlias(false);
                paint.setColor(getColor2(R.color.black));
            } else {
                paint.setAntiAlias(true);
                paint.setColor(getColor2(R.color.colorPrimary));
            }
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

            for (int i = 0; i < 7; i++) {
                int left = i * columnWidth;
                int right = left + columnWidth;
                // Equals viewHeight, the bottom edge; with columnWidth 100 and textSize 30, the
                // baseline below is 50 - 12 = 38.
                int top = 0 + (columnWidth / 2);

                // wrap back to Sunday after Saturday
                int adjustedDayOfWeek=firstDayOfWeek + i;
                if(adjustedDayOfWeek>Calendar.SATURDAY){
                    // With the Monday start, i from 0 to 6 gives days 2 to 8; the 8 becomes
                    // Sunday, so the labels run MO through SA, then SU.
                    adjustedDayOfWeek=Calendar.SUNDAY;
                }

                paint.setColor(getColor2(R.color.calendar_header_text_normal));
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(textSize);

                // The language is read again on each draw, while the typeface was fixed at
                // construction.
                if (languageSettings.getLanguage() == 2) {

                    canvas.drawText(day_name_array_sinhala[adjustedDayOfWeek-1], left+ (right-left)/2, top - (textSize-5)/2, paint);
                } else {
                    canvas.drawText(day_name_array[adjustedDayOfWeek-1].toUpperCase(), left+ (right-left)/2, top - (textSize-5)/2, paint);
                }

            }
            // Called only outside edit mode.
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        columnWidth = viewWidth / 7;
        // Height is half a column, so each row of labels sits in a strip half as tall as one
        // column is wide.
        viewHeight = (int) (columnWidth / 2);

        // The width comes straight from the spec size, whatever the measure mode.
        setMeasuredDimension(viewWidth, viewHeight);
    }
    /**
     * Tells the view, either ambient or interactive mode is active
     *
     * @param ambient true if ambient mode, false if interactive mode
     */
    public void setAmbientMode(boolean ambient) {
        ambientMode = ambient;
        // Schedules onDraw so the new background colour and antialias setting show.
        invalidate();
    }
}
