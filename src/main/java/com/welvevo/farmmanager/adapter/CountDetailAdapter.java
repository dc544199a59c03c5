/*
 * Binds detail rows of operation records: each row gets an icon and a headline chosen by record
 * type, the operator name with time of day, an optional price or sub-item line, and an optional
 * remark panel. The remark panel's expanded state lives in each record's showMore flag; a click
 * rewrites those flags across the whole data list and rebinds every row, so after a click at most
 * one row is expanded.
 */
package com.welvevo.farmmanager.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.CountDetailListEntity;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CountDetailAdapter extends BaseQuickAdapter<CountDetailListEntity.ListEntity, BaseViewHolder> {
    /**
     * Read once in the constructor from the farm configuration, so a later permission change only
     * shows in a newly built adapter.
     */
    private boolean showPrice=false;
    public CountDetailAdapter() {
        super(R.layout.list_item_count_detail, new ArrayList<>());
        showPrice=FarmConfigManager.create(BaseApplication.appContext).hasAuthority(2);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountDetailListEntity.ListEntity item) {
        // Captured at bind time for the click listener below, which compares it with indexes into
        // the data list.
        final int position = helper.getLayoutPosition();
        String content = "";
        String countUnit = "";
        // The unit picked here is reused for every sub-item line further down; types not listed,
        // such as 6, leave both the headline and the unit empty.
        switch (item.getRecordType()) {
            case 1:
                countUnit = mContext.getString(R.string.unit_l);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_water);
                content = String.format("%s %s %s", mContext.getString(R.string.watering), item.getVolume(), countUnit);
                break;
            case 2:
                countUnit = mContext.getString(R.string.kg_or_l);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_fertilizer);
                content = String.format("%s %s %s", mContext.getString(R.string.fertilization), item.getVolume(), countUnit);
                break;
            case 3:
                countUnit = mContext.getString(R.string.g_or_ml);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_dayao);
                content = String.format("%s %s %s", mContext.getString(R.string.medication), item.getVolume(), mContext.getString(R.string.g_or_ml));
                break;
            case 4:
                countUnit = mContext.getString(R.string.unit);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_more);
                // Other operations show no volume; the headline is the operation name looked up by
                // the record's pesticides type.
                content = String.format("%s %s", mContext.getString(R.string.other), FarmConfigManager.create(mContext).getOperatingName(item.getPesticidesType()));
                break;
            case 5:
                countUnit = mContext.getString(R.string.unit_a_seed);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_seedling);
                content = String.format("%s %s %s", mContext.getString(R.string.seedlings), item.getVolume(), countUnit);
                break;
            case 7:
                countUnit = mContext.getString(R.string.unit_kg);
                helper.setBackgroundRes(R.id.iv_pic, R.mipmap.ic_03_collection);
                content = String.format("%s %s %s", mContext.getString(R.string.recovery), item.getVolume(), countUnit);
                break;
        }
        helper.setText(R.id.tv_name, content);
        helper.setText(R.id.tv_person_name_time, item.getName() + " " + ChineseDateUtil.formatTimeOfDay(item.getRecordTime()));
        StringBuilder detailTextBuilder = new StringBuilder();

        // Type 7 records show unit price and total price instead of sub-items; every other type
        // iterates its son list, which must therefore be non-null.
        if (item.getRecordType() == 7) {
            detailTextBuilder.append(mContext.getString(R.string.price) + item.getPrice() + " " + mContext.getString(R.string.unit_money_kg) + "　" + mContext.getString(R.string.total_price)
                    + item.getTotalPrice() + " " + mContext.getString(R.string.unit_only_money));
        } else {
            for (CountDetailListEntity.ListEntity.SonListEntity si : item.getSonList()) {
                detailTextBuilder.append(si.getSonName() + "：" + si.getSonVolume() + " " + countUnit);
                // A missing or "0" price adds only a full-width space as separator; otherwise a
                // sub-item reads like name：5 unit 12 money-unit, followed by the full-width space.
                if(showPrice){
                    if (TextUtils.isEmpty(si.getSonPrice()) || TextUtils.equals(si.getSonPrice(),"0"))
                        detailTextBuilder.append("　");
                    else {
                        detailTextBuilder.append(" ");
                        detailTextBuilder.append(si.getSonPrice() + " " + mContext.getString(R.string.unit_only_money) + "　");
                    }
                }

            }
        }
        // Empty only for a record other than type 7 with no sub-items, in which case the price
        // line is hidden.
        if (TextUtils.isEmpty(detailTextBuilder.toString())) {
            helper.setGone(R.id.tv_price, false);
        } else {
            helper.setGone(R.id.tv_price, true);
            helper.setText(R.id.tv_price, detailTextBuilder.toString());
        }

        final View lyMore = helper.getView(R.id.ly_more);
        if (!TextUtils.isEmpty(item.getRemarks())) {
            helper.setGone(R.id.ib_more, true);
            helper.setText(R.id.tv_remark, item.getRemarks());
            //点击"更多"按钮
            helper.getView(R.id.ib_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the clicked record and clears the flag on all others, then
                    // notifyDataSetChanged rebinds every row so the expand or collapse below is
                    // applied.
                    List<CountDetailListEntity.ListEntity> records = getData();
                    for (int i = 0; i < records.size(); i++) {
                        CountDetailListEntity.ListEntity record = records.get(i);
                        if (i == position) {
                            record.setShowMore(!record.isShowMore());
                        } else {
                            record.setShowMore(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            if (item.isShowMore()) {
                UiUtils.expandView(lyMore, true, 115);
            } else {
                UiUtils.collapseView(lyMore);
            }
        } else {
            // Without a remark the panel is collapsed explicitly, since a recycled view may still
            // be expanded from an earlier row.
            UiUtils.collapseView(lyMore);
            helper.setGone(R.id.ib_more, false);//去掉“更多”按钮
        }
    }
}
