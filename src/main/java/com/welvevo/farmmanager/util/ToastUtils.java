/*
 * Shows short toasts through a single PicToast held in a static field and reused across calls, so
 * a new message replaces the text and icon of the current toast instead of stacking another one.
 * showToast centres the text with a transparent icon, showToastWithOption sets a chosen icon, and
 * showToastOnUiThread posts showToast to an activity's UI thread. Every method ignores null or
 * empty text.
 */
package com.welvevo.farmmanager.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.PicToast;

public class ToastUtils {

    private static PicToast toast;


    /**
     * show toast
     * 显示Toast
     *
     * @param activity
     * @param msg
     */
    public static void showToastOnUiThread(final Activity activity, final String msg) {
        // Checking before posting means empty messages never queue a runnable.
        if (!TextUtils.isEmpty(msg)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hands over the application context, not the activity, so a toast first
                    // created here holds no reference to the activity.
                    showToast(activity.getApplicationContext(), msg);
                }
            });
        }
    }

    public static void showToastWithOption(Context ct, int resIcon, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                // A toast is created only when none exists; a reused toast keeps whatever gravity
                // it was built with.
                toast = PicToast.makeText(ct, text, Toast.LENGTH_SHORT);
            } else {
                // Only below ICE_CREAM_SANDWICH is the old toast cancelled before it is shown
                // again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    toast.cancel();
                }
            }
            toast.setIcon(resIcon);
            toast.setText(text);
            toast.show();
        }
    }

    public static void showToast(Context ct, String text) {
        showToastWithGravity(ct, text, Gravity.CENTER);
    }

    public static void showToastWithGravity(Context ct, String text, int gravity) {
        if (!TextUtils.isEmpty(text)) {
            // A toast made for another gravity is not reused.
            if (toast == null || toast.getGravity() != gravity) {
                toast = PicToast.makeText(ct, text, Toast.LENGTH_SHORT, gravity);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    toast.cancel();
                }
            }
            // A transparent colour serves as the icon, so these toasts show text only.
            toast.setIcon(R.color.transparent);
            toast.setText(text);
            toast.show();
        }
    }
}
