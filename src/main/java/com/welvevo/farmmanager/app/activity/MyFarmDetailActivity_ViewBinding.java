/*
 * Attaches MyFarmDetailActivity's fields to its layout: text rows, separator lines, contact
 * buttons, toolbar and root layout, each found by id under a source view. Construction fills all
 * fifteen fields and unbind() sets the same fifteen back to null, dropping the binder's hold on
 * the activity; a second unbind() throws.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class MyFarmDetailActivity_ViewBinding implements Unbinder {
  private MyFarmDetailActivity target;

  @UiThread
  public MyFarmDetailActivity_ViewBinding(MyFarmDetailActivity target) {
    // Passing the decor view lets ids anywhere in the activity window be found; setContentView
    // must have run first or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFarmDetailActivity_ViewBinding(MyFarmDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.tvFarmInfo = Utils.findRequiredViewAsType(source, R.id.tv_farm_info, "field 'tvFarmInfo'", TextView.class);
    target.tvPersonManage = Utils.findRequiredViewAsType(source, R.id.tv_person_manage, "field 'tvPersonManage'", TextView.class);
    target.tvCropManagement = Utils.findRequiredViewAsType(source, R.id.tv_crop_management, "field 'tvCropManagement'", TextView.class);
    target.tvInputsIntoThe = Utils.findRequiredViewAsType(source, R.id.tv_inputs_into_the, "field 'tvInputsIntoThe'", TextView.class);
    target.tvCostBenefit = Utils.findRequiredViewAsType(source, R.id.tv_cost_benefit, "field 'tvCostBenefit'", TextView.class);
    target.activityMyFarmDetail = Utils.findRequiredViewAsType(source, R.id.activity_my_farm_detail, "field 'activityMyFarmDetail'", LinearLayout.class);
    // The separator lines are plain View fields, so they are looked up without a type check,
    // unlike the typed fields above.
    target.viewLinePersonManage = Utils.findRequiredView(source, R.id.view_line_person_manage, "field 'viewLinePersonManage'");
    target.viewLineSeparate = Utils.findRequiredView(source, R.id.view_line_separate, "field 'viewLineSeparate'");
    target.viewLineInputsInto = Utils.findRequiredView(source, R.id.view_line_inputs_into, "field 'viewLineInputsInto'");
    target.viewLineIcostBenefit = Utils.findRequiredView(source, R.id.view_line_icost_benefit, "field 'viewLineIcostBenefit'");
    target.viewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'viewLineBottom'");
    // Both buttons must stay in the layout, since onClick in the activity matches on their ids.
    target.ibPhone = Utils.findRequiredViewAsType(source, R.id.ib_phone, "field 'ibPhone'", ImageButton.class);
    target.ibIm = Utils.findRequiredViewAsType(source, R.id.ib_im, "field 'ibIm'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFarmDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above the guard against a repeated unbind().
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.tvFarmInfo = null;
    target.tvPersonManage = null;
    target.tvCropManagement = null;
    target.tvInputsIntoThe = null;
    target.tvCostBenefit = null;
    target.activityMyFarmDetail = null;
    target.viewLinePersonManage = null;
    target.viewLineSeparate = null;
    target.viewLineInputsInto = null;
    target.viewLineIcostBenefit = null;
    target.viewLineBottom = null;
    target.ibPhone = null;
    target.ibIm = null;
  }
}
