// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.listener.OnItemSwipeListener): swipe events of a BaseItemDraggableAdapter.
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/** Positions are data positions (header row not counted). */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The swipe ended, whether or not the row was swiped away. */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /** Called before the item is removed from the data. */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /** The canvas is clipped to the strip the row uncovered, origin at its corner. */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
