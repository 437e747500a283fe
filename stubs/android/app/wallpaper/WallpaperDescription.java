package android.app.wallpaper;

/**
 * Stand-in for the host, not the app: an empty class of Android 36 that Robolectric's wallpaper
 * shadow names and the SDK 35 jar lacks. Without it WallpaperManager.getInstance fails under test.
 */
public class WallpaperDescription {
}
