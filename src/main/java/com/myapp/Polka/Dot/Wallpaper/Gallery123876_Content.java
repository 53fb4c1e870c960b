/*
 * Detail screen for one photo. It reads the index_position extra, falling back to
 * DefaultIndexProvider, looks up that file name in the photo array and asks ImageCache for the
 * asset: a hit is shown at once, a miss is filled in later by ImageLoadCallback. Its parent class
 * list drives Up through AndromoActivity.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: the photo of R.array.Gallery123876_photo_files at the index_position extra,
 * full size. Up returns to the grid.
 */
public class Gallery123876_Content extends AndromoActivity {

    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery123876_activity_title);
        // Without the extra, position is the default 0; any index given must lie within
        // R.array.Gallery123876_photo_files.
        int position = getIntent().getIntExtra("index_position",
                DefaultIndexProvider.getDefaultIndex(this));
        String[] photoFiles = getResources().getStringArray(R.array.Gallery123876_photo_files);
        ImageView photo = findViewById(R.id.photo);
        // As in the grid, the asset path is the cache key and the view tag.
        String tag = "Gallery123876/gallery_0/" + photoFiles[position];
        // The tag is set before the lookup, so a callback arriving later finds it matching and
        // fills the view; while set, it also marks the view as still waiting.
        photo.setTag(tag);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(tag,
                new ImageLoadCallback(photo, tag));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit the tag is cleared at once, the same "done" mark ImageLoadCallback
            // leaves after a late load.
            photo.setTag(null);
        }
    }

    // AndromoActivity

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123876_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is shown only if some class in activity_000_classes loads and is not this one.
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }
}
