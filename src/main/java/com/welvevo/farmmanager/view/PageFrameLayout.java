/*
 * setPages rebuilds the whole layout. It clears old children, adds a ViewPager that inflates one
 * page per layout id as the page is needed, and overlays a row of round dots near the bottom. A
 * page-change listener recolours the dots on each selection and watches drags, so that a drag on
 * the last page that does not move the page finishes the host Activity. Nothing appears until
 * setPages is called, and the colour arguments are resource ids resolved through ContextCompat.
 */
package com.welvevo.farmmanager.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The guide: the given page layouts, swiped one after another, with a row of dots at the bottom
 * (the current page's dot in the selected colour, the others in the unselected one). Swiping on
 * past the last page ends the guide: the hosting activity finishes.
 */
public class PageFrameLayout extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicator;

    public PageFrameLayout(Context context) {
        super(context);
    }

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPages(final int[] layoutIds, final int selectedColorRes, final int unselectedColorRes) {
        // Calling setPages again drops the previous pager, its listener and the old dots.
        removeAllViews();
        viewPager = new ViewPager(getContext());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return layoutIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(layoutIds[position], container, false);
                // The pager does not add the page itself, so the adapter adds it here and
                // destroyItem removes the same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 8dp in pixels, truncated. Each dot also has one dot of space around it, half on each
        // side, and the row sits three dots above the bottom. Example: at density 2 this gives
        // 16px dots, 16px gaps and a 48px bottom margin.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        indicator = new LinearLayout(getContext());
        for (int i = 0; i < layoutIds.length; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            indicator.addView(dot, params);
        }
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dotSize * 3;
        addView(indicator, indicatorParams);
        // Colours the first dot before any swipe, since onPageSelected is not called for the
        // starting page.
        showIndicator(0, selectedColorRes, unselectedColorRes);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set when the page moves by any pixel during the current drag, and reset when a new
            // drag starts.
            private boolean moved;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels != 0) {
                    moved = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position, selectedColorRes, unselectedColorRes);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On the last page a drag toward the next page cannot move anything, so the offset
                // stays 0 and the idle state arrives with moved still false. A drag back toward
                // earlier pages does move the page, so it never finishes the host. When the
                // context is not an Activity, nothing finishes.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    moved = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && !moved
                        && viewPager.getCurrentItem() == layoutIds.length - 1
                        && getContext() instanceof Activity) {
                    // A drag that went nowhere on the last page: the user swiped past the end.
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Builds a fresh oval drawable for each dot on every call, so no two dots share a drawable.
     */
    private void showIndicator(int position, int selectedColorRes, int unselectedColorRes) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == position ? selectedColorRes : unselectedColorRes));
            indicator.getChildAt(i).setBackground(dot);
        }
    }
}
