/*
 * Binds permission rows, each with an icon, a label and a switch. Turning a switch writes the new
 * state back into that row's entity, so the list given to the constructor ends up holding the
 * user's choices.
 */
package com.welvevo.farmmanager.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.AuthorityManagementEntity;

import java.util.List;

public class AuthorityAdapter extends BaseQuickAdapter<AuthorityManagementEntity,BaseViewHolder> {
    public AuthorityAdapter(List<AuthorityManagementEntity> data) {
        super(R.layout.list_item_farm_add,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorityManagementEntity item) {
        TextView name = helper.getView(R.id.tv_name);
        SwitchButton sb_switch = helper.getView(R.id.sb_switch);
        name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, item.getPic()), null, null, null);
        name.setText(item.getText());
        // The switch shows the stored state first, with the listener of the row's previous item
        // removed so that it doesn't take the new state.
        sb_switch.setOnCheckedChangeListener(null);
        sb_switch.setChecked(item.isCheck());
        // Registers the switch as a child click target, so the adapter's item-child click listener
        // hears taps on it as well as the checked-state listener below.
        helper.addOnClickListener(R.id.sb_switch);
        sb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes the list's own entity, so a later rebind of this row, or any reader of
                // the list, sees the toggled value.
                item.setCheck(isChecked);
            }
        });
    }
}
