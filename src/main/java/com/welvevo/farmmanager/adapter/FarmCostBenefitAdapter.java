/*
 * Binds one cost-benefit row per record. The record type chooses the name, the quantity unit and
 * the icon. Each row shows the volume and count, and the total price below. Numeric amounts are
 * printed with two decimals.
 */
package com.welvevo.farmmanager.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FarmCostBenefitAdapter extends BaseQuickAdapter<FarmCostBenefitEntity.ListEntity, BaseViewHolder> {

    public FarmCostBenefitAdapter() {
        super(R.layout.list_item_farm_cost_benefit, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, FarmCostBenefitEntity.ListEntity item) {
        // Always two decimals: a volume of 12.5 prints as "12.50" and 3 prints as "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String s_name = null;
        String s_count = null;

        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_count = (TextView) helper.getView(R.id.tv_count);
        TextView tv_money = (TextView) helper.getView(R.id.tv_money);


        String unit_sum = mContext.getString(R.string.cost_benefit_amounts);
        String unit_count = mContext.getString(R.string.cost_benefit_total);
        String unit = mContext.getString(R.string.unit_next);

        // Reset on each bind because rows are recycled and a watering row hides the price.
        tv_money.setVisibility(View.VISIBLE);
        int recordType = item.getRecordType();

        String volume = decimalFormat.format(item.getVolume());

        // Only types 1–5 and 7 are handled; any other type leaves name and count null, which
        // blanks both texts and keeps the icon from the row's previous bind.
        switch (recordType) {
            case 1:
                String unit_one = mContext.getString(R.string.unit_l);
                s_name = mContext.getString(R.string.watering);
                // With volume 12.5 and num 3 this gives "<sum label>：12.50 <unit>  <count label>：
                // 3 <times unit>"; the other cases use the same pattern with their own unit.
                s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, volume, unit_one, unit_count, item.getNum(), unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_water);
                // INVISIBLE rather than GONE, so the row keeps its layout and only the price
                // disappears.
                tv_money.setVisibility(View.INVISIBLE);
                break;
            case 2:
                String unit_two = mContext.getString(R.string.kg_or_l);
                s_name = mContext.getString(R.string.fertilization);
                s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, volume, unit_two, unit_count, item.getNum(), unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_fertilizer);
                break;
            case 3:
                s_name = mContext.getString(R.string.medication);
                String unit_three = mContext.getString(R.string.g_or_ml);
                s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, volume, unit_three, unit_count, item.getNum(), unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_dayao);
                break;
            case 4:
                s_name = mContext.getString(R.string.other);
                String unit_four = mContext.getString(R.string.unit);
                s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, volume, unit_four, unit_count, item.getNum(), unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_more);
                break;
            case 5:
                s_name = mContext.getString(R.string.seedlings);
                String unit_five = mContext.getString(R.string.unit_a_seed);
                s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, volume, unit_five, unit_count, item.getNum(), unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_seedling);
                break;
            case 7:
                s_name = mContext.getString(R.string.recovery);
                String unit_seven = mContext.getString(R.string.unit_kg);
                s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, volume, unit_seven, unit_count, item.getNum(), unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_collection);
                break;
        }

        tv_name.setText(s_name);
        tv_count.setText(s_count);

        // The total price comes from getCount() and uses the same two-decimal format, so 40 prints
        // as "40.00".
        tv_money.setText(String.format("%s：%s %s", mContext.getString(R.string.cost_benefit_total_price), decimalFormat.format(item.getCount()), mContext.getString(R.string.unit_only_money)));

    }
}
