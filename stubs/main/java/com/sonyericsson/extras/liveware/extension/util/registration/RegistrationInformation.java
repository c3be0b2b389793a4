/*
 * Stand-in for the registration class of Sony's SmartExtension SDK, which no registry serves.
 * Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/**
 * What an extension tells the host app about itself when it registers.
 */
public abstract class RegistrationInformation {

    public abstract int getRequiredControlApiVersion();

    public abstract int getTargetControlApiVersion();

    public abstract int getRequiredSensorApiVersion();

    public abstract int getRequiredNotificationApiVersion();

    public abstract int getRequiredWidgetApiVersion();

    public abstract ContentValues getExtensionRegistrationConfiguration();

    public abstract boolean isDisplaySizeSupported(int width, int height);
}
