/*
 * Lists the twelve month names in the stored language and scrolls to the month passed in. A tap
 * returns that month as a 1-based number in the "month" extra and closes.
 */
package com.solrario.slcalendar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableListView;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.adapters.OptionListAdapter;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.LocaleStrings;

import java.util.ArrayList;
import java.util.List;

public class MonthSelectActivity extends WearableActivity implements WearableListView.ClickListener {

    private WearableListView monthList;
    private List<String> months;

    private void populateMonths(int selectedMonth) {

        months = new ArrayList<>();

        AppPreferences preferences = new AppPreferences(this);

        // Language 2 picks the local names; any other value picks the English ones.
        if (preferences.getLanguage() == 2) {
            for (int i = 0; i < 12; i++) {
                months.add(LocaleStrings.monthNamesLocal[i]);
            }
        } else {
            for (int i = 0; i < 12; i++) {
                months.add(LocaleStrings.monthNamesEn[i]);
            }
        }

        OptionListAdapter adapter = new OptionListAdapter(this, months);
        monthList.setAdapter(adapter);
        monthList.setClickListener(this);
        // Month numbers are 1-based, so March (3) scrolls to position 2.
        monthList.scrollToPosition(selectedMonth - 1);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        Intent data = new Intent();
        // Adding one turns the list position back into a month number, so position 0 returns 1.
        data.putExtra("month", viewHolder.getAdapterPosition() + 1);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_select);
        monthList = (WearableListView) findViewById(R.id.listView);

        // The default of 1 is kept when the extras bundle is missing, because the exception is
        // ignored. A bundle without the key makes getInt return 0, so the scroll target becomes
        // -1.
        int month = 1;
        try {
            month = getIntent().getExtras().getInt("month");
        } catch (Exception e) {
        }
        populateMonths(month);
    }
}
