/*
 * Wires the harvest activity's views into its fields and routes clicks on the time field and the
 * commit button to the activity's onClick. Those two views are also kept here so unbind can detach
 * their listeners after nulling the activity's references. unbind may be called only once.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.VoiceInputView;

public class RecordHarvestActivity_ViewBinding implements Unbinder {
  private RecordHarvestActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; viewBtnCommit plays the same role
   * for the commit button.
   */
  private View viewTvTime;

  private View viewBtnCommit;

  @UiThread
  public RecordHarvestActivity_ViewBinding(RecordHarvestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordHarvestActivity_ViewBinding(final RecordHarvestActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    // A clickable view is found as a plain View first and then cast, so one reference both fills
    // the field and receives the listener. The message names both the field and the method for a
    // missing-id error.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCrop = Utils.findRequiredViewAsType(source, R.id.et_crop, "field 'etCrop'", DropEditText.class);
    target.etRecoveryWeight = Utils.findRequiredViewAsType(source, R.id.et_recovery_weight, "field 'etRecoveryWeight'", EditText.class);
    target.etRecoveryUnitPrice = Utils.findRequiredViewAsType(source, R.id.et_recovery_unit_price, "field 'etRecoveryUnitPrice'", EditText.class);
    target.viewVoiceInput = Utils.findRequiredViewAsType(source, R.id.view_voice_input, "field 'viewVoiceInput'", VoiceInputView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewBtnCommit = view;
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
    RecordHarvestActivity target = this.target;
    // Fails on a second unbind; target is cleared first so that later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.tvTime = null;
    target.etCrop = null;
    target.etRecoveryWeight = null;
    target.etRecoveryUnitPrice = null;
    target.viewVoiceInput = null;
    target.btnCommit = null;

    // Without removing them, the two views would keep anonymous listeners that still capture the
    // activity even after its fields are nulled.
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
