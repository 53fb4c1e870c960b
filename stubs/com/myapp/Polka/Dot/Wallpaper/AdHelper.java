package com.myapp.Polka.Dot.Wallpaper;

/**
 * Stand-in for the app's ad service, which is not rebuilt here: it loads no ad.
 */
public class AdHelper {

    public static void loadAd() {
    }
}
