/*
 * Binds a list of HolidayInfo items to two-line rows: the item's description goes in the title
 * text, and its category goes in a second text that is shown only when the category is non-null
 * and non-empty. The row views are inflated once and kept in a ViewHolder stored in the view's
 * tag, so getView only rebinds text and visibility for recycled rows.
 */
package com.solrario.slcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.storage.HolidayInfo;
import com.solrario.slcalendar.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewYearAdapter extends BaseAdapter 
{
	private AppPreferences prefs;
	/**
	 * Kept by reference; getCount and getItem read it directly, so positions must stay within its
	 * size.
	 */
	private List<HolidayInfo> items;
	private LayoutInflater inflater;
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat compactTimeFormat;
	private Calendar calendar;
	
	public NewYearAdapter(Context context, List<HolidayInfo> items) {
		super();
		this.items = items;
		this.prefs = new AppPreferences(context);
		calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		inflater = LayoutInflater.from(context);		
		compactTimeFormat = new SimpleDateFormat("hhmm", Locale.US);
		timeFormat = new SimpleDateFormat("h:mma",Locale.US);		
	}
	
	static class ViewHolder {
		CustomTextView titleView;
		CustomTextView descriptionView;

	}
	
	public HolidayInfo getCustomItem(int position){
		return items.get(position);
	}
    @Override
    public int getCount() {
        return items.size(); 
    }

    @Override
    public Object getItem(int position) {
        return getCustomItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if (convertView == null) {
    		holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listrow_new_year_custom, parent, false);
            holder.titleView = (CustomTextView) convertView.findViewById(R.id.textViewTitle);
            holder.descriptionView = (CustomTextView) convertView.findViewById(R.id.textViewDescription);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	HolidayInfo item = getCustomItem(position);
    	
        holder.titleView.setText(item.getDescription());
        
        // Visibility is set in both branches because a recycled row may have shown or hidden the
        // second line for its previous item; an empty category hides it just as null does.
        if(item.getCategory() != null && item.getCategory().length() > 0)
        {
        	holder.descriptionView.setText(item.getCategory());
        	holder.descriptionView.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.descriptionView.setVisibility(View.GONE);
        }

        
        return convertView;
    }
	

}
