/*
 * Binds odd-job record rows in which a click leaves at most one row's detail panel open. Each row
 * shows hours and man-hours as two-colored text and the remarks, plus the total price when the
 * user holds the needed authority. A click flips the tapped item's showMore flag, clears it on
 * every other item and refreshes the list, and each rebind then expands or collapses the panel
 * from that flag.
 */
package com.welvevo.farmmanager.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.entity.bean.RecordOddJobsList;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordOddJobsAdapter extends BaseQuickAdapter<RecordOddJobsList.ListBean, BaseViewHolder> {
    public RecordOddJobsAdapter() {
        super(R.layout.list_item_record_odd_jobs, new ArrayList<RecordOddJobsList.ListBean>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecordOddJobsList.ListBean item) {
        // The layout position is captured at bind time and read later by the click listener; it
        // stays current because notifyDataSetChanged rebinds every row after each toggle.
        final int position = helper.getLayoutPosition();

        TextView tvTitle = helper.getView(R.id.tv_name);

        // Hours and man-hours render as one spanned string, with the hours part in a darker gray
        // and the parenthesized man-hour part in a lighter gray.
        tvTitle.setText(Html.fromHtml("<font  color=\"#666666\">" + item.getHours() + " " + mContext.getString(R.string.man_hour_only) + " </font>" + "<font color=\"#999999\">（"
                + item.getManHour() + " " + mContext.getString(R.string.man_hour_unit) + "）</font>"));

        // the price is only shown with authority 2
        FarmConfigManager configManager = FarmConfigManager.create(mContext);
        if (configManager.hasAuthority(2)) {
            helper.setText(R.id.tv_money, item.getTotalPrice() + mContext.getString(R.string.unit_only_money));
        } else {
            // setGone with false hides the money view entirely, so it takes no space in the row.
            helper.setGone(R.id.tv_money, false);
        }

        final View moreView = helper.getView(R.id.ly_more);
        helper.setGone(R.id.ib_more, true);

        helper.setGone(R.id.ib_more, true);
        helper.setText(R.id.tv_remark, item.getRemarks());

        // toggle the clicked item and collapse all others
        helper.getView(R.id.ly_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<RecordOddJobsList.ListBean> list = getData();
                for (int i = 0; i < list.size(); i++) {
                    RecordOddJobsList.ListBean listBean = list.get(i);
                    if (i == position) {
                        listBean.setShowMore(!listBean.isShowMore());
                    } else {
                        listBean.setShowMore(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // The panel state is reapplied on every bind because views are recycled, and a reused row
        // would otherwise keep the previous item's expansion.
        if (item.isShowMore()) {
            UiUtils.expandView(moreView, true, 115);
        } else {
            UiUtils.collapseView(moreView);
        }

    }
}
