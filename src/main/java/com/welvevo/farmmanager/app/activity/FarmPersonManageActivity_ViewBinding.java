/*
 * Finds the authority screen's toolbar, app bar, recycler view and root layout in a view tree and
 * assigns them to the activity's fields; unbind sets them back to null. The one-argument
 * constructor searches the activity window's decor view, so it must run after setContentView.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class FarmPersonManageActivity_ViewBinding implements Unbinder {
  private FarmPersonManageActivity target;

  @UiThread
  public FarmPersonManageActivity_ViewBinding(FarmPersonManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FarmPersonManageActivity_ViewBinding(FarmPersonManageActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // class, so the layout must include all four views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.activityFarmPersonAdd = Utils.findRequiredViewAsType(source, R.id.activity_farm_person_add, "field 'activityFarmPersonAdd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarmPersonManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above; after unbind the
    // activity's view fields are null.
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.recyclerView = null;
    target.activityFarmPersonAdd = null;
  }
}
