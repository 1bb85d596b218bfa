/*
 * Shows the app settings screen, built from preference XML inside one fragment. Selected
 * preferences are bound so their summary shows the stored value. For list preferences, a change
 * also pushes the value into static state: the distance unit into UserPreferences and, in debug
 * builds, the backend suffixes and the login debug flag. The binding runs the listener once at
 * bind time, so those effects already apply when the screen opens.
 */
package com.fenravan.dine.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenravan.android.login.webservice.YIDLoginClient;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SingleAppApi;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Attaches the shared listener, then calls it once with the stored value so the summary and
     * side effects apply before any change. Checkboxes are read as a boolean defaulting to true,
     * everything else as a string defaulting to empty.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        if (preference instanceof CheckBoxPreference) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext())
                            .getBoolean(preference.getKey(), true));
        } else {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                    PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        }
    }

    /**
     * Returning true lets every change be saved. For a list, the summary becomes the entry label
     * of the new value, or is cleared when the value is not among the entry values. Other
     * preferences show the value's text, for example "true" for a checked checkbox.
     */
    private static final Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = (preference, value) -> {
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
            if (preference.getKey().equalsIgnoreCase("pref_dine_url")) {
                // Any URL choice other than "prod", in any letter case, puts the login client in
                // debug mode.
                YIDLoginClient.getInstance().setDebug(!stringValue.equalsIgnoreCase("prod"));
                DslWebService.getInstance().setSuffix(stringValue);
            }
            if (preference.getKey().equalsIgnoreCase("pref_singleapp_url")) {
                SingleAppApi.getInstance().setSuffix(stringValue);
            }
            if (preference.getKey().equalsIgnoreCase("pref_distance_unit")) {
                UserPreferences.preferedUnits = stringValue;
                // Set together with the unit so that code reading UserPreferences can tell the
                // unit changed.
                UserPreferences.preferedUnitsHasChanged = true;
            }

        } else {
            preference.setSummary(stringValue);
        }
        return true;
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for Calligraphy so its font handling applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets may rotate.
        if (!DineApp.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The fragment is added only when none with this tag exists, which avoids stacking a
        // second copy when the activity is recreated with its fragment restored.
        if (getFragmentManager().findFragmentByTag("GeneralPreferenceFragment") == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new GeneralPreferenceFragment(), "GeneralPreferenceFragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The toolbar home button closes settings.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("ValidFragment")
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        @SuppressLint("DefaultLocale")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML files are appended in order into one screen, with the data-sync file added
            // only in debug builds.
            addPreferencesFromResource(R.xml.pref_general);
            addPreferencesFromResource(R.xml.pref_notification);
            addPreferencesFromResource(R.xml.pref_others);

            // Show the version in the preference
            Preference version = findPreference("pref_version");
            version.setSummary("com.fenravan.dine");
            String title = String.format("version %s (%d)", "3.1.0", 2306);
            version.setTitle(title);
            version.setDefaultValue(title);

            bindPreferenceSummaryToValue(findPreference("pref_distance_unit"));

            bindPreferenceSummaryToValue(findPreference("notifications_new_message"));

            // The backend URL preferences exist only after pref_data_sync is added, so their
            // bindings must stay inside this check.
            if (DineApp.isDebug()) {
                addPreferencesFromResource(R.xml.pref_data_sync);
                bindPreferenceSummaryToValue(findPreference("pref_dine_url"));
                bindPreferenceSummaryToValue(findPreference("pref_singleapp_url"));
            }
        }
    }

}
