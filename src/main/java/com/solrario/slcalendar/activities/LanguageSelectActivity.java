/*
 * Offers a two-entry language list and, on a tap, returns that entry's position in the "language"
 * extra and closes. Position 0 is English and position 1 is Sinhala; the caller maps these
 * positions to stored settings.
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

public class LanguageSelectActivity extends WearableActivity implements WearableListView.ClickListener {

    private WearableListView languageList;
    private List<String> languages;

    private void setupList() {

        languages = new ArrayList<>();
        // The order matters: the result is the list position, so reordering these entries changes
        // which language the caller stores.
        languages.add("English");
        languages.add("Sinhala");

        OptionListAdapter adapter = new OptionListAdapter(this, languages);
        languageList.setAdapter(adapter);
        languageList.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        Intent data = new Intent();
        data.putExtra("language", viewHolder.getAdapterPosition());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        languageList = (WearableListView) findViewById(R.id.listView);
        setupList();
    }
}
