// Stands in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names but
// the pinned SDK 35 runtime lacks; without it WallpaperManager cannot load under Robolectric.
package android.app.wallpaper;

/**
 * Final and empty: the class only has to exist under this exact package and name for class loading
 * to resolve it.
 */
public final class WallpaperDescription {
}
