/*
 * Base for the app's screens. onCreate lays out the subclass's view, then turns on the action
 * bar's Up arrow when the subclass reports a reachable parent. onOptionsItemSelected answers Up by
 * opening the first class in getParentClassNamesArray that loads and differs from the current
 * class, then finishes this screen. ParentHelper runs the same lookup, so a subclass that asks it
 * shows Up only where tapping Up can open a screen.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the subclass's content view, so findViewById works
 * right after super.onCreate, and shows Up in the action bar when a parent screen is reachable.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** Class names of the parent screens; Up opens the first one that loads. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        // A null action bar means the window has none; Up is then simply not shown.
        if (actionBar != null && isParentReachable()) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /** Hook for loading ads once the screen is up. No ad is loaded here. */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getActionBar();
        // The title is set only when the subclass enables the toolbar and the window really has an
        // action bar.
        if (isToolbarEnabled() && actionBar != null) actionBar.setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is only shown when a parent is reachable.
        Class<?> parent = item.getItemId() == android.R.id.home ? findParentClass(this) : null;
        if (parent != null) {
            // CLEAR_TOP brings back a parent instance already in the task and removes the screens
            // above it, rather than stacking a new copy.
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // This screen closes as well, so Back after Up does not return to it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first parent class that loads and is not the activity's own, or null. */
    private static Class<?> findParentClass(AndromoActivity activity) {
        // Names are tried in array order; one that fails to load is skipped so a later name can
        // still serve.
        for (String name : activity.getParentClassNamesArray()) {
            try {
                Class<?> cls = Class.forName(name);
                // Skipping the activity's own class keeps Up from reopening the same screen; a
                // screen that lists only itself has no parent.
                if (cls != activity.getClass()) return cls;
            } catch (ClassNotFoundException e) { }
        }
        return null;
    }

    public static class ParentHelper {

        /** Whether the activity's parent class names name a loadable screen other than itself. */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }
    }
}
