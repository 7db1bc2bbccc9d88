/*
 * Stand-in for the banner-ad service, which can't be had here: it places no ad and leaves the
 * banner slot empty.
 */
package com.belvolio.nfootbalt2;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
    }
}
