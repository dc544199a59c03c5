package com.welvevo.farmmanager.adapter;

import com.chad.library.a.a.a_2;
import com.chad.library.a.a.e_2;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.RecordCacheEnity;

import java.util.ArrayList;

/**
 * Shows saved record templates by name only. The adapter starts with an empty list.
 */
public class RecordTemplateAdapter extends a_2<RecordCacheEnity, e_2> {
    public RecordTemplateAdapter() {
        super(R.layout.list_item_record_template, new ArrayList<RecordCacheEnity>());
    }

    @Override
    protected void a(e_2 helper, RecordCacheEnity item) {
        helper.a(R.id.tv_name, item.getTemplateName());

    }
}
