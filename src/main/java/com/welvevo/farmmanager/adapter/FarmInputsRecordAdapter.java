/*
 * Binds one input's purchase records. Each row shows the purchase date and four labelled lines:
 * amount bought, total price, amount used and amount left. Numbers have two decimals and carry a
 * unit picked by the unitType given at construction. Below them is a row of square thumbnails, and
 * tapping one opens CropLogBigImageActivity with every image of that record.
 */
package com.welvevo.farmmanager.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.CropLogBigImageActivity;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.FarmInputsDetail;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RoundedCornersTransformation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FarmInputsRecordAdapter extends BaseQuickAdapter<FarmInputsDetail
        .PageListEntity, BaseViewHolder> {
    /**
     * Codes "1" to "4" pick the unit string, and any other code gives an empty unit. The value
     * must not be null because it drives a String switch in convert.
     */
    String unitType;

    public FarmInputsRecordAdapter(String unitType) {
        super(R.layout.list_item_farm_inputs_record, new ArrayList<>());
        this.unitType = unitType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FarmInputsDetail
            .PageListEntity item) {
        // The pattern always prints two decimals, for example 3 becomes "3.00" and 12.5 becomes
        // "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String unit;
        switch (unitType) {
            case "1":
                unit = mContext.getString(R.string.unit_a_seed);
                break;
            case "2":
                unit = mContext.getString(R.string.kg_or_l);
                break;
            case "3":
                unit = mContext.getString(R.string.g_or_ml);
                break;
            case "4":
                unit = mContext.getString(R.string.unit);
                break;
            default:
                unit = "";
                break;
        }

        helper.setText(R.id.tv_time, ChineseDateUtil.formatDate(item.getPurchaseTime()));
        TextView tv_procurement = helper.getView(R.id.tv_procurement);
        TextView tv_procurement_prices = helper.getView(R.id.tv_procurement_prices);
        TextView tv_used = helper.getView(R.id.tv_used);
        TextView tv_surplus = helper.getView(R.id.tv_surplus);
        // Each line is one HTML string: a grey label in a #999999 font tag, then the value and
        // unit in #333333. The next three lines follow the same pattern.
        tv_procurement.setText(Html.fromHtml("<font  color=\"#999999\">" + mContext.getString(R.string.input_record_purchase_number) + "</font>" +
                "<font color=\"#333333\">" +
                df.format(item.getVolume()) + " " +
                unit + "</font>"));
        tv_procurement_prices.setText(Html.fromHtml("<font  color=\"#999999\">" + mContext.getString(R.string.input_record_purchase_price) + "</font>" +
                "<font color=\"#333333\">" + df.format(item.getTotalPrice()) + " " +
                mContext.getString(R.string.unit_only_money) + "</font>"));
        tv_used.setText(Html.fromHtml("<font  color=\"#999999\">" + mContext.getString(R.string.input_record_has_used) + "</font>" +
                "<font color=\"#333333\">" +
                df.format(item.getUsedAmont()) + " " +
                unit + "</font>"));
        tv_surplus.setText(Html.fromHtml("<font  color=\"#999999\">" + mContext.getString(R.string.surplus) + "</font>" +
                "<font color=\"#333333\">" +
                df.format(item.getSurplus()) + " " +
                unit + "</font>"));
        LinearLayout ly_pic = helper.getView(R.id.ly_pic);
        // The thumbnail URLs come from the record's image field through StringUtils.splitToList.
        // The same list is later handed to the big-image screen.
        List<String> urls = StringUtils.splitToList(item.getImgUrl());
        // Rows are recycled, so without clearing, thumbnails from the record this row showed
        // earlier would stay and new ones would be appended after them.
        ly_pic.removeAllViews();
        for (String url : urls) {
            ImageView item_pic = (ImageView) LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_farm_inputs_pic, ly_pic, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_pic
                    .getLayoutParams();
            // Square thumbnails, a quarter of the screen width after subtracting DensityUtil.dip2px's result
            // for 60. Integer division drops the remainder. With a 1080 screen and 180 subtracted,
            // each side is 225.
            layoutParams.width = (BaseApplication.screenWidth - com.hyphenate.util.DensityUtil.dip2px
                    (mContext, 60.0F)) /
                    4;
            // Setting the height to the computed width makes each thumbnail square.
            layoutParams.height = layoutParams.width;
            item_pic.setLayoutParams(layoutParams);
            Glide.with(mContext).load(url).transform(new RoundedCornersTransformation(mContext)).into(item_pic);
            ly_pic.addView(item_pic);

            // The click listener captures both the whole URL list and this thumbnail's URL, so the
            // viewer gets every image of the row plus the one that was tapped.
            item_pic.setOnClickListener(new View
                    .OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent
                            (mContext, CropLogBigImageActivity
                                    .class);
                    ArrayList<String> aImgList = new
                            ArrayList<>();
                    // The list is copied into an ArrayList because Bundle.putStringArrayList
                    // accepts only ArrayList.
                    aImgList.addAll(urls);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgList",
                            aImgList);
                    bundle.putString("imgUrl", url);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        }
        // The "more" indicator appears once a record has four or more images, for example 5 URLs
        // show it and 3 do not.
        helper.setGone(R.id.iv_more, urls.size() >= 4);
    }
}
