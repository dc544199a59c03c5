/*
 * Binds staff rows. Each row gets one icon for every permission that is checked for the person's
 * role menu id, read through FarmConfigManager. It also shows the real name, or a
 * waiting-for-registration text when the name is empty, the user name, and a coloured status line.
 */
package com.welvevo.farmmanager.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.entity.bean.AuthorityManagementEntity;
import com.welvevo.farmmanager.entity.bean.FarmPersonList;

import java.util.ArrayList;
import java.util.List;

public class FarmPersonAdapter extends BaseQuickAdapter<FarmPersonList
        .PageListBean, BaseViewHolder> {

    public FarmPersonAdapter() {
        super(R.layout.list_item_farm_person, new
                ArrayList<>());

    }

    @Override
    protected void convert(BaseViewHolder helper, FarmPersonList
            .PageListBean item) {
        int position = helper.getLayoutPosition();
        LinearLayout ly_menu_role = helper.getView(R.id
                .ly_menu_role);
        // The row is recycled, so icons from the person it showed before are removed before new
        // ones are added.
        ly_menu_role.removeAllViews();
        List<AuthorityManagementEntity> entities =
                FarmConfigManager.create(mContext).getCheckedAuthorities(item.getRoleMenuId());
        for (int i = 0; i < entities.size(); i++) {
            AuthorityManagementEntity entity = entities.get
                    (i);
            // Only entities whose isCheck is true get an icon, and the rest of the returned list
            // is skipped.
            if (entity.isCheck()) {
                ImageView item_authority_management = (ImageView)
                        LayoutInflater
                                .from(mContext)
                                .inflate(R.layout.layout_authority_management, ly_menu_role, false);
                item_authority_management.setImageResource(entity.
                        getPic());
                ly_menu_role.addView(item_authority_management);
            }
        }
        String employeeName = item.getRealName();
        // A null or empty real name shows the register_wait string instead.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item
                .getRealName()) ? mContext.getString(R.string
                .register_wait) : employeeName)
                .setText(R.id.tv_number, item.getUserName())
                .setText(R.id.tv_state, item.getStatusText());

        // The server's status text is written first. Codes "1", "2" and "3" then replace it with a
        // local string and colour. Any other code keeps the server text together with the colour
        // left over from the row's previous binding. A null status throws NullPointerException in
        // this String switch.
        switch (item.getStatus()) {
            case "1":
                helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color
                        .color_f59b10));
                helper.setText(R.id.tv_state, mContext.getString(R.string
                        .status_person_waiting));
                break;
            case "2":
                helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_5cac3b));
                helper.setText(R.id.tv_state, mContext.getString(R.string
                        .status_person_success));
                break;
            case "3":
                helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_ff5055));
                helper.setText(R.id.tv_state, mContext.getString(R.string
                        .status_person_faild));
                break;
        }
    }
}
