/*
 * A ViewPager that lets a TouchImageView child decide whether it can still scroll in the drag
 * direction before the pager takes the swipe.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {
  public ExtendedViewPager(Context context) {
    super(context);
  }

  public ExtendedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // TouchImageView 自行判断能否按该方向滚动
  @Override
  protected boolean canScroll(final View v, final boolean checkV, final int dx, final int x, final int y) {
    // dx is negated before being passed on; every other view uses the default check.
    return v instanceof TouchImageView ? ((TouchImageView) v).canScrollBy(-dx) : super.canScroll(v, checkV, dx, x, y);
  }
}
