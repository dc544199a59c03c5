/*
 * Finds the toolbar, app bar, time and info views of MessageTextDetailActivity under a source view
 * and stores them in the activity's fields, and unbind() nulls them again. The one-argument
 * constructor starts the search at the window's decor view.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class MessageTextDetailActivity_ViewBinding implements Unbinder {
  private MessageTextDetailActivity target;

  @UiThread
  public MessageTextDetailActivity_ViewBinding(MessageTextDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageTextDetailActivity_ViewBinding(MessageTextDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageTextDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind() call hits the check above
    // and throws.
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.tvTime = null;
    target.tvInfo = null;
  }
}
