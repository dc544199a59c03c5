/*
 * Shows cost and benefit per crop as a bar chart, with a list of the records behind the bar that
 * was tapped. Seed configs load first, and the first one becomes `selectedConfig`.
 * `loadCostBenefitList` then posts its key and hands the response to `CostBenefitChart`. Tapping a
 * bar sets `selectedEntity` and fills the adapter with that entity's records, split by which data
 * set was tapped. Tapping a row reads `selectedEntity` to open `CountDetailActivity`. So
 * `selectedConfig` must be set before any load, and rows only exist after a bar selection has set
 * `selectedEntity`.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmCostBenefitAdapter;
import com.welvevo.farmmanager.app.constants.CostBenefitChart;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements `OnConfigSelectListener` so the seed `DropEditText` can report picker choices back
 * through `onConfigSelected`.
 */
public class CostBenefitCropFragment extends BaseFragment implements OnConfigSelectListener {

    @BindView(R.id.et_seed)
    DropEditText etSeed;
    @BindView(R.id.tv_unit_hint)
    TextView tvUnitHint;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds the binding returned by `ButterKnife.bind`, which `onDestroyView` releases.
     */
    Unbinder unbinder;

    /**
     * Starts as today and is overwritten with the tapped entity's creation date, in dashed form,
     * each time a valid bar is selected.
     */
    private String endDate = TimeUtils.getToday();
    /**
     * Today as yyyy-MM-dd, since adding zero days keeps the current date; its slashed form becomes
     * the record end time passed to the detail screen.
     */
    private String todayDate = TimeUtils.formatDate(TimeUtils.addDays(new Date(), 0), "yyyy-MM-dd");


    /**
     * Must be non-null before `loadCostBenefitList` runs, because its key is sent as `cropId`; it
     * is set from the first loaded seed or from the picker.
     */
    private Config selectedConfig;
    /**
     * Entity behind the last selected bar; the row click reads its id, name and creation time.
     */
    private FarmCostBenefitEntity selectedEntity;
    private FarmCostBenefitAdapter cropAdapter ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cost_benefit_crop, container, false);
        // Binding must happen before `initViews`, which touches every bound view.
        unbinder = ButterKnife.bind(this,view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initViews() {
        etSeed.setOnItemClick(this);
        // Loads the seed configs from `FarmConfigManager`; the error handler is empty, so a failed
        // load leaves the picker without items and sends no request.
        subscriptions.add(FarmConfigManager.create(getActivity()).listConfigs("seed")
                .subscribe(seedConfigList -> {
                    // A null or empty list returns early so that `selectedConfig` stays unset and
                    // no request is built from it.
                    if (seedConfigList == null || seedConfigList.isEmpty()){
                        return;
                    }
                    selectedConfig = seedConfigList.get(0);
                    etSeed.setText(selectedConfig.getText());
                    loadCostBenefitList();
                    loadCostBenefitList();
                    // Gives the picker the full seed list, and `TYPE_NULL` stops typed input, so a
                    // crop can only come from the picker.
                    etSeed.setItems("seed",null,seedConfigList);
                    etSeed.setInputType(InputType.TYPE_NULL);
                },throwable -> {

                }));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        cropAdapter = new FarmCostBenefitAdapter();
        cropAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FarmCostBenefitEntity.ListEntity model = cropAdapter.getItem(position);

                Bundle extras = new Bundle();
                // Rows appear only after a bar selection, so `selectedEntity` is already set here.
                extras.putString("id",selectedEntity.getId());
                extras.putString("type","2");
                extras.putInt("recordType", model.getRecordType());

                // `created_at` is a seconds string scaled to milliseconds, so "1500000000" becomes
                // 1500000000000; a non-numeric value makes `parseLong` throw.
                long startTime = Long.parseLong(selectedEntity.getCreated_at()) * 1000L;
                // The start time is 24 days before the entity's creation date, formatted
                // yyyy-MM-dd.
                extras.putString("recordStartTime", TimeUtils.formatDate(TimeUtils.addDays(new Date(startTime), -24), "yyyy-MM-dd"));
                // Turns yyyy-MM-dd into yyyy/MM/dd.
                extras.putString("recordEndTime", todayDate.replaceAll("-", "/"));
                extras.putString("name",selectedEntity.getMassifName());

                extras.putBoolean("cost",true);

                CostBenefitCropFragment.this.openActivity(CountDetailActivity.class, extras);
            }
        });
        recyclerView.setAdapter(cropAdapter);
    }

    @Override
    public void onConfigSelected(String type, Config item) {
        // Only the "seed" picker is handled; any other type is ignored.
        switch (type){
            case "seed":
                etSeed.setText(item.getText());
                selectedConfig = item;
                etSeed.setSelection(etSeed.length());
                // Clears the previous crop's rows so they do not stay visible next to the new
                // crop's chart.
                cropAdapter.setNewData(new ArrayList<>());
                loadCostBenefitList();
                loadCostBenefitList();
                break;
        }
    }

    private void loadCostBenefitList(){
        // Tagged with this fragment so OkGo can find it by tag; `cropId` comes from
        // `selectedConfig`.
        PostRequest request = OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm-massif/get-cost-benefit-list")
                .tag(this)
                .params("cropId",selectedConfig.getKey());
        request.execute(new ApiCallback<BaseResponse<List<FarmCostBenefitEntity>>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                CostBenefitCropFragment.this.showLoading(false);
                // The no-data text is set before the response, so the chart shows the empty
                // message if nothing gets plotted.
                barChart.setNoDataText(getString(R.string.empty_cost_benefit));
                barChart.invalidate();
            }

            @Override
            public void onSuccess(BaseResponse<List<FarmCostBenefitEntity>> result, Call call, Response response) {
                CostBenefitChart.showCostChart(getActivity(), tvUnitHint, barChart,
                        result.data, new OnChartValueSelectedListener() {
                            @Override
                            public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
                                // A bar's x value is its index into `result.data`; an x at or past
                                // the list size, such as 2 with two entities, is ignored.
                                int index = (int) e.getX();
                                if (index < result.data.size() ){
                                    LogUtil.logInfo(index + "===" + e.toString() + "===" + h.toString());
                                    selectedEntity = result.data.get(index);

                                    // Data set 0 lists every record type except 7, the other data set only type 7
                                    List<FarmCostBenefitEntity.ListEntity> entities = new ArrayList<>();
                                    // For record types 1, 7 and 3, tapping data set 0 lists 1 and
                                    // 3, and tapping any other data set lists only 7.
                                    for (FarmCostBenefitEntity.ListEntity entity : selectedEntity.getList()){
                                        if (h.getDataSetIndex() == 0){
                                            if (entity.getRecordType() != 7){
                                                entities.add(entity);
                                            }
                                        } else {
                                            if (entity.getRecordType() == 7) {
                                                entities.add(entity);
                                            }
                                        }
                                    }

                                    endDate = ChineseDateUtil.formatYmdDash(selectedEntity.getCreated_at());
                                    cropAdapter.setNewData(entities);
                                    // If the filter leaves nothing, the calendar empty view is
                                    // shown in the list.
                                    if (cropAdapter.getData().isEmpty()){
                                        cropAdapter.setEmptyView(UiUtils.getCalendarEmptyView(getActivity()));
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected() {
                                // When the selection is cleared, the empty view and chart message
                                // are set again.
                                cropAdapter.setEmptyView(UiUtils.getCalendarEmptyView(getActivity()));
                                barChart.setNoDataText(getString(R.string.empty_cost_benefit));
                                barChart.invalidate();
                            }
                        });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows the exception's message through the base fragment.
                CostBenefitCropFragment.this.showError(e.getMessage());
            }

            @Override
            public void onAfter(BaseResponse<List<FarmCostBenefitEntity>> result, Exception e) {
                super.onAfter(result, e);
                // `onAfter` runs after both success and error, so the loading shown in `onBefore`
                // is always hidden.
                CostBenefitCropFragment.this.hideLoading();
            }
        });
    }

}
