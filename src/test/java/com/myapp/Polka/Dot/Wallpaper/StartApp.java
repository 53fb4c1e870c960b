/*
 * Launches the app under Robolectric the way the system would and records each screen. start
 * resolves the launcher activity, builds it through the full setup lifecycle and waits until no
 * view still carries an image tag; show adds a printout and a PNG. The test method can tap a grid
 * cell and press Up. launcherIntent and start are package-private so the other tests open screens
 * the same way.
 */
package com.myapp.Polka.Dot.Wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would, with Robolectric as its host: the manifest's MAIN/LAUNCHER
 * screen, then, with -Dtap=N, a click on grid cell N and Up from the screen it opens. Prints each
 * screen's title and what it shows, and writes a PNG of it under target/. Not part of the tests:
 * mvn test -Dtest=StartApp [-Dtap=1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity grid = show(launcherIntent(), "grid");
        String tap = System.getProperty("tap");
        // Without -Dtap, the run stops after the grid.
        if (tap == null) return;
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The tap value is a child index of the RecyclerView, so it must name a laid-out cell; a
        // value that is not a number throws NumberFormatException.
        recycler.getChildAt(Integer.parseInt(tap)).performClick();
        // The click only records the intent; show starts it as the next screen.
        Activity detail = show(shadowOf(grid).getNextStartedActivity(), "detail");
        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(detail).getNextStartedActivity();
        System.out.println("Up opens " + up.getComponent().getShortClassName()
                + (detail.isFinishing() ? ", the detail screen closes" : ""));
    }

    /** The manifest's MAIN/LAUNCHER screen, as the launcher resolves it. */
    static Intent launcherIntent() {
        // setPackage limits the query to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; with no MAIN/LAUNCHER activity, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // Naming the class explicitly lets start load the activity by reflection.
        return launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    /** Starts the screen that the intent names and waits for its images. */
    static Activity start(Intent intent) throws Exception {
        // The intent must name its component, and that class must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, and the activity gets this
        // intent from getIntent.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Decoding runs on ImageCache's own thread, so the screen is not ready until the posted
        // callbacks have run.
        waitForImages(activity.getWindow().getDecorView());
        return activity;
    }

    /** Starts the screen, prints what it shows and writes target/NAME.png. */
    private static Activity show(Intent intent, String name) throws Exception {
        Activity activity = start(intent);
        // The decor view covers the whole window, action bar included.
        View root = activity.getWindow().getDecorView();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // A RecyclerView means the grid; otherwise the index extra is printed, -1 when it is
        // absent.
        System.out.println(activity.getClass().getSimpleName() + ": title \""
                + activity.getActionBar().getTitle() + "\", "
                + (recycler != null ? recycler.getChildCount() + " photos in the grid"
                        : "photo " + intent.getIntExtra("index_position", -1)));
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/" + name + ".png");
        return activity;
    }

    /** Runs the main looper until no view under root waits for its image (a tag still set). */
    private static void waitForImages(View root) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; after that it returns without failing and
        // the caller sees whatever has loaded.
        for (int i = 0; i < 500 && waiting(root); i++) {
            // Sleeping gives the decode thread time, since idling alone only runs what is already
            // posted.
            Thread.sleep(10);
            // Runs the posted callbacks, which set drawables and clear tags.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean waiting(View view) {
        // Any tag counts as waiting: the app sets a tag while an image is pending and clears it
        // once the image is shown.
        if (view.getTag() != null) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and stops at the first view still waiting.
                if (waiting(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
