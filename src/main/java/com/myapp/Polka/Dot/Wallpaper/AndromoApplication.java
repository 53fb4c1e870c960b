/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it; before that getInstance returns null.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.app.Application;

/**
 * The app's Application, named in the manifest, reachable from code that has no Context.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
