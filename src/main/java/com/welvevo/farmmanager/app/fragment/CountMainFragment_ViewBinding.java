/*
 * Looks up the fragment's views by id, sends taps on the money, start-time, end-time and search
 * views to the fragment's onClick, and undoes all of this in unbind. The constructor fills the
 * fragment's fields from the inflated layout, and the required-view lookups throw if an id is
 * missing, naming the field in the message. The four clickable views are also kept here so that
 * unbind can remove their listeners after clearing the fragment's fields.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.sevenheaven.segmentcontrol.SegmentControl;

public class CountMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds it null and throws.
   */
  private CountMainFragment target;

  /**
   * These four fields exist only so that unbind can remove the click listeners.
   */
  private View viewIvMoney;
  private View viewTvStartTime;
  private View viewTvEndTime;
  private View viewIvSearch;

  @UiThread
  public CountMainFragment_ViewBinding(final CountMainFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_money, "field 'ivMoney' and method 'onClick'");
    target.ivMoney = Utils.castView(view, R.id.iv_money, "field 'ivMoney'", ImageButton.class);
    viewIvMoney = view;
    // The debouncing listener turns rapid repeat taps into a single onClick call on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewTvStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.segmentControl = null;
    target.appBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.ivMoney = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.ivSearch = null;

    // The listeners are removed through the stored views, because the fragment's own view fields
    // were set to null just above.
    viewIvMoney.setOnClickListener(null);
    viewIvMoney = null;
    viewTvStartTime.setOnClickListener(null);
    viewTvStartTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
