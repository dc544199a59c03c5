/*
 * Thin wrapper over android.util.Log that writes info and warning lines under a fixed default tag,
 * or under a caller-given tag for info.
 */
package com.welvevo.farmmanager.util;

import android.util.Log;

import com.welvevo.farmmanager.AppConfig;

/**
 * Logcat output, written only when AppConfig.ENABLE_LOG is on.
 */
public class LogUtil {

    private static final String TAG = "farmmanager";

    public static void logInfo(String msg) {
        logInfo(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        // Null messages are skipped instead of being passed on to Log.
        if (AppConfig.ENABLE_LOG && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String msg) {
        if (AppConfig.ENABLE_LOG && msg != null) {
            Log.w(TAG, msg);
        }
    }
}
