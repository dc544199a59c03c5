/*
 * Binds farm-input rows showing each input's name and its remaining amount. The unit is chosen by
 * an adapter-wide unit type that callers set for the whole list.
 */
package com.welvevo.farmmanager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmInputsList;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FarmInputsAdapter extends BaseQuickAdapter<FarmInputsList.PageListBean, BaseViewHolder> {

    /**
     * Shared by every row; set it before binding or refreshing so all rows use the same unit.
     */
    private int unitType = 1;

    public FarmInputsAdapter() {
        super(R.layout.list_item_farm_inputs, new ArrayList());
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FarmInputsList.PageListBean item) {

        // The default unit; it is used for type 3 and for any type not listed below.
        String sampleUnit = mContext.getString(R.string.g_or_ml);

        switch (unitType) {
            case 1:
                sampleUnit = mContext.getString(R.string.unit_a_seed);
                break;
            case 2:
                sampleUnit = mContext.getString(R.string.kg_or_l);
                break;
            case 4:
                sampleUnit = mContext.getString(R.string.unit);
                break;
        }
        // The surplus is printed with two decimals: 2.5 with type 2 shows the surplus label, then
        // "2.50", a space and the kg-or-L unit.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_more, mContext.getString(R.string.surplus) + new DecimalFormat("0.00").format(item.getSurplusAmount()) + " " + sampleUnit);
    }
}
