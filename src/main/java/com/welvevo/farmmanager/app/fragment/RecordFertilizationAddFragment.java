/*
 * Lets the user build one record of type 2, the type this form passes to RecordDialogs and sends
 * in the request. A record has a time, a chosen crop, a list of entries, up to six photos and a
 * remark. Entries and templates arrive through RxBus events filtered to type 2, and the crop comes
 * through onConfigSelected or a template. On commit, checkInput gates the form. Without photos,
 * submitRecord posts the JSON request at once; with photos, the upload is handed to UploadManager.
 * saveTemplate stores the same state under a user-given name.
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
import com.welvevo.farmmanager.adapter.RecordAddAdapter;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.app.activity.FarmCropListActivity;
import com.welvevo.farmmanager.app.activity.MultiImageSelector.ImageSelectorBuilder;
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
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.view.LinearDividerDecoration;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RecordFertilizationAddFragment extends BaseFragment implements SelectorNinePhotoLayout.NinePhotoDelegate, OnConfigSelectListener {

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

    private RecordAddAdapter adapter;
    /**
     * Set by picking a crop or applying a template and null until then; the calendar button checks
     * it, and submitRecord reads its key as massifId.
     */
    public Config cropConfig;
    @BindView(R.id.view_voice_input)
    VoiceInputView viewVoiceInput;
    /**
     * The host activity, cast once in initView; the crop and photo pickers are started through it
     * rather than through this fragment.
     */
    private RecordFarmingActivity farmingActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_fertilization_add, container, false);
        // Binding has to happen before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        // Throws ClassCastException if the fragment is hosted by any other activity class.
        farmingActivity = (RecordFarmingActivity) getActivity();
        // The time defaults to now, formatted from the current epoch milliseconds passed as a
        // string.
        tvTime.setText(ChineseDateUtil.formatDateTime(String.valueOf(System.currentTimeMillis())));
        /*初始化九宫图*/
        selectorNinePhotoLayout.addPlusItem();
        selectorNinePhotoLayout.setDelegate(this);
        // TYPE_NULL keeps the soft keyboard from opening, so the crop can only be set through the
        // picker opened in onClick.
        etCrop.setInputType(InputType.TYPE_NULL);

        adapter = new RecordAddAdapter();
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_medication, null);
        TextView tvAdd = (TextView) headView.findViewById(R.id.btn_add);
        tvAdd.setText(R.string.fertilization_record);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing type 2 links the dialog to this form, because only RecordEvents of type
                // 2 are added to the list below.
                RecordDialogs.showRecordDialog(getActivity(), 2, "recordFertilizationAdd", null);
            }
        });
        // As a footer, the add button stays below every entry, including entries inserted at index
        // 0.
        adapter.addFooterView(headView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), 0, R.drawable.shape_line));
        recyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, final int position) {
                // position is fixed when the long press happens; only button 1 removes that entry,
                // and every button dismisses the dialog first.
                dialog.show(getActivity(), getString(R.string.operation_tips), getString(R.string.delete_tips), true, new MyDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(View v, int which) {
                        dialog.dismissDialog();
                        switch (which) {
                            case 1:
                                adapter.remove(position);
                                break;
                        }
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);

        subscriptions.add(RxBus.getInstance().toObservable(RecordEvent.class).compose(RxSchedulers.applySchedulers()).subscribe(new rx.functions.Action1<RecordEvent>() {
            @Override
            public void call(RecordEvent recordEvent) {
                // RecordEvents of any other type are ignored here.
                if (recordEvent.getType() == 2) {
                    // An entry whose config key is null or empty is inserted at index 0; an entry
                    // with a key is appended after the existing ones.
                    if (TextUtils.isEmpty(recordEvent.getRecordAddEntity().getConfig().getKey())) {
                        adapter.addData(0, recordEvent.getRecordAddEntity());
                    } else {
                        adapter.addData(recordEvent.getRecordAddEntity());
                    }
                }
            }
        }));


        subscriptions.add(RxBus.getInstance().toObservable(RecordTemPlateEvent.class).compose(RxSchedulers.applySchedulers()).subscribe(new rx.functions.Action1<RecordTemPlateEvent>() {
            @Override
            public void call(RecordTemPlateEvent recordTemPlateEvent) {

                if (recordTemPlateEvent.getType() == 2) {

                    RecordCacheEnity recordCacheEnity = recordTemPlateEvent.getRecordCacheEnity();
                    // Applying a template replaces the remark, the crop and the whole entry list;
                    // the shown time and the photos stay as they are.
                    viewVoiceInput.etVoiceInput.setText(recordCacheEnity.getRemark());
                    if (!TextUtils.isEmpty(recordCacheEnity.getRemark())) {
                        // Moves the cursor after the restored text; skipped when the remark is
                        // empty.
                        viewVoiceInput.etVoiceInput.setSelection(viewVoiceInput.etVoiceInput.length());
                    }
                    cropConfig = recordCacheEnity.getConfigCrop();
                    // etCrop's text and cropConfig are set together, so checkInput and
                    // submitRecord see the same crop.
                    etCrop.setText(cropConfig.getText());
                    adapter.setNewData(recordCacheEnity.getRecordAddEntityList());
                }
            }
        }));

    }

    private void initData() {


    }

    @OnClick({R.id.tv_time, R.id.et_crop, R.id.ib_go_calendar, R.id.btn_commit})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bundle is filled only in the crop and calendar branches.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_time:
                SelectTimePopupWindow popupWindow = new SelectTimePopupWindow((BaseActivity) getActivity(), true);
                popupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String parseTime) {
                        tvTime.setText(parseTime);
                    }
                });
                // The popup opens at the currently shown time, and the chosen string replaces
                // tvTime's text as it is.
                popupWindow.showWithTime(tvTime, tvTime.getText().toString().trim());
                break;
            case R.id.et_crop:

                bundle.putBoolean("isSelect", true);
                // Started through the host activity with request code 1015.
                farmingActivity.openActivityForResult(FarmCropListActivity.class, 1015, bundle);
                break;

            case R.id.ib_go_calendar:
                if (cropConfig != null) {
                    String date = tvTime.getText().toString();
                    // The start month comes from a fixed literal: its text up to the last hyphen,
                    // with hyphens turned into slashes, so a yyyy-MM-dd literal becomes yyyy/MM;
                    // "/01" is appended below to give the first of that month.
                    String recordStartDate = "2017-01-01".substring(0, "2017-01-01".lastIndexOf("-")).replaceAll("-", "/");
                    // The end month is tvTime's text up to its last slash, so the shown time must
                    // contain one; for a yyyy/MM/dd text this keeps yyyy/MM.
                    String recordEndDate = date.substring(0, date.lastIndexOf("/"));

                    bundle.putString("id", cropConfig.getKey());
                    bundle.putString("type", "2");
                    bundle.putString("recordStartTime", recordStartDate + "/01");
                    bundle.putString("recordEndTime", recordEndDate + "/01");
                    bundle.putString("name", cropConfig.getText());
                    bundle.putBoolean("cost", false);

                    openActivity(CountDetailActivity.class, bundle);
                } else {
                    // When no crop has been chosen, the crop field's hint is shown as the message.
                    showMessage(etCrop.getHint().toString());
                }
                break;
            case R.id.btn_commit:
                if (!checkInput()) return;
                // With no photos, the record is posted right away with an empty file list.
                if (selectorNinePhotoLayout.getData().isEmpty()) {
                    submitRecord(new ArrayList<String>());
                } else {
                    // With photos, a loading dialog is shown and the list goes to UploadManager;
                    // submitRecord is not called on this path.
                    farmingActivity.showLoadingDialog();
                    UploadManager.getInstance().upload(getActivity(), selectorNinePhotoLayout.getData());
                }
                break;
        }
    }

    @Override
    public void onConfigSelected(String key, Config config) {
        // Only the "crop" key is handled; any other key is ignored.
        switch (key) {
            case "crop":
                etCrop.setText(config.getText());
                cropConfig = config;
                break;
        }
    }

    @Override
    public void onItemClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Reopens the selector with the current photos preselected and a limit of six; request
        // code 1011 is started on the activity.
        ImageSelectorBuilder.create(farmingActivity).maxCount(6).selected(models).start(farmingActivity, 1011);
    }

    @Override
    public void onFlagClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String flag, ArrayList<String> models) {
        // Removes the photo at the tapped position directly, with no confirmation.
        selectorNinePhotoLayout.removeItem(position);
    }

    @Override
    public void onFlagLongClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String flag, ArrayList<String> models) {
        // A long press on a flag does the same as tapping a photo.
        ImageSelectorBuilder.create(farmingActivity).maxCount(6).selected(models).start(farmingActivity, 1011);
    }

    /**
     * Checks run in the order time, crop, entries and stop at the first failure, so each commit
     * shows at most one message; the crop check reads the field's text, not cropConfig.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            showMessage(tvTime.getHint().toString());
            return false;
        } else if (TextUtils.isEmpty(etCrop.getText().toString())) {
            showMessage(etCrop.getHint().toString());
            return false;
        } else if (adapter.getData().isEmpty()) {
            showToast(R.string.fertilization_record);
            return false;
        }
        return true;
    }

    public void submitRecord(final List<String> files){
        List<RecordAddEntity> fertilizeList = adapter.getData();
        // Coming from btn_commit, checkInput has already required entries; if the list is empty
        // anyway, no request is sent.
        if (!fertilizeList.isEmpty()){
            List<RecordParam> recordParamList = new ArrayList<>();
            float volume = 0f;
            for (RecordAddEntity recordAddEntity:fertilizeList){
                // Each number must parse as a float or parseFloat throws; volume is their sum, so
                // entries "1.5" and "2" give 3.5.
                volume += Float.parseFloat(recordAddEntity.getNumber());
                // Each RecordParam takes the entry's config text, its config key and the number
                // string unchanged.
                recordParamList.add(new RecordParam(recordAddEntity.getConfig().getText(),recordAddEntity.getConfig().getKey(),recordAddEntity.getNumber()));
            }
            HashMap params = new HashMap<>();
            params.put("type",2);
            params.put("massifId",cropConfig.getKey());
            // The shown time text is converted back to seconds for the request.
            params.put("operationTime", ChineseDateUtil.parseDateToSeconds(tvTime.getText().toString()));
            // The file list passed in, which is empty on the no-photo path, is sent as one
            // comma-joined string.
            params.put("imgList", StringUtils.joinWithComma(files));
            if (!recordParamList.isEmpty()){
                // Entries are sent as a JSON string inside the JSON body, not as a nested array.
                params.put("list",new Gson().toJson(recordParamList));
            }
            params.put("volume",volume);
            params.put("farmId", userInfo.getFarmId());
            params.put("userId", userInfo.getUserId());
            params.put("remarks", viewVoiceInput.getText());

            // The fragment is the request tag, the key OkGo uses to cancel requests by tag.
            OkGo.post("https://api.farm-records.example/web/api/index.php?r=/v2/farm-record/set-record")
                    .tag(this)
                    .upJson(new JSONObject(params))
                    .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(getActivity()) {
                        @Override
                        public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response response1) {
                            // On success, an OperationEvent is posted on RxBus, a toast confirms,
                            // and the host activity is finished, which closes the form.
                            RxBus.getInstance().post(new OperationEvent());
                            showToast(R.string.add_success);
                            getActivity().finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The base callback runs first, then the exception's message is shown.
                            super.onError(call, response, e);
                            showMessage(e.getMessage());
                        }
                    });

        }
    }

    public void saveTemplate() {
        // A template can only be saved from a form that passes the same checks as a commit.
        if (checkInput()) {
            String defaultName;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_template_add_name, null);
            final EditText nameInput = (EditText) view.findViewById(R.id.et_name);
            // The default name joins the fertilization label, the crop text and the compact
            // current time with hyphens.
            defaultName = getString(R.string.fertilization) + "-" + etCrop.getText().toString() + "-" + ChineseDateUtil.formatCompactDateTime(String.valueOf(System.currentTimeMillis()));

            nameInput.setText(defaultName);
            nameInput.setSelection(nameInput.length());

            dialog.setCustomView(view, true);
            dialog.show(getActivity(), getString(R.string.template_name), null, true, true, new MyDialog.OnDialogButtonClickListener() {
                @Override
                public void onClick(View v, int which) {
                    // Only button 1 saves; every button closes the dialog afterwards.
                    switch (which) {
                        case 1:
                            RecordCacheEnity recordCacheEnity = new RecordCacheEnity();
                            recordCacheEnity.setTemplateName(nameInput.getText().toString());
                            recordCacheEnity.setTime(tvTime.getText().toString());
                            recordCacheEnity.setRemark(viewVoiceInput.etVoiceInput.getText().toString());
                            recordCacheEnity.setConfigCrop(cropConfig);
                            List<String> data = new ArrayList<>();
                            data.addAll(selectorNinePhotoLayout.getData());
                            // The template keeps the photo entries after the first, as a view over
                            // the freshly copied list.
                            recordCacheEnity.setPicList(data.subList(1, data.size()));
                            recordCacheEnity.setRecordAddEntityList(adapter.getData());

                            // Templates from this form are saved under the "recordFertilization"
                            // key.
                            FarmConfigManager.create(getActivity()).saveTemplate(recordCacheEnity, "recordFertilization");
                            break;
                    }
                    dialog.dismissDialog();
                }
            });

        }


    }

}
