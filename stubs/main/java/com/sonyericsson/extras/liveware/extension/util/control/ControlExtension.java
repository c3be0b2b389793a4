/*
 * Stand-in for the control class of Sony's SmartExtension SDK, which no registry serves. Written
 * from this project's callers; the watch and its host app are not rebuilt.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One control shown on the watch; it talks to the host app with broadcasts.
 */
public abstract class ControlExtension {

    public static final String ACTION_DISPLAY_DATA = "com.sonyericsson.extras.aef.control.DISPLAY_DATA";
    public static final String ACTION_SET_SCREEN_STATE = "com.sonyericsson.extras.aef.control.SET_SCREEN_STATE";
    /**
     * The PNG bytes of a display intent.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SCREEN_STATE = "screen_state";

    protected final Context mContext;
    protected final String mHostAppPackageName;

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    protected void setScreenState(int state) {
        sendToHostApp(new Intent(ACTION_SET_SCREEN_STATE).putExtra(EXTRA_SCREEN_STATE, state));
    }

    protected void showBitmap(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        sendToHostApp(new Intent(ACTION_DISPLAY_DATA).putExtra(EXTRA_DATA, png.toByteArray()));
    }

    protected void sendToHostApp(Intent intent) {
        intent.setPackage(mHostAppPackageName);
        mContext.sendBroadcast(intent);
    }
}
