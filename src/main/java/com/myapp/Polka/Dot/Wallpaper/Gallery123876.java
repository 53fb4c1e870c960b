/*
 * Shows a grid of photos stored in the app's assets. A tap opens a detail screen at that position,
 * and a long press offers "set as wallpaper" and "share". PhotoAdapter loads thumbnails through
 * ImageCache, keyed by the same asset path that getImageAssetPath builds. The wallpaper action
 * first obtains storage permission. It then copies the asset into the public Pictures folder,
 * registers the copy with MediaStore and offers an ACTION_ATTACH_DATA chooser, falling back to a
 * picker or to writing the stream directly. Sharing passes a content URI that the asset provider
 * serves. wallpaperPending is shared between the wallpaper paths and WallpaperChangeReceiver,
 * which onCreate registers and onDestroy unregisters.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery123876 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * A context menu item's group id selects the action, and its item id carries the adapter
     * position of the long-pressed photo.
     */
    private static final int MENU_GROUP_ID_WALLPAPER = 1;
    private static final int MENU_GROUP_ID_SHARE = 3;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER = 2;

    /**
     * Static and read once from BuildFlags; when false, restricted builds get no wallpaper menu
     * item.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isRestricted();
    private static boolean shareEnabled = true;
    /**
     * Filled from DefaultIndexProvider in onCreate while it is still -1.
     */
    int savedIndex = -1;
    private int lastIndex = -1;
    int permissionAction; // request code to indicate which action follows permission grant
    private int pendingPosition; // position of the clicked image while requesting permission
    /**
     * Set just before a direct setStream and cleared on failure or by the receiver, so the success
     * toast appears only for changes started here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    /**
     * Computed in onCreate and also passed to the adapter as the square thumbnail size.
     */
    private int columnWidth = 0; // pixel width of column in the grid
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutStyle = 1;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Binds photo file names from an array resource to thumbnail views, loading each image through
     * the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /** File names of the photos to show in the grid. */
        String[] photoFiles;
        /** The identifier of the array resource storing the photo file names. */
        int photoFilesArrayId = R.array.Gallery123876_photo_index_files;

        private final LayoutInflater inflater;
        private int thumbnailSize;
        private OnPhotoClickListener clickListener;

        Resources resources;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int thumbnailSize,
                            OnPhotoClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once; positions index this array here, while getImageAssetPath indexes
            // R.array.Gallery123876_photo_files, so the two arrays must list the same photos in
            // the same order.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder myHolder = (PhotoViewHolder) holder;
            if (myHolder != null && myHolder.thumbnail != null) {
                // For "a.jpg" the key is "Gallery123876/gallery_0/a.jpg", the same path
                // getImageAssetPath builds for the asset.
                String tag = "Gallery123876/gallery_0/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(myHolder.thumbnail, tag);
                // The tag is set on the view before the cache lookup and is also handed to the
                // callback along with the view.
                myHolder.thumbnail.setTag(tag);
                BitmapDrawable drawable = imageCache.getDrawable(tag, callback);
                if (drawable != null) {
                    myHolder.thumbnail.setImageDrawable(drawable);
                    // A drawable returned at once is shown directly, and the tag is cleared.
                    myHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(layout, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize,
                                   OnPhotoClickListener clickListener)            {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only if at least one action is enabled, so
                // with both off a long press opens no menu.
                if (isWallpaperEnabled() || isShareEnabled()) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of thumbnailSize pixels, which is the column
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // This can be RecyclerView.NO_POSITION (-1) while the item is changing.
                    int position = getAdapterPosition();
                    listener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo info)
            {
                // The position becomes each menu item's id; onContextItemSelected hands id -1 to
                // the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (isWallpaperEnabled()) {
                    menu.add(MENU_GROUP_ID_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (isShareEnabled()) menu.add(MENU_GROUP_ID_SHARE, position, 0, R.string.photo_context_menu_share);
            }
        }

    }

    private Uri saveImageToGallery(int position, boolean wallpaper) {
        String assetPath = getImageAssetPath(position);
        Uri uri = null;
        if ("" != assetPath) uri = Uri.parse(assetPath);

        if (uri != null) {
            String fileName = uri.getLastPathSegment();
            // The suffix runs from the last dot, so "a.jpg" gives ".jpg".
            String suffix = fileName.substring(fileName.lastIndexOf("."));
            if (wallpaper) {
                // Wallpaper copies are named after their role rather than the asset, giving
                // "wallpaper.jpg", then "wallpaper1.jpg" and so on.
                fileName = "wallpaper";
                if (uri.getLastPathSegment() == null || "".equals(uri.getLastPathSegment())) {
                    suffix = ".jpg";
                } else {
                    suffix = uri.getLastPathSegment().substring(uri.getLastPathSegment().lastIndexOf("."));
                }
            } else if (uri.getLastPathSegment() == null || "".equals(uri.getLastPathSegment())) {
                fileName = "image";
                suffix = ".jpg";
            }

            // From Froyo on, the platform's public Pictures directory is used; on older levels, a
            // Pictures folder at the external storage root.
            File dir = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"))
                    + File.separator + "Polka Dot Wallpaper");
            if (!dir.exists()) dir.mkdirs();
            File file = null;
            String fileUri = dir.getAbsolutePath();
            if (fileUri != null) fileUri = uniqueFileUri(fileUri, fileName, suffix);
            if (fileUri != null) {
                uri = Uri.parse(fileUri);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
            } else {
                uri = null;
            }
            if (file != null) {
                try {
                    // A failed copy returns null, so no chooser is given a missing or partial image.
                    copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                    // The scan broadcast lets MediaStore index the copy, which getMediaStoreUri
                    // then looks up by path.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    uri = null;
                }
            }
        }
        return uri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI, for example ".../images/media/42" for _ID 42. If no row exists but the file
     * does, it inserts a row with just that path and returns the new URI. Otherwise it returns
     * null. The cursor is closed whichever branch runs.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String path = file.getAbsolutePath();
        ContentResolver content = context.getContentResolver();
        Cursor cursor = content.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        }
        if (cursor != null) cursor.close();
        return uri;
    }

    private static String uniqueFileUri(String path, String fileName, String extension) {
        String name = fileName + extension;
        File file = new File(path, name);
        int uniquifier = 0;
        while (file.exists()) {
            name = fileName + ++uniquifier + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Streams the asset into the file in 8 KB chunks, overwriting the file, and closes both
     * streams in finally. Any IOException is printed and rethrown, so saveImageToGallery can
     * return null instead of a URI to an incomplete file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file)
            throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8192];
            int bytes;
            while ((bytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns "" when the entry at this position is empty. Otherwise, for an entry "b.jpg", it
     * returns "Gallery123876/gallery_0/b.jpg", which is usable both by AssetManager and as the
     * path of a provider URI. The position must be within the array.
     */
    private String getImageAssetPath(int position) {
        String path = "";
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery123876_photo_files);
        boolean hasFile = !"".equals(files[position]);
        if (hasFile) {
            path = "Gallery123876" + "/" + "gallery_0"
                    + "/" + files[position];
        }
        return path;
    }

    /**
     * Writes the asset straight to WallpaperManager only when wallpaper is enabled, the SDK is
     * below Gingerbread and WallpaperHelper reports no stream support. Every other case goes to
     * setAsImage, which itself returns early when wallpaper is disabled.
     */
    private void setWallpaper(int position) {
        if (isWallpaperEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperHelper.hasStreamSupport())) {
            String assetPath = getImageAssetPath(position);
            if ("" != assetPath) {
                try {
                    // Raised before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows finds it set and shows the success toast.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setAsImage(position);
        }
    }

    /**
     * Saves a copy of the image and resolves it to a MediaStore content URI, returning silently if
     * either step yields null. It then offers an ACTION_ATTACH_DATA chooser with read and write
     * grants on that URI. If no activity can handle the chooser, it opens WallpaperHelper's picker
     * when available, or else writes the asset straight to WallpaperManager.
     */
    private void setAsImage(int position) {
        if (!isWallpaperEnabled()) return;
        String assetPath = getImageAssetPath(position);
        if ("" == assetPath) return;

        Uri uri = saveImageToGallery(position, isWallpaperEnabled());
        if (uri == null) return;
        File file = new File(uri.getPath());
        Uri contentUri = getMediaStoreUri(this, file);
        if (contentUri == null) return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK is added to the chooser intent itself.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e2) {
            // The picker takes precedence; only when it can't be opened is the asset written
            // directly, using the same pending flag and toast handling as setWallpaper.
            if (WallpaperHelper.canOpenPicker()) WallpaperHelper.openPicker(this);
            else try {
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } catch(NullPointerException e1) { }
        }
    }

    /**
     * Wraps an ACTION_SEND JPEG intent in a chooser. Its stream is a content URI whose path is the
     * asset path, which the provider strips of its leading slash before opening. Returns null when
     * sharing is disabled or the entry is empty.
     */
    private Intent getShareIntentForPhoto(int position) {
        Intent shareIntent = null;
        if (isShareEnabled()) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = getImageAssetPath(position);
            if ("" != assetPath) {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.myapp.Polka.Dot.Wallpaper.provider.FileAssetProvider/"
                        + assetPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdHelper.loadAd();
    }

    @Override
    public final void onPhotoClicked(int position) {
        try {
            // The detail activity is looked up by name; if that class isn't present, the click
            // does nothing.
            Class<?> cls = Class.forName("com.myapp.Polka.Dot.Wallpaper.Gallery123876_Content");
            Intent intent = new Intent(Gallery123876.this, cls);
            // CLEAR_TOP reuses an existing instance of the detail screen instead of stacking
            // another; the clicked position travels as "index_position".
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) { }
    }

    /**
     * Receives every wallpaper change, but shows the toast and clears the flag only while
     * wallpaperPending is set.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private static boolean isWallpaperEnabled() {
        return wallpaperEnabled;
    }

    private static boolean isShareEnabled() {
        return shareEnabled;
    }

    // AndromoActivity

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery123876_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
        int position = item.getItemId();
        if (position == -1) return super.onContextItemSelected(item);
        boolean result = true;
        switch (item.getGroupId()) {
            case MENU_GROUP_ID_WALLPAPER:
                if (isWallpaperEnabled()) {
                    // Both are stored because the permission result arrives later in
                    // onRequestPermissionsResult, which reads pendingPosition.
                    permissionAction = PERMISSION_REQUEST_WALLPAPER;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        // When a rationale is due, a dialog explains it, and only its OK button
                        // requests the permission; Cancel leaves the action undone.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery123876.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionAction);
                                    }
                                }
                            };
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                            dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(Gallery123876.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_WALLPAPER);
                        }
                    } else {
                        // With permission already granted, the wallpaper is set at once.
                        setWallpaper(position);
                    }
                }
                break;
            case 2:
                break;
            case MENU_GROUP_ID_SHARE:
                if (isShareEnabled()) {
                    Intent shareIntent = getShareIntentForPhoto(position);
                    // A null intent, for an empty entry, launches nothing.
                    if (shareIntent != null) startActivity(shareIntent);
                }
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the two must stay matched to the same
        // instance.
        registerReceiver(wallpaperReceiver, filter);

        if (savedIndex == -1) savedIndex = DefaultIndexProvider.getDefaultIndex(Gallery123876.this);
        setToolbarTitle(R.string.Gallery123876_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // For a 1080x1920 display: min(360, 640) = 360, so there are 3 columns of 360. For
            // 1920x1080: min(640, 360) = 360, and 1920/360 = 5, but 5.33 > 5 raises it to 6
            // columns of 1920/6 = 320. This keeps thumbnails no wider than a third of the shorter
            // side.
            final double DESIRED_COLUMN_COUNT = 3.0;
            columnWidth = Math.min(display.getWidth() / (int) DESIRED_COLUMN_COUNT,
                display.getHeight() / (int) DESIRED_COLUMN_COUNT);
            columnCount = (display.getWidth() / columnWidth);
            // Rounds the count up when columns don't divide the width evenly; the next line then
            // shrinks the width so the columns fill the width exactly.
            if (columnCount < (display.getWidth() / (double) columnWidth)) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default: layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutStyle == 1) {
                // A 4.0 spacing decoration is added only in grid mode.
                GridSpacingDecoration decoration
                    = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(adapter);
        }
        findViewById(R.id.contentAdLayout);
        AdHelper.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only this code is handled here; other codes go to the superclass.
            case PERMISSION_REQUEST_WALLPAPER: { // request code for setting wallpaper
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the position saved when the menu item was chosen; a denial or
                    // cancellation does nothing.
                    setWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
