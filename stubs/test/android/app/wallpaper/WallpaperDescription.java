/*
 * Stand-in for a class of a later Android SDK than the one tested (35). Robolectric 4.18.1's
 * WallpaperManager shadow names it in a method signature, and without it WallpaperManager cannot
 * load on SDK 35. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
