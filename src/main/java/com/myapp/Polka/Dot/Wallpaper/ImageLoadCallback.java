/*
 * Carries an image view and the asset path it was bound to. When the decode finishes, it sets the
 * drawable only if the view's tag still equals that path, then clears the tag to mark the view as
 * done.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view, unless the view has been bound to another image since.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String tag;

    public ImageLoadCallback(ImageView view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (tag.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
