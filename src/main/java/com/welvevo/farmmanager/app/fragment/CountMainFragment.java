/*
 * Shows a paged list of farm records for a month range and record type, and reloads it on pull,
 * segment change, search tap or a bus event. initViews sets up the toolbar, the default month
 * labels, the list adapter and the listeners, then calls onRefresh. onRefresh cancels requests
 * tagged with this fragment and asks loadRecords for the first page with lastId "0". Later pages
 * come from onLoadMoreRequested, using the id of the last loaded item, and the response callback
 * either replaces or appends the adapter's data. The two month labels are shared state: the
 * pickers write them, and both the request and the detail screen read them.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.CountAdapter;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.app.activity.FarmCostBenefitActivity;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.CountListEntity;
import com.welvevo.farmmanager.entity.event.OperationEvent;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class CountMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
    , BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.segment_control)
  SegmentControl segmentControl;
  @BindView(R.id.app_bar) RelativeLayout appBar;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.iv_money) ImageButton ivMoney;
  @BindView(R.id.tv_start_time) TextView tvStartTime;
  @BindView(R.id.tv_end_time) TextView tvEndTime;
  @BindView(R.id.iv_search) ImageButton ivSearch;
  /**
   * Created in initViews and used by every load path, so onRefresh, loadRecords and
   * onLoadMoreRequested all expect initViews to have run first.
   */
  private CountAdapter adapter;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    View view = inflater.inflate(R.layout.fragment_count_main, null);
    ButterKnife.bind(this, view);
    toolbar.setTitle("");
    initViews();
    return view;
  }

  /**
   * Stores the back-arrow flag under "isNeedBack", which initViews reads; a fragment made without
   * this factory keeps needBack false.
   */
  public static CountMainFragment newInstance(boolean needBack){
    CountMainFragment countMainFragment = new CountMainFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isNeedBack", needBack);
    countMainFragment.setArguments(bundle);
    return countMainFragment;
  }
  private void initViews(){
    toolbar.setTitle("");
    Bundle arguments = getArguments();
    if(arguments != null && arguments.containsKey("isNeedBack")){
      needBack = arguments.getBoolean("isNeedBack");
    }
    if(needBack){
      BaseActivity activity = (BaseActivity) getActivity();
      if (activity == null) {
        return;
      }
      // With a back arrow requested, the toolbar becomes the activity's support action bar so that
      // its up button can be shown.
      toolbar.setNavigationIcon(R.mipmap.m_leftar_link);
      activity.setSupportActionBar(toolbar);
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    String currentMonth = TimeUtils.getCurrentMonth();
    String monthStart = TimeUtils.getMonthStart();
    // Each label keeps the text before the last '-' and turns the remaining dashes into slashes,
    // so a three-part dashed value shows only its first two parts. Later code appends "/01" or a
    // day count to this slash form.
    tvStartTime.setText(monthStart.substring(0,monthStart.lastIndexOf("-")).replaceAll("-","/"));
    tvEndTime.setText(currentMonth.substring(0,currentMonth.lastIndexOf("-")).replaceAll("-","/"));
    // Index 0 selects record type 1 and index 1 selects type 2. Any other index leaves the type
    // unchanged, but the list still reloads.
    segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
      @Override public void onSegmentControlClick(int index) {
        switch (index){
          case 0:
            recordType = 1;
            break;
          case 1:
            recordType = 2;
            break;
          default:
            break;
        }
        onRefresh();
      }
    });
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    adapter = new CountAdapter();
    adapter.openLoadAnimation();
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    // Opens the detail screen for the tapped row with the current type and both month labels as
    // first-of-month dates. Picking a month does not reload the list, so these labels can differ
    // from the range the rows were loaded with until search is tapped.
    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override
      public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapters, View view, int position) {
        Bundle bundle = new Bundle();
        CountListEntity.PageListEntity pageListEntity = adapter.getItem(position);
        bundle.putString("id",pageListEntity.getId());
        bundle.putString("type",String.valueOf(recordType));
        bundle.putString("recordStartTime",tvStartTime.getText().toString()+"/01");
        bundle.putString("recordEndTime",tvEndTime.getText().toString()+"/01");
        bundle.putString("name",pageListEntity.getName());
        bundle.putBoolean("cost",false);
        openActivity(CountDetailActivity.class,bundle);
      }
    });
    // Any OperationEvent posted on the bus reloads the first page, delivered on the main thread.
    subscriptions.add(RxBus.getInstance().toObservable(OperationEvent.class).compose(RxSchedulers.mainThread()).subscribe(new rx.functions.Action1<OperationEvent>() {
      @Override public void call(OperationEvent operationEvent) {
        onRefresh();
      }
    }));
    // The initial load comes last, because onRefresh needs the adapter and the labels set above.
    onRefresh();
  }
  // record type sent to the server, chosen with the segment control
  private int recordType = 1;
  /**
   * False unless the arguments say otherwise; read only in initViews.
   */
  private boolean needBack = false;
  @OnClick({R.id.iv_money,R.id.tv_start_time,R.id.tv_end_time,R.id.iv_search})
  @Override
  public void onClick(View v) {
    super.onClick(v);
    SelectTimePopupWindow timePopupWindow = null;
    if (timePopupWindow == null) {
      timePopupWindow = new SelectTimePopupWindow((BaseActivity) getActivity(), false);
    }
    switch (v.getId()){
      case R.id.tv_start_time:
        timePopupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
          @Override
          public void onTimeSelected(String timeStr) {
            // The picked string loses its last '/' part so that it matches the label form. Both
            // sides are compared as the first of their month, so the same month as the end is
            // accepted and only a later month is rejected.
            String dateStr = timeStr.substring(0,timeStr.lastIndexOf("/"));
            // 开始时间不能大于结束时间
            long endTime = ChineseDateUtil.parseDateToSeconds(tvEndTime.getText().toString()+"/01");
            long startTime = ChineseDateUtil.parseDateToSeconds(dateStr+"/01");
            if (endTime < startTime) {
              ToastUtils.showToast(getActivity(), getString(R.string.select_time_start_gt_end));
              return;
            }
            tvStartTime.setText(dateStr);
          }
        });
        timePopupWindow.showWithTime(tvStartTime,tvStartTime.getText().toString().trim());
        break;
      case R.id.tv_end_time:
        timePopupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
          @Override public void onTimeSelected(String timeStr) {
            // As with the start picker, equal months pass and only an end month earlier than the
            // start is refused.
            String dateStr = timeStr.substring(0,timeStr.lastIndexOf("/"));
            // 结束时间不能小于开始时间
            long startTime = ChineseDateUtil.parseDateToSeconds(tvStartTime.getText().toString()+"/01");
            long endTime = ChineseDateUtil.parseDateToSeconds(dateStr+"/01");
            if (startTime > endTime) {
              ToastUtils.showToast(getActivity(), getString(R.string.select_time_end_lt_start));
              return;
            }
            tvEndTime.setText(dateStr);
          }
        });
        timePopupWindow.showWithTime(tvEndTime,tvEndTime.getText().toString().trim());
        break;
      case R.id.iv_search:
        onRefresh();
        break;
      case R.id.iv_money:
        openActivity(FarmCostBenefitActivity.class);
        break;
    }
  }

  /**
   * Sends one page request after lastID ("0" for the first page), with the range given in seconds:
   * the first of the start month up to the last second of the end month. The day count comes from
   * the first two '/' parts of the end label; for a 30-day month the end becomes the label plus
   * "/30 23:59:59". If the split is empty, the day stays 1.
   */
  private void loadRecords(final String lastID){
    int totalDaysMonth = 1;
    List<String> time = StringUtils.splitWithDelimiter(tvEndTime.getText().toString(), "/");
    if(!time.isEmpty()){
      totalDaysMonth = TimeUtils.getDaysInMonth(time.get(0), time.get(1));
    }
    String recordStartTime  = String.valueOf(ChineseDateUtil.parseDateToSeconds(tvStartTime.getText().toString()+"/01"));
    String recordEndTime = String.valueOf(ChineseDateUtil.parseDateToSeconds(tvEndTime.getText().toString()+"/"+totalDaysMonth+" 23:59:59"));
    // Tagging the request with the fragment lets onRefresh cancel it with cancelTag(this).
    OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/farm-massif/get-record-list")
        .tag(this)
        .params("lastId", lastID)
        .params("type",recordType)
        .params("recordStartTime",recordStartTime)
        .params("recordEndTime",recordEndTime)
        .params("testRecordStartTime",tvStartTime.getText().toString() + "/01")
        .params("testRecordEndTime",tvEndTime.getText().toString() + "/" + totalDaysMonth)
        .execute(new ApiCallback<BaseResponse<CountListEntity>>() {
          @Override
          public void onAfter(@Nullable BaseResponse<CountListEntity> o, @Nullable Exception e) {
            handleAfter(o, e);
          }

          @Override
          public void onSuccess(BaseResponse<CountListEntity> o, Call call, Response response) {
            handleResponse(o, call, response);
          }

          // Runs after both success and error. It re-enables pull-to-refresh, which onLoadMoreRequested() turns off
          // while a further page loads.
          public void handleAfter(@Nullable BaseResponse<CountListEntity> response, @Nullable Exception e) {
            super.onAfter(response, e);
            swipeRefreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            swipeRefreshLayout.setEnabled(true);
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // loadMoreFail puts the adapter's footer into its failed state for this page;
            // handleAfter then restores the refresh controls.
            showErrorMessage(e.getMessage());
            adapter.loadMoreFail();
          }

          public void handleResponse(BaseResponse<CountListEntity> response, Call call, Response response1) {
            // A lastId of "0" marks a fresh load, so the data is replaced and the list is scrolled
            // to the top; any other id appends the next page.
            if(lastID.equals("0")){
              recyclerView.smoothScrollToPosition(0);
              adapter.setNewData(response.data.getPageList());
            }else {
              adapter.addData(response.data.getPageList());
            }
            adapter.loadMoreComplete();
            // A pageMore of 0 tells the adapter that the list has ended, so it stops asking for
            // more pages.
            if(response.data.getPageMore() == 0){
              adapter.loadMoreEnd();
            }
            // The empty view is set only when no row was loaded at all.
            if(adapter.getData().isEmpty()){
              adapter.setEmptyView(UiUtils.createEmptyView(getActivity(), getString(R.string.loading_count_main_empty)));
            }
          }
        });
  }
  /**
   * Cancels any running page request so that a late response cannot append to or replace the new
   * first page. Without a farm id no request is sent, so the controls are reset here because
   * handleAfter will not run. Otherwise load-more stays off until handleAfter turns it back on,
   * which keeps a scroll-triggered page from racing the reload.
   */
  @Override public void onRefresh() {
    OkGo.getInstance().cancelTag(this);
    if(TextUtils.isEmpty(userInfo.getFarmId())){
      adapter.setEmptyView(UiUtils.createEmptyView(getActivity(), getString(R.string.empty_no_farmn)));
      swipeRefreshLayout.setRefreshing(false);
      adapter.setEnableLoadMore(true);
      swipeRefreshLayout.setEnabled(true);
    } else {
      adapter.setEnableLoadMore(false);
      swipeRefreshLayout.setRefreshing(true);
      loadRecords("0");
    }
  }
  /**
   * Pull-to-refresh stays off while a page loads, and handleAfter turns it back on. The id of the
   * last item is the cursor for the next page; an empty list starts again from "0".
   */
  @Override public void onLoadMoreRequested() {
    swipeRefreshLayout.setEnabled(false);
    if (adapter.getData().isEmpty()) {
      loadRecords("0");
    } else {
      loadRecords(adapter.getItem(adapter.getData().size() - 1).getId());
    }
  }
  @Override public void onResume() {
    super.onResume();
    // Checked on every resume; this code only hides the money button and never shows it again.
    if(!FarmConfigManager.create(getActivity()).hasAuthority(2)){
      ivMoney.setVisibility(View.GONE);
    }
  }
}
