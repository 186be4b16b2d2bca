package com.jf.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs a picture, for the blurred album header of SortsActivity. The
 * picture is first drawn at 1/SAMPLING of its size, then box-blurred PASSES times across and down
 * with RADIUS (in the small picture's pixels); three box passes come close to a Gaussian blur.
 * Plain Java on the pixels, no RenderScript. The result stays small: the view that shows it
 * stretches it, which the blur hides.
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.jf.utile.GlideBlurTransformation";
    private static final int RADIUS = 8;
    private static final int SAMPLING = 4;
    private static final int PASSES = 3;

    /**
     * The context is the caller's; the blur itself needs none.
     */
    public GlideBlurTransformation(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            // across each row into temp, then down each column back into pixels
            boxBlur(pixels, temp, width, height, 1, width, RADIUS);
            boxBlur(temp, pixels, height, width, width, 1, RADIUS);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur along lines of the picture: lineCount lines of length pixels each, neighbours
     * step apart within a line and lines lineStep apart. Each output pixel is the mean of the
     * 2 * radius + 1 pixels around it, the edge pixels repeated past the ends. All four channels
     * are blurred, so transparent parts stay consistent.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lineCount, int step, int lineStep, int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // slide the window one pixel on: drop the leftmost, add the next
                int outgoing = in[start + clamp(i - radius, length) * step];
                int incoming = in[start + clamp(i + radius + 1, length) * step];
                a += (incoming >>> 24) - (outgoing >>> 24);
                r += ((incoming >> 16) & 0xff) - ((outgoing >> 16) & 0xff);
                g += ((incoming >> 8) & 0xff) - ((outgoing >> 8) & 0xff);
                b += (incoming & 0xff) - (outgoing & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + RADIUS + SAMPLING + PASSES).getBytes(Charset.forName("UTF-8")));
    }
}
