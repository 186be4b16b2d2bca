package com.jf.utile.a3gcacheutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Third cache level: for a URL missing from memory, shows the default image, then takes the
 * bitmap from the local cache or else downloads it; either way it goes into the memory cache (and
 * a download into the local cache too) and onto the ImageView. The view is tagged with its URL,
 * so a view reused for another URL in the meantime keeps the newer one.
 */
public class NetworkCache {
    private static final String TAG = "NetworkCache";
    private MemoryCache mMemoryCache;
    private LocalCache mLocalCache;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkCache(Context context, MemoryCache memoryCache, LocalCache localCache) {
        this.mMemoryCache = memoryCache;
        this.mLocalCache = localCache;
    }

    /**
     * Call on the main thread. defaultBitmap shows until the image is there, and stays when it
     * cannot be had.
     */
    public void getBitmapFromNet(Bitmap defaultBitmap, final String url, final ImageView imageView) {
        imageView.setImageBitmap(defaultBitmap);
        imageView.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mLocalCache.getBitmapFromLocal(url);
                if (bitmap == null) {
                    bitmap = download(url);
                    if (bitmap != null) {
                        mLocalCache.setBitmapToLocal(url, bitmap);
                    }
                }
                if (bitmap == null) {
                    return;
                }
                mMemoryCache.setBitmapCacheToMemory(url, bitmap);
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "download " + url + " code=" + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " e:" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
