/*
 * Binds one row per record entry, with the config's text as the name and the number and unit
 * joined with no space between them.
 */
package com.welvevo.farmmanager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.RecordAddEntity;

import java.util.ArrayList;

public class RecordAddAdapter extends BaseQuickAdapter<RecordAddEntity,
        BaseViewHolder> {
    public RecordAddAdapter() {
        super(R.layout.list_item_record_add,new ArrayList());

    }

    @Override
    protected void convert(BaseViewHolder helper, RecordAddEntity
            item) {
        int position = helper.getLayoutPosition();

        helper.setText(R.id.tv_name, item.getConfig().getText())
                .setText(R.id.tv_number, item.getNumber() + item.getUnit());
    }
}
