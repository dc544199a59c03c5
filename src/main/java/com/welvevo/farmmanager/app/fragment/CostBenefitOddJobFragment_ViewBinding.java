/*
 * Connects `CostBenefitOddJobFragment`'s seven view fields to layout views, and routes clicks on
 * the start label, end label and search button to the fragment's `onClick`. Those three listeners
 * are `DebouncingOnClickListener`s, which drop rapid repeated clicks. `unbind` nulls the fields
 * and detaches the listeners so the views no longer reach the fragment.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.welvevo.farmmanager.R;

public class CostBenefitOddJobFragment_ViewBinding implements Unbinder {
  private CostBenefitOddJobFragment target;

  /**
   * Kept only so `unbind` can remove the click listeners from these views.
   */
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View ivSearchView;

  @UiThread
  public CostBenefitOddJobFragment_ViewBinding(final CostBenefitOddJobFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field assignment and the listener, so the view must exist
    // and be a `TextView`, or binding throws.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are bound as fields only, without click handling.
    target.tvUnitHint = Utils.findRequiredViewAsType(source, R.id.tv_unit_hint, "field 'tvUnitHint'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostBenefitOddJobFragment target = this.target;
    // A second `unbind` throws, because the first one nulled `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivSearch = null;
    target.tvUnitHint = null;
    target.barChart = null;
    target.appBar = null;
    target.recyclerView = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // view reference is cleared.
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
