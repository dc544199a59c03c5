/*
 * Lazily created singleton that answers location requests without subscribing to updates.
 * startLocation reads every enabled provider's last fix, keeps the newest and posts it to the main
 * looper. All callers share the single callback field, so setCallback must come before
 * startLocation, and a later setCallback also redirects answers already queued.
 */
package com.welvevo.farmmanager.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.LocationData;

/**
 * One-shot device location: each startLocation reports the newest last known position of the
 * device's location providers to the callback, on the main thread (null when none is known or
 * the location permission is missing).
 */
public class LocationUtils {

    private static LocationUtils instance;

    /**
     * Handler on the main looper, so results reach the listener on the UI thread whichever thread
     * called startLocation.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationListener callback;

    private LocationUtils() {
    }

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * Replaces the listener of the previous caller.
     */
    public void setCallback(LocationListener callback) {
        this.callback = callback;
    }

    public void startLocation() {
        // The provider lookup runs synchronously on the calling thread; only the delivery is
        // posted.
        final LocationData data = lastKnownLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the post runs, not when it was queued; with no listener
                // set, the result is dropped.
                if (callback != null) {
                    callback.onLocation(data);
                }
            }
        });
    }

    private LocationData lastKnownLocation() {
        LocationManager manager = (LocationManager) BaseApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers; with none enabled the loop does
            // nothing and null is reported.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Newest fix time wins: a fix stamped 1000 loses to one stamped 2000, whichever
                // provider each came from.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Missing location permission surfaces as SecurityException, which is reported as
            // null, the same as no known fix.
            return null;
        }
        return best == null ? null : new LocationData(best.getLatitude(), best.getLongitude());
    }
}
