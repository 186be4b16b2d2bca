package com.jf.utile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding and scaling for album art read from song folders and tags.
 */
public class ImageUtil {

    /**
     * Longest side, in pixels, that scaleBitmap2 leaves an album picture with. It matches the
     * 500x500 that MusicUtil2 asks decodeSampledBitmapFromFile for.
     */
    private static final int MAX_SIDE = 500;

    /**
     * Decodes an image file at a reduced size: the largest power-of-two sample size that keeps
     * both sides at least reqWidth x reqHeight. A 2000x1500 file asked for 500x500 decodes at
     * 1/2 (1000x750). Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales a picture down, keeping its aspect, so that its longer side is at most 500 px: 1200x800
     * becomes 500x333. A picture that already fits is returned as it is.
     */
    public static Bitmap scaleBitmap2(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float ratio = (float) MAX_SIDE / longer;
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
