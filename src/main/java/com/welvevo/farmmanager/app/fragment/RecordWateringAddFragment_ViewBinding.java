/*
 * ButterKnife view binder for RecordWateringAddFragment. The constructor finds each required view
 * in the inflated layout, fills the fragment's fields and sends clicks on four views to the
 * fragment's single onClick. unbind reverses both steps. The fragment's switch on view id depends
 * on exactly these four click ids.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.VoiceInputView;

public class RecordWateringAddFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already released.
   */
  private RecordWateringAddFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View tvTimeView;

  private View etCropView;

  private View btnCommitView;

  private View ibGoCalendarView;

  @UiThread
  public RecordWateringAddFragment_ViewBinding(final RecordWateringAddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    // The debouncing listener drops repeat clicks that come before the main thread's next pass, so
    // a quick double tap on commit fires once.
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
    target.etWateringNumber = Utils.findRequiredViewAsType(source, R.id.et_watering_number, "field 'etWateringNumber'", EditText.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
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
    target.selectorNinePhotoLayout = Utils.findRequiredViewAsType(source, R.id.selector_nine_photo_layout, "field 'selectorNinePhotoLayout'", SelectorNinePhotoLayout.class);
    // The calendar button has no field, only a click route.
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
    RecordWateringAddFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.etCrop = null;
    target.etWateringNumber = null;
    target.tvUnit = null;
    target.btnCommit = null;
    target.viewVoiceInput = null;
    target.selectorNinePhotoLayout = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbind.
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
