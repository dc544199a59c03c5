/*
 * Shows odd-job cost over a range of months as a bar chart, with the tapped month's entity listed
 * below it. Two labels hold the start and end months as yyyy/MM, defaulting to the month of six
 * days ago and the current month. `loadRecords` turns those labels into second bounds and posts
 * them, then hands the result to `CostBenefitChart`. The time pickers change a label only if start
 * stays no later than end, and the search button reloads with the current labels. Tapping a row
 * opens `RecordOddJobsActivity` with the same month range.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmCostBenefitOddJobAdapter;
import com.welvevo.farmmanager.app.activity.RecordOddJobsActivity;
import com.welvevo.farmmanager.app.constants.CostBenefitChart;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitOddJobEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CostBenefitOddJobFragment extends BaseFragment {

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_search)
    ImageButton ivSearch;
    @BindView(R.id.tv_unit_hint)
    TextView tvUnitHint;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Entity of the last tapped bar; it becomes the only row in the list.
     */
    private FarmCostBenefitOddJobEntity selectedEntity;
    private FarmCostBenefitOddJobAdapter oddJobAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cost_benefit_odd_job, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        String today = TimeUtils.getToday();
        // Six days back from today can fall in the previous month; on the 3rd, for example, the
        // default start month is last month.
        String lastWeek = TimeUtils.formatDate(TimeUtils.addDays(new Date(), -6), "yyyy-MM-dd");

        // Cutting at the last "-" drops the day, so yyyy-MM-dd becomes yyyy-MM and then yyyy/MM;
        // the rest of the code appends "/01" or a day count to these labels.
        tvStartTime.setText(lastWeek.substring(0, lastWeek.lastIndexOf("-")).replaceAll("-", "/"));
        tvEndTime.setText(today.substring(0, today.lastIndexOf("-")).replaceAll("-", "/"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        oddJobAdapter = new FarmCostBenefitOddJobAdapter();
        recyclerView.setAdapter(oddJobAdapter);
        // The extras carry only the current month range, each label given day 01, so yyyy/MM
        // becomes yyyy/MM/01.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Bundle extras = new Bundle();
                extras.putString("recordStartTime", tvStartTime.getText().toString() + "/01");
                extras.putString("recordEndTime", tvEndTime.getText().toString() + "/01");
                CostBenefitOddJobFragment.this.openActivity(RecordOddJobsActivity.class, extras);
            }
        });
        // Runs after the labels are set, because `loadRecords` parses them.
        loadRecords();
    }

    @Override
    @OnClick({R.id.iv_search, R.id.tv_end_time, R.id.tv_start_time})
    public void onClick(View v) {
        super.onClick(v);
        SelectTimePopupWindow selectTimePopup = null;
        if (selectTimePopup == null) {
            selectTimePopup = new SelectTimePopupWindow((BaseActivity) getActivity(), false);
        }
        switch (v.getId()) {
            case R.id.iv_search:
                loadRecords();
                break;
            case R.id.tv_end_time:
                selectTimePopup.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String selectedTime) {
                        // The picked time carries a trailing "/day" part, which is cut off so the
                        // label stays yyyy/MM.
                        selectedTime = selectedTime.substring(0, selectedTime.lastIndexOf("/"));
                        long startTimeSeconds = ChineseDateUtil.parseDateToSeconds(tvStartTime.getText().toString() + "/01");
                        long endTimeSeconds = ChineseDateUtil.parseDateToSeconds(selectedTime + "/01");
                        // Both months are compared on day 01; an end month earlier than the start
                        // month is rejected with a toast, while the same month is accepted.
                        if (startTimeSeconds > endTimeSeconds) {
                            ToastUtils.showToast(getActivity(), getString(R.string.select_time_end_lt_start));
                        } else {
                            tvEndTime.setText(selectedTime);
                        }
                    }
                });
                // The popup is anchored on the label and opened at the label's current value.
                selectTimePopup.showWithTime(tvEndTime, tvEndTime.getText().toString().trim());
                break;
            case R.id.tv_start_time:
                selectTimePopup.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String selectedTime) {
                        selectedTime = selectedTime.substring(0, selectedTime.lastIndexOf("/"));
                        long endTimeSeconds = ChineseDateUtil.parseDateToSeconds(tvEndTime.getText().toString() + "/01");
                        long startTimeSeconds = ChineseDateUtil.parseDateToSeconds(selectedTime + "/01");
                        // A start month later than the end month is rejected; equal months pass.
                        if (endTimeSeconds < startTimeSeconds) {
                            ToastUtils.showToast(getActivity(), getString(R.string.select_time_start_gt_end));
                        } else {
                            tvStartTime.setText(selectedTime);
                        }
                    }
                });
                selectTimePopup.showWithTime(tvStartTime, tvStartTime.getText().toString().trim());
                break;
        }
    }

    private void loadRecords() {
        String endTime = tvEndTime.getText().toString();
        // Splits the yyyy/MM end label into year and month so that `maxDay` is the day count
        // `TimeUtils` returns for that month.
        String[] times = endTime.split("/");
        int maxDay = TimeUtils.getDaysInMonth(times[0], times[1]);
        PostRequest request = OkGo
                .post("https://api.farm.example/web/api/index.php?r=/v2/recovery-record/get-man-hour-record-list-by-month")
                .tag(this)
                .params("recordStartTime", ChineseDateUtil.parseDateToSeconds(tvStartTime.getText().toString() + "/01"))
                .params("recordEndTime", ChineseDateUtil.parseDateToSeconds(tvEndTime.getText().toString() + "/" + maxDay + " 23:59:59"))
                .params("testRecordStartTime", tvStartTime.getText().toString() + "/01")
                .params("testRecordEndTime", tvEndTime.getText().toString() + "/" + maxDay);
        request.execute(new ApiCallback<BaseResponse<List<FarmCostBenefitOddJobEntity>>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                CostBenefitOddJobFragment.this.showLoading(false);
                barChart.setNoDataText(getString(R.string.empty_cost_benefit));
                barChart.invalidate();
            }

            @Override
            public void onSuccess(BaseResponse<List<FarmCostBenefitOddJobEntity>> result, Call call, Response response) {
                CostBenefitChart.showOddJobChart(getActivity(), tvUnitHint, barChart,
                        result.data, new OnChartValueSelectedListener() {
                            @Override
                            public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
                                int index = (int) e.getX();
                                if (index < result.data.size()) {
                                    LogUtil.logInfo(index + "===" + e.toString() + "===" + h.toString());
                                    selectedEntity = result.data.get(index);

                                    List<FarmCostBenefitOddJobEntity> entities = new ArrayList<>();
                                    // The list only ever shows the single entity for the tapped
                                    // month.
                                    entities.add(selectedEntity);

                                    oddJobAdapter.setNewData(entities);
                                    if (oddJobAdapter.getData().isEmpty()) {
                                        oddJobAdapter.setEmptyView(UiUtils.getCalendarEmptyView(getActivity()));
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected() {
                                // When the selection is cleared, the empty view and chart message
                                // are set again.
                                oddJobAdapter.setEmptyView(UiUtils.getCalendarEmptyView(getActivity()));
                                barChart.setNoDataText(getString(R.string.empty_cost_benefit));
                                barChart.invalidate();
                            }
                        });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                CostBenefitOddJobFragment.this.showError(e.getMessage());
            }

            @Override
            public void onAfter(BaseResponse<List<FarmCostBenefitOddJobEntity>> result, Exception e) {
                super.onAfter(result, e);
                // Runs after both success and error, hiding the loading shown in `onBefore`.
                CostBenefitOddJobFragment.this.hideLoading();
            }
        });
    }


}
