/*
 * Connects CountDetailActivity's @BindView fields to their views. The constructor finds each id in
 * the source view and assigns it with a type check, and unbind nulls every field and releases the
 * target. The one-argument constructor searches the window's decor view, so setContentView must
 * already have run. A second unbind throws IllegalStateException, because the first one cleared
 * the target.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.CommonCalendarView;

public class CountDetailActivity_ViewBinding implements Unbinder {
  private CountDetailActivity target;

  @UiThread
  public CountDetailActivity_ViewBinding(CountDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountDetailActivity_ViewBinding(CountDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is of another class, and the
    // quoted field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CommonCalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvWatering = Utils.findRequiredViewAsType(source, R.id.tv_watering, "field 'tvWatering'", TextView.class);
    target.tvFertilizer = Utils.findRequiredViewAsType(source, R.id.tv_fertilizer, "field 'tvFertilizer'", TextView.class);
    target.tvMedication = Utils.findRequiredViewAsType(source, R.id.tv_medication, "field 'tvMedication'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvSeeding = Utils.findRequiredViewAsType(source, R.id.tv_seeding, "field 'tvSeeding'", TextView.class);
    target.tvRecovery = Utils.findRequiredViewAsType(source, R.id.tv_recovery, "field 'tvRecovery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarView = null;
    target.recyclerView = null;
    target.tvWatering = null;
    target.tvFertilizer = null;
    target.tvMedication = null;
    target.tvOther = null;
    target.tvSeeding = null;
    target.tvRecovery = null;
  }
}
