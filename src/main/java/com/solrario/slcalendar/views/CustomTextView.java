/*
 * A TextView that sets its typeface from the app preferences as soon as it is built: language
 * setting 2 selects the complex typeface from TypefaceProvider, and any other value selects the
 * light one.
 */
package com.solrario.slcalendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrario.slcalendar.util.TypefaceProvider;
import com.solrario.slcalendar.util.AppPreferences;

public class CustomTextView extends TextView {

    private Context context;

    public CustomTextView (Context context) {
        super(context);
        this.context = context;
        this.applyTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.applyTypeface();
    }

    public CustomTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.applyTypeface();
    }

    /**
     * Runs once from each constructor, so a later language change reaches only views created
     * afterwards.
     */
    private void applyTypeface () {

        AppPreferences settings = new AppPreferences(context);

        if (settings.getLanguage() == 2) {
            this.setTypeface(TypefaceProvider.getInstance(context).getComplexTypeface());
        }
        else {
            this.setTypeface(TypefaceProvider.getInstance(context).getLightTypeface());
        }
    }
}
