package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmCropListAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.FarmCropListEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 作物管理: the farm's plots. A tap shows the plot (and ends its harvest), the menu plants a new
 * one. With extra isSelect the tapped plot is returned instead: extra "config" = Config(plot id,
 * plot name), RESULT_OK.
 */
public class FarmCropListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private static final int REQUEST_CROP = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FarmCropListAdapter cropAdapter;
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        setToolbarTitle(isSelect ? R.string.crop_select : R.string.crop_management);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cropAdapter = new FarmCropListAdapter();
        cropAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(cropAdapter);
        cropAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FarmCropListEntity.PageListBean crop = cropAdapter.getItem(position);
                if (isSelect) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("config", new Config(crop.getId(), crop.getMassifName()));
                    finishWithResult(RESULT_OK, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isModify", true);
                    bundle.putSerializable("info", crop);
                    openActivityForResult(FarmCropAddActivity.class, REQUEST_CROP, bundle);
                }
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadCrops("0");
    }

    @Override
    public void onLoadMoreRequested() {
        List<FarmCropListEntity.PageListBean> data = cropAdapter.getData();
        loadCrops(data.isEmpty() ? "0" : data.get(data.size() - 1).getId());
    }

    /**
     * lastId "0" loads the first page, which replaces the list; later pages are appended.
     */
    private void loadCrops(final String lastId) {
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm-massif/get-farm-massif-list")
                .tag(this)
                .params("lastId", lastId)
                .execute(new ApiCallback<BaseResponse<FarmCropListEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<FarmCropListEntity> response, Call call, Response rawResponse) {
                        UiUtils.showPage(cropAdapter, lastId, response.data.getPageList(), response.data.getPageMore());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                        cropAdapter.loadMoreFail();
                    }

                    @Override
                    public void onAfter(@Nullable BaseResponse<FarmCropListEntity> response, @Nullable Exception e) {
                        super.onAfter(response, e);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isSelect) {
            getMenuInflater().inflate(R.menu.menu_add, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            openActivityForResult(FarmCropAddActivity.class, REQUEST_CROP, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
