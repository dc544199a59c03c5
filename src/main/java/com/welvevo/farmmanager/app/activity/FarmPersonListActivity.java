/*
 * Shows the farm's members in a paged list that can be pulled to refresh, opens a member's
 * management screen on a tap, and invites new members through a phone dialog. Views come from
 * ButterKnife, so binding must happen right after setContentView and before anything touches them.
 * The list pages by memberId. A successful invite and an OK result from the management screen both
 * reload from the first page. The invite call runs with a ProgressCallback bound to this activity,
 * while the list calls use a plain ApiCallback.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmPersonAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmPersonList;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.UiUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 人员管理: the farm's members and their authorities; a tap opens the member's authorities, the
 * menu invites a member by phone number.
 */
public class FarmPersonListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code for FarmPersonManageActivity, checked again in onActivityResult.
     */
    private static final int REQUEST_MANAGE = 1;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_farm_person_list)
    LinearLayout activityFarmPersonList;

    private FarmPersonAdapter personAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_person_list);
        // Must follow setContentView, because the bindings look up ids in the layout just set.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.person_manage);

        // swipeRefreshLayout and recyclerView are usable here only because binding ran on the line
        // above.
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        personAdapter = new FarmPersonAdapter();
        personAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(personAdapter);
        personAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FarmPersonList.PageListBean person = personAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", person.getId());
                // status and roleMenuId are passed to the management screen exactly as the server
                // sent them.
                bundle.putString("status", person.getStatus());
                bundle.putString("roleMenuId", person.getRoleMenuId());
                openActivityForResult(FarmPersonManageActivity.class, REQUEST_MANAGE, bundle);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadPersons("0");
    }

    @Override
    public void onLoadMoreRequested() {
        List<FarmPersonList.PageListBean> data = personAdapter.getData();
        // With memberIds "12" and "31" shown, the next request sends "31"; an empty list sends
        // "0", which replaces the list.
        loadPersons(data.isEmpty() ? "0" : data.get(data.size() - 1).getMemberId());
    }

    /**
     * lastId "0" loads the first page, which replaces the list; later pages are appended. The
     * page key is the memberId, as a member invited before registering has an empty id.
     */
    private void loadPersons(final String lastId) {
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm-user/get-farm-user-list")
                .tag(this)
                .params("lastId", lastId)
                .execute(new ApiCallback<BaseResponse<FarmPersonList>>() {
                    @Override
                    public void onSuccess(BaseResponse<FarmPersonList> response, Call call, Response rawResponse) {
                        // showPage replaces the list for lastId "0", appends otherwise, and uses
                        // pageMore to decide whether load-more stays on.
                        UiUtils.showPage(personAdapter, lastId, response.data.getPageList(), response.data.getPageMore());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                        // Marks the load-more footer as failed so the page can be retried.
                        personAdapter.loadMoreFail();
                    }

                    @Override
                    public void onAfter(@Nullable BaseResponse<FarmPersonList> response, @Nullable Exception e) {
                        super.onAfter(response, e);
                        // Called after both success and error, so the spinner never stays on.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // The add action opens the invite dialog instead of a new screen.
            showInviteDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the phone number of the member to invite; a registered user gets the invitation as
     * a message, an unregistered one when he registers.
     */
    private void showInviteDialog() {
        final EditText etPhone = new EditText(this);
        // Brings up the phone keypad for the number.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setHint(R.string.input_phone);
        new AlertDialog.Builder(this)
                .setTitle(R.string.person_invite)
                .setView(etPhone)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed before the check, so leading or trailing spaces don't fail
                        // validation.
                        String phone = etPhone.getText().toString().trim();
                        if (!StringUtils.isPhoneNumber(phone)) {
                            // The positive button closes the dialog even when the number is
                            // rejected, so the user has to open it again.
                            showToast(R.string.phone_error);
                        } else {
                            invite(phone);
                        }
                    }
                })
                .show();
    }

    private void invite(String phone) {
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm-user/add-farm-user")
                .tag(this)
                .params("userName", phone)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        // Shows the server's own tips text as it came.
                        showToast(response.tips);
                        // Reloads from the first page so the invited member appears in the list.
                        onRefresh();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a toast here; the list's paging is not involved, so there is no
                        // loadMoreFail.
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MANAGE && resultCode == RESULT_OK) {
            // The member's status or role may have changed, so the list reloads from the start.
            onRefresh();
        }
    }
}
