// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain view showing the centre and the own location.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#EAF2E3"));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here. The Baidu MapView uses these lifecycle calls to manage its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The centre is the middle of the view; the own location is a dot placed by its offset at the current zoom. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData location = map.getMyLocation();
        MapStatus status = map.getMapStatus();
        if (location == null || status.target == null) {
            return;
        }
        // degrees to pixels at this zoom (256 px tiles, 2^zoom tiles round the world)
        double scale = 256 * Math.pow(2, status.zoom) / 360.0;
        float x = (float) (getWidth() / 2f + (location.longitude - status.target.longitude) * scale);
        float y = (float) (getHeight() / 2f - (location.latitude - status.target.latitude) * scale);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#2F80ED"));
        canvas.drawCircle(x, y, 6 * density, paint);
    }
}
