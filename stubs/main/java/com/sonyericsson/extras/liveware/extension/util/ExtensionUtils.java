/*
 * Stand-in for a helper of Sony's SmartExtension SDK, which no registry serves. Written from this
 * project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;

public final class ExtensionUtils {

    private ExtensionUtils() {
    }

    /**
     * @return the URI through which the host app reads the resource, android.resource://package/id
     */
    public static String getUriString(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
    }
}
