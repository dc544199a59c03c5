/*
 * Wires RecordMedicationAddFragment to its layout. The constructor looks up each required view and
 * stores it in the fragment's fields. Each clickable view gets a debounced listener that forwards
 * to the fragment's onClick. unbind reverses this by clearing the fields and listeners.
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

public class RecordMedicationAddFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RecordMedicationAddFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, even for ib_go_calendar,
   * which has no field in the fragment.
   */
  private View tvTimeView;

  private View etCropView;

  private View btnCommitView;

  private View ibGoCalendarView;

  @UiThread
  public RecordMedicationAddFragment_ViewBinding(final RecordMedicationAddFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is missing from the layout.
    // castView throws if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_crop, "field 'etCrop' and method 'onClick'");
    target.etCrop = Utils.castView(view, R.id.et_crop, "field 'etCrop'", TextView.class);
    etCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectorNinePhotoLayout = Utils.findRequiredViewAsType(source, R.id.selector_nine_photo_layout, "field 'selectorNinePhotoLayout'", SelectorNinePhotoLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewVoiceInput = Utils.findRequiredViewAsType(source, R.id.view_voice_input, "field 'viewVoiceInput'", VoiceInputView.class);
    // This view is bound only for its click, so only the listener is attached and no fragment
    // field is set.
    view = Utils.findRequiredView(source, R.id.ib_go_calendar, "method 'onClick'");
    ibGoCalendarView = view;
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
    RecordMedicationAddFragment target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.etCrop = null;
    target.recyclerView = null;
    target.selectorNinePhotoLayout = null;
    target.btnCommit = null;
    target.viewVoiceInput = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    etCropView.setOnClickListener(null);
    etCropView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    ibGoCalendarView.setOnClickListener(null);
    ibGoCalendarView = null;
  }
}
