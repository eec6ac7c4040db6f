/*
 * Lists the years 1900 through 2100 and scrolls to the year passed in. A tap returns that year in
 * the "year" extra and closes.
 */
package com.solrario.slcalendar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableListView;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.adapters.OptionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class YearSelectActivity extends WearableActivity implements WearableListView.ClickListener {

    private List<String> years;
    private WearableListView yearList;


    private void populateYears(int selectedYear) {

        years = new ArrayList<>();

        int startingYear = 1900;
        // index of 2015, used when the selected year is outside the list
        int startIndex = 115;

        // The 201 entries cover 1900 through 2100; a selected year such as 1990 sets startIndex to
        // 90.
        for (int i = 0; i < 201; i++) {
            int year = startingYear + i;

            if(year == selectedYear){
                startIndex = i;
            }

            years.add(String.valueOf(year));
        }

        OptionListAdapter adapter = new OptionListAdapter(this, years);
        yearList.setAdapter(adapter);
        yearList.setClickListener(this);
        yearList.scrollToPosition(startIndex);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The year is parsed back from the list text at the tapped position, so position 116
        // returns 2016.
        int year = Integer.parseInt(years.get(viewHolder.getAdapterPosition()));

        Intent data = new Intent();
        data.putExtra("year", year);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_select);
        yearList = (WearableListView) findViewById(R.id.listView);

        // 2016 is used only when the extras bundle is missing. A bundle without the key gives 0,
        // which is not in the list, so the scroll falls back to index 115.
        int year = 2016;
        try {
            year = getIntent().getExtras().getInt("year");
        } catch (Exception e) {
        }
        populateYears(year);
    }
}
