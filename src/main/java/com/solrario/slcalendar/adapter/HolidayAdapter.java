/*
 * Binds a list of HolidayEntry objects to rows showing a formatted date, the holiday's label and
 * up to three icons picked by its type code. One Calendar owned by the adapter is reset to each
 * holiday's date inside getView and then read, either through a default-locale SimpleDateFormat
 * or, when the saved language is 2, through the LocaleStrings name tables. Each row's child views
 * are found once and kept in a ViewHolder in the view's tag. Every bind sets the text and all
 * three icon visibilities again, so recycled rows carry nothing over.
 */
package com.solrario.slcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HolidayAdapter extends BaseAdapter
{
	private AppPreferences prefs;
	private List<HolidayEntry> holidays;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat;
	/**
	 * Shared by all rows and overwritten in each getView, so its value is meaningful only during a
	 * single bind.
	 */
	private Calendar calendar;
	private Context context;
	public HolidayAdapter(Context context, List<HolidayEntry> holidays) 
	{
		super();
		this.context = context;
		this.holidays = holidays;
		prefs = new AppPreferences(context);
		calendar = Calendar.getInstance();
		// This changes only week-numbering rules; the DAY_OF_WEEK values read in getView are the
		// same fixed constants either way.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		inflater = LayoutInflater.from(this.context);				
		// Takes the device's default locale at construction time, giving the full weekday name, a
		// comma, the full month name and a two-digit day; a later locale change does not affect an
		// adapter already built.
		dateFormat = new SimpleDateFormat("EEEE, MMMM dd",Locale.getDefault());

		
	}
	
	static class ViewHolder {
		CustomTextView dateView;
		CustomTextView titleView;
		ImageView publicIcon;
		ImageView bankIcon;
		ImageView mercantileIcon;
	}
	
	public HolidayEntry getHoliday(int position){
		return holidays.get(position);
	}
    @Override
    public int getCount() {
        return holidays.size(); 
    }

    @Override
    public Object getItem(int position) {
        return getHoliday(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	// A fresh row is inflated and its five child views are looked up once, while a recycled
    	// row takes the holder from its tag.
    	if (convertView == null) {
    		holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listrow_holiday, parent, false);
            holder.dateView = (CustomTextView) convertView.findViewById(R.id.textViewDate);
            holder.titleView = (CustomTextView) convertView.findViewById(R.id.textViewTitle);
            holder.publicIcon = (ImageView) convertView.findViewById(R.id.imageViewPublic);
            holder.bankIcon = (ImageView) convertView.findViewById(R.id.imageViewBank);
            holder.mercantileIcon = (ImageView) convertView.findViewById(R.id.imageViewMercantile);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getTypeCode() must be non-null, because the icon checks below call equalsIgnoreCase on
		// it.
		HolidayEntry holiday = getHoliday(position);
		// Calendar.set takes year, zero-based month and day of month in that order, hence the
		// minus one on getMonth(). Only the date fields change; the time of day stays as it
		// was at construction.
		calendar.set(holiday.getYear(), holiday.getMonth() - 1, holiday.getDay());
		String date;
		// Language 2 builds the date from the LocaleStrings tables. getMonth() must be 1 to 12
		// and getDay() a valid dayNumbers index, or the lookup throws.
		if(prefs.getLanguage() == 2)
		{

            // Map Calendar's Sunday-first weekday to a Monday-first index
            int dow = calendar.get(Calendar.DAY_OF_WEEK);
            // For example, a holiday falling on a Sunday gives DAY_OF_WEEK 1, which is mapped to
            // 6, the last slot; Monday gives 0. weekdayNamesLocal therefore needs seven entries in
            // Monday-first order.
            switch (dow) {

            	case Calendar.SUNDAY:
                    dow = 6;
                    break;
            	case Calendar.MONDAY:
            		dow = 0;
                    break;
                case Calendar.TUESDAY:
                    dow = 1;
                    break;
                case Calendar.WEDNESDAY:
                    dow = 2;
                    break;
                case Calendar.THURSDAY:
                    dow = 3;
                    break;
                case Calendar.FRIDAY:
                    dow = 4;
                    break;
                case Calendar.SATURDAY:
                    dow = 5;
                    break;
            }
        
            // The pieces are joined with single spaces in this order: the numeric year, the month
            // name, the day from dayNumbers, a fixed word, then the weekday name.
            date = holiday.getYear() + " "
            		+ LocaleStrings.monthNamesLocal[holiday.getMonth() - 1]
            		+ " "			
            		+ LocaleStrings.dayNumbers[holiday.getDay()]			
            		+ " "			
            		+ "වන"
            		+ " "
            		+ LocaleStrings.weekdayNamesLocal[dow];
			
            holder.dateView.setText(date);
            holder.titleView.setText(holiday.getLabel());	
            

		}
		else
		{
			
			// Formats the instant set above; only the weekday, month and day reach the text, so
			// the leftover time of day has no effect.
			date = dateFormat.format(calendar.getTime());
			holder.dateView.setText(date);
	        holder.titleView.setText(holiday.getLabel());	
		}
        // Type codes are matched ignoring case: "pbm" shows all three icons, "pb" public
        // and bank, "b" bank only, any other code none.
        if(holiday.getTypeCode().equalsIgnoreCase("pbm"))
        {
            holder.publicIcon.setVisibility(View.VISIBLE);
            holder.bankIcon.setVisibility(View.VISIBLE);
            holder.mercantileIcon.setVisibility(View.VISIBLE);
        }
        else if(holiday.getTypeCode().equalsIgnoreCase("pb"))
        {
            holder.publicIcon.setVisibility(View.VISIBLE);
            holder.bankIcon.setVisibility(View.VISIBLE);
            holder.mercantileIcon.setVisibility(View.GONE);
        }
        else if(holiday.getTypeCode().equalsIgnoreCase("b"))
        {
            holder.publicIcon.setVisibility(View.GONE);
            holder.bankIcon.setVisibility(View.VISIBLE);
            holder.mercantileIcon.setVisibility(View.GONE);
        }
        else
        {
            // Every branch sets all three icons explicitly, and that is what clears icons left
            // over from a recycled row.
            holder.publicIcon.setVisibility(View.GONE);
            holder.bankIcon.setVisibility(View.GONE);
            holder.mercantileIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
	

}
