package com.jf.utile.a3gcacheutils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * First cache level: bitmaps by URL in memory, an LruCache using up to an eighth of the heap.
 */
public class MemoryCache {
    private LruCache<String, Bitmap> mMemoryCache;

    public MemoryCache() {
        // Sizes in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * The bitmap cached for url, or null.
     */
    public Bitmap getBitmapCacheFromMemory(String url) {
        return mMemoryCache.get(url);
    }

    public void setBitmapCacheToMemory(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }
}
