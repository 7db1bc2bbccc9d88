package com.belvolio.nfootbalt2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Platform checks around the "set as" chooser. WallpaperManager came with ECLAIR (API 5).
 */

public final class WallpaperSupport {
    /**
     * Below ECLAIR there is no WallpaperManager, so the chooser is the only way to a wallpaper.
     */
    public static boolean supportsChooser() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Without WallpaperManager, a missing chooser handler falls back to the system's picker.
     */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static void applyFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
