/*
 * On the test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class, which the SDK 35 jar lacks, so WallpaperManager cannot load without it. Empty on purpose.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
