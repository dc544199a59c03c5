/*
 * Lists the farm's inputs of one type in a paged list that can be pulled to refresh, and sends a
 * tap either to the detail screen or back to the caller. The field type drives everything here:
 * the tab listener sets it, the adapter's unit type follows it, and every request reads it.
 * loadInputs copies type when the request starts, so an answer that arrives after the tab changed
 * is dropped. Paging is keyed by the id of the last shown item, and "0" means the first page. Any
 * child screen that returns RESULT_OK causes a full reload.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmInputsAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmInputsList;
import com.welvevo.farmmanager.entity.event.RecordConfigEvent;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 投入品管理: the farm's stock of inputs of one type (1 seedlings, 2 fertilizer, 3 pesticide,
 * 4 other; tabs). A tap shows the input's purchases, the menu buys a new one. With extras isSelect
 * and type (int) only that type is listed and the tapped input is posted as RecordConfigEvent.
 */
public class FarmInputsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One request code serves both the detail and the add screen, because an OK from either needs
     * the same reload.
     */
    private static final int REQUEST_INPUT = 1;
    /**
     * Indexed by type - 1, so types 1..4 map to positions 0..3, and tab position p gives type p +
     * 1.
     */
    private static final int[] TYPE_NAMES = {R.string.seedlings, R.string.inputs_fertilizer, R.string.inputs_pesticide, R.string.other};

    private SwipeRefreshLayout swipeRefreshLayout;
    private FarmInputsAdapter inputsAdapter;
    private boolean isSelect;
    /**
     * A 1-based input type, 1 by default; it is sent with each request and passed to child screens
     * as a string.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_inputs);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        type = getIntent().getIntExtra("type", 1);
        // In selection mode the type extra must lie in 1..4, because it indexes TYPE_NAMES for the
        // title.
        setToolbarTitle(isSelect ? getString(TYPE_NAMES[type - 1]) : getString(R.string.inputs_into_the));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs are hidden in selection mode, so the caller's type can't be changed here.
        if (isSelect) {
            tabLayout.setVisibility(View.GONE);
        } else {
            for (int name : TYPE_NAMES) {
                tabLayout.addTab(tabLayout.newTab().setText(name));
            }
            // The listener is registered after the tabs are added, so it runs only for later
            // selections, by which time inputsAdapter is assigned below.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions follow the order of TYPE_NAMES: position 2 gives type 3,
                    // pesticide.
                    type = tab.getPosition() + 1;
                    inputsAdapter.setUnitType(type);
                    // Switching tabs restarts paging from "0" for the new type.
                    onRefresh();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        inputsAdapter = new FarmInputsAdapter();
        // Set before the first load so the unit shown matches the starting type.
        inputsAdapter.setUnitType(type);
        inputsAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(inputsAdapter);
        inputsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FarmInputsList.PageListBean input = inputsAdapter.getItem(position);
                if (isSelect) {
                    // The chosen input goes out on RxBus to whoever listens for RecordConfigEvent,
                    // then the screen closes with RESULT_OK.
                    RxBus.getInstance().post(new RecordConfigEvent(input));
                    finishWithResult(RESULT_OK);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", input.getId());
                    bundle.putString("name", input.getName());
                    // The type is sent as a string; the detail screen passes it on to its own
                    // requests and to its adapter.
                    bundle.putString("type", String.valueOf(type));
                    openActivityForResult(FarmInputsDetailActivity.class, REQUEST_INPUT, bundle);
                }
            }
        });
        // First load, which also shows the refresh spinner.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadInputs("0");
    }

    @Override
    public void onLoadMoreRequested() {
        List<FarmInputsList.PageListBean> data = inputsAdapter.getData();
        // Asks for the page after the last item: with ids 5, 9 and 12 shown, lastId is "12". An
        // empty list asks for "0", which reloads from the start.
        loadInputs(data.isEmpty() ? "0" : data.get(data.size() - 1).getId());
    }

    /**
     * lastId "0" loads the first page, which replaces the list; later pages are appended. An
     * answer for a type no longer shown is dropped.
     */
    private void loadInputs(final String lastId) {
        final int requestedType = type;
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/purchase/get-farm-inputs-list")
                .tag(this)
                .params("type", requestedType)
                .params("lastId", lastId)
                .execute(new ApiCallback<BaseResponse<FarmInputsList>>() {
                    @Override
                    public void onSuccess(BaseResponse<FarmInputsList> response, Call call, Response rawResponse) {
                        // Example: a request for tab 1 is still pending when the user picks tab 2;
                        // type is now 2 and requestedType is 1, so the page is ignored and the two
                        // lists never mix.
                        if (requestedType != type) {
                            return;
                        }
                        UiUtils.showPage(inputsAdapter, lastId, response.data.getPageList(), response.data.getPageMore());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                        // Marks the load-more footer as failed, so the user can retry that page.
                        inputsAdapter.loadMoreFail();
                    }

                    @Override
                    public void onAfter(@Nullable BaseResponse<FarmInputsList> response, @Nullable Exception e) {
                        super.onAfter(response, e);
                        // onAfter runs after both success and error, and also after a dropped
                        // stale page, so the spinner always stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selection mode offers no add action.
        if (!isSelect) {
            getMenuInflater().inflate(R.menu.menu_add, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isModify", false);
            // isModify false here, whereas the detail screen passes true along with an existing
            // input's extras.
            bundle.putString("type", String.valueOf(type));
            openActivityForResult(FarmInputsAddActivity.class, REQUEST_INPUT, bundle);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page, so a new or replenished input shows its current stock.
        if (requestCode == REQUEST_INPUT && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
