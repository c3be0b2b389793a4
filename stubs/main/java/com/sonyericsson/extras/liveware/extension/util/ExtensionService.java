/*
 * Stand-in for the service class of Sony's SmartExtension SDK, which no registry serves. Written
 * from this project's callers; the watch and its host app are not rebuilt.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the host app's intents and runs the controls' lifecycles from them.
 */
public abstract class ExtensionService extends Service {

    public static final String ACTION_REGISTER_REQUEST = "com.sonyericsson.extras.aef.registration.EXTENSION_REGISTER_REQUEST";
    public static final String ACTION_START = "com.sonyericsson.extras.aef.control.START";
    public static final String ACTION_RESUME = "com.sonyericsson.extras.aef.control.RESUME";
    public static final String ACTION_PAUSE = "com.sonyericsson.extras.aef.control.PAUSE";
    public static final String ACTION_STOP = "com.sonyericsson.extras.aef.control.STOP";
    /**
     * The host app names itself in this extra of its intents.
     */
    public static final String EXTRA_HOST_PACKAGE_NAME = "host_package_name";
    /**
     * The host app's table of registered extensions.
     */
    public static final Uri REGISTRATION_URI = Uri.parse("content://com.sonyericsson.extras.liveware.aef.registration/extensions");

    protected final String mExtensionKey;

    private final Map<String, ControlExtension> controls = new HashMap<>();

    public ExtensionService(String extensionKey) {
        mExtensionKey = extensionKey;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();

    public ControlExtension createControlExtension(String hostAppPackageName) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        String hostAppPackageName = intent.getStringExtra(EXTRA_HOST_PACKAGE_NAME);
        if (ACTION_REGISTER_REQUEST.equals(action)) {
            getContentResolver().insert(REGISTRATION_URI, getRegistrationInformation().getExtensionRegistrationConfiguration());
        } else if (ACTION_START.equals(action)) {
            ControlExtension control = createControlExtension(hostAppPackageName);
            if (null != control) {
                controls.put(hostAppPackageName, control);
                control.onStart();
            }
        } else if (controls.containsKey(hostAppPackageName)) {
            ControlExtension control = controls.get(hostAppPackageName);
            if (ACTION_RESUME.equals(action)) {
                control.onResume();
            } else if (ACTION_PAUSE.equals(action)) {
                control.onPause();
            } else if (ACTION_STOP.equals(action)) {
                control.onStop();
                control.onDestroy();
                controls.remove(hostAppPackageName);
            }
        }
        // A running control keeps the service, which holds it, alive.
        if (controls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
