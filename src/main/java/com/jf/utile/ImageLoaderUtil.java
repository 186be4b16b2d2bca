package com.jf.utile;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jf.sidemenu.R;

/**
 * Loads album pictures from http URLs into image views through Glide. smb:// pictures do not come
 * here: their callers read them through jcifs themselves (see SortsActivity.updateBitmap).
 */
public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;

    private ImageLoaderUtil() {
    }

    public static synchronized ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    /**
     * Shows the default album picture while loading and when the URL gives no picture, so a
     * failed load never leaves the previous song's picture in place.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.large_album_default)
                .error(R.mipmap.large_album_default)
                .into(imageView);
    }
}
