/*
 * Renders one summary row per entry of a paged count list: the entry name plus four text blocks
 * for watering, fertilizing, medication and other operations. Each block is built as an HTML
 * string and parsed with Html.fromHtml, so labels and values can carry different colors inside one
 * TextView.
 */
package com.welvevo.farmmanager.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CountListEntity;

import java.util.ArrayList;

public class CountAdapter extends BaseQuickAdapter<CountListEntity.PageListEntity, BaseViewHolder> {
    public CountAdapter() {
        // Starts with an empty list; rows appear once data is set on the adapter.
        super(R.layout.list_item_count, new ArrayList<CountListEntity.PageListEntity>());
    }
    @Override
    protected void convert(BaseViewHolder helper, CountListEntity.PageListEntity item) {
        helper.setText(R.id.tv_name, item.getName());

        TextView tvWatering=helper.getView(R.id.tv_watering);
        TextView tvFertilize=helper.getView(R.id.tv_fertilize);
        TextView tvMedication=helper.getView(R.id.tv_medication);
        TextView tvOther=helper.getView(R.id.tv_other);
        // The leading space separates the count number from its unit, so a count of 3 reads as 3,
        // a space, then the unit text.
        String tongJiTimes=" "+mContext.getString(R.string.count_unit);
        String totalWeight=mContext.getString(R.string.count_sum);
        // A grey label and a darker value, with the br splitting the block into a count line and a
        // total line, e.g. the watering count above and the water volume with the litre unit
        // below.
        tvWatering.setText(Html.fromHtml("<font  color=\"#999999\">"+mContext.getString(R.string.watering)+"：</font><font color=\"#666666\">"
                +item.getWaterCount()+tongJiTimes+"</font><br><font  color=\"#999999\">"+totalWeight+"：</font><font color=\"#666666\">"+
                item.getWaterVolume()+" "+mContext.getString(R.string.unit_l)+"</font>"));

        tvFertilize.setText(Html.fromHtml("<font  color=\"#999999\">"+mContext.getString(R.string.fertilization)+"：</font><font color=\"#666666\">"
                +item.getFertilizationCount()+tongJiTimes+"</font><br><font  color=\"#999999\">"+totalWeight+"：</font><font color=\"#666666\">"+
                item.getFertilizationVolume()+" "+mContext.getString(R.string.kg_or_l)+"</font>"));
        tvMedication.setText(Html.fromHtml("<font  color=\"#999999\">"+mContext.getString(R.string.medication)+"：</font><font color=\"#666666\">"+
                item.getPesticidesCount()+tongJiTimes+"</font><br><font  color=\"#999999\">"+totalWeight+"：</font><font color=\"#666666\">"+
                item.getPesticidesVolume()+" "+mContext.getString(R.string.g_or_ml)+"</font>"));
        // Other has only a count line and no total, and it adds one more space, so two spaces sit
        // before the unit.
        tvOther.setText(Html.fromHtml("<font  color=\"#999999\">"+mContext.getString(R.string.other)+"：</font><font color=\"#666666\">"+
                item.getOtherCount()+" "+tongJiTimes+"</font>"));
    }
}
