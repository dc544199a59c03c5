/*
 * Shows the menu screen for the current farm: rows leading to the farm info, people, crop, inputs
 * and cost-benefit screens, plus phone and chat buttons for the farm's commissioner. onCreate
 * loads the commissioner of the current farm once through FarmConfigManager, onClick routes each
 * tapped id to a screen or a contact action, and onResume re-runs updateViewVisibility so the
 * title and rows match the current farm and the authority checks.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.FarmCommissionerEntity;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.im.ui.ChatActivity;
import com.welvevo.farmmanager.util.UiUtils;

/**
 * 我的农场
 */

public class MyFarmDetailActivity extends BaseActivity {


    /**
     * Read once in onCreate and not refreshed in onResume; it may be null, which both contact
     * cases check before use.
     */
    private FarmCommissionerEntity commissioner;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.tv_farm_info)
    TextView tvFarmInfo;
    @BindView(R.id.tv_person_manage)
    TextView tvPersonManage;
    @BindView(R.id.tv_crop_management)
    TextView tvCropManagement;
    @BindView(R.id.tv_inputs_into_the)
    TextView tvInputsIntoThe;
    @BindView(R.id.tv_cost_benefit)
    TextView tvCostBenefit;
    @BindView(R.id.activity_my_farm_detail)
    LinearLayout activityMyFarmDetail;
    @BindView(R.id.view_line_person_manage)
    View viewLinePersonManage;
    @BindView(R.id.view_line_separate)
    View viewLineSeparate;
    @BindView(R.id.view_line_inputs_into)
    View viewLineInputsInto;
    @BindView(R.id.view_line_icost_benefit)
    View viewLineIcostBenefit;
    @BindView(R.id.view_line_bottom)
    View viewLineBottom;
    @BindView(R.id.ib_phone)
    ImageButton ibPhone;
    @BindView(R.id.ib_im)
    ImageButton ibIm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_farm_detail);

        ButterKnife.bind(this);

        // getFarmById's result is used directly, so the current farm id must resolve to a farm
        // when the screen opens.
        commissioner = FarmConfigManager.create(this).getFarmById(userSession.getCurrentFarmId()).getUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Bundle bundle;
        // Dispatches by view id; ids not listed do nothing here beyond what the base class did
        // with the click.
        switch (v.getId()) {
            case R.id.tv_farm_info:
                openActivity(PerfectFarmInfoActivity.class);
                break;
            case R.id.tv_person_manage:
                openActivity(FarmPersonListActivity.class);
                break;
            case R.id.tv_crop_management:
                openActivity(FarmCropListActivity.class);
                break;
            case R.id.tv_inputs_into_the:
                openActivity(FarmInputsActivity.class);
                break;
            case R.id.tv_cost_benefit:
                openActivity(FarmCostBenefitActivity.class);
                break;
            case R.id.ib_phone:
                // Both contact actions need a commissioner and a non-empty phone number or chat
                // id; otherwise the same toast is shown.
                if (commissioner != null && !TextUtils.isEmpty(commissioner.getTel())) {
                    UiUtils.showPhoneDialog(this, commissioner.getTel());
                } else {
                    showToast(R.string.empty_no_commissioner);
                }
                break;
            case R.id.ib_im:
                if (commissioner != null && !TextUtils.isEmpty(commissioner.getHxid())) {
                    bundle = new Bundle();
                    // The chat screen receives the commissioner's hxid under the key "userId".
                    bundle.putString("userId", commissioner.getHxid());
                    openActivityWithBundle(ChatActivity.class, bundle);
                } else {
                    showToast(R.string.empty_no_commissioner);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateViewVisibility();
    }

    private void updateViewVisibility() {

        // Title and people row are updated only when the session's farm list is non-empty; farm
        // type "2" shows the people row, any other type hides it together with its separator.
        if (userSession.getFarmList() != null && !userSession.getFarmList().getList().isEmpty()) {
            FarmEntity farm = FarmConfigManager.create(this).getFarmById(userSession.getCurrentFarmId());
            setToolbarTitle(farm.getFarmName());
            if (TextUtils.equals(farm.getType(), "2")) {
                tvPersonManage.setVisibility(View.VISIBLE);
            } else {
                tvPersonManage.setVisibility(View.GONE);
                viewLinePersonManage.setVisibility(View.GONE);
            }
        }

        // Each missing authority hides its row and one separator: 1 hides crops, 3 hides inputs, 2
        // hides cost-benefit. This method never makes those rows visible again, so a later
        // onResume cannot bring them back.
        if (!FarmConfigManager.create(this).hasAuthority(1)) {
            tvCropManagement.setVisibility(View.GONE);
            viewLineInputsInto.setVisibility(View.GONE);
        }

        if (!FarmConfigManager.create(this).hasAuthority(3)) {
            tvInputsIntoThe.setVisibility(View.GONE);
            viewLineIcostBenefit.setVisibility(View.GONE);
        }

        if (!FarmConfigManager.create(this).hasAuthority(2)) {
            tvCostBenefit.setVisibility(View.GONE);
            viewLineBottom.setVisibility(View.GONE);
        }
    }
}
