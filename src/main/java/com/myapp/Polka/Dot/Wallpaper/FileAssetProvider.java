/*
 * Serves files packaged in the app's assets through a content provider, so other apps can read
 * them by URI. The URI path, minus its leading slash, is used as the asset path: openAssetFile and
 * openTypedAssetFile return a descriptor for it. query returns one row with the name, MIME type
 * and, when it can be measured, the size. Insert, update, delete and openFile do nothing. Every
 * method reads through the AssetManager that onCreate stores, so none of them works before
 * onCreate has run.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and query goes through it.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every URI is reported as JPEG whatever its path, matching the mime_type value that query
        // puts in its row.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // A URI whose path is "/Gallery123876/gallery_0/x.jpg" yields
        // "Gallery123876/gallery_0/x.jpg", the asset-relative form that openFd expects.
        String path = uri.getPath().substring(1);
        if (path == null) throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            // The IOException is turned into FileNotFoundException because that is the only
            // checked exception this override declares.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Formats the unable_to_open_file string resource with the URI, taking resources from the
     * application instance because this method is static.
     */
    private static String buildErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        // Returns no descriptor; reads are served by the asset-backed open methods above.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException
    {
        // The MIME filter and options are ignored; the lookup is the same as in openAssetFile.
        String path = uri.getPath().substring(1);
        if (path == null) throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        String path = uri.getPath().substring(1);
        // Length stays 0 when the asset can't be opened as a descriptor, since that IOException is
        // swallowed and a row is still returned.
        long length = 0;
        if (path != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assets.openFd(path);
                if (fd != null) length = fd.getLength();
            } catch (IOException ignore) {
            } finally {
                try {
                    // The descriptor is opened only to read its length, so it is closed here on
                    // every path.
                    if (fd != null) fd.close();
                } catch (IOException ignore) {
                }
            }
        }
        String[] cols;
        // With no known length the _size column is left out entirely rather than reported as 0.
        if (length == 0) {
            cols = new String[] {
                    "_display_name",
                    "mime_type",
                    "_data"
            };
        } else {
            cols = new String[] {
                    "_display_name",
                    "_size",
                    "mime_type",
                    "_data"
            };
        }
        MatrixCursor cursor = new MatrixCursor(cols);

        if (length == 0) {
            // Both _display_name and _data get the last path segment, for example "x.jpg".
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return cursor;
    }
}
