package de.cydevex.watchfaces.sony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.cydevex.watchfaces.Main;

/**
 * Broadcast receiver that starts or stops the renderer and forwards the
 * intent to the extension service.
 * 
 */
public class WatchfacesExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        Log.e("Osmart", "onReceive: " + action);
        // start or stop rendering together with the control
        if ("com.sonyericsson.extras.aef.control.START"
                .equals(action)) {
            // The application context outlives this receiver call.
            Main.startMain(context.getApplicationContext());
        }
        else if ("com.sonyericsson.extras.aef.control.STOP"
                .equals(action)) {
            Main.stopMain(context.getApplicationContext());
        }
        // Every intent, start and stop included, is passed on to the extension service after the
        // renderer is handled.
        intent.setClass(context, WatchfacesExtensionService.class);
        context.startService(intent);
    }

}
