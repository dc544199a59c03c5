/*
 * Binds message rows, showing the title and an unread marker.
 */
package com.welvevo.farmmanager.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.MessageList;

import java.util.ArrayList;

public class MessageAdapter extends BaseQuickAdapter<MessageList
        .PageListEntity, BaseViewHolder> {
    public MessageAdapter() {
        super(R.layout.list_item_message, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageList
            .PageListEntity item) {

        // The marker shows when getIsRead() equals "1". getIsRead() must not be null, because it
        // is the receiver of equals.
        helper.setText(R.id.tv_mennsge, item
                .getTitle())
                .setGone(R.id.tv_is_read, item
                        .getIsRead().equals("1"));
        // For any message type other than "1", the marker is hidden no matter what the read flag
        // says.
        if(!TextUtils.equals(item.getType(),"1")){
            helper.setGone(R.id.tv_is_read,false);
        }
    }

}
