/*
 * One instance, made on the first getInstance call, serves every screen, so decoded images outlive
 * the activity that asked for them. A decode runs on the single worker thread, is put into the
 * LruCache first and only then posted, so any request made after its callback is a hit.
 */
package com.myapp.Polka.Dot.Wallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Drawables decoded from assets, kept by asset path. A miss is decoded off the main thread and
 * handed to its callback on the main thread.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * With no sizeOf override, LruCache counts entries, so at most 32 drawables are kept and the
     * least recently used one is evicted first.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
    /**
     * One worker thread decodes requests in the order they arrive, one at a time.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        // The application context is stored, so the cache does not keep the first calling activity
        // alive.
        if (instance == null) instance = new ImageCache(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting to decode it; the callback
     * then gets it on the main thread. An asset that cannot be read is left out.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = cache.get(assetPath);
        // A path whose decode is still queued is queued again, so two quick requests for one path
        // decode it twice.
        if (drawable == null) {
            loader.execute(() -> {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    BitmapDrawable loaded = new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeStream(in));
                    // LruCache synchronizes its own get and put, so the worker and the main thread
                    // share it without further locking.
                    cache.put(assetPath, loaded);
                    // Posting moves the view update onto the main thread, where views may be
                    // touched.
                    mainHandler.post(() -> callback.onImageLoaded(loaded));
                } catch (IOException e) {
                    // An unreadable asset is only logged: no callback runs, so the waiting view
                    // keeps its tag.
                    e.printStackTrace();
                }
            });
        }
        return drawable;
    }
}
