/*
 * Tells the host which API levels the extension needs and targets, and builds the registration
 * record with its name, key, icons and package. Control API 1 is required and 2 is targeted. The
 * sensor, notification and widget APIs are each reported as 0, and every display size is accepted.
 */
package de.cydevex.watchfaces.sony;

import android.content.ContentValues;
import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import de.cydevex.watchfaces.R;

/**
 * Used to report valid Control API and Sensor API levels supported by this
 * control and the extension configuration.
 * 
 */
public class WatchfacesRegistrationInformation extends RegistrationInformation {

    /**
     * The context.
     */
    private final Context context;

    /**
     * Creates an instance of the registration information class for the
     * extension.
     * 
     * @param context The context.
     */
    protected WatchfacesRegistrationInformation(final Context context) {
        // Kept for resolving the icon URIs and the package name when the registration
        // configuration is built.
        this.context = context;
    }

    @Override
    public int getRequiredControlApiVersion() {
        return 1;
    }

    @Override
    public int getTargetControlApiVersion() {
        return 2;
    }

    @Override
    public int getRequiredSensorApiVersion() {
        return 0;
    }

    @Override
    public int getRequiredNotificationApiVersion() {
        return 0;
    }

    @Override
    public int getRequiredWidgetApiVersion() {
        return 0;
    }

    @Override
    public ContentValues getExtensionRegistrationConfiguration() {
        String extensionName = "Watchfaces";
        // Each drawable resource is turned into a URI string, which is the form the registration
        // values store for icons.
        String iconHostapp = ExtensionUtils.getUriString(this.context,
                R.drawable.app_icon);
        String iconExtension = ExtensionUtils.getUriString(this.context,
                R.drawable.oclock_36dp);
        String icon48 = ExtensionUtils.getUriString(this.context,
                R.drawable.oclock_48dp);

        ContentValues values = new ContentValues();
        values.put("name", extensionName);
        // Uses the service's key so the registration record matches the service that created it.
        values.put("extension_key",
                WatchfacesExtensionService.EXTENSION_KEY);
        values.put("iconLargeUri", iconHostapp);
        values.put("extensionIconUri",
                iconExtension);
        values.put("extension48PxIconUri",
                icon48);
        // Taken from getRequiredNotificationApiVersion, so this entry stays 0 unless that method
        // changes.
        values.put("notificationApiVersion",
                this.getRequiredNotificationApiVersion());
        values.put("packageName",
                this.context.getPackageName());

        return values;
    }

    @Override
    public boolean isDisplaySizeSupported(final int width, final int height) {
        return true;
    }

}
