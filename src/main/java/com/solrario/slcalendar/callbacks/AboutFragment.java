/*
 * Shows the about screen. It reads the about.txt asset, uses the whole text as a format string
 * filled with the app name and the installed version name, and puts the result in a single text
 * view. It also sets the toolbar title and hides the toolbar's today button.
 */
package com.solrario.slcalendar.callbacks;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.activities.MainActivity;
import com.solrario.slcalendar.util.TypefaceProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutFragment extends Fragment {

    private TextView aboutText;

    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        activity = (MainActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.about));
        activity.todayLayout.setVisibility(View.GONE);

        View view = inflater.inflate(R.layout.fragment_about, container, false);

        aboutText = (TextView) view.findViewById(R.id.textView);
        aboutText.setTypeface(TypefaceProvider.getInstance(getContext()).getLightTypeface());

        StringBuilder text = new StringBuilder();

        try {

            // Each line is joined back with "\n", so the text keeps its line breaks; a read
            // failure is logged and leaves whatever lines were already read.
            InputStream is = getActivity().getAssets().open("about.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line + "\n");
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // The asset's format placeholders receive the app name first and the version name
            // second; if the package lookup fails, the view keeps the text from its layout.
            aboutText.setText(String.format(text.toString(), getString(R.string.app_name), pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return view;
    }

}
