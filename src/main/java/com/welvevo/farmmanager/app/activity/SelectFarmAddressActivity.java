/*
 * Lets the user pick a farm location on a map and returns its address and coordinates to the
 * caller. Device location updates re-center the map. Whenever the map comes to rest, its center is
 * reverse-geocoded, and the result becomes selectedLocation and the shown address. Commit returns
 * these with RESULT_OK, or starts locating again while nothing has been resolved. Location needs
 * ACCESS_FINE_LOCATION, and refusing it closes the screen; the LocationUtils singleton holds this
 * screen's callback until onDestroy clears it.
 */
package com.welvevo.farmmanager.app.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.functions.Action1;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.LocationData;
import com.welvevo.farmmanager.util.LocationListener;
import com.welvevo.farmmanager.util.LocationUtils;

public class SelectFarmAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.activity_select_farm_address)
    RelativeLayout activitySelectFarmAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    /**
     * Both are created in initMap and stay in use until onDestroy releases them.
     */
    private GeoCoder geoCoder = null;
    private BaiduMap baiduMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_farm_address);
        ButterKnife.bind(this);
        showToolbarTitle(R.string.farm_select_address);
        initMap();
        RxPermissions permissions = new RxPermissions(this);
        // On refusal the screen closes with a toast; on grant, locating starts again, this time
        // with the permission.
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    LocationUtils.getInstance().startLocation();
                } else {
                    finish();
                    showToast(R.string.permissions_failure);
                }
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // 初始化地理编码检索实例
        geoCoder = GeoCoder.newInstance();
        // 创建地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap = mapView.getMap();
        // 允许定位
        baiduMap.setMyLocationEnabled(true);
        // Each time the map comes to rest, whether the user dragged it or the location update
        // below moved it, its center is sent for reverse geocoding. The loading indicator stays up
        // until a result callback dismisses it.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                showLoading();
                // 发起反地理编码请求
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });
        LocationUtils.getInstance().setCallback(new LocationListener() {
            @Override
            public void onLocation(LocationData data) {
                // Dismisses the loading shown by commit or the locate button even when no location
                // arrives, and in that case the map stays where it is.
                dismissLoading();
                if (data != null) {
                    // Marks the user's position with a fixed direction of 100, then animates the
                    // map to that point at zoom 18.
                    MyLocationData locData = new MyLocationData.Builder()
                            .direction(100).latitude(data.getLatitude())
                            .longitude(data.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    //设置地图中心点以及缩放级别
                    LatLng ll = new LatLng(data.getLatitude(), data.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });
        LocationUtils.getInstance().startLocation();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Loading is dismissed before the error check, so a failed lookup never leaves the
        // indicator showing; on failure, the previous selection and address remain.
        dismissLoading();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        baiduMap.clear();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        selectedLocation = result.getLocation();
        tvLocation.setText(result.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        dismissLoading();
        // Reverse lookups are handled the same way: a failure keeps the last selection and label.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // Removes earlier overlays and centers on the resolved point, then stores that point and
        // its address for commit.
        baiduMap.clear();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        selectedLocation = result.getLocation();
        tvLocation.setText(result.getAddress());
    }

    /**
     * Null until a geocode result succeeds; commit checks it to choose between returning a result
     * and locating again.
     */
    private LatLng selectedLocation;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                // Nothing has been resolved yet, so the code locates again instead of returning an
                // empty result.
                if (selectedLocation == null) {
                    showLoading();
                    LocationUtils.getInstance().startLocation();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("address", tvLocation.getText().toString());
                    // Formats the coordinates as "latitude , longitude" with six decimals, for
                    // example 31.230416 , 121.473701.
                    bundle.putString("coordinate", String.format("%f , %f", selectedLocation.latitude, selectedLocation.longitude));
                    finishWithResult(RESULT_OK, bundle);
                }
                break;
            case R.id.ib_location:
                showLoading();
                LocationUtils.getInstance().startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        geoCoder.destroy();
        LocationUtils.getInstance().setCallback(null);
    }

    @Override
    protected void onResume() {
        // The map view needs the activity's resume and pause forwarded to it.
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
