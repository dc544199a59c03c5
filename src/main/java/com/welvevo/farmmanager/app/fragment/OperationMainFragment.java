/*
 * Shows four record entries, each gated by its own authority number: 4 for farming, 5 for the
 * recovery entry, 6 for odd jobs and 7 for crop logs. onCreateView gives an entry a white
 * background and normal icon when its check passes, and a grey background with the alternate icon
 * when it fails. onClick repeats the same check before it opens the matching activity or shows a
 * no-authority toast. Styling is set once when the view is created while every tap checks again,
 * so the result of a tap follows the current authority even if the look is stale.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.CropLogListActivity;
import com.welvevo.farmmanager.app.activity.RecordFarmingActivity;
import com.welvevo.farmmanager.app.activity.RecordHarvestActivity;
import com.welvevo.farmmanager.app.activity.RecordOddJobsActivity;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.event.RecordEvent;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.util.RxBus;

public class OperationMainFragment extends BaseFragment {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.app_bar)
  LinearLayout appBar;
  /**
   * Each entry has a container that takes the tap and the background, plus an icon that the
   * authority check swaps; the TextViews are bound but not changed here.
   */
  @BindView(R.id.ly_farming_record)
  LinearLayout lyFarmingRecord;
  @BindView(R.id.ly_recovery_record)
  LinearLayout lyRecoveryRecord;
  @BindView(R.id.ly_odd_jobs_record)
  LinearLayout lyOddJobsRecord;
  @BindView(R.id.ly_crop_logs)
  LinearLayout lyCropLogs;
  @BindView(R.id.farming_record)
  TextView farmingRecord;
  @BindView(R.id.recovery_record)
  TextView recoveryRecord;
  @BindView(R.id.odd_jobs_record)
  TextView oddJobsRecord;
  @BindView(R.id.crop_logs)
  TextView cropLogs;
  @BindView(R.id.iv_farming_record)
  ImageView ivFarmingRecord;
  @BindView(R.id.iv_recovery_record)
  ImageView ivRecoveryRecord;
  @BindView(R.id.iv_odd_jobs_record)
  ImageView ivOddJobsRecord;
  @BindView(R.id.iv_crop_logs)
  ImageView ivCropLogs;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    View view = inflater.inflate(R.layout.fragment_operation_main, null);
    ButterKnife.bind(this, view);
    toolbar.setTitle(R.string.operation);
    subscriptions.add(RxBus.getInstance().toObservable(RecordEvent.class).compose(RxSchedulers.mainThread()).subscribe(new Action1<RecordEvent>() {
          @Override
          public void call(RecordEvent recordEvent) {

          }
        })
    );
    // Each check creates a new FarmConfigManager for the activity instead of keeping one in a
    // field.
    if(FarmConfigManager.create(getActivity()).hasAuthority(4)){
      lyFarmingRecord.setBackgroundResource(R.drawable.shape_white_right_8);
      ivFarmingRecord.setImageResource(R.mipmap.cz_farming);
    } else {
      lyFarmingRecord.setBackgroundResource(R.drawable.shape_gary_right_8);
      ivFarmingRecord.setImageResource(R.mipmap.cz_farming_hs);
    }
    if(FarmConfigManager.create(getActivity()).hasAuthority(5)){
      lyRecoveryRecord.setBackgroundResource(R.drawable.shape_white_right_8);
      ivRecoveryRecord.setImageResource(R.mipmap.cz_recovery);
    } else {
      lyRecoveryRecord.setBackgroundResource(R.drawable.shape_gary_right_8);
      ivRecoveryRecord.setImageResource(R.mipmap.cz_recovery_hs);
    }
    if(FarmConfigManager.create(getActivity()).hasAuthority(6)){
      lyOddJobsRecord.setBackgroundResource(R.drawable.shape_white_right_8);
      ivOddJobsRecord.setImageResource(R.mipmap.cz_oddjob);
    } else {
      lyOddJobsRecord.setBackgroundResource(R.drawable.shape_gary_right_8);
      ivOddJobsRecord.setImageResource(R.mipmap.cz_oddjob_hs);
    }
    if(FarmConfigManager.create(getActivity()).hasAuthority(7)){
      lyCropLogs.setBackgroundResource(R.drawable.shape_white_right_8);
      ivCropLogs.setImageResource(R.mipmap.cz_date);
    } else {
      lyCropLogs.setBackgroundResource(R.drawable.shape_gary_right_8);
      ivCropLogs.setImageResource(R.mipmap.cz_date_hs);
    }
    return view;
  }

  @OnClick({R.id.ly_farming_record,R.id.ly_recovery_record,R.id.ly_odd_jobs_record,R.id.ly_crop_logs})
  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.ly_farming_record:
        if(FarmConfigManager.create(getActivity()).hasAuthority(4)){
          openActivity(RecordFarmingActivity.class);
        } else {
          showToast(R.string.authority_no);
        }
        break;
      case R.id.ly_recovery_record:
        if(FarmConfigManager.create(getActivity()).hasAuthority(5)){
          openActivity(RecordHarvestActivity.class);
        } else {
          showToast(R.string.authority_no);
        }
        break;
      case R.id.ly_odd_jobs_record:
        if(FarmConfigManager.create(getActivity()).hasAuthority(6)){
          openActivity(RecordOddJobsActivity.class);
        } else {
          showToast(R.string.authority_no);
        }
        break;
      case R.id.ly_crop_logs:
        if(FarmConfigManager.create(getActivity()).hasAuthority(7)){
          openActivity(CropLogListActivity.class);
        } else {
          showToast(R.string.authority_no);
        }
        break;
    }
  }
}
