/*
 * Opens another screen by passing the intent unchanged to the given activity's startActivity.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
