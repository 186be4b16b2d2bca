package com.jf.utile;

import android.content.Context;

/**
 * Unit conversions between dp, sp and pixels with the display metrics of a context.
 */
public class DisplayUtils {

    /**
     * dp to pixels, rounded to the nearest pixel: 15 dp at density 2.0 gives 30 px.
     */
    public static int convertDip2Px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Pixels to sp, for TextView.setTextSize(float), which takes sp. 28 px at a scaled density
     * of 2.0 gives 14 sp. Not rounded, so a scaled text size keeps its fraction.
     */
    public static float px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scaledDensity;
    }
}
