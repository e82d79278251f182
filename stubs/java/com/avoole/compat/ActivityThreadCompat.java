// Replacement for the unpublished com.avoole utility, written from its callers: the process's
// Application, read by reflection from android.app.ActivityThread.
package com.avoole.compat;

import android.app.Application;

public class ActivityThreadCompat {

    /** The current Application, or null if it cannot be read. */
    public static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
