/*
 * Backs a WearableListView with one row per string: each holder is inflated from listrow_option,
 * and binding sets the row's root view to the string at that position, so the row count follows
 * the list's current size.
 */
package com.solrario.slcalendar.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrario.slcalendar.R;

import java.util.List;

/**
 * One text row for each option of the watch pickers.
 */
public class OptionListAdapter extends WearableListView.Adapter {

    private List<String> options;
    private LayoutInflater inflater;

    public OptionListAdapter(Context context, List<String> options) {
        this.options = options;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself; onBindViewHolder casts
        // itemView to TextView, so the layout's root must be a TextView.
        return new WearableListView.ViewHolder(inflater.inflate(R.layout.listrow_option, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
