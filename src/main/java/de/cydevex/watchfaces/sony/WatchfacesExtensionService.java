/*
 * Extension service that registers under a fixed key, supplies the registration details and
 * creates a new control for each host application package. It does not keep running while
 * connected.
 */
package de.cydevex.watchfaces.sony;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

public class WatchfacesExtensionService extends ExtensionService {

    /**
     * The same constant is written as extension_key in the registration values.
     */
    public static final String EXTENSION_KEY = "com.example.watchfaces";

    /**
     * Creates an instance of the extension service.
     */
    public WatchfacesExtensionService() {
        super(EXTENSION_KEY);

    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new WatchfacesRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
        // Each new control replaces the static instance that the renderer talks to.
        return new WatchfacesControlExtension(this, hostAppPackageName);
    }

}
