/*
 * Screen for adding a crop log record or, when the "isModify" extra is true, editing or deleting
 * one. The extras are read in initData, which builds a list whose header holds the time, text and
 * add and edit controls, and whose rows each pair a picture path with an explanation. Committing
 * first validates, then hands the local picture paths to UploadManager. The uploaded addresses
 * come back later as an UploadPicEvent on RxBus, and saveRecord writes them into the rows by index
 * before posting everything as JSON. A successful save or delete sets RESULT_OK and finishes the
 * activity.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.google.gson.Gson;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.CropLogAddAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.CropLogAddParam;
import com.welvevo.farmmanager.entity.bean.CropLogDetailsEntity;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;
import com.welvevo.farmmanager.entity.event.CropLogEvent;
import com.welvevo.farmmanager.entity.event.UploadPicEvent;
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.view.LinearDividerDecoration;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CropLogAddActivity extends BaseActivity {

    /**
     * Request code passed to the image selector and matched in onActivityResult to recognise its
     * reply.
     */
    public static final int REQUEST_SELECT_IMAGE = 9528;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Holds the delete and commit buttons; it is shown only in modify mode, where the toolbar menu
     * is not inflated.
     */
    @BindView(R.id.ly_btn_layout)
    LinearLayout lyBtnLayout;

    private VoiceInputView voiceInput;
    private TextView timeText;
    private TextView compileText;
    private ImageView addImageView;
    /**
     * Log page the new record belongs to; it is read from the "info" extra only when not modifying
     * and supplies journalId and farmMassifId to saveRecord.
     */
    CropLogListEntity.PageListEntity pageEntry;

    private CropLogAddAdapter adapter;
    private ItemDragAndSwipeCallback itemTouchCallback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Data index of the row whose picture button was tapped last, so onActivityResult knows which
     * entry receives the chosen image.
     */
    private int selectedPosition = 0;

    /**
     * Set once in initData from the "isModify" extra; it switches the menu, the buttons, the title
     * source, the request fields and whether an event is posted after saving.
     */
    private boolean isModify = false;
    /**
     * Record being edited, taken from the "info" extra in modify mode; it supplies the ids sent
     * when saving or deleting.
     */
    private CropLogDetailsEntity cropLogDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_log_add);
        ButterKnife.bind(this);
        // initData creates the adapter and header views, which the click handlers and the upload
        // event handler both use.
        initData();

        subscribeUploadEvent();
    }

    /**
     * 订阅上传事件
     */
    private void subscribeUploadEvent() {
        // The subscription is kept in the base activity's subscriptions collection and passes
        // through RxSchedulers.ioToMain before reaching the handler, which touches views and the
        // adapter.
        subscriptions
                .add(RxBus.getInstance()
                        .toObservable(UploadPicEvent.class)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new rx.functions.Action1<UploadPicEvent>() {
                            @Override
                            public void call(UploadPicEvent uploadPic) {
                                // The loading indicator shown before the upload is dismissed
                                // whatever the result; after a failure nothing is saved and the
                                // commit can be tried again.
                                dismissLoading();
                                if (uploadPic.isUploadSuccess()) {
                                    // The uploaded addresses replace the local paths in
                                    // saveRecord, matched by position in the list.
                                    saveRecord(uploadPic.getUploadSuccess());
                                }
                            }
                        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a new record gets the toolbar save action; in modify mode the bottom buttons take
        // its place.
        if (!isModify) {
            getMenuInflater().inflate(R.menu.menu_tianjia_text, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_text:
                // With no entries the record is saved straight away; otherwise each entry's local
                // picture path is uploaded first, and saving waits for the UploadPicEvent.
                if (validateInput()) {
                    if (adapter.getData().isEmpty()) {
                        saveRecord(new ArrayList<String>());
                    } else {
                        showLoading();
                        List<String> urls = new ArrayList<>();
                        for (CropLogAddParam param : adapter.getData()) {
                            urls.add(param.getImgUrl());
                        }
                        // Paths are collected in adapter order, the same order saveRecord uses to
                        // write the returned addresses back.
                        UploadManager.getInstance().upload(this, urls);
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        // Inflated without a parent and added to the adapter as its header, so data rows start at
        // list position 1.
        View header = getLayoutInflater().inflate(R.layout.layout_head_crop_log_add, null);
        timeText = (TextView) header.findViewById(R.id.tv_time);
        voiceInput = (VoiceInputView) header.findViewById(R.id.view_voice_input);
        compileText = (TextView) header.findViewById(R.id.tv_compile);
        addImageView = (ImageView) header.findViewById(R.id.iv_add);

        // The activity itself handles these clicks in onClick.
        timeText.setOnClickListener(this);
        compileText.setOnClickListener(this);
        addImageView.setOnClickListener(this);

        adapter.addHeaderView(header);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras nothing is built, not even the adapter or the header, so the rest of the
        // screen relies on extras being passed.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(this, 0,
                R.drawable.shape_line));

        adapter = new CropLogAddAdapter();

        initHeaderView();

        // A missing flag leaves isModify false, which means a new record.
        if (bundle.containsKey("isModify")) {
            isModify = bundle.getBoolean("isModify");
        }
        if (isModify) {
            lyBtnLayout.setVisibility(View.VISIBLE);
            cropLogDetails = (CropLogDetailsEntity) bundle.getSerializable("info");
            showToolbarTitle(bundle.getString("title"));
            // The stored recording time is formatted as given; a new record formats the current
            // time in milliseconds instead.
            timeText.setText(ChineseDateUtil.formatDateTime(cropLogDetails.getRecordingTime()));
            voiceInput.setText(cropLogDetails.getSonContent());

            // Each co-author entry becomes one editable row with its picture and text; a null list
            // leaves no rows.
            List<CropLogDetailsEntity.CoAuthorEntity> authorEntities = cropLogDetails.getCoAuthor();
            if (authorEntities != null) {
                List<CropLogAddParam> params = new ArrayList<>();
                for (CropLogDetailsEntity.CoAuthorEntity entity : authorEntities) {
                    params.add(new CropLogAddParam(entity.getSonImgUrl(), entity.getSonContent()));
                }
                adapter.setNewData(params);
                if (!adapter.getData().isEmpty()) {
                    // Position 1 is the first data row, just below the header.
                    recyclerView.scrollToPosition(1);
                }
            }
        } else {
            lyBtnLayout.setVisibility(View.GONE);
            timeText.setText(ChineseDateUtil.formatDateTime(String.valueOf(System.currentTimeMillis())));
            pageEntry = (CropLogListEntity.PageListEntity) bundle.getSerializable("info");
            showToolbarTitle(pageEntry.getTitle());
        }

        // The drag listener and most swipe callbacks take no action; only the swipe movement
        // paints a background.
        OnItemDragListener dragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target,
                          int to) {

            }
        };
        OnItemSwipeListener swipeListener = new OnItemSwipeListener() {

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder,
                          float dX, float dY, boolean isCurrentlyActive) {
                // Fills the area behind a swiped row with the background colour while it moves.
                canvas.drawColor(ContextCompat.getColor(CropLogAddActivity.this,
                        R.color.bg_color));
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        };
        itemTouchCallback = new ItemDragAndSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Rows can be swiped only toward the start edge.
        itemTouchCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(swipeListener);
        // Dragging starts attached to the shared helper; the tv_compile click later detaches and
        // reattaches it.
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(dragListener);

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the switch so that onActivityResult can write the chosen image
                // to this entry.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.ib_add_pic:
                        // Opens the selector in single mode, so the result list carries one path.
                        com.welvevo.farmmanager.app.activity.MultiImageSelector.ImageSelectorBuilder
                                .create(CropLogAddActivity.this)
                                .single().start(CropLogAddActivity.this, REQUEST_SELECT_IMAGE);
                        break;
                }
            }
        });

        adapter.setOnTextEditListener(new CropLogAddAdapter.OnTextEditListener() {
            @Override
            public void onTextEdit(Editable s, int position) {
                // Edits are written straight into the entry object, so the JSON built in
                // saveRecord carries the latest explanation.
                CropLogAddParam param = adapter.getItem(position);
                if (param != null) {
                    param.setExplain(s.toString());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Only the first selected path is used, matching the single-selection request.
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    adapter.getItem(selectedPosition).setImgUrl(paths.get(0));
                    // The data index and the row index differ by adapter.getHeaderLayoutCount(), and the notification
                    // needs the row index.
                    adapter.notifyItemChanged(selectedPosition + adapter.getHeaderLayoutCount());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_time:
                // The popup opens preset to the shown time, and the chosen value replaces the text
                // that validateInput and saveRecord read.
                SelectTimePopupWindow timePopupWindow = new SelectTimePopupWindow(this, true);
                timePopupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        timeText.setText(time);
                    }
                });
                timePopupWindow.showWithTime(timeText, timeText.getText().toString().trim());
                break;
            case R.id.iv_add:
                // Allows at most ten entries: with ten rows the size is 10, above 9, so the hint
                // shows; with nine rows a tenth is added.
                if (adapter.getData().size() > 9) {
                    showToast(R.string.crop_log_add_max_hint);
                } else {
                    // New entries are inserted at the top with an empty path and text, and the
                    // list scrolls to row 1 so the new one is visible under the header.
                    adapter.addData(0, new CropLogAddParam("", ""));
                    recyclerView.scrollToPosition(1);
                }
                break;
            case R.id.tv_compile:
                // Toggles edit mode: the label swaps, and drag is detached by passing null or
                // reattached to the shared helper.
                if (adapter.isDraggable()) {
                    adapter.setDraggable(false);
                    compileText.setText(getString(R.string.edit));
                    adapter.enableDragItem(null);
                } else {
                    adapter.setDraggable(true);
                    compileText.setText(getString(R.string.cancel_edit));
                    adapter.enableDragItem(itemTouchHelper);
                }
                // All rows are rebound so that each one reflects the new draggable state.
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                dialogHelper.show(this, getString(R.string.operation_tips),
                        getString(R.string.delete_tips), true, new MyDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onClick(View v, int buttonIndex) {
                                // Only dialog button index 1 triggers the delete.
                                if (buttonIndex == 1) {
                                    deleteRecord();
                                }
                            }
                        });
                break;
            case R.id.btn_commit:
                if (validateInput()) {
                    // Mirrors the toolbar save action, so modify mode, which has no menu, can
                    // still commit.
                    if (adapter.getData().isEmpty()) {
                        saveRecord(new ArrayList<String>());
                    } else {
                        showLoading();
                        List<String> urls = new ArrayList<>();
                        for (CropLogAddParam param : adapter.getData()) {
                            urls.add(param.getImgUrl());
                        }
                        UploadManager.getInstance().upload(this, urls);
                    }
                }
                break;
        }
    }

    /**
     * 删除记录
     */
    private void deleteRecord() {
        HttpParams params = new HttpParams();
        // Deletion needs only the record id of the entry loaded in modify mode.
        params.put("journalRecordId", cropLogDetails.getJournalRecordId());
        OkGo.post("https://api.example/web/api/index.php?r=/v2/farm-journal-record/del-farm-journal-record-info").tag(this)
                .params(params)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        // Announces the deletion on RxBus with code 1, while saveRecord posts code
                        // 0 after a modification.
                        RxBus.getInstance().post(new CropLogEvent(1, true));
                        CropLogAddActivity.this.showToast(R.string.delete_succeed);
                        CropLogAddActivity.this.setResult(RESULT_OK);
                        CropLogAddActivity.this.finish();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // The error message is shown after the base callback's own handling, and
                        // the screen stays open.
                        CropLogAddActivity.this.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Checks in order: the time text, the content text, at least one entry, then a picture path on
     * every entry; the first failure shows its hint and returns false.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(timeText.getText().toString())) {
            showToast(R.string.time_hint);
            return false;
        }
        if (TextUtils.isEmpty(voiceInput.getText().toString())) {
            // The input's own hint doubles as the error message.
            showToast(voiceInput.getHint());
            return false;
        }
        if (!(adapter.getData().size() > 0)) {
            showToast(R.string.crop_log_add_pic_min);
            return false;
        } else {
            // every entry needs a picture
            for (CropLogAddParam param : adapter.getData()) {
                if (TextUtils.isEmpty(param.getImgUrl())) {
                    showToast(R.string.crop_log_add_pic_min);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 保存记录
     *
     * @param urls 图片
     */
    private void saveRecord(List<String> urls) {
        // The adapter's list is edited in place, so the returned addresses overwrite the local
        // paths held by the rows. With three entries and three urls, entry i gets urls[i]; an
        // empty list changes nothing.
        List<CropLogAddParam> params = adapter.getData();
        for (int i = 0; i < urls.size(); i++) {
            params.get(i).setImgUrl(urls.get(i));
        }
        Map<String, Object> map = new HashMap<>();
        // A modification sends the record id as "id"; a new record omits it and takes its journal
        // and plot from pageEntry.
        if (isModify) {
            map.put("journalId", cropLogDetails.getJournalId());
            map.put("id", cropLogDetails.getJournalRecordId());
            map.put("farmMassifId", cropLogDetails.getFarmMassifId());
        } else {
            map.put("journalId", pageEntry.getId());
            map.put("farmMassifId", pageEntry.getFarmMassifId());
        }
        map.put("content", voiceInput.getText());
        // The displayed time text is converted back to seconds for the request.
        map.put("recordingTime", ChineseDateUtil.parseDateToSeconds(timeText.getText().toString()));
        // The rows, with their picture addresses and explanations, are sent as one JSON string
        // inside the JSON body.
        map.put("list", new Gson().toJson(params));
        map.put("farmId", userSession.getFarmId());
        map.put("userId", userSession.getUserId());

        OkGo.post("https://api.example/web/api/index.php?r=/v2/farm-journal-record/set-farm-journal-record-info").tag(this)
                .upJson(new JSONObject(map))
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        // Only a modification posts an RxBus event; either way the activity
                        // returns RESULT_OK and closes.
                        if (CropLogAddActivity.this.isModify) {
                            RxBus.getInstance().post(new CropLogEvent(0, true));
                            CropLogAddActivity.this.showToast(R.string.modify_sucess);
                        } else {
                            CropLogAddActivity.this.showToast(R.string.add_success);
                        }
                        CropLogAddActivity.this.setResult(RESULT_OK);
                        CropLogAddActivity.this.finish();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        CropLogAddActivity.this.showToast(e.getMessage());
                    }
                });
    }
}
