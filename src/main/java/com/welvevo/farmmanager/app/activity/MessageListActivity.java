/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more, and opens one of
 * two detail screens when a message is tapped. onRefresh() and onLoadMoreRequested() both end in
 * loadMessages(), which posts the id of the last message held ("0" for the first page) and either
 * replaces or extends the adapter's data. While a request runs, the trigger that was not used is
 * switched off, and onAfter turns both back on, so a refresh and a load-more do not overlap
 * through the user's gestures. A first-page load also stores the newest message id in the user
 * session.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.MessageAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.MessageList;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.LinearDividerDecoration;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息
 */

public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_my_farm_list)
    LinearLayout activityMyFarmList;

    /**
     * Created in initView(); holds the loaded pages and drives load-more paging through the
     * listeners registered on it.
     */
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);

        initToolbar(R.string.message_center);

        initView();
    }

    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new LinearDividerDecoration(this, 0, R.drawable.shape_line));

        messageAdapter = new MessageAdapter();
        messageAdapter.openLoadAnimation();
        // Registers this activity so that reaching the end of recyclerView calls
        // onLoadMoreRequested().
        messageAdapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the message with isRead "2" locally and redraws its row; the header count
                // is added because notifyItemChanged takes the RecyclerView position, not the data
                // index.
                MessageList.PageListEntity item = messageAdapter.getItem(position);
                item.setIsRead("2");
                messageAdapter.notifyItemChanged(messageAdapter.getHeaderLayoutCount()+position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", messageAdapter.getItem(position));
                // Type "1" opens MessageDetailActivity, any other type, null included, opens
                // MessageTextDetailActivity; both get the same entity under the key "message".
                if (TextUtils.equals(item.getType(), "1")){
                    openActivityWithBundle(MessageDetailActivity.class, bundle);
                }else {
                    openActivityWithBundle(MessageTextDetailActivity.class, bundle);
                }
            }
        });

        // Starts the first load at once, which also shows the refresh spinner.
        onRefresh();
    }

    /**
     * lastId is "0" for the first page, otherwise the id of the last item shown; it is compared
     * with equals below, so it must not be null.
     */
    private void loadMessages(final String lastId) {
        OkGo.post("https://api.farmservice.example/web/api/index.php?r=/v2/message/get-message-list")
                .tag(this)
                .params("lastId", lastId)
                .execute(new ApiCallback<BaseResponse<MessageList>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageList> response, Call call, Response httpResponse) {
                        // An empty or absent page returns early, so the current items stay; there
                        // is nothing more to load.
                        if (response.data.getPageList() == null || response.data.getPageList().isEmpty()) {
                            // The empty view is set to the loading view from UiUtils whether or
                            // not earlier pages are already shown.
                            messageAdapter.setEmptyView(UiUtils.getLoadingView(MessageListActivity.this));
                            messageAdapter.loadMoreEnd();
                            return;
                        }

                        // the first page replaces the list, later pages are appended
                        if (lastId.equals("0")){
                            recyclerView.smoothScrollToPosition(0);
                            messageAdapter.setNewData(response.data.getPageList());
                            // Only a first-page load updates the session's latest message id,
                            // taken from the first item of the page.
                            userSession.setLatestMessageId(response.data.getPageList().get(0).getId());
                        }else {
                            messageAdapter.addData(response.data.getPageList());
                        }

                        messageAdapter.loadMoreComplete();
                        // loadMoreEnd() is called after loadMoreComplete() only when the server reports pageMore as 0.
                        if (0 == response.data.getPageMore()) {
                            messageAdapter.loadMoreEnd();
                        }

                        if (messageAdapter.getData().isEmpty()) {

                            messageAdapter.setEmptyView(UiUtils.getLoadingView(MessageListActivity.this));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        showToastText(e.getMessage());
                        // Marks the load-more as failed in the adapter; the list data stays as it
                        // was.
                        messageAdapter.loadMoreFail();
                    }

                    @Override
                    public void onAfter(@Nullable BaseResponse<MessageList> response, @Nullable Exception e) {
                        // Runs after both success and error. It undoes the setEnableLoadMore(false) and
                        // setEnabled(false) set when a load started.
                        super.onAfter(response, e);
                        swipeRefreshLayout.setRefreshing(false);
                        messageAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setEnabled(true);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off first so the adapter cannot ask for a next page while the list
        // is being replaced.
        messageAdapter.setEnableLoadMore(false);
        swipeRefreshLayout.setRefreshing(true);
        loadMessages("0");
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is switched off while a page loads; the id of the last item in the
        // adapter's data is passed as lastId.
        swipeRefreshLayout.setEnabled(false);
        loadMessages(messageAdapter.getItem(messageAdapter.getData().size() - 1).getId());
    }
}
