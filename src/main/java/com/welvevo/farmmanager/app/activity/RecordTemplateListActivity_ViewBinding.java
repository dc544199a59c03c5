/*
 * Looks up the template list screen's toolbar, app bar, list, refresh layout and root layout by id
 * and assigns them to its fields, and unbind sets all five back to null. The one-argument
 * constructor searches the window's decor view, and the other searches a given root. A missing
 * view or one of the wrong type fails at bind time, so the layout must contain every id.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class RecordTemplateListActivity_ViewBinding implements Unbinder {
  private RecordTemplateListActivity target;

  @UiThread
  public RecordTemplateListActivity_ViewBinding(RecordTemplateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordTemplateListActivity_ViewBinding(RecordTemplateListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.activityFarmPersonList = Utils.findRequiredViewAsType(source, R.id.activity_farm_person_list, "field 'activityFarmPersonList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordTemplateListActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.activityFarmPersonList = null;
  }
}
