// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.util.DensityUtil.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    /** Converts dp to pixels with the screen density, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
