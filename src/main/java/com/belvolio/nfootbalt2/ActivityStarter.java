/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.belvolio.nfootbalt2;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
