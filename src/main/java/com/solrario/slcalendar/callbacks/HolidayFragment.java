/*
 * Lists holidays one year at a time. The spinner is filled with the years the DatabaseHelper
 * returns, and each selection parses the chosen year and reloads the list from the repository. The
 * fragment sets the holidays toolbar title and hides the toolbar's today button. Taps on list
 * items are received but do nothing.
 */
package com.solrario.slcalendar.callbacks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.adapter.HolidayAdapter;
import com.solrario.slcalendar.storage.HolidayEntry;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.DatabaseHelper;

import java.util.List;

public class HolidayFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    private Spinner yearSpinner;
    private ListView listView;
    private AppPreferences prefs;
    private DatabaseHelper repository;
    private MainActivity activity;

    /**
     * The last year in the list is preselected and the listener is attached afterwards; when the
     * spinner reports its selection, onItemSelected loads that year's holidays, which fills the
     * list for the first time.
     */
    private void loadYears() {
        List<String> years = repository.getHolidayYears();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_years, years);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(arrayAdapter);
        yearSpinner.setSelection(yearSpinner.getAdapter().getCount() - 1);
        yearSpinner.setOnItemSelectedListener(this);
    }

    /**
     * If the year has no holidays, the list keeps its previous adapter and so keeps showing the
     * last year that had entries.
     */
    private void loadHolidays(int year) {
        List<HolidayEntry> holidays = repository.getHolidays(year);

        if (holidays != null && holidays.size() > 0) {
            HolidayAdapter holidayAdapter = new HolidayAdapter(getActivity(), holidays);
            listView.setAdapter(holidayAdapter);
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        activity = (MainActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.holidays));
        activity.todayLayout.setVisibility(View.GONE);

        prefs = new AppPreferences(getActivity());
        repository = DatabaseHelper.getInstance(getActivity());

        View view = inflater.inflate(R.layout.fragment_holiday_list, container, false);

        yearSpinner     = (Spinner) view.findViewById(R.id.spinnerYear);
        listView        = (ListView) view.findViewById(R.id.listView);

        loadYears();

        return view;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Spinner items are year strings; an item that does not parse as an integer throws, is only
     * logged, and leaves the list unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            loadHolidays(Integer.parseInt((String)parent.getAdapter().getItem(position)));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
