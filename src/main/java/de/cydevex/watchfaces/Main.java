/*
 * Hosts the libGDX application that draws the faces on the phone. The one live instance is kept in
 * a static field so that stopMain can finish it from a service or other code without an activity
 * reference. startMain and stopMain open and close the screen from any Context. getDeviceStatus
 * lazily builds the single DeviceStatus the faces share.
 */
package de.cydevex.watchfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

import de.cydevex.watchfaces.sony.WatchfacesControlExtension;

/**
 * Shows the watch faces on the phone; while it runs, WatchRenderer also copies them to the watch.
 */
public class Main extends AndroidApplication {

    private static Main running;
    private static DeviceStatus deviceStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer instance replaces the old one here, so only the instance held in running reacts
        // in onDestroy.
        running = this;
        initialize(new WatchFaces(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        // Left by the user rather than by stopMain: the watch stops showing the faces as well.
        if (this == running) {
            running = null;
            // isFinishing is false when the activity is only destroyed to be recreated, as on a
            // configuration change, so the watch keeps its faces then.
            if (isFinishing()) {
                WatchfacesControlExtension.stopControl();
            }
        }
        super.onDestroy();
    }

    public static void startMain(Context context) {
        Intent intent = new Intent(context, Main.class);
        // The caller's context may be a service or the application rather than an activity, and
        // starting an activity from one of those needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void stopMain(Context context) {
        Main main = running;
        // Cleared before finish so that the onDestroy it triggers sees this != running and does
        // not stop the watch control.
        running = null;
        if (null != main) {
            main.finish();
        }
    }

    /**
     * synchronized so that two first callers still build only one DeviceStatus; it must run after
     * OclockApplication.onCreate, or the status is built on a null context.
     */
    public static synchronized DeviceStatus getDeviceStatus() {
        if (null == deviceStatus) {
            deviceStatus = new DeviceStatus(OclockApplication.getAppContext());
        }
        return deviceStatus;
    }
}
