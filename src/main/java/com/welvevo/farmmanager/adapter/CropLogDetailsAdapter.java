/*
 * Binds each log entry of a detail view as its text plus a picture loaded with a grey placeholder.
 */
package com.welvevo.farmmanager.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CropLogDetailsEntity;

public class CropLogDetailsAdapter extends BaseQuickAdapter<CropLogDetailsEntity.CoAuthorEntity, BaseViewHolder> {
    public CropLogDetailsAdapter() {
        super(R.layout.list_item_crop_log_details);
    }
    @Override
    protected void convert(final BaseViewHolder helper, CropLogDetailsEntity.CoAuthorEntity item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_info,item.getSonContent());
        ImageView ivPic=helper.getView(R.id.iv_pic);
        Glide.with(mContext).load(item.getSonImgUrl()).placeholder(R.color.gray_middle).into(ivPic);
        // The divider is visible only when the layout position equals the data size; in every
        // other row it is set to gone.
        helper.setGone(R.id.view_line,position==getData().size());
    }
}
