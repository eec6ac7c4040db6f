/*
 * Hosts the app's single screen. onCreate applies the saved language, inflates a layout with a
 * toolbar and a navigation drawer, fills the toolbar and drawer date labels, and shows the
 * calendar once the READ_CALENDAR permission question is settled. A drawer tap is stored in
 * pendingMenuId and acted on only in the drawer-closed callback, where navigateTo swaps one of
 * five cached fragments into layoutFragmentHolder. The fragments call back into setToolbarTitle
 * and show or hide todayLayout, whose click sends the calendar back to today. The calendar is kept
 * as the back stack root, and every other screen is pushed on top of it.
 */
package com.solrario.slcalendar.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrario.slcalendar.R;
import com.solrario.slcalendar.callbacks.AboutFragment;
import com.solrario.slcalendar.callbacks.CalendarFragment;
import com.solrario.slcalendar.callbacks.HolidayFragment;
import com.solrario.slcalendar.callbacks.NewYearFragment;
import com.solrario.slcalendar.callbacks.SettingsFragment;
import com.solrario.slcalendar.util.AppPreferences;
import com.solrario.slcalendar.util.LocaleStrings;
import com.solrario.slcalendar.util.TypefaceProvider;
import com.solrario.slcalendar.views.CustomTextView;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each fragment is created on first use and then reused, so going back to a screen puts the
     * same instance into the container again.
     */
    private CalendarFragment calendarFragment;
    private HolidayFragment holidayFragment;
    private NewYearFragment newYearFragment;
    private SettingsFragment settingsFragment;
    private AboutFragment aboutFragment;

    private CustomTextView todayText;
    private CustomTextView dayOfWeekText;
    private CustomTextView drawerDateText;
    /**
     * Public so the fragments can show it (calendar) or hide it (other screens) while they create
     * their views.
     */
    public RelativeLayout todayLayout;

    private DrawerLayout drawerLayout;

    private AppPreferences prefs;

    /**
     * Id of the drawer item tapped while the drawer was open, where 0 means nothing is pending; it
     * is read and cleared in onDrawerClosed.
     */
    private int pendingMenuId;

    /**
     * Replaces the default locale and the base context's resource configuration, so resources
     * resolved afterwards, including those inflated by setContentView, use the "si" or "en"
     * language passed from onCreate.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Pops every back stack entry before replacing the container, so the calendar becomes the root
     * screen and Back from it leaves the activity instead of returning to an earlier screen.
     */
    private void showCalendar() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        try {
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception ex) {
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
        }

        ft.replace(R.id.layoutFragmentHolder, calendarFragment);
        ft.commit();

    }

    /**
     * The transaction is added to the back stack, so Back returns to the screen that was in the
     * container before; the other show methods below follow the same pattern.
     */
    private void showHolidays() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (holidayFragment == null) {
            holidayFragment = new HolidayFragment();
        }

        ft.addToBackStack(null);
        ft.replace(R.id.layoutFragmentHolder, holidayFragment);
        ft.commit();

    }

    private void showNewYearCustoms() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (newYearFragment == null) {
            newYearFragment = new NewYearFragment();
        }

        ft.addToBackStack(null);
        ft.replace(R.id.layoutFragmentHolder, newYearFragment);
        ft.commit();

    }

    private void showSettings() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }

        ft.addToBackStack(null);
        ft.replace(R.id.layoutFragmentHolder, settingsFragment);
        ft.commit();

    }

    private void showAbout() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (aboutFragment == null) {
            aboutFragment = new AboutFragment();
        }

        ft.addToBackStack(null);
        ft.replace(R.id.layoutFragmentHolder, aboutFragment);
        ft.commit();

    }

    /**
     * Hides the action bar's own title and writes into the custom title view instead; language 2
     * gets the complex typeface, and any other value gets the light one.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        CustomTextView customTitleTextView = (CustomTextView) findViewById(R.id.textViewToolbarTitle);
        customTitleTextView.setText(title);

        ((CustomTextView)findViewById(R.id.textViewToolbarTitle)).setText(title);

        if (prefs.getLanguage() == 2) {
            customTitleTextView.setTypeface(TypefaceProvider.getInstance(this).getComplexTypeface());
        } else {
            customTitleTextView.setTypeface(TypefaceProvider.getInstance(this).getLightTypeface());
        }

    }

    /**
     * Maps a drawer item's view id to its screen; an id matching none of the five items does
     * nothing.
     */
    public void navigateTo(int id) {
        if (id == R.id.textViewCalendar) {
            showCalendar();
        };
        if (id == R.id.textViewHolidays) {
            showHolidays();
        };
        if (id == R.id.textViewNewYearCustoms) {
            showNewYearCustoms();
        };
        if (id == R.id.textViewSettings) {
            showSettings();
        };
        if (id == R.id.textViewAbout) {
            showAbout();
        };
    }

    /**
     * Navigation is deferred: only the id is stored here, and the screen change happens after the
     * drawer has finished closing.
     */
    public void drawerOnClick(View v) {
        pendingMenuId = v.getId();
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Reads the custom title view back; the drawer uses it to remember the title it covers while
     * open.
     */
    public String getToolbarTitle() {
        CustomTextView ct = (CustomTextView) findViewById(R.id.textViewToolbarTitle);
        return ct.getText().toString();
    }

    /**
     * Finishes and restarts with the same intent, so onCreate runs again and picks up the current
     * language preference.
     */
    public void recreateActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // The today button asks the calendar fragment to jump back to the current date; if the
        // calendar was never created, there is nothing to refresh.
        if (v == todayLayout) {
            if (calendarFragment != null) {
                calendarFragment.refresh();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefs = new AppPreferences(MainActivity.this);

        // The LocaleStrings arrays are read below to fill the date labels, so they are populated
        // first.
        LocaleStrings.populateStrings();

        // language 2 selects the Sinhala locale
        if (prefs.getLanguage() == 2) {
            setLocale("si");
        } else {
            setLocale("en");
        }

        // Inflated after setLocale so that the layout's strings come from the chosen locale.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        todayLayout = (RelativeLayout) findViewById(R.id.layoutToday);
        todayLayout.setOnClickListener(this);
        todayText = (CustomTextView) findViewById(R.id.textViewToolBarToday);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        dayOfWeekText = (CustomTextView) findViewById(R.id.textViewDayOfWeek);
        drawerDateText = (CustomTextView) findViewById(R.id.textViewDrawerDate);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.open,
                R.string.close) {

            // Title shown before the drawer opened, restored when it closes; it starts as the menu
            // name.
            String savedTitle = getString(R.string.menu_name);

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
                MainActivity.this.supportInvalidateOptionsMenu();
                syncState();
                // Keep the current screen title, then show the menu name while the drawer is open.
                savedTitle = getToolbarTitle();
                setToolbarTitle(getString(R.string.menu_name));
            }

            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
                MainActivity.this.supportInvalidateOptionsMenu();
                syncState();
                setToolbarTitle(savedTitle);
                // Apply the drawer tap only now that the drawer is closed, then reset the id so a
                // later close without a tap does not navigate again.
                if (pendingMenuId != 0) {
                    navigateTo(pendingMenuId);
                    pendingMenuId = 0;
                }
            }

        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        try {

            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            todayText.setText(String.valueOf(c.get(Calendar.DATE)));

            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 makes Monday 0 and
            // the weekday arrays Monday-first. Sunday gives -1 and wraps to 6, and Wednesday (4)
            // gives 2.
            int dow = c.get(Calendar.DAY_OF_WEEK)-2;
            if (dow < 0) dow = 6;

            if (prefs.getLanguage() == 2) {
                dayOfWeekText.setText(LocaleStrings.weekdayNamesLocal[dow]);
                // Both branches write year, month name and day in that order, and both index the
                // month arrays by Calendar.MONTH, which is 0-based.
                drawerDateText.setText(String.valueOf(c.get(Calendar.YEAR)) + " " + LocaleStrings.monthNamesLocal[c.get(Calendar.MONTH)] + " " + String.valueOf(c.get(Calendar.DATE)));
            } else {
                dayOfWeekText.setText(LocaleStrings.weekdayNamesEn[dow]);
                drawerDateText.setText(String.valueOf(c.get(Calendar.YEAR)) + " " + LocaleStrings.monthNamesEn[c.get(Calendar.MONTH)] + " " + String.valueOf(c.get(Calendar.DATE)));
            }

        } catch (Exception ex) {
        }

        // Before API 23 permissions are granted at install time, so the calendar is shown at once;
        // from API 23 on it is shown here only if READ_CALENDAR is already granted.
        if (Build.VERSION.SDK_INT < 23) {

            showCalendar();

        } else {

            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 is matched in onRequestPermissionsResult, which shows the
                // calendar once the user answers.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.READ_CALENDAR},
                        1);

            } else {

                showCalendar();

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Both outcomes show the calendar. Without the permission, the device event query in
        // CalendarFragment fails and returns null, so only the app's own entries are listed.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showCalendar();

                } else {

                    showCalendar();

                }
                return;
            }
        }
    }

}
