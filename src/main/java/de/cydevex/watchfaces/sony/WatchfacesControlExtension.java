/*
 * Connects the renderer to the watch. The most recently constructed control is kept in a static
 * field, and the static methods route bitmaps, update checks and stop requests to it, doing
 * nothing while none exists. onResume and onPause toggle a running flag that, together with the
 * time the last bitmap was sent, decides whether another frame is due.
 */
package de.cydevex.watchfaces.sony;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Control extension that shows the rendered watch face on the watch.
 * 
 */
public class WatchfacesControlExtension extends ControlExtension {

    /**
     * Replaced by each new control, and set and checked under the class lock.
     */
    private static WatchfacesControlExtension instance;

    private boolean running = false;

    /**
     * Starts at 0, so the first check after resuming reports an update as due.
     */
    private long lastUpdateTime = 0;

    /**
     * Creates the control and registers it as the current instance.
     * 
     * @param hostAppPackageName Package name of host application.
     * @param context The context.
     */

    public WatchfacesControlExtension(final Context context, final String hostAppPackageName) {
        super(context, hostAppPackageName);
        synchronized (WatchfacesControlExtension.class) {
            WatchfacesControlExtension.instance = this;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        synchronized (this) {
            this.running = false;
        }
        setScreenState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (this) {
            this.running = true;
        }
        setScreenState(2);
    }

    public static void showBitmapOnWatch(Bitmap bitmap) {
        synchronized (WatchfacesControlExtension.class) {
            if (null == instance) {
                return;
            }
        }
        // Stamping the time before sending starts the 200 ms wait that needsUpdate measures.
        instance.lastUpdateTime = System.currentTimeMillis();
        instance.showBitmap(bitmap);
    }

    public static boolean watchNeedsUpdate() {
        synchronized (WatchfacesControlExtension.class) {
            if (null == instance) {
                return false;
            }
        }
        return instance.needsUpdate();
    }

    private boolean needsUpdate() {
        // abort while paused
        synchronized (this) {
            if (!this.running) {
                return false;
            }
        }

        //TODO don't use a static value here, but the device config    
        if (System.currentTimeMillis() >= this.lastUpdateTime + 200) {
            // An update is due once 200 ms have passed: with the last update at 1000 ms, 1199
            // returns false and 1200 returns true.
            return true;
        }
        return false;
    }

    public static void stopControl() {
        synchronized (WatchfacesControlExtension.class) {
            if (null == instance) {
                return;
            }
        }
        Intent intent = new Intent("com.sonyericsson.extras.aef.control.STOP_REQUEST");
        instance.sendToHostApp(intent);
    }

}
