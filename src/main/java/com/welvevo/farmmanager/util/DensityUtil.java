/*
 * Converts density-independent lengths to pixels for the current display.
 */
package com.welvevo.farmmanager.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Pixels of a length in dp on this screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds non-negative values: 3dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.0, so 5 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
