/*
 * Wraps a RecyclerView with a BaseQuickAdapter so tests can count data items, read an item, and
 * get, click or search a row's view. Positions are data positions; the header count is added only
 * when the view holder is looked up.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Test support: the rows of a list screen's RecyclerView (a BaseQuickAdapter), laid out on demand
 * so a row can be tapped as a user would.
 */
class RecyclerViewRows {

    private final RecyclerView recyclerView;

    RecyclerViewRows(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private BaseQuickAdapter adapter() {
        return (BaseQuickAdapter) recyclerView.getAdapter();
    }

    int count() {
        return adapter().getData().size();
    }

    @SuppressWarnings("unchecked")
    <T> T item(int position) {
        return (T) adapter().getData().get(position);
    }

    View row(int position) {
        // Measures and lays out at exactly 1080×4000 px so view holders exist for the rows that
        // fit; a row beyond that height has no holder and itemView throws NullPointerException.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        // Adapter positions include the header rows, so the header count shifts a data position to
        // its holder.
        return recyclerView.findViewHolderForAdapterPosition(position + adapter().getHeaderLayoutCount()).itemView;
    }

    void click(int position) {
        row(position).performClick();
    }

    View view(int position, int id) {
        return row(position).findViewById(id);
    }
}
