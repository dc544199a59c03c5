/*
 * Attaches SelectFarmAddressActivity's annotated fields, including the map view, to the views in
 * its layout and detaches them again. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. unbind drops the target first, then nulls each
 * field, and throws if called twice.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.welvevo.farmmanager.R;

public class SelectFarmAddressActivity_ViewBinding implements Unbinder {
  private SelectFarmAddressActivity target;

  @UiThread
  public SelectFarmAddressActivity_ViewBinding(SelectFarmAddressActivity target) {
    // Passes the window's decor view on as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFarmAddressActivity_ViewBinding(SelectFarmAddressActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    // The map view is looked up like any other view; a layout without map_view, or with another
    // type under that id, fails here with the field's name.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.ibLocation = Utils.findRequiredViewAsType(source, R.id.ib_location, "field 'ibLocation'", ImageButton.class);
    target.activitySelectFarmAddress = Utils.findRequiredViewAsType(source, R.id.activity_select_farm_address, "field 'activitySelectFarmAddress'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFarmAddressActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass without any error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer reaches its views through them.
    target.toolbar = null;
    target.appBar = null;
    target.mapView = null;
    target.btnCommit = null;
    target.ibLocation = null;
    target.activitySelectFarmAddress = null;
    target.tvLocation = null;
    target.ivLocation = null;
  }
}
