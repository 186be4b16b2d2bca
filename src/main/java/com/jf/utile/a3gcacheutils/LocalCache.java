package com.jf.utile.a3gcacheutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Second cache level: bitmaps as PNG files under LocalCache/<package>/data on the external storage
 * when it is mounted, else in the app's cache folder (the folder Settings' "clean local data"
 * empties), one file per URL, named by the URL's MD5.
 */
public class LocalCache {
    private static final String TAG = "LocalCache";
    private File cacheDir;

    public LocalCache(Context context) {
        String path = "LocalCache/" + context.getPackageName() + "/data";
        cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), path) : new File(context.getCacheDir(), path);
    }

    /**
     * The bitmap stored for url, or null.
     */
    public Bitmap getBitmapFromLocal(String url) {
        File file = new File(cacheDir, fileName(url));
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public void setBitmapToLocal(String url, Bitmap bitmap) {
        cacheDir.mkdirs();
        File file = new File(cacheDir, fileName(url));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "setBitmapToLocal e:" + e);
        }
    }

    private static String fileName(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
