// Replacement for the unpublished com.avoole utility, written from its callers: activity state.
package com.avoole.util;

import android.app.Activity;

public class ActivityUtils {

    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
