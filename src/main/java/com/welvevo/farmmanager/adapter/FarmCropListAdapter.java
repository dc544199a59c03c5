/*
 * Binds one crop row per plot: its name, its record time taken from the expected end time as a
 * slash-separated date, a status label, and a round-cropped plot image.
 */
package com.welvevo.farmmanager.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmCropListEntity;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.CircleCropTransformation;
import com.welvevo.farmmanager.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FarmCropListAdapter extends BaseQuickAdapter<FarmCropListEntity.PageListBean, BaseViewHolder> {

    public FarmCropListAdapter() {
        super(R.layout.list_item_farm_crop, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, FarmCropListEntity.PageListBean item) {

        // The "record time" label is filled from getExpectedEndTime(), not from any creation time.
        helper.setText(R.id.tv_name, item.getMassifName())
                .setText(R.id.tv_record_time, mContext.getString(R.string.record_time) + ChineseDateUtil.formatYmdSlash(item.getExpectedEndTime()));

        String status = item.getStatus();
        // Only statuses "1" to "3" set a label; any other value clears it.
        switch (status) {
            case "1":
                helper.setText(R.id.tv_state, mContext.getString(R.string.status_crop_grow));
                break;
            case "2":
                helper.setText(R.id.tv_state, mContext.getString(R.string.status_crop_harvest));
                break;
            case "3":
                helper.setText(R.id.tv_state, mContext.getString(R.string.status_crop_success));
                break;
            default:
                helper.setText(R.id.tv_state, "");
                break;
        }
        // Only the first parsed URL is loaded; with no plot image nothing is loaded, and the
        // picture of the row's previous plot is cleared.
        if (!TextUtils.isEmpty(item.getMassifImg())) {
            List<String> urls = StringUtils.splitToList(item.getMassifImg());
            Glide.with(mContext)
                    .load(urls.get(0))
                    .placeholder(R.mipmap.ic_launcher)
                    .transform(new CircleCropTransformation(mContext))
                    .into((ImageView) helper.getView(R.id.iv_pic));
        } else {
            // Clearing cancels any pending Glide load for this recycled view before the drawable
            // is removed.
            Glide.clear((ImageView) helper.getView(R.id.iv_pic));
            ((ImageView) helper.getView(R.id.iv_pic)).setImageDrawable(null);
        }
    }
}
