package com.belvolio.nfootbalt2;

import android.app.ActivityManager;

public final class DeviceCheck {
    /**
     * A device driven by a test monkey must not change the wallpaper.
     */
    public static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
