/*
 * Turns each farming record item into one text line: the item name, or a default action label when
 * the name is empty, then the total volume with two decimals, then a unit chosen by the item type.
 * A price with the money unit is added when the user holds authority 2 and the price is not zero.
 */
package com.welvevo.farmmanager.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.RecordFarmingItemEntity;
import com.welvevo.farmmanager.util.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FarmingDetailAdapter extends BaseQuickAdapter<RecordFarmingItemEntity.ListBean, BaseViewHolder> {

    /**
     * Read once in the constructor through FarmConfigManager with the application context. A
     * change in that authority later only shows up in an adapter created after the change.
     */
    private boolean hasPrice = false;

    public FarmingDetailAdapter() {
        super(R.layout.list_item_record_farming_detail, new ArrayList());
        hasPrice = FarmConfigManager.create(BaseApplication.appContext).hasAuthority(2);
    }

    @Override
    protected void convert(BaseViewHolder helper,
                                                           RecordFarmingItemEntity.ListBean item) {
        DecimalFormat df = new DecimalFormat("0.00");
        int position = helper.getLayoutPosition();
        String volume = df.format(item.getTotalVolume());
        String name = item.getName();
        String content = "";
        // Type codes 1, 2, 3, 4, 5 and 7 each have a default label and a unit. For example, type 2
        // with an empty name and volume 12.5 gives the fertilization text, "12.50" and the kg_or_l
        // text, separated by spaces. Any other type leaves content empty, so the line can hold
        // only the price part.
        switch (item.getType()) {
            case 1:
                String aUnit = mContext
                        .getString(R.string.unit_l);
                content = String.format("%s %s %s",
                        TextUtils
                                .isEmpty(name) ? mContext.getString
                                (R.string
                                        .watering) : name,
                        volume, aUnit);
                break;
            case 2:
                aUnit = mContext
                        .getString(R.string.kg_or_l);
                content = String.format("%s %s %s",
                        TextUtils.isEmpty(name) ? mContext.getString(R.string
                                .fertilization) : name,
                        volume, aUnit);
                break;
            case 3:
                aUnit = mContext
                        .getString(R.string.g_or_ml);
                content = String.format("%s %s %s",
                        TextUtils.isEmpty(name) ? mContext.getString(R.string
                                .medication) : name,
                        volume, mContext
                                .getString(R.string.g_or_ml));
                break;
            case 7:
                aUnit = mContext
                        .getString(R.string.unit_kg);
                content = String.format("%s %s %s",
                        TextUtils.isEmpty(name) ?
                                mContext
                                        .getString(R.string.recovery) :
                                name,
                        volume, aUnit);
                break;
            case 5:
                aUnit = mContext
                        .getString(R.string.unit_a_seed);
                content = String.format("%s %s %s",
                        TextUtils.isEmpty(name) ?
                                mContext
                                        .getString(R.string.seedlings)
                                :
                                name,
                        volume, aUnit);
                break;
            case 4:
                aUnit = mContext
                        .getString(R.string.unit);
                content = String.format("%s %s %s",
                        TextUtils
                                .isEmpty(name) ? mContext.getString
                                (R.string
                                        .other) :
                                name,
                        volume, aUnit);
                break;
        }
        if (hasPrice) {
            String price = df.format(item.getTotalPrice());
            // df always yields two decimals, so a zero price prints as "0.00" and is left out.
            // Even 0.004 rounds to "0.00" and is skipped. A price of 35 adds " 35.00" followed by
            // the money unit.
            if (!price.equals("0.00") && !price.equals("0"))
                content += (" " + price + mContext.getString(R.string
                        .unit_only_money));

        }
        // Logs each assembled line before it is shown.
        LogUtil.logInfo(content);
        helper.setText(R.id.tv_name, content);
    }
}
