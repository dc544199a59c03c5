/*
 * Reserves a gap after each child in getItemOffsets and paints the divider into that gap in
 * onDraw, which runs before the children are drawn. Both methods test the same orientation value,
 * so the reserved gap and the painted line always match.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable between the items of a linear RecyclerView. Orientation 0 (the
 * lists here) draws a line below each row, using the drawable's intrinsic height; any other value
 * draws a line right of each column, using its intrinsic width.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL_LINE = 0;

    private final int orientation;
    private final Drawable divider;

    public LinearDividerDecoration(Context context, int orientation, @DrawableRes int divider) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL_LINE) {
            // Every child gets the gap, the last one included, so a line also appears after the
            // final row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL_LINE) {
                // Starts below the child's bottom margin, so the line fills exactly the gap
                // reserved in getItemOffsets, and it spans the list's width inside its padding.
                // Example: a child bottom of 300, a margin of 4 and a height of 2 give a line from
                // y 304 to 306.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // The same rule turned sideways: the line starts right of the child's right margin
                // and spans the list's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
