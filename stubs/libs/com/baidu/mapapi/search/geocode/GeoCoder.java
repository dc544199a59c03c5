// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCoder: offline, the address is the coordinate as text.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with the coordinate and "latitude,longitude" as the address. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        if (location == null) {
            return false;
        }
        // Unlike the Baidu service, which returns a street address, this gives the coordinates as
        // text. For example, 30.123456,120.5 becomes 30.12346,120.50000, and Locale.US keeps the
        // dot as the decimal mark.
        final String address = String.format(Locale.US, "%.5f,%.5f", location.latitude, location.longitude);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(
                            new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, location, address));
                }
            }
        });
        return true;
    }

    /** Drops the listener; answers still pending are not delivered. */
    public void destroy() {
        listener = null;
    }
}
