// Stand-in for banner 1.4 (com.youth.banner:banner), which no registry serves (2.x has another
// API). Own code written from the app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills the ImageViews of a Banner: the app subclasses it and loads each image into its view.
 */
public abstract class ImageLoader {

    /** Shows image (one element of the list given to Banner.setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
