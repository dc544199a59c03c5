/*
 * Binds one odd-job cost row: its count in days, its hours and its total price, using the
 * cost-benefit row layout and a fixed odd-job name and icon.
 */
package com.welvevo.farmmanager.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitOddJobEntity;

import java.util.ArrayList;

public class FarmCostBenefitOddJobAdapter extends BaseQuickAdapter<FarmCostBenefitOddJobEntity, BaseViewHolder> {

    public FarmCostBenefitOddJobAdapter() {
        super(R.layout.list_item_farm_cost_benefit, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, FarmCostBenefitOddJobEntity item) {
        String s_name = null;
        String s_count = null;

        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_count = (TextView) helper.getView(R.id.tv_count);
        TextView tv_money = (TextView) helper.getView(R.id.tv_money);


        String unit_sum = mContext.getString(R.string.unit_in_all);
        String unit_man_times = mContext.getString(R.string.cost_benefit_total);
        String unit_man_hour = mContext.getString(R.string.unit_man_hour);

        // Reset on each bind because this layout is shared with rows that may hide the price.
        tv_money.setVisibility(View.VISIBLE);

        s_name = mContext.getString(R.string.odd_jobs);
        // Count and hours are printed as returned, without the two-decimal formatting the other
        // cost rows use.
        s_count = String.format("%s：%s %s  %s： %s %s", unit_sum, item.getCCount(), mContext.getString(R.string.unit_day), unit_man_times, item.getHours(), unit_man_hour);
        helper.setBackgroundRes(R.id.iv_pic, R.mipmap.icon_03_oddjob);

        tv_name.setText(s_name);
        tv_count.setText(s_count);
        // The total price likewise goes in as returned, followed by the money unit.
        tv_money.setText(String.format("%s：%s %s", mContext.getString(R.string.cost_benefit_total_price), item.getTotalPrice(), mContext.getString(R.string.unit_only_money)));

    }
}
