// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: keeps the map status and location, no tiles.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final View view;
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener listener;

    BaiduMap(View view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    /**
     * Here only setMapStatus and animateMapStatus reach this listener. In the Baidu SDK, user pans
     * and pinches report too.
     */
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update.applyTo(mapStatus));
    }

    /** Moves at once (no animation frames): start, change and finish are reported in turn. */
    public void animateMapStatus(MapStatusUpdate update) {
        move(update.applyTo(mapStatus));
    }

    /** Removes the overlays; the stand-in draws none besides the location, which stays. */
    public void clear() {
        view.invalidate();
    }

    MapStatus getMapStatus() {
        return mapStatus;
    }

    MyLocationData getMyLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    /** Only a real change is reported, so a listener that re-centres on the same point does not loop. */
    private void move(MapStatus status) {
        if (status.sameAs(mapStatus)) {
            return;
        }
        mapStatus = status;
        view.invalidate();
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
