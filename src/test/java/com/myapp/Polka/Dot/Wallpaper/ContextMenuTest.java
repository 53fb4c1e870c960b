/*
 * Robolectric tests of the grid's long-press menu. Each test starts the launcher grid through
 * StartApp, long-presses a cell and picks a menu entry by index. It then checks the copies in the
 * public Pictures folder, broadcasts, permission requests, dialogs, toasts and started intents.
 * Other tests read the providers behind share and set-as directly through the ContentResolver and
 * compare the bytes with the asset files. Storage permission starts out missing and grantStorage
 * grants it per test.
 */
package com.myapp.Polka.Dot.Wallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

/** The grid's long-press menu: set as wallpaper and share, and the providers behind them. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {

    /**
     * Menu entries by list position: the wallpaper action is the first item and share the second.
     */
    private static final int WALLPAPER = 0;
    private static final int SHARE = 1;
    /**
     * Content URI prefix that FileAssetProvider serves for the gallery's asset folder; appending a
     * file name gives the URI of one asset.
     */
    private static final String ASSETS =
            "content://com.myapp.Polka.Dot.Wallpaper.provider.FileAssetProvider/Gallery123876/gallery_0/";

    private Gallery123876 grid;
    private File pictures;

    @Before
    public void startGrid() throws Exception {
        // Each test starts on a fresh grid whose thumbnails have finished loading, because
        // StartApp.start waits for them.
        grid = (Gallery123876) StartApp.start(StartApp.launcherIntent());
        // The folder the tests expect wallpaper copies to be saved in.
        pictures = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Polka Dot Wallpaper");
    }

    /** Long-presses grid cell position and taps the menu entry at index entry. */
    private void choose(int position, int entry) {
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        // Idling the main looper runs what the menu action posted, such as a dialog or a started
        // intent, before the assertions look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(String file) throws IOException {
        try (InputStream in = grid.getAssets().open("Gallery123876/gallery_0/" + file)) {
            // Raw asset bytes: saved copies and provider streams must match them byte for byte.
            return in.readAllBytes();
        }
    }

    private void grantStorage() {
        // Granted on the application shadow, so the app's later permission checks see it as held.
        shadowOf(grid.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void wallpaperWithPermissionSavesNumberedCopiesAndOffersThemToSetAs() throws Exception {
        grantStorage();
        choose(0, WALLPAPER);
        File copy = new File(pictures, "wallpaper.jpg");
        // The first saved copy is named wallpaper.jpg and holds cell 0's asset, red_dot.jpg,
        // unchanged.
        assertArrayEquals(asset("red_dot.jpg"), Files.readAllBytes(copy.toPath()));
        // After saving, the app asks the media scanner to index the copy; that is the first
        // broadcast.
        Intent scan = shadowOf(grid.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        // Set-as goes through a chooser titled set_as_chooser_title that wraps an ATTACH_DATA
        // intent.
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(grid.getString(R.string.set_as_chooser_title),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data is a MediaStore images URI rather than a file path.
        assertTrue(attach.getData().toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both flags checks that the read and the write grant are each set, whatever
        // other flags are present.
        assertEquals(grants, attach.getFlags() & grants);

        // A second save does not overwrite: cell 1's green_dot.jpg becomes wallpaper1.jpg because
        // wallpaper.jpg already exists.
        choose(1, WALLPAPER);
        assertArrayEquals(asset("green_dot.jpg"),
                Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndOnlyAGrantFinishesIt() throws Exception {
        // Without the grant, picking the entry only requests the permission and writes nothing
        // yet.
        choose(1, WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // The result below must carry the same request code, 2, back to the activity.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Clearing earlier intents makes the null check below reflect only the denied result.
        shadowOf(grid).clearNextStartedActivities();
        grid.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertFalse(new File(pictures, "wallpaper.jpg").exists());

        grantStorage();
        // A grant under the same code resumes the pending save of cell 1, so the chosen cell
        // survives the permission round trip.
        grid.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("green_dot.jpg"),
                Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogOkRequestsThePermission() {
        // When the system says a rationale should be shown, the app explains first instead of
        // requesting at once.
        shadowOf(grid.getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        choose(0, WALLPAPER);
        // The rationale uses the support library's AlertDialog, unlike the platform list dialog
        // the menu uses.
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(grid.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(grid.getString(android.R.string.cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No request is made until the user confirms.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppTheAssetBecomesTheWallpaperAndOnlyThatChangeIsToasted() {
        // A wallpaper change the app did not cause must not produce a toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        grantStorage();
        // Robolectric now resolves started intents against installed activities, so with no set-as
        // app present the app takes its fallback.
        shadowOf(grid.getApplication()).checkActivities(true);
        choose(2, WALLPAPER);
        // Cell 2's asset was written straight into the system wallpaper through WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid))
                .getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Once the app has set the wallpaper, the change broadcast brings the success toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(grid.getString(R.string.wallpaper_set_successfully),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSetAsAppTheWallpaperPickerOpensWhereOneIs() {
        grantStorage();
        shadowOf(grid.getApplication()).checkActivities(true);
        // A picker registered for ACTION_SET_WALLPAPER with the default category, which an
        // implicit startActivity requires to match.
        ComponentName picker = new ComponentName("com.example.wallpapers", "Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(grid.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(grid.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // With a picker present, the app opens it instead of writing the wallpaper itself.
        choose(0, WALLPAPER);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void shareOffersTheAssetWhichAnotherAppReadsThroughFileAssetProvider() throws Exception {
        // Sharing needs no storage grant: the asset itself is offered, not a saved copy.
        choose(2, SHARE);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(grid.getString(R.string.share_using),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the asset path under FileAssetProvider's authority, here blue_dot.jpg
        // for cell 2.
        assertEquals(ASSETS + "blue_dot.jpg", stream.toString());

        ContentResolver resolver = grid.getContentResolver();
        // Read through the resolver, as a receiving app would, the URI yields the asset's exact
        // bytes.
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(asset("blue_dot.jpg"), in.readAllBytes());
        }
        // A query with no projection still returns one row with display name, size and MIME type.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("blue_dot.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset("blue_dot.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void missingAssetIsNotFoundWithItsUriAndHasNoSize() {
        // A file name that is not in the asset folder.
        Uri missing = Uri.parse(ASSETS + "none.jpg");
        try {
            grid.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the URI.
            assertEquals(grid.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = grid.getContentResolver().query(missing, null, null, null, null)) {
            // A cursor still comes back, but it has no _size column, so getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }

    @Test
    public void fileProviderWrapperOpensASavedCopyInPictures() throws Exception {
        // As on a device, Pictures lies in external storage, which FileProvider's paths name.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().getParentFile().toPath());
        // FileProvider keeps path strategies per authority in a static map; clearing it makes the
        // next lookup read the paths again with the storage directory set above.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        String authority = "com.myapp.Polka.Dot.Wallpaper.fileprovider";
        // Registers FileProviderWrapper under the fileprovider authority, using the provider info
        // from the manifest.
        Robolectric.buildContentProvider(FileProviderWrapper.class)
                .create(grid.getPackageManager().resolveContentProvider(authority, 0));
        grantStorage();
        choose(0, WALLPAPER);
        // The saved copy's URI under that authority opens to the same bytes as red_dot.jpg.
        Uri uri = FileProvider.getUriForFile(grid, authority, new File(pictures, "wallpaper.jpg"));
        try (InputStream in = grid.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset("red_dot.jpg"), in.readAllBytes());
        }
    }
}
