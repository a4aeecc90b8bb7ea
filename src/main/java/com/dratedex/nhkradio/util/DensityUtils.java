/*
 * Converts a fixed 20dp to pixels with the display density.
 */
package com.dratedex.nhkradio.util;

import android.content.Context;

/**
 * Converts dp to pixels for the screen's density.
 */
public final class DensityUtils {

    /**
     * 20dp in pixels, rounded; 60 on an xxhdpi screen.
     */
    public static int dp20ToPx(Context context) {
        // The +0.5 rounds before truncation: density 2.625 gives 52.5 + 0.5, so 53.
        return (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
