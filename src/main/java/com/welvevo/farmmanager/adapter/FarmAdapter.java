/*
 * Binds farm list rows with the name, the address, a logo loaded by Glide with a circle-crop
 * transformation, and a coloured status line. A check icon marks the farm whose id equals
 * selectedFarmId. Callers set the selected id and then refresh the adapter.
 */
package com.welvevo.farmmanager.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.util.CircleCropTransformation;

import java.util.ArrayList;

public class FarmAdapter extends BaseQuickAdapter<FarmEntity,BaseViewHolder> {

    /**
     * Compared with TextUtils.equals, so a null value matches a farm whose id is also null. The
     * setter does not refresh the list.
     */
    private String selectedFarmId;

    public FarmAdapter(){
        super(R.layout.list_item_my_farm, new ArrayList());

    }

    @Override
    protected void convert(BaseViewHolder helper, FarmEntity item) {
        int position = helper.getLayoutPosition();

        helper.setText(R.id.tv_name, item.getFarmName())
                .setText(R.id.tv_address, item.getAddress())
                .setGone(R.id.iv_select, TextUtils.equals(item.getFarmId(),selectedFarmId));

        // set Logo
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        Glide.with(mContext).load(item.getLogoImgUrl()).centerCrop().transform(new CircleCropTransformation(mContext)).into(iv_logo);

        // Status codes "1", "2" and "3" map to 0, 1 and 2, and any other code maps to -1. The
        // status must not be null, because a switch on a null String throws NullPointerException.
        String status = item.getFarmStatus();
        int resultType;
        switch (status) {
            case "1":
                resultType = 0;
                break;
            case "2":
                resultType = 1;
                break;
            case "3":
                resultType = 2;
                break;
            default:
                resultType = -1;
                break;
        }

        // No case matches -1, so tv_state keeps the text and colour from whatever farm this
        // recycled row showed before.
        switch (resultType) {
            // 1 待确认
            case 0:
                helper.setText(R.id.tv_state, mContext.getString(R.string.status_farm_waiting));
                helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext,R.color.color_f59b10));
                break;
            // 2 通过=成功
            case 1:

                // An approved farm shows no status text, but the green colour is still set.
                helper.setText(R.id.tv_state, "");
                helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext,R.color.color_5cac3b));
                break;
            // 3拒绝=失败
            case 2:
                helper.setText(R.id.tv_state, mContext.getString(R.string.status_farm_faild));
                helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext,R.color.color_ff5055));
                break;

        }
    }

    public String getSelectedFarmId() {
        return selectedFarmId;
    }

    public void setSelectedFarmId(String selectedFarmId) {
        this.selectedFarmId = selectedFarmId;
    }
}
