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
import com.welvevo.farmmanager.adapter.FarmAdapter;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.entity.bean.MyFarmList;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的农场: the user's farms with their review state; a tap makes the farm the current one. The
 * menu adds a farm.
 */
public class MyFarmListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int REQUEST_ADD_FARM = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FarmAdapter farmAdapter;
    private final List<FarmEntity> farms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolbarTitle(R.string.my_farm);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        farmAdapter = new FarmAdapter();
        farmAdapter.setSelectedFarmId(userSession.getCurrentFarmId());
        recyclerView.setAdapter(farmAdapter);
        farmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectFarm(farmAdapter.getItem(position));
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        farms.clear();
        loadFarms("0");
    }

    /**
     * Loads every page; the whole list then replaces the farms kept in the login data, so farms
     * added since the login can be chosen.
     */
    private void loadFarms(String lastId) {
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm/get-my-farm-list")
                .tag(this)
                .params("lastId", lastId)
                .execute(new ApiCallback<BaseResponse<MyFarmList>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyFarmList> response, Call call, Response rawResponse) {
                        List<FarmEntity> page = response.data.getPageList();
                        if (page != null) {
                            farms.addAll(page);
                        }
                        if (response.data.getPageMore() != 0 && page != null && !page.isEmpty()) {
                            loadFarms(page.get(page.size() - 1).getFarmId());
                            return;
                        }
                        farmAdapter.setNewData(new ArrayList<>(farms));
                        UserEntity user = userSession.getUser();
                        if (user != null) {
                            user.setList(new ArrayList<>(farms));
                            userSession.setUser(user);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        swipeRefreshLayout.setRefreshing(false);
                        showToast(e.getMessage());
                    }
                });
    }

    private void selectFarm(FarmEntity farm) {
        SharedPrefsUserPrefs.get(this).setFarmId(farm.getFarmId());
        farmAdapter.setSelectedFarmId(farm.getFarmId());
        farmAdapter.notifyDataSetChanged();
        // the lists of the drop-downs (plots, inputs) belong to the farm
        FarmConfigManager.create(this).refreshAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            openActivityForResult(FarmAddActivity.class, REQUEST_ADD_FARM, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_FARM && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
