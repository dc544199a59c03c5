/*
 * Builds the form for adding a medication record: a date-time, a crop, a list of medication
 * entries, photos and a voice or text remark. Entries and saved templates come back through RxBus
 * events filtered to type 3, and the crop arrives through onConfigSelected. The commit button
 * first runs validateInput. With no photos it calls submitRecord directly; otherwise it starts an
 * upload through UploadManager and does not call submitRecord itself. submitRecord posts the form
 * as JSON and finishes the activity on success. saveTemplate stores the same form state as a named
 * template that the template event can later restore.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.adapter.RecordAddAdapter;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.app.activity.FarmCropListActivity;
import com.welvevo.farmmanager.app.activity.MultiImageSelector;
import com.welvevo.farmmanager.app.activity.RecordFarmingActivity;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.app.constants.RecordDialogs;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.RecordAddEntity;
import com.welvevo.farmmanager.entity.bean.RecordCacheEnity;
import com.welvevo.farmmanager.entity.bean.RecordParam;
import com.welvevo.farmmanager.entity.event.OperationEvent;
import com.welvevo.farmmanager.entity.event.RecordEvent;
import com.welvevo.farmmanager.entity.event.RecordTemPlateEvent;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.view.FullyLinearLayoutManager;
import com.welvevo.farmmanager.view.LinearDividerDecoration;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RecordMedicationAddFragment extends BaseFragment implements SelectorNinePhotoLayout.NinePhotoDelegate,OnConfigSelectListener {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_crop)
    public TextView etCrop;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.selector_nine_photo_layout)
    public SelectorNinePhotoLayout selectorNinePhotoLayout;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.view_voice_input)
    VoiceInputView viewVoiceInput;

    /**
     * Host activity, cast in initViews. The cast throws ClassCastException if the fragment is
     * placed in any other activity.
     */
    private RecordFarmingActivity activity;
    private RecordAddAdapter adapter;
    /**
     * Selected crop, set by onConfigSelected or by a loaded template. The calendar button checks
     * it for null; submitRecord and saveTemplate read it without checking.
     */
    public Config cropConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_medication_add, container, false);
        ButterKnife.bind(this, view);
        initViews();
        initEmptyStub();
        return view;
    }

    private void initViews() {
        activity = (RecordFarmingActivity) getActivity();
        tvTime.setText(ChineseDateUtil.formatDateTime(String.valueOf(System.currentTimeMillis())));

        selectorNinePhotoLayout.addPlusItem();
        selectorNinePhotoLayout.setDelegate(this);
        etCrop.setInputType(InputType.TYPE_NULL);//disable the keyboard

        adapter = new RecordAddAdapter();

        // This view is added as a footer, so it sits below the entries. Its button opens record
        // dialog type 3 tagged "recordMedicationAdd", which is the same type the RecordEvent
        // subscription below accepts.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_medication,null);
        headerView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialogs.showRecordDialog(getActivity(),3,"recordMedicationAdd",null);
            }
        });
        adapter.addFooterView(headerView);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), 0, R.drawable.shape_line));
        // A long press asks for confirmation first. Only button 1 removes the row at the pressed
        // position, and the dialog is dismissed for either button.
        recyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                dialog.show(getActivity(), getString(R.string.operation_tips), getString(R.string.delete_tips), true, new MyDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        dialog.dismissDialog();
                        if (which == 1) {
                            adapter.remove(position);
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);

        // Adds an entry whenever a type 3 RecordEvent arrives. An entry whose config key is empty
        // is inserted at position 0; any other entry is appended. The subscription is held in
        // compositeSubscription.
        compositeSubscription.add(RxBus.getInstance().toObservable(RecordEvent.class).compose(RxSchedulers.applySchedulers())
                .subscribe(new rx.functions.Action1<RecordEvent>() {
                    @Override
                    public void call(RecordEvent recordEvent) {
                        if(recordEvent.getType() == 3){
                            if(TextUtils.isEmpty(recordEvent.getRecordAddEntity().getConfig().getKey())){
                                adapter.addData(0,recordEvent.getRecordAddEntity());
                            }else{
                                adapter.addData(recordEvent.getRecordAddEntity());
                            }
                        }

                    }
                }));
        /*加载成功 模版*/
        compositeSubscription.add(RxBus.getInstance().toObservable(RecordTemPlateEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new rx.functions.Action1<RecordTemPlateEvent>() {
                    @Override
                    public void call(RecordTemPlateEvent templateEvent) {
                        // Restores a type 3 template by replacing the remark and placing the
                        // cursor at its end when it is non-empty. It also sets the crop and its
                        // label, and swaps the whole entry list for the template's list.
                        if(templateEvent.getType() == 3){
                            RecordCacheEnity cacheEnity = templateEvent.getRecordCacheEnity();
                            viewVoiceInput.etVoiceInput.setText(cacheEnity.getRemark());
                            if(!TextUtils.isEmpty(cacheEnity.getRemark())){
                                viewVoiceInput.etVoiceInput.setSelection(viewVoiceInput.etVoiceInput.length());
                            }
                            cropConfig = cacheEnity.getConfigCrop();
                            etCrop.setText(cropConfig.getText());
                            adapter.setNewData(cacheEnity.getRecordAddEntityList());
                        }

                    }
                }));
    }

    private void initEmptyStub() {

    }

    /**
     * One handler serves the four bound views; the bundle is filled only by the branches that open
     * another screen.
     */
    @OnClick({R.id.ib_go_calendar, R.id.et_crop, R.id.btn_commit, R.id.tv_time})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_time:
                SelectTimePopupWindow pickerPopupWindow = new SelectTimePopupWindow((BaseActivity) getActivity(), true);
                pickerPopupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String timeString) {
                        tvTime.setText(timeString);
                    }
                });
                pickerPopupWindow.showWithTime(tvTime, tvTime.getText().toString().trim());
                break;
            case R.id.et_crop:
                bundle.putBoolean("isSelect", true);
                // Opens the crop list in selection mode with request code 1016.
                activity.openActivityForResult(FarmCropListActivity.class, 1016, bundle);
                break;
            case R.id.ib_go_calendar:
                if (cropConfig == null) {
                    showMessage(etCrop.getHint().toString());
                    return;
                }
                // Builds month-granular bounds, with each day forced to 01. The fixed start
                // "2017-01-01" is cut at its last "-" to "2017-01", then becomes "2017/01" and
                // finally "2017/01/01". A time text such as "2018/05/20 10:30" is cut at its last
                // "/" to "2018/05", giving an end of "2018/05/01".
                String startTime = "2017-01-01";
                String endTime = tvTime.getText().toString();
                startTime = startTime.substring(0, startTime.lastIndexOf("-")).replaceAll("-", "/");
                endTime = endTime.substring(0, endTime.lastIndexOf("/"));
                bundle.putString("id", cropConfig.getKey());
                bundle.putString("type", "2");
                bundle.putString("recordStartTime", startTime + "/01");
                bundle.putString("recordEndTime", endTime + "/01");
                bundle.putString("name", cropConfig.getText());
                bundle.putBoolean("cost", false);
                openActivity(CountDetailActivity.class,bundle);
                break;
            case R.id.btn_commit:
                if (validateInput()) {
                    // An empty photo list skips the upload and submits straight away with no image
                    // paths.
                    if(selectorNinePhotoLayout.getData().isEmpty()){
                        submitRecord(new ArrayList<String>());
                    }else{
                        activity.showLoading();
                        UploadManager.getInstance().upload(getActivity(), selectorNinePhotoLayout.getData());
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: time, then crop, then at least one entry.
     * A missing field shows that view's hint as the message.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            showMessage(tvTime.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(etCrop.getText().toString())) {
            showMessage(etCrop.getHint().toString());
            return false;
        }
        if (adapter.getData().isEmpty()) {
            showToast(R.string.medication_record);
            return false;
        }
        return true;
    }


    @Override
    public void onConfigSelected(String tag, Config config) {
        switch (tag) {
            case "crop":
                etCrop.setText(config.getText());
                cropConfig = config;
                break;
        }
    }

    @Override
    public void onItemClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Opens the image selector with at most 6 images, preselecting the current paths, with
        // request code 1012. onFlagLongClick does the same.
        MultiImageSelector.ImageSelectorBuilder.create(activity).count(6).origin(models).start(activity, 1012);
    }

    @Override
    public void onFlagClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String tag, ArrayList<String> models) {
        selectorNinePhotoLayout.removeItem(position);
    }

    @Override
    public void onFlagLongClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String tag, ArrayList<String> models) {
        MultiImageSelector.ImageSelectorBuilder.create(activity).count(6).origin(models).start(activity, 1012);
    }


    /**
     * 提交记录
     */
    public void submitRecord(List<String> imgList) {
        // Each entry's number is parsed with Float.parseFloat, so a null or non-numeric value
        // throws before anything is sent. The parsed values are summed into "volume"; for example,
        // entries "1.5" and "2" give 3.5.
        List<RecordAddEntity> recordAddEntityList = adapter.getData();
        List<RecordParam> params = new ArrayList<>();
        float totalValueSum = 0f;
        for (RecordAddEntity entity: recordAddEntityList){
            totalValueSum+=Float.parseFloat(entity.getNumber());
            params.add(new RecordParam(entity.getConfig().getText(),entity.getConfig().getKey(),entity.getNumber()));
        }
        Map<String,Object> map = new HashMap<>();
        map.put("type",3);
        // cropConfig must be set here; its key is sent as "massifId". The time text is converted
        // to seconds.
        map.put("massifId",cropConfig.getKey());
        map.put("operationTime",ChineseDateUtil.parseDateToSeconds(tvTime.getText().toString()));
        map.put("imgList", StringUtils.joinWithComma(imgList));
        // "list" is sent only when there is at least one entry. validateInput guarantees this on
        // the commit path, but this method is public and can be reached without it.
        if(!params.isEmpty()){
            map.put("list",new Gson().toJson(params));
        }
        map.put("volume",totalValueSum);
        map.put("farmId",userInfo.getFarmId());
        map.put("userId",userInfo.getUserId());
        map.put("remarks",viewVoiceInput.getText());

        // tag(this) ties the request to this fragment, so OkGo can cancel it by that tag.
        PostRequest request = OkGo.post("https://api.farm-records.example/web/api/index.php?r=/v2/farm-record/set-record")
                .tag(this)
                .upJson(new JSONObject(map));

        request.execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(getActivity()) {

            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> o, Call call, Response response) {
                // On success it broadcasts an OperationEvent so other subscribers can refresh,
                // then closes the host activity.
                RxBus.getInstance().post(new OperationEvent());
                showToast(R.string.add_success);
                getActivity().finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The callback's own error handling runs first, then the exception message is
                // shown.
                super.onError(call, response, e);
                showMessage(e.getMessage());
            }
        });
    }

    /**
     * Runs the same checks as commit before showing the name dialog. The default name joins the
     * medication label, the crop text and a compact current time with "-".
     */
    public void saveTemplate(){
        if (validateInput()) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_template_add_name,null);
            final EditText nameInput = (EditText) contentView.findViewById(R.id.et_name);
            nameInput.setText(getString(R.string.medication) + "-" + etCrop.getText().toString() + "-" + ChineseDateUtil.formatCompactDateTime(String.valueOf(System.currentTimeMillis())));
            nameInput.setSelection(nameInput.length());
            dialog.setCustomView(contentView, true);
            dialog.show(getActivity(), getString(R.string.template_name), null, true, true, new MyDialog.OnDialogButtonClickListener() {
                @Override
                public void onClick(View view, int which) {
                    if (which == 1) {
                        RecordCacheEnity cacheEnity = new RecordCacheEnity();
                        cacheEnity.setTemplateName(nameInput.getText().toString());
                        cacheEnity.setTime(tvTime.getText().toString());
                        cacheEnity.setRemark(viewVoiceInput.etVoiceInput.getText().toString());
                        cacheEnity.setConfigCrop(cropConfig);
                        List<String> slectorPaths = new ArrayList<>();
                        slectorPaths.addAll(selectorNinePhotoLayout.getData());
                        // The stored picture list drops the first element of the photo data.
                        // subList(1, size) throws if that data is empty.
                        cacheEnity.setPicList(slectorPaths.subList(1,slectorPaths.size()));
                        cacheEnity.setRecordAddEntityList(adapter.getData());
                        // Saved under the key "recordMedication", which the template loader uses
                        // to find this kind of template.
                        FarmConfigManager.create(getActivity()).saveTemplate(cacheEnity,"recordMedication");
                    }
                    // The dialog closes for any button, and only button 1 saves.
                    dialog.dismissDialog();
                }
            });
        }

    }
}
