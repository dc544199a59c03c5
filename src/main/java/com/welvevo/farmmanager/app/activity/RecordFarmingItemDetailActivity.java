/*
 * Shows one farm record in detail and steps through its neighbours with the arrow buttons. Each
 * step, whether the first load or an arrow tap, goes through loadRecord. loadRecord posts the
 * record id together with the filters taken from the launch extras. On success, showRecord keeps
 * the returned entity as the current record, fills the header and list from it, and shows an arrow
 * only where a neighbour id exists. The filters are read from the same extras every time, so
 * prev/next ids come from the same filtered list that opened the screen.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.FarmingDetailAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.RecordFarmingItemEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Detail of one record: its type, plot (or hours of an odd job), time and recorder, and its lines
 * (inputs used, money with authority 2). The arrows step to the record before or after it.
 * Extras: rcId (the record); type "3" for an odd job, else the counted group (1 crop, 2 plot) with
 * its id; recordType when one type is shown; the range recordStartTime..recordEndTime.
 */
public class RecordFarmingItemDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.ib_left)
    ImageButton ibLeft;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ib_right)
    ImageButton ibRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Replaced with new data on every successful load; the list rows come from the record's
     * getList().
     */
    private FarmingDetailAdapter adapter;
    /**
     * The launch extras, kept so every later step sends the same filters as the first load.
     */
    private Bundle args;
    /**
     * The record currently shown, or null before the first load succeeds; onClick reads its
     * prev/next ids.
     */
    private RecordFarmingItemEntity record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_farming_item_detail);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.count_detail_time);
        initViews();
    }

    private void initViews() {
        args = getIntent().getExtras();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FarmingDetailAdapter();
        recyclerView.setAdapter(adapter);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        // Both arrows stay hidden until showRecord learns whether the record has neighbours.
        ibLeft.setVisibility(View.INVISIBLE);
        ibRight.setVisibility(View.INVISIBLE);
        // The first load uses the id the screen was opened with; later loads use ids from the
        // shown record.
        loadRecord(args.getString("rcId"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_left:
                // The new record replaces this one only on success; on error the screen keeps
                // showing the current record.
                loadRecord(record.getPrevId());
                break;
            case R.id.ib_right:
                loadRecord(record.getNextId());
                break;
        }
    }

    private void loadRecord(String rcId) {
        // Besides rcId, each request sends the launch filters. recordType is sent only when the
        // extra exists; it is stored as an int and sent as its string, e.g. 3 becomes "3".
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm-record/get-record-detail")
                .tag(this)
                .params("rcId", rcId)
                .params("infoId", args.getString("infoId"))
                .params("id", args.getString("id"))
                .params("type", args.getString("type"))
                .params("inputType", args.getString("inputType"))
                .params("recordType", args.containsKey("recordType") ? String.valueOf(args.getInt("recordType")) : null)
                .params("recordStartTime", args.getString("recordStartTime"))
                .params("recordEndTime", args.getString("recordEndTime"))
                .execute(new ApiCallback<BaseResponse<RecordFarmingItemEntity>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // false: a touch outside the loading dialog does not close it.
                        showLoading(false);
                    }

                    @Override
                    public void onAfter(BaseResponse<RecordFarmingItemEntity> response, Exception e) {
                        super.onAfter(response, e);
                        // Closes the loading dialog here rather than in onSuccess or onError, so
                        // it is closed however the request ended.
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a toast: record, header and arrows keep what the last successful
                        // load set.
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<RecordFarmingItemEntity> response, Call call, Response rawResponse) {
                        showRecord(response.data);
                    }
                });
    }

    /**
     * Maps recordType 1..7 to an icon and a label, then fills the header, arrows and list.
     */
    private void showRecord(RecordFarmingItemEntity entity) {
        record = entity;
        // Both stay 0 for a type outside 1..7; the label then adds no text.
        int pic = 0;
        int label = 0;
        switch (entity.getRecordType()) {
            case 1:
                pic = R.mipmap.ic_03_water;
                label = R.string.watering;
                break;
            case 2:
                pic = R.mipmap.ic_03_fertilizer;
                label = R.string.fertilization;
                break;
            case 3:
                pic = R.mipmap.ic_03_dayao;
                label = R.string.medication;
                break;
            case 4:
                pic = R.mipmap.ic_03_more;
                label = R.string.other;
                break;
            case 5:
                pic = R.mipmap.ic_03_seedling;
                label = R.string.seedlings;
                break;
            case 6:
                pic = R.mipmap.icon_03_oddjob;
                label = R.string.odd_jobs;
                break;
            case 7:
                pic = R.mipmap.ic_03_collection;
                label = R.string.recovery;
                break;
        }
        ivPic.setImageResource(pic);
        // An odd job names its hours, a farming record its plot.
        String what = entity.getRecordType() == 6
                ? entity.getVolume() + " " + getString(R.string.man_hour_only)
                : entity.getMassifName();
        // E.g. watering on a plot named "North" gives "Watering North". A null name leaves only
        // the label and a space.
        tvName.setText((label == 0 ? "" : getString(label)) + " " + (what == null ? "" : what));
        tvTime.setText(ChineseDateUtil.formatDateTime(entity.getRecordTime()) + " " + entity.getName());
        // TextUtils.isEmpty treats null and "" alike, so either hides the arrow; e.g. the first
        // record in a range has no prevId.
        ibLeft.setVisibility(TextUtils.isEmpty(entity.getPrevId()) ? View.INVISIBLE : View.VISIBLE);
        ibRight.setVisibility(TextUtils.isEmpty(entity.getNextId()) ? View.INVISIBLE : View.VISIBLE);
        // Replaces the list rather than appending to it, so stepping never mixes lines from two
        // records.
        adapter.setNewData(entity.getList());
    }
}
