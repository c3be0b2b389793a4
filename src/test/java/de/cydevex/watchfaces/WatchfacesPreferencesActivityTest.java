/*
 * Checks how the settings screen reacts to the key package. Without one, the buy entry is enabled
 * and points to the key's store page, the usage hint is available and auto-switch is disabled. A
 * key signed like the app disables buy, thanks the user and enables auto-switch, and a key with
 * another signature changes nothing. installKey sets the app's own signature as well, so both
 * sides of the comparison are fixed by the test.
 */
package de.cydevex.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WatchfacesPreferencesActivityTest {

    /**
     * The tests depend only on whether the key's signature equals this one, never on its content.
     */
    private static final Signature APP_SIGNATURE = new Signature("0a0b0c");

    @Test
    public void unlicensedOffersTheKey() {
        WatchfacesPreferencesActivity settings = Robolectric.buildActivity(WatchfacesPreferencesActivity.class).setup().get();

        Preference buy = settings.findPreference("pref_buy_app");
        assertTrue(buy.isEnabled());
        assertEquals("market://details?id=de.cydevex.watchfaces.key", buy.getIntent().getDataString());
        assertTrue(settings.findPreference("pref_showUsageHint").isEnabled());
        assertFalse(settings.findPreference("pref_autoswitch").isEnabled());
    }

    @Test
    public void keySignedLikeTheAppUnlocks() {
        installKey(APP_SIGNATURE);
        WatchfacesPreferencesActivity settings = Robolectric.buildActivity(WatchfacesPreferencesActivity.class).setup().get();

        Preference buy = settings.findPreference("pref_buy_app");
        assertFalse(buy.isEnabled());
        assertEquals("Thank you for buying!", buy.getTitle());
        assertTrue(settings.findPreference("pref_autoswitch").isEnabled());
    }

    @Test
    public void keySignedOtherwiseDoesNotUnlock() {
        installKey(new Signature("0d0e0f"));
        WatchfacesPreferencesActivity settings = Robolectric.buildActivity(WatchfacesPreferencesActivity.class).setup().get();

        assertTrue(settings.findPreference("pref_buy_app").isEnabled());
        assertFalse(settings.findPreference("pref_autoswitch").isEnabled());
    }

    private static void installKey(Signature signature) {
        ShadowPackageManager packageManager = shadowOf(Phone.app().getPackageManager());
        // Edits the app's own package record in place, so the activity finds APP_SIGNATURE for
        // itself when it compares.
        packageManager.getInternalMutablePackageInfo(Phone.app().getPackageName()).signatures = new Signature[]{APP_SIGNATURE};
        PackageInfo key = new PackageInfo();
        // Installed under the package name the app looks up for its key.
        key.packageName = OclockApplication.KEY_PACKAGE_NAME;
        key.signatures = new Signature[]{signature};
        packageManager.installPackage(key);
    }
}
