/*
 * Lists saved record templates on an adapter base that supports dragging rows to reorder them,
 * each row showing only the template's name.
 */
package com.welvevo.farmmanager.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.RecordCacheEnity;

import java.util.ArrayList;

public class RecordTemplateAdapter extends BaseItemDraggableAdapter<RecordCacheEnity, BaseViewHolder> {
    public RecordTemplateAdapter() {
        // The adapter starts with an empty list, and rows appear once data is set or added.
        super(R.layout.list_item_record_template, new ArrayList<RecordCacheEnity>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordCacheEnity item) {
        helper.setText(R.id.tv_name, item.getTemplateName());

    }
}
