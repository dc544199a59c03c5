/*
 * Binds MessageDetailActivity's view fields to views in its layout and clears them again. A
 * constructor looks up each view id under a source view and stores it, cast to the field's type,
 * straight into the activity's package-visible fields; unbind() later nulls the same fields. The
 * binder holds the activity only between binding and the unbind() call, so the order is construct
 * once, then unbind once.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ryMyFarm = Utils.findRequiredViewAsType(source, R.id.ry_my_farm, "field 'ryMyFarm'", RelativeLayout.class);
    target.btnTakeIn = Utils.findRequiredViewAsType(source, R.id.btn_take_in, "field 'btnTakeIn'", Button.class);
    target.btnTurnDown = Utils.findRequiredViewAsType(source, R.id.btn_turn_down, "field 'btnTurnDown'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.lyBtnLayout = Utils.findRequiredViewAsType(source, R.id.ly_btn_layout, "field 'lyBtnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second unbind() finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvAddress = null;
    target.ryMyFarm = null;
    target.btnTakeIn = null;
    target.btnTurnDown = null;
    target.toolbar = null;
    target.appBar = null;
    target.lyBtnLayout = null;
  }
}
