/*
 * A LinearLayoutManager that sizes its RecyclerView to fit every item instead of only the visible
 * ones. onMeasure measures each adapter position through measureItem and adds the sizes along the
 * orientation. It takes the cross-axis size from the first item, and an EXACTLY spec from the
 * parent replaces the computed value.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Scratch array reused for every item; if measuring one item fails, it still holds the
     * previous item's size, and that size is counted again.
     */
    private int[] mMeasuredDimension = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Example, vertical: items 40, 50 and 60 high with widths 200, 300 and 250 give height 150
        // and width 200, the first item's width.
        for (int i = 0; i < getItemCount(); i++) {
            //测量每个item
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }

        // With AT_MOST or UNSPECIFIED, the summed size is kept as it is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                //显示方式为固定大小或者match_parent，则测量的宽度以父容器测量的为准
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                //显示方式为wrap_content或NO_SPECIFIED，测量宽度则为子View的测量宽度
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthMeasureSpec,
                             int heightMeasureSpec, int[] measuredDimension) {
        try {
            // Getting the view binds it to the position; recycleView below returns it, so the real
            // layout pass can reuse it.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                //获取view的具体宽高值
                view.measure(childWidthSpec, childHeightSpec);
                //再通过getMeasuredWidth与getMeasureHeight获取view的实际宽高值，并且需要考虑margin值
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // The exception is only printed, and measuredDimension is left unchanged.
            e.printStackTrace();
        }
    }


}
