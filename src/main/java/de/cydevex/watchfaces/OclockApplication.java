/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * checks whether the separate unlock key app is installed.
 */
package de.cydevex.watchfaces;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class OclockApplication extends Application {

    /**
     * The unlock key is a separate app, sold in the store, signed with this app's key.
     */
    public static final String KEY_PACKAGE_NAME = "de.cydevex.watchfaces.key";

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getAppContext returns null until the application has been created.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * @return true only when the unlock key is installed and signed like this app
     */
    public boolean isLicensed() {
        // checkSignatures gives SIGNATURE_MATCH only when both packages are installed and share
        // their signatures; a missing key package yields another code, so the result is false.
        return PackageManager.SIGNATURE_MATCH == getPackageManager().checkSignatures(getPackageName(), KEY_PACKAGE_NAME);
    }
}
