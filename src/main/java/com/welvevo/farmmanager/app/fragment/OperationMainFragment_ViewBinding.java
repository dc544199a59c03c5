/*
 * Wires OperationMainFragment's layout into its fields and click handling. The constructor looks
 * up fourteen views in the given root, stores them on the target fragment, and sends clicks on the
 * four row layouts to the fragment's single onClick. unbind undoes this: it forgets the fragment,
 * nulls each view field on it, then detaches the four click listeners it kept references to. The
 * constructor needs an inflated root that has every id, and unbind may run only once afterwards.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class OperationMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a second unbind is detected.
   */
  private OperationMainFragment target;

  /**
   * The four row views are held here, apart from the fragment's fields, so unbind can still remove
   * their listeners after it has nulled the fragment's references.
   */
  private View farmingRecordView;

  private View recoveryRecordView;

  private View oddJobsRecordView;

  private View cropLogsView;

  @UiThread
  public OperationMainFragment_ViewBinding(final OperationMainFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field from the quoted text, if
    // the id is missing from source or the view is not the stated class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.farmingRecord = Utils.findRequiredViewAsType(source, R.id.farming_record, "field 'farmingRecord'", TextView.class);
    target.recoveryRecord = Utils.findRequiredViewAsType(source, R.id.recovery_record, "field 'recoveryRecord'", TextView.class);
    target.oddJobsRecord = Utils.findRequiredViewAsType(source, R.id.odd_jobs_record, "field 'oddJobsRecord'", TextView.class);
    target.ivFarmingRecord = Utils.findRequiredViewAsType(source, R.id.iv_farming_record, "field 'ivFarmingRecord'", ImageView.class);
    // Clickable rows are found as a plain View first, so one lookup serves both the typed field
    // and the listener; the quoted text also names onClick for the error message.
    view = Utils.findRequiredView(source, R.id.ly_farming_record, "field 'lyFarmingRecord' and method 'onClick'");
    target.lyFarmingRecord = Utils.castView(view, R.id.ly_farming_record, "field 'lyFarmingRecord'", LinearLayout.class);
    farmingRecordView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // reset has run on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four rows forward to the same onClick, which has to tell them apart by the clicked
        // view's id.
        target.onClick(p0);
      }
    });
    target.ivRecoveryRecord = Utils.findRequiredViewAsType(source, R.id.iv_recovery_record, "field 'ivRecoveryRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_recovery_record, "field 'lyRecoveryRecord' and method 'onClick'");
    target.lyRecoveryRecord = Utils.castView(view, R.id.ly_recovery_record, "field 'lyRecoveryRecord'", LinearLayout.class);
    recoveryRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivOddJobsRecord = Utils.findRequiredViewAsType(source, R.id.iv_odd_jobs_record, "field 'ivOddJobsRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_odd_jobs_record, "field 'lyOddJobsRecord' and method 'onClick'");
    target.lyOddJobsRecord = Utils.castView(view, R.id.ly_odd_jobs_record, "field 'lyOddJobsRecord'", LinearLayout.class);
    oddJobsRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCropLogs = Utils.findRequiredViewAsType(source, R.id.iv_crop_logs, "field 'ivCropLogs'", ImageView.class);
    target.cropLogs = Utils.findRequiredViewAsType(source, R.id.crop_logs, "field 'cropLogs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_crop_logs, "field 'lyCropLogs' and method 'onClick'");
    target.lyCropLogs = Utils.castView(view, R.id.ly_crop_logs, "field 'lyCropLogs'", LinearLayout.class);
    cropLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationMainFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference means the binding no longer keeps the fragment reachable, even if
    // the binding object itself lives on.
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.farmingRecord = null;
    target.recoveryRecord = null;
    target.oddJobsRecord = null;
    target.ivFarmingRecord = null;
    target.lyFarmingRecord = null;
    target.ivRecoveryRecord = null;
    target.lyRecoveryRecord = null;
    target.ivOddJobsRecord = null;
    target.lyOddJobsRecord = null;
    target.ivCropLogs = null;
    target.cropLogs = null;
    target.lyCropLogs = null;

    // Each anonymous listener captures target, so removing them cuts the path from the row views
    // back to the fragment.
    farmingRecordView.setOnClickListener(null);
    farmingRecordView = null;
    recoveryRecordView.setOnClickListener(null);
    recoveryRecordView = null;
    oddJobsRecordView.setOnClickListener(null);
    oddJobsRecordView = null;
    cropLogsView.setOnClickListener(null);
    cropLogsView = null;
  }
}
