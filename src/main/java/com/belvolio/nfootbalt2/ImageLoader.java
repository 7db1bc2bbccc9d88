package com.belvolio.nfootbalt2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One per app: keeps the loaded thumbnails in a memory cache, keyed by asset path.
 */

public final class ImageLoader {
    private static ImageLoader instance;
    final LruCache<String, BitmapDrawable> cache;

    private ImageLoader() {
        // an eighth of the heap, counted in kilobytes
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail for key, or starts the task that loads it and returns null.
     */
    public BitmapDrawable loadBitmap(String key, ThumbnailTask task) {
        BitmapDrawable cached = cache.get(key);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }
}
