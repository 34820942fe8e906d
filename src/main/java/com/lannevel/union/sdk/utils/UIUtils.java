/*
 * Reads screen size from the context's display metrics.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel width is divided by density, so 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** Screen height in pixels. */
    public static float getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
