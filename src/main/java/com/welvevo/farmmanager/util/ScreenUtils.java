/*
 * Window-level helpers that hide system UI for an activity, either through a window flag or
 * through the decor view's system UI flags.
 */
package com.welvevo.farmmanager.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Hides the status bar.
     */
    public static void setFullScreen(Activity activity) {
        // The flag is set both as value and as mask, so only FLAG_FULLSCREEN changes and the
        // window's other flags stay as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the system bars too; a swipe from the edge shows them for a while.
     */
    public static void setImmersive(Activity activity) {
        // The LAYOUT_ flags lay content out as if the bars were already hidden, so the layout does
        // not jump when they appear or disappear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
