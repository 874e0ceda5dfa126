package com.talnodex.co;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme that a screen runs with.
 */
public final class ActivityThemeResolver {

    /**
     * Returns the activity's theme resource id from the manifest: its own, else the application's.
     */
    public static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
