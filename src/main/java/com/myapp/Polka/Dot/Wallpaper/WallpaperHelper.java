/*
 * Checks what the device offers for setting a wallpaper (stream support by SDK level, an activity
 * for ACTION_SET_WALLPAPER) and opens that picker.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the system offers for setting the wallpaper.
 */
public class WallpaperHelper {

    /** WallpaperManager.setStream exists from SDK 5. */
    public static boolean hasStreamSupport() {
        // ECLAIR is API level 5.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** Whether an app handles ACTION_SET_WALLPAPER. */
    public static boolean canOpenPicker() {
        // Uses the Application's package manager, so AndromoApplication.onCreate must have run
        // first.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void openPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
