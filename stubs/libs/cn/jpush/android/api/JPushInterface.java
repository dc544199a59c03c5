// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: keeps the alias locally, no push service.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static String alias;

    /** The stand-in needs no runtime permission; nothing to ask. */
    public static void requestPermission(Context context) {
    }

    /** Keeps the alias and answers success on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Always reports code 0 here, while the JPush SDK can report server failures.
                    callback.gotResult(0, newAlias, null);
                }
            }
        });
    }
}
