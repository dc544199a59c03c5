/*
 * Binds RecordFertilizationAddFragment's six annotated view fields to views in the inflated root.
 * It routes clicks on the time, crop, commit and calendar views to the fragment's onClick, the
 * same ids its @OnClick list names. The calendar button gets a listener but no field. unbind
 * clears the fragment's fields and then the four listeners, and throws if called a second time.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.VoiceInputView;

public class RecordFertilizationAddFragment_ViewBinding implements Unbinder {
  private RecordFertilizationAddFragment target;

  /**
   * Views that carry a listener are held here, apart from the fragment's fields, so unbind can
   * detach them.
   */
  private View tvTimeView;

  private View etCropView;

  private View btnCommitView;

  private View calendarView;

  @UiThread
  public RecordFertilizationAddFragment_ViewBinding(final RecordFertilizationAddFragment target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first, so one lookup serves both the typed field and the listener; a
    // missing id or wrong class throws IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_crop, "field 'etCrop' and method 'onClick'");
    target.etCrop = Utils.castView(view, R.id.et_crop, "field 'etCrop'", TextView.class);
    etCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectorNinePhotoLayout = Utils.findRequiredViewAsType(source, R.id.selector_nine_photo_layout, "field 'selectorNinePhotoLayout'", SelectorNinePhotoLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewVoiceInput = Utils.findRequiredViewAsType(source, R.id.view_voice_input, "field 'viewVoiceInput'", VoiceInputView.class);
    // ib_go_calendar has no field on the fragment, so the lookup's description names only onClick.
    view = Utils.findRequiredView(source, R.id.ib_go_calendar, "method 'onClick'");
    calendarView = view;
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
    RecordFertilizationAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat call fail the check above.
    this.target = null;

    target.tvTime = null;
    target.etCrop = null;
    target.recyclerView = null;
    target.selectorNinePhotoLayout = null;
    target.btnCommit = null;
    target.viewVoiceInput = null;

    // Each listener holds the fragment through its captured target, so detaching them releases the
    // fragment from views that may outlive the binding.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    etCropView.setOnClickListener(null);
    etCropView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
  }
}
