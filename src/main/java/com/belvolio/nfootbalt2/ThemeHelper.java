package com.belvolio.nfootbalt2;

import android.content.Context;

public final class ThemeHelper {
    /**
     * The theme resource id the app runs with, as its manifest gives it.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
