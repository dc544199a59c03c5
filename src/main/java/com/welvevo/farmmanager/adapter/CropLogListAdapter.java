/*
 * Binds one crop-log row per item: the log's title, cover image and visibility icon, plus a
 * summary of its first child record with a strip of that record's pictures. A collapsible area
 * expands or collapses from the item's own flag. The current user's id, given once at
 * construction, decides whether the settings button shows. Button clicks are registered as child
 * clicks, so the hosting screen handles them through the adapter.
 */
package com.welvevo.farmmanager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.util.DensityUtil;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.RoundedCornersTransformation;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CropLogListAdapter extends BaseQuickAdapter<CropLogListEntity.PageListEntity, BaseViewHolder> {
    /**
     * Compared with the item's farm owner and farm user ids to show or hide the settings button.
     */
    private String currentUserId;

    public CropLogListAdapter(String currentUserId) {
        super(R.layout.list_item_crop_log, new ArrayList());
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CropLogListEntity.PageListEntity item) {
        int pos = helper.getLayoutPosition();
        List<CropLogListEntity.PageListEntity.SonInfoEntity> sonInfo = item.getSonInfo();

        String title = item.getTitle();
        helper.setText(R.id.tv_log_name, title);
        // getIsShow() must not be null; "1" shows the open-eye icon and any other value shows the
        // closed one.
        helper.getView(R.id.iv_show_more).setBackgroundResource(item.getIsShow().equals("1") ? R.mipmap.eye_open : R.mipmap.eye_close);
        String imgUrl= item.getImgUrl();
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.mipmap.ic_launcher)
                .transform(new RoundedCornersTransformation(mContext))
                .into((ImageView) helper.getView(R.id.iv_logo_pic));

        LinearLayout ly_pic = (LinearLayout) helper.getView(R.id.ly_pic);
        // Rows are recycled, so pictures added for a previous item must be removed before this
        // item's pictures are added.
        ly_pic.removeAllViews();
        // An item counts as having no record when the child list is null or empty or its first
        // entry has no journal record id; then the texts are blanked and the picture strip and
        // divider are hidden.
        if (sonInfo == null || sonInfo.isEmpty() || TextUtils.isEmpty(sonInfo.get(0).getJournalRecordId())) {
            helper.setText(R.id.tv_log_time, "")
                    .setText(R.id.tv_log_person, "")
                    .setText(R.id.tv_log_info, "")
                    .setGone(R.id.ly_pic, false)
                    .setGone(R.id.view_line, false);
        } else {
            CropLogListEntity.PageListEntity.SonInfoEntity sonInfoEntity = sonInfo.get(0);
            helper.setText(R.id.tv_log_time, mContext.getString(R.string.last_record) + ChineseDateUtil.formatDateTime(sonInfoEntity.getUpdated_at()))
                    .setText(R.id.tv_log_person, sonInfoEntity.getRealName())
                    .setText(R.id.tv_log_info, sonInfoEntity.getSonContent());

            // setGone(id, true) makes the view visible; here the list is known to be non-empty, so
            // both views are shown.
            helper.setGone(R.id.ly_pic, !sonInfo.isEmpty())
                    .setGone(R.id.view_line, !sonInfo.isEmpty());
            if (!sonInfo.isEmpty()) {
                List<CropLogListEntity.PageListEntity.ImgListEntity> imgList = sonInfoEntity.getImgList();
                // Each picture of the first record gets its own inflated view, sized 50dp square
                // before it is added.
                for (CropLogListEntity.PageListEntity.ImgListEntity imgListEntity : imgList) {
                    ImageView pic = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_farm_inputs_pic, ly_pic, false);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pic.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(mContext, 50f);
                    layoutParams.height = DensityUtil.dip2px(mContext, 50f);
                    pic.setLayoutParams(layoutParams);
                    Glide.with(mContext)
                            .load(imgListEntity.getSonImgUrl())
                            .transform(new RoundedCornersTransformation(mContext))
                            .into(pic);
                    ly_pic.addView(pic);
                }
            }
        }
        // Settings is visible only when the current user is the farm owner or the farm user of
        // this item.
        helper.setGone(R.id.tv_setting, TextUtils.equals(item.getFarmOwnerUserId(), currentUserId) ||TextUtils.equals(item.getFarmUserId(),currentUserId));
        helper.addOnClickListener(R.id.tv_add)
                .addOnClickListener(R.id.tv_preview)
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_setting);
        View view = helper.getView(R.id.ly_more);

        if (item.isShowMore()) {
            // The expand height depends on the picture strip: 115 when it is visible, 40 when it
            // is hidden.
            UiUtils.expandView(view, true, ly_pic.getVisibility() == View.VISIBLE ? 115 : 40);
        } else {
            UiUtils.collapseView(view);
        }

    }
}
