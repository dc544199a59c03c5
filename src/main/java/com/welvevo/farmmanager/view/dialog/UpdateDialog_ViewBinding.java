/*
 * Wires an UpdateDialog's three text views and two buttons to its fields through ButterKnife
 * helpers, and sends clicks on both buttons to the dialog's single onClick. The constructor must
 * run before those fields are read. unbind reverses it once by clearing the fields and listeners,
 * and a second call throws.
 */
package com.welvevo.farmmanager.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View actionNowView;
  private View actionLaterView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // The dialog window's decor view is the lookup root, so the required lookups below fail if the
    // layout is not yet in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    target.tvDownloaded = Utils.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'tvDownloaded'", TextView.class);
    target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_updateInfo, "field 'tvUpdateInfo'", TextView.class);
    // The button view is kept in a field so unbind can detach its listener later, and castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_actionNow, "field 'btnActionNow' and method 'onClick'");
    target.btnActionNow = Utils.castView(view, R.id.btn_actionNow, "field 'btnActionNow'", TextView.class);
    actionNowView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and both buttons pass the clicked view
    // to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_actionLater, "field 'btnActionLater' and method 'onClick'");
    target.btnActionLater = Utils.castView(view, R.id.btn_actionLater, "field 'btnActionLater'", TextView.class);
    actionLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // Nulling target first makes any second unbind throw here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;
    target.tvDownloaded = null;
    target.tvUpdateInfo = null;
    target.btnActionNow = null;
    target.btnActionLater = null;

    // Removing the listeners stops the kept views from holding the dialog through the anonymous
    // listeners.
    actionNowView.setOnClickListener(null);
    actionNowView = null;
    actionLaterView.setOnClickListener(null);
    actionLaterView = null;
  }
}
