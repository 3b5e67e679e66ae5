package android.app.wallpaper;

/**
 * Empty test-only class: under sdk 35 Robolectric's WallpaperManager shadow names it, and the
 * android-all jar lacks it, so WallpaperManager would fail to load without it.
 */
public class WallpaperDescription {
}
