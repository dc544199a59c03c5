/*
 * Binds four views of FarmCostBenefitActivity's layout to the activity's fields by id; unbind
 * nulls them again. No listeners are attached, so unbind only clears fields and can run once.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.sevenheaven.segmentcontrol.SegmentControl;

public class FarmCostBenefitActivity_ViewBinding implements Unbinder {
  private FarmCostBenefitActivity target;

  @UiThread
  public FarmCostBenefitActivity_ViewBinding(FarmCostBenefitActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FarmCostBenefitActivity_ViewBinding(FarmCostBenefitActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
    target.activityFarmCostBenefit = Utils.findRequiredViewAsType(source, R.id.activity_farm_cost_benefit, "field 'activityFarmCostBenefit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarmCostBenefitActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.segmentControl = null;
    target.appBar = null;
    target.activityFarmCostBenefit = null;
  }
}
