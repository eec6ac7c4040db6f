/*
 * Backs a list of a day's entries, turning each DayEntry into one row whose content depends on its
 * type: calendar entries may show a start time, holidays show up to three icons chosen by a type
 * code, and fixed entries get their title filled with a year count. The adapter holds the entry
 * list and a DateEntry given at construction, and getView reads that DateEntry's year and the
 * language setting from AppPreferences on every bind. Rows are recycled through a ViewHolder kept
 * in each view's tag, so every bind first hides the optional views and then shows only what the
 * entry needs.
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
import com.solrario.slcalendar.storage.CalendarEntry;
import com.solrario.slcalendar.storage.DateEntry;
import com.solrario.slcalendar.storage.DayEntry;
import com.solrario.slcalendar.storage.FixedEntry;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarEventAdapter extends BaseAdapter 
{
	private AppPreferences prefs;
	/**
	 * Kept by reference, and positions passed to getView and getEvent index straight into it, so
	 * an out-of-range position throws from List.get.
	 */
	private List<DayEntry> events;
	/**
	 * Supplies the year that fixed entries count from; only getYear() is read from it.
	 */
	private DateEntry calendarInfo;
	/**
	 * Built with the default locale and a 12-hour clock, so a 21:05 start renders as 09:05
	 * followed by the locale's AM/PM marker.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
    private LayoutInflater inflater2;
	
	public CalendarEventAdapter(Context context, List<DayEntry> events,
			DateEntry calendarInfo) {
		super();
		this.events = events;
		this.calendarInfo = calendarInfo;
		prefs = new AppPreferences(context);
		inflater2 = LayoutInflater.from(context);
	}
	
	static class ViewHolder {
		CustomTextView timeView;
		ImageView publicIcon;
		ImageView bankIcon;
		ImageView mercantileIcon;
		CustomTextView titleView;
	}
	
	/**
	 * Appends an English ordinal suffix chosen from the last decimal digit, with 11 to 13 forced
	 * to "th" through num % 100: 1 gives "1st", 22 gives "22nd" and 112 gives "112th". An empty
	 * string comes back only if the body throws.
	 */
	private String ordinalSuffix(int num) {
		String str = "";
		try {
			String numStr = String.valueOf(num);
			if (numStr.equalsIgnoreCase("") == false) {
				int lastDigit = Integer
						.parseInt(numStr.substring(numStr.length() - 1));
				// 11, 12 and 13 take "th"
				if (num % 100 >= 11 && num % 100 <= 13) {
					lastDigit = 0;
				}
				switch (lastDigit) {
				case 0:
					str = numStr + "th";
					break;
				case 1:
					str = numStr + "st";
					break;
				case 2:
					str = numStr + "nd";
					break;
				case 3:
					str = numStr + "rd";
					break;
				default:
					str = numStr + "th";
					break;
				}
			}

		} catch (Exception e) {
		}
		return str;
	}

	public DayEntry getEvent(int position) {
		return events.get(position);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getEvent(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its five child views are looked up once, while a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null ) {
			holder = new ViewHolder();
			convertView = inflater2.inflate(R.layout.listrow_calendar_event, parent, false);
			holder.timeView = (CustomTextView) convertView.findViewById(R.id.textViewTime);
			
			holder.publicIcon = (ImageView) convertView.findViewById(R.id.imageViewPublic);
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.imageViewBank);
			holder.mercantileIcon = (ImageView) convertView.findViewById(R.id.imageViewMercantile);
			
			holder.titleView = (CustomTextView) convertView.findViewById(R.id.textViewTitle);
			convertView.setTag(holder);			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		DayEntry entry = getEvent(position);
		
		// Reset before branching because a recycled row may still show the time or icons of the
		// entry it held before; the branches below only turn views on.
		holder.timeView.setVisibility(View.GONE);

		
		holder.publicIcon.setVisibility(View.GONE);
		holder.bankIcon.setVisibility(View.GONE);
		holder.mercantileIcon.setVisibility(View.GONE);
		
		// Used as-is for calendar and holiday entries; only the FIXED branch rewrites it.
		String title = entry.getLabel();
		if (entry.getType() == DayEntry.EntryType.CALENDAR) {
			CalendarEntry calEntry = (CalendarEntry) entry;
			// The start time is shown only when the entry is not all-day.
			if (calEntry.isAllDay() == false) {
				
				holder.timeView.setText(dateFormat.format(calEntry.getStartDate()));
				holder.timeView.setVisibility(View.VISIBLE);

			}
			
		}else if (entry.getType() == DayEntry.EntryType.HOLIDAY) {
			HolidayEntry holidayInfo = (HolidayEntry) entry;
			// Type codes pick the icons; any other code leaves all three hidden.
			if (holidayInfo.getTypeCode().equalsIgnoreCase("pbm")) {
				holder.publicIcon.setVisibility(View.VISIBLE);
				holder.bankIcon.setVisibility(View.VISIBLE);
				holder.mercantileIcon.setVisibility(View.VISIBLE);
			}else if(holidayInfo.getTypeCode().equalsIgnoreCase("pb")){
				holder.publicIcon.setVisibility(View.VISIBLE);
				holder.bankIcon.setVisibility(View.VISIBLE);
				
			}
			else if(holidayInfo.getTypeCode().equalsIgnoreCase("b")){
				holder.publicIcon.setVisibility(View.GONE);
				holder.bankIcon.setVisibility(View.VISIBLE);
				
			}
		}else if (entry.getType() == DayEntry.EntryType.FIXED) {
			FixedEntry fixedEntry = (FixedEntry) entry;
			// The years since the start year: 2026 minus 2004 gives
			// 22, shown as "22nd" or, for language 2, "22".
			int years = calendarInfo.getYear() - fixedEntry.getStartYear();
			// The stored title acts as a format string with the year count as its argument;
			// language 2 passes the bare number and the others pass the ordinal form, so a count
			// of 0 gives "0th".
			if (prefs.getLanguage() == 2) {
				title = String.format(title, String.valueOf(years));
			} else {
				title = String.format(title, ordinalSuffix(years));
			}
		}
		holder.titleView.setText(title);
		return convertView;
	}

}
