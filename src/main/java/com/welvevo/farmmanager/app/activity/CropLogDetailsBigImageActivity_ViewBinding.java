/*
 * Binds the toolbar, app bar, list and both page buttons of CropLogDetailsBigImageActivity by id.
 * Both buttons forward clicks to the activity's onClick, where the view id decides the direction.
 * The button views are kept so that unbind can detach their listeners as well as null the fields.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class CropLogDetailsBigImageActivity_ViewBinding implements Unbinder {
  private CropLogDetailsBigImageActivity target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View viewPageDown;

  private View viewPageUp;

  @UiThread
  public CropLogDetailsBigImageActivity_ViewBinding(CropLogDetailsBigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropLogDetailsBigImageActivity_ViewBinding(final CropLogDetailsBigImageActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_page_down, "field 'ibPageDown' and method 'onClick'");
    target.ibPageDown = Utils.castView(view, R.id.ib_page_down, "field 'ibPageDown'", ImageButton.class);
    viewPageDown = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one rapid double tap
    // yields a single page step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_page_up, "field 'ibPageUp' and method 'onClick'");
    target.ibPageUp = Utils.castView(view, R.id.ib_page_up, "field 'ibPageUp'", ImageButton.class);
    viewPageUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropLogDetailsBigImageActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.recyclerView = null;
    target.ibPageDown = null;
    target.ibPageUp = null;

    // Removes the listeners, whose inner classes hold the activity, so the views no longer
    // reference it.
    viewPageDown.setOnClickListener(null);
    viewPageDown = null;
    viewPageUp.setOnClickListener(null);
    viewPageUp = null;
  }
}
