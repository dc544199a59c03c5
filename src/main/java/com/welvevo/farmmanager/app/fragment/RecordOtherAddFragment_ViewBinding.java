/*
 * Binds the fragment's views by id and routes the clicks of four of them to its single onClick.
 * Every lookup is required, so a missing view throws when binding. Each clickable view gets a
 * DebouncingOnClickListener that passes the view to target.onClick, and the view is kept in a
 * field so unbind can detach the listener later. unbind nulls the fragment's fields and these
 * references; a second call throws because the target is already gone.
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
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.VoiceInputView;

public class RecordOtherAddFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null state is how a repeated unbind is detected.
   */
  private RecordOtherAddFragment target;

  /**
   * Holds the time view so unbind can remove its click listener.
   */
  private View view2131297016;

  /**
   * Holds the commit button's view for unbind.
   */
  private View view2131296342;

  /**
   * Holds the calendar button's view, which has no field in the fragment, only a click.
   */
  private View view2131296520;

  /**
   * Holds the crop view for unbind.
   */
  private View view2131296451;

  @UiThread
  public RecordOtherAddFragment_ViewBinding(final RecordOtherAddFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method so a failed lookup reports which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    view2131297016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_crop, "field 'etCrop' and method 'onClick'");
    target.etCrop = Utils.castView(view, R.id.et_crop, "field 'etCrop'", TextView.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without clicks are looked up and cast in one call, and no reference is kept for them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectorNinePhotoLayout = Utils.findRequiredViewAsType(source, R.id.selector_nine_photo_layout, "field 'selectorNinePhotoLayout'", SelectorNinePhotoLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etOperationType = Utils.findRequiredViewAsType(source, R.id.et_operation_type, "field 'etOperationType'", DropEditText.class);
    target.viewVoiceInput = Utils.findRequiredViewAsType(source, R.id.view_voice_input, "field 'viewVoiceInput'", VoiceInputView.class);
    // Looked up only to attach the click; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.ib_go_calendar, "method 'onClick'");
    view2131296520 = view;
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
    RecordOtherAddFragment target = this.target;
    // Clearing the target first makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.etCrop = null;
    target.recyclerView = null;
    target.selectorNinePhotoLayout = null;
    target.btnCommit = null;
    target.etOperationType = null;
    target.viewVoiceInput = null;

    // Each kept view loses its listener, so a click after unbind no longer reaches the fragment.
    view2131297016.setOnClickListener(null);
    view2131297016 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
  }
}
