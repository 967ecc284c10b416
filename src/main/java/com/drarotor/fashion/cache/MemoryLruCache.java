/*
 * Bitmap memory cache for Volley's ImageLoader. Because sizeOf reports each bitmap's memory,
 * maxSize acts as a byte budget and least recently used bitmaps are evicted beyond it.
 */
package com.drarotor.fashion.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.drarotor.fashion.utils.Utils;

public class MemoryLruCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    public MemoryLruCache(int maxSize) {
        super(maxSize);
    }

    public int sizeOf(String key, Bitmap value) {
        return getBitmapSize(value);
    }

    public Bitmap getBitmap(String cacheKey) {
        return get(cacheKey);
    }

    public void putBitmap(String cacheKey, Bitmap bitmap) {
        put(cacheKey, bitmap);
    }

    /**
     * Uses the best size API the platform offers, falling back to row bytes times height; for
     * example, 100 rows of 400 bytes gives 40,000.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (Utils.hasKitKat()) {
            return bitmap.getAllocationByteCount();
        }

        if (Utils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }

        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
