package com.talnodex.co;

/**
 * Features that a build of the app can turn off.
 */
public final class FeatureFlags {

    /**
     * Whether "set as wallpaper" is turned off. This app offers it.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
