/*
 * Shows the settings screen and keeps its radio buttons in step with AppPreferences. onCreateView
 * inflates the layout, reads each stored setting, checks the matching button and sets this
 * fragment as the save button's click listener. A click on that button runs saveSettings, which
 * maps the checked buttons back to stored codes and then calls recreateActivity on the host
 * MainActivity. The fields are filled only in onCreateView, so saveSettings relies on the view
 * having been created first.
 */
package com.solrario.slcalendar.callbacks;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.util.TypefaceProvider;
import com.solrario.slcalendar.views.CustomRadioButton;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private MainActivity activity;

    private Button saveButton;

    /**
     * Created anew in each onCreateView call from the host activity, and used for both loading and
     * saving.
     */
    private com.solrario.slcalendar.util.AppPreferences settings;

    private CustomRadioButton radioEnglish;
    private CustomRadioButton radioSinhala;
    private CustomRadioButton radioMonday;
    private CustomRadioButton radioSunday;
    private CustomRadioButton radioSmall;
    private CustomRadioButton radioMedium;
    private CustomRadioButton radioLarge;
    private CustomRadioButton radioYes;
    private CustomRadioButton radioNo;

    /**
     * Writes one stored code per group: language 1 for English or 2 for Sinhala, week start 0 for
     * Monday or 1 for Sunday, font size 0 to 2, and a show-events flag. The branches are tested in
     * order, so if two buttons of a group are checked the first wins, and if none is checked that
     * setting keeps its stored value.
     */
    private void saveSettings() {
        if (radioEnglish.isChecked()) {
            settings.setLanguage(1);
        } else if (radioSinhala.isChecked()) {
            settings.setLanguage(2);
        }

        if (radioMonday.isChecked()) {
            settings.setWeekStart(0);
        } else if (radioSunday.isChecked()) {
            settings.setWeekStart(1);
        }

        if (radioSmall.isChecked()) {
            settings.setFontSize(0);
        } else if (radioMedium.isChecked()) {
            settings.setFontSize(1);
        } else if (radioLarge.isChecked()) {
            settings.setFontSize(2);
        }

        if (radioYes.isChecked()) {
            settings.setShowEvents(true);
        } else if (radioNo.isChecked()) {
            settings.setShowEvents(false);
        }

        ((MainActivity) getActivity()).recreateActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        setHasOptionsMenu(true);

        this.activity = (MainActivity) getActivity();

        activity.setToolbarTitle(getString(R.string.settings));
        // Hides the host's today layout while settings are shown; nothing in this file makes it
        // visible again.
        activity.todayLayout.setVisibility(View.GONE);

        settings = new com.solrario.slcalendar.util.AppPreferences(getActivity());

        View layoutView = inflater.inflate(R.layout.fragment_settings, parent, false);

        radioEnglish = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonEn);
        radioSinhala = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonSi);
        radioSinhala.setTypeface(TypefaceProvider.getInstance(getActivity()).getComplexTypeface());

        radioMonday = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonMonday);
        radioSunday = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonSunday);

        radioSmall = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonSmall);
        radioMedium = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonMedium);
        radioLarge = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonLarge);

        radioYes = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonYes);
        radioNo = (CustomRadioButton) layoutView.findViewById(R.id.radioButtonNo);

        saveButton = (Button) layoutView.findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(this);

        // Loading maps any stored language other than 2 to English, any week start other than 0 to
        // Sunday, and any font size other than 0 or 1 to Large, so each group gets one checked
        // button even for unexpected values.
        if (settings.getLanguage() == 2) {
            radioSinhala.setChecked(true);
        } else {
            radioEnglish.setChecked(true);
        }

        if (settings.getWeekStart() == 0) {
            radioMonday.setChecked(true);
        } else {
            radioSunday.setChecked(true);
        }

        if (settings.getFontSize() == 0) {
            radioSmall.setChecked(true);
        } else if (settings.getFontSize() == 1) {
            radioMedium.setChecked(true);
        } else {
            radioLarge.setChecked(true);
        }

        if (settings.isShowEvents()) {
            radioYes.setChecked(true);
        } else {
            radioNo.setChecked(true);
        }

        // The Sinhala button is shown only from API level 14 (ICE_CREAM_SANDWICH) up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            radioSinhala.setVisibility(View.GONE);
        } else {
            radioSinhala.setVisibility(View.VISIBLE);
        }

        return layoutView;
    }

    @Override
    public void onClick(View v) {
        // Only the save button gets this fragment as its listener here, and this identity check
        // ignores any other view.
        if (v == saveButton) {
            saveSettings();
        }
    }
}
