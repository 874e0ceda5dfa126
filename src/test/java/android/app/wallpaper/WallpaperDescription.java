// Empty stand-in for an Android 16 class, for the Robolectric host only: Robolectric 4.18.1's
// WallpaperManager shadow names it in its method signatures, so on SDK 35, which lacks it,
// WallpaperManager fails to load with NoClassDefFoundError. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
