/*
 * Connects `CostBenefitCropFragment`'s four view fields to their layout views by id, and clears
 * them on `unbind`; each lookup throws if the view is missing or has the wrong type.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.DropEditText;

public class CostBenefitCropFragment_ViewBinding implements Unbinder {
  private CostBenefitCropFragment target;

  @UiThread
  public CostBenefitCropFragment_ViewBinding(CostBenefitCropFragment target, View source) {
    this.target = target;

    target.etSeed = Utils.findRequiredViewAsType(source, R.id.et_seed, "field 'etSeed'", DropEditText.class);
    target.tvUnitHint = Utils.findRequiredViewAsType(source, R.id.tv_unit_hint, "field 'tvUnitHint'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostBenefitCropFragment target = this.target;
    // After the first call nulls `target`, a second `unbind` throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSeed = null;
    target.tvUnitHint = null;
    target.barChart = null;
    target.recyclerView = null;
  }
}
