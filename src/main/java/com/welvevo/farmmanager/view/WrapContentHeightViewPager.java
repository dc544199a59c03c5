/*
 * Makes a ViewPager take the height of one chosen page instead of filling its parent. Pages are
 * kept by position as the adapter registers them. The pager measures the page whose position was
 * last given to setPageIndex and turns that height into an exact height spec for the normal
 * ViewPager measurement.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager as tall as its current page. The adapter registers each page with putPageView, and
 * setPageIndex picks the page whose height the pager takes (measured again at once).
 */
public class WrapContentHeightViewPager extends ViewPager {

    /**
     * Maps page positions to views. A position that was never registered measures as a plain
     * ViewPager.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();
    private int pageIndex;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void putPageView(int position, View page) {
        pageViews.put(position, page);
    }

    public void setPageIndex(int position) {
        pageIndex = position;
        // Asks for a new layout so that onMeasure runs again with the new page.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(pageIndex);
        // A parent that fixes the height exactly is obeyed unchanged.
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
