/*
 * Shows the purchase records of one input in a paged list that can be pulled to refresh, and
 * offers a replenish action. The extras bundle from the launching screen is kept whole: id and
 * type go into every request, name becomes the title, and a copy of the bundle is handed to
 * FarmInputsAddActivity. When that screen returns RESULT_OK, this screen reloads and also sets its
 * own result, so the input list behind it reloads too.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmInputsRecordAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmInputsDetail;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One input (extras id, name, type "1"-"4"): its purchases, newest first, and the menu to buy more
 * of it. Answers RESULT_OK after a purchase, as the stock changed.
 */
public class FarmInputsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The only request code this screen uses; it is checked in onActivityResult.
     */
    private static final int REQUEST_REPLENISH = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FarmInputsRecordAdapter recordAdapter;
    /**
     * Must come from the caller; getString on it runs in onCreate, in every request and when
     * building the replenish bundle.
     */
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        intentExtras = getIntent().getExtras();
        setToolbarTitle(intentExtras.getString("name"));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the type as the string "1"-"4", the same form the caller sent.
        recordAdapter = new FarmInputsRecordAdapter(intentExtras.getString("type"));
        recordAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(recordAdapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadRecords("0");
    }

    @Override
    public void onLoadMoreRequested() {
        List<FarmInputsDetail.PageListEntity> data = recordAdapter.getData();
        // The next page is keyed by the last record's id; an empty list sends "0" and restarts
        // from the first page.
        loadRecords(data.isEmpty() ? "0" : data.get(data.size() - 1).getId());
    }

    /**
     * lastId "0" loads the first page, which replaces the list; later pages are appended.
     */
    private void loadRecords(final String lastId) {
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/purchase/get-purchase-record-list")
                .tag(this)
                .params("id", intentExtras.getString("id"))
                .params("type", intentExtras.getString("type"))
                .params("lastId", lastId)
                .execute(new ApiCallback<BaseResponse<FarmInputsDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<FarmInputsDetail> response, Call call, Response rawResponse) {
                        // showPage replaces the list when lastId is "0" and appends otherwise, and
                        // is told whether more pages follow.
                        UiUtils.showPage(recordAdapter, lastId, response.data.getPageList(), response.data.getPageMore());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                        // Lets the load-more footer show the failure so the page can be retried.
                        recordAdapter.loadMoreFail();
                    }

                    @Override
                    public void onAfter(@Nullable BaseResponse<FarmInputsDetail> response, @Nullable Exception e) {
                        super.onAfter(response, e);
                        // Runs after success and after error alike, so the pull-to-refresh spinner
                        // always stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_replenish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_replenish) {
            // Copies the bundle, so setting isModify doesn't change the stored extras; the add
            // screen still gets id, name and type.
            Bundle bundle = new Bundle(intentExtras);
            bundle.putBoolean("isModify", true);
            openActivityForResult(FarmInputsAddActivity.class, REQUEST_REPLENISH, bundle);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPLENISH && resultCode == RESULT_OK) {
            // The result is set before reloading, so whenever this screen closes later,
            // FarmInputsActivity sees RESULT_OK and reloads the stock.
            setResult(RESULT_OK);
            onRefresh();
        }
    }
}
