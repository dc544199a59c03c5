/*
 * Shows each log entry as a full-width picture with its text and one author line shared by all
 * rows, built from the name and detail given at construction.
 */
package com.welvevo.farmmanager.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.CropLogDetailsEntity;

public class CropLogBigImageAdapter extends BaseQuickAdapter<CropLogDetailsEntity.CoAuthorEntity, BaseViewHolder> {
    private String authorName,authorDetail;
    /**
     * Whether the author line also shows the detail text. Read only during bind.
     */
    private boolean showDetail = true;
    public CropLogBigImageAdapter(String name,String authorDetail) {
        super(R.layout.list_item_crop_log_big_image);
        this.authorName=name;
        this.authorDetail=authorDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
    @Override
    protected void convert(final BaseViewHolder helper, CropLogDetailsEntity.CoAuthorEntity item) {
        helper.getLayoutPosition();
        helper.setText(R.id.tv_connect,item.getSonContent()).setText(R.id.tv_author,mContext.getString(R.string.author)+authorName+(showDetail?"\n"+authorDetail:""));
        ImageView ivPic=helper.getView(R.id.iv_pic);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)ivPic.getLayoutParams();
        // Height follows the screen width by a fixed ratio, e.g. 1080 px wide gives 1419.99,
        // truncated to 1419 px; the picture's parent must be a RelativeLayout for the cast above.
        layoutParams.height=(int)(BaseApplication.screenWidth*1.31481);
        ivPic.setLayoutParams(layoutParams);

        // The grey drawable shows until the image has loaded.
        Glide.with(mContext).load(item.getSonImgUrl()).placeholder(R.drawable.gray).into(ivPic);
    }
}
