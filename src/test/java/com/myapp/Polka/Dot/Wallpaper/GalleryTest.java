/*
 * Robolectric tests of the grid and its detail screen, run with native graphics so decoded bitmaps
 * have real pixels. They check that each cell shows the very drawable ImageCache holds for its
 * asset, and that a late image is dropped once its view has been rebound. They also check that a
 * tap opens the detail screen at the tapped index and that Up leads from the detail screen back to
 * the grid.
 */
package com.myapp.Polka.Dot.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The grid, a tap on a photo and Up from the detail screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private Gallery123876 grid;
    private RecyclerView recycler;

    @Before
    public void startLauncher() throws Exception {
        grid = (Gallery123876) StartApp.start(StartApp.launcherIntent());
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
    }

    /** The photo's drawable is ImageCache's for the asset, whose centre has the given colour. */
    private static void assertShowsAsset(ImageView view, String file, int colourShift) {
        // The asset is already cached because StartApp.start waited for it, so this returns the
        // cached drawable and the null callback is never used.
        BitmapDrawable drawable = ImageCache.getInstance(view.getContext())
                .getDrawable("Gallery123876/gallery_0/" + file, null);
        // Sameness proves the view shows the cached instance, not a second decode.
        assertSame(drawable, view.getDrawable());
        Bitmap bitmap = drawable.getBitmap();
        // The centre pixel stands for the photo's colour.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            // ARGB puts red at shift 16, green at 8 and blue at 0; the chosen channel must exceed
            // each other one by more than 60.
            if (shift != colourShift) assertTrue((pixel >> colourShift & 0xFF) > (pixel >> shift & 0xFF) + 60);
        }
    }

    @Test
    public void launcherShowsOneThumbnailPerPhotoDecodedThroughImageCache() {
        // Three photos give three cells.
        assertEquals(3, recycler.getChildCount());
        String[] files = grid.getResources().getStringArray(R.array.Gallery123876_photo_index_files);
        for (int i = 0; i < 3; i++) {
            // 16 - 8 * i gives red for cell 0, green for cell 1 and blue for cell 2.
            assertShowsAsset((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail),
                    files[i], 16 - 8 * i);
        }
    }

    @Test
    public void imageArrivingAfterTheViewIsReboundIsNotShown() {
        ImageView view = new ImageView(grid);
        // The view is now bound to blue_dot, while the callback below still holds red_dot's path.
        view.setTag("Gallery123876/gallery_0/blue_dot.jpg");
        // A drawable without a bitmap is enough, since the callback must not use it.
        new ImageLoadCallback(view, "Gallery123876/gallery_0/red_dot.jpg")
                .onImageLoaded(new BitmapDrawable(grid.getResources(), (Bitmap) null));
        assertNull(view.getDrawable());
        // The tag stays, so the view is still waiting for its own image.
        assertEquals("Gallery123876/gallery_0/blue_dot.jpg", view.getTag());
    }

    @Test
    public void tapOnSecondCellOpensDetailScreenShowingSecondPhoto() throws Exception {
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery123876_Content.class.getName(), intent.getComponent().getClassName());
        // The tapped position travels in index_position.
        assertEquals(1, intent.getIntExtra("index_position", -1));
        // Starting the detail screen from the recorded intent shows cell 1's photo, which is
        // green.
        Activity detail = StartApp.start(intent);
        assertShowsAsset((ImageView) detail.findViewById(R.id.photo), "green_dot.jpg", 8);
    }

    @Test
    public void upFromDetailScreenOpensGridWhichShowsNoUp() {
        // Built with no extras, the detail screen falls back to the default index.
        Activity detail = Robolectric.setupActivity(Gallery123876_Content.class);
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse((grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(Gallery123876.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Up also finishes the detail screen.
        assertTrue(detail.isFinishing());
        // On the grid Up is not handled, so clickMenuItem reports false.
        assertFalse(shadowOf(grid).clickMenuItem(android.R.id.home));
    }
}
