/*
 * Supplies the gallery index a screen falls back to: always 0, the first photo.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.content.Context;

/**
 * The gallery position a screen starts at.
 */
public class DefaultIndexProvider {

    /** The first photo. */
    public static int getDefaultIndex(Context context) {
        return 0;
    }
}
