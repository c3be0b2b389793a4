/*
 * Loads the preference screen and adapts it to the license state held by OclockApplication: when
 * licensed, the buy entry is disabled and retitled as a thank-you, and the autoswitch entry is
 * enabled only for licensed users.
 */
package de.cydevex.watchfaces;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class WatchfacesPreferencesActivity extends PreferenceActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        final boolean licensed = ((OclockApplication)getApplication()).isLicensed();
        if(licensed) {
            final Preference buyPref = findPreference("pref_buy_app");
            buyPref.setEnabled(!licensed);
            buyPref.setTitle("Thank you for buying!");
        }
        final Preference autoswitch = findPreference("pref_autoswitch");
        autoswitch.setEnabled(licensed);
    }
}
