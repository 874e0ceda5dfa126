package com.talnodex.co;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks the route of the screens' "set as wallpaper". No wallpaper helper ships with this app, so
 * when nothing takes the ATTACH_DATA chooser, the screens set the wallpaper through
 * WallpaperManager themselves.
 */
public final class WallpaperHelper {

    /**
     * Whether the ATTACH_DATA chooser route may be used below API 9. It may not: there the
     * screens set the asset directly.
     */
    public static boolean isChooserSupported() {
        return false;
    }

    /**
     * Whether a wallpaper helper is present to take over when nothing handles the chooser.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Hands over to the wallpaper helper: opens the system's wallpaper picker.
     */
    public static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
