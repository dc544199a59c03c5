/*
 * Connects BigImageDetailActivity's view fields to the views with matching ids under a root view,
 * and routes back-button clicks to the activity's onClick. Binding fills four fields. unbind
 * clears those fields and the click listener, and it can run only once: a second call finds target
 * null and throws.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.ExtendedViewPager;

public class BigImageDetailActivity_ViewBinding implements Unbinder {
  private BigImageDetailActivity target;

  private View backButtonView;

  @UiThread
  public BigImageDetailActivity_ViewBinding(BigImageDetailActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageDetailActivity_ViewBinding(final BigImageDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBtn_back, "field 'ivBtnBack' and method 'onClick'");
    target.ivBtnBack = Utils.castView(view, R.id.ivBtn_back, "field 'ivBtnBack'", ImageButton.class);
    // Kept so unbind can remove the click listener after the target's field has been cleared.
    backButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ryTitleView = Utils.findRequiredViewAsType(source, R.id.ry_title_view, "field 'ryTitleView'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ExtendedViewPager.class);
    target.tvImgPosition = Utils.findRequiredViewAsType(source, R.id.tv_img_position, "field 'tvImgPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBtnBack = null;
    target.ryTitleView = null;
    target.viewPager = null;
    target.tvImgPosition = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
