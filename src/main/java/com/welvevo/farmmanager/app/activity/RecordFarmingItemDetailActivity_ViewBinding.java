/*
 * Binds the detail activity's toolbar, header bar, image, two text views, two image buttons and
 * list to its view fields by looking each one up by id under a root view, then clears them again
 * on unbind. No click listeners are attached here, so unbinding only has to null the fields.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class RecordFarmingItemDetailActivity_ViewBinding implements Unbinder {
  private RecordFarmingItemDetailActivity target;

  @UiThread
  public RecordFarmingItemDetailActivity_ViewBinding(RecordFarmingItemDetailActivity target) {
    // With no explicit root, the lookups search the activity's whole window decor view, so this
    // form works only after setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordFarmingItemDetailActivity_ViewBinding(RecordFarmingItemDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.ibLeft = Utils.findRequiredViewAsType(source, R.id.ib_left, "field 'ibLeft'", ImageButton.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.ib_right, "field 'ibRight'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFarmingItemDetailActivity target = this.target;
    // A second unbind fails here instead of silently repeating. The target reference is cleared
    // before the fields so that any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.ibLeft = null;
    target.ivPic = null;
    target.tvName = null;
    target.tvTime = null;
    target.ibRight = null;
    target.recyclerView = null;
  }
}
