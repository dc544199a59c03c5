/*
 * Holds app-wide storage paths under external storage and a mutable static mode value, default 1,
 * shared by all callers.
 */
package com.welvevo.farmmanager.app.constants;

import android.os.Environment;

public class AppConfig {
    public final static String rootDir = Environment.getExternalStorageDirectory() + "/lvge/";

    public final static String imageDir = AppConfig.rootDir + "/Image/";


    public static int mode = 1;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        AppConfig.mode = mode;
    }
}
