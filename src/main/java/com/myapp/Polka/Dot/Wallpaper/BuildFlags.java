/*
 * Holds switches fixed at build time; isRestricted always answers false here.
 */
package com.myapp.Polka.Dot.Wallpaper;

/**
 * Flags fixed when the app is built.
 */
public class BuildFlags {

    /** A restricted build offers no wallpaper entries. This build is not restricted. */
    public static boolean isRestricted() {
        return false;
    }
}
