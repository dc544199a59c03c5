/*
 * Builds and submits a type 4 farm record from a form holding a time, a crop, an operation type, a
 * list of item rows, photos and a voice-typed remark. onCreateView binds the views and wires their
 * listeners. Rows arrive as RecordEvent broadcasts, and a RecordTemPlateEvent refills the whole
 * form from a saved template. Crop and operation choices reach onConfigSelected and are kept in
 * cropConfig and operationConfig, whose keys submitRecord later posts. On commit, validateInput
 * gates the flow: with no photos submitRecord runs at once, otherwise only the upload is started.
 * saveTemplate stores the same form state under the key "recordOther".
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.FullyLinearLayoutManager;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves as the nine-photo layout's delegate and as the listener for config choices, handling both
 * "crop" and "operating_class" types in onConfigSelected.
 */
public class RecordOtherAddFragment extends BaseFragment implements SelectorNinePhotoLayout.NinePhotoDelegate,OnConfigSelectListener {


    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_crop)
    public TextView etCrop;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.selector_nine_photo_layout)
    public SelectorNinePhotoLayout selectorNinePhotoLayout;

    private RecordAddAdapter recordAdapter;

    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.et_operation_type)
    DropEditText etOperationType;

    @BindView(R.id.view_voice_input)
    VoiceInputView viewVoiceInput;

    /**
     * Null until a crop is chosen or a template is loaded; the calendar button checks it before
     * using its key.
     */
    public Config cropConfig;
    /**
     * Replaced with an empty-keyed Config on every text change of the operation field, so it only
     * keeps a real key when assigned after the text is set.
     */
    private Config operationConfig;

    /**
     * The host activity cast once in initViews; it launches the crop list and image selector so
     * their results return to it.
     */
    private RecordFarmingActivity farmingActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_other_add, container, false);
        // Binding must come before initViews, which reads every bound field.
        ButterKnife.bind(this, view);
        initViews();
        initExtra();
        return view;
    }

    private void initViews() {
        // Casting the host means this fragment only works inside a RecordFarmingActivity; any
        // other host throws ClassCastException.
        FarmConfigManager.create(getActivity()).cacheStaticConfigs();
        farmingActivity = (RecordFarmingActivity) getActivity();
        tvTime.setText(ChineseDateUtil.formatDateTime(String.valueOf(System.currentTimeMillis())));
        selectorNinePhotoLayout.addPlusItem();
        selectorNinePhotoLayout.setDelegate(this);
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text only changes
        // through selection or a template.
        etCrop.setInputType(InputType.TYPE_NULL);
        etOperationType.setOnItemClick(this);
        etOperationType.loadConfigs("operating_class", null);
        etOperationType.setInputType(InputType.TYPE_NULL);
        etOperationType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change, including a programmatic setText, drops the previous key; a
                // selection must therefore assign operationConfig after setting the text.
                operationConfig = new Config("", "");
            }
        });
        recordAdapter = new RecordAddAdapter();
        // The header's button opens the row dialog with type 4 and tag "recordOtherAdd"; the
        // chosen row comes back as a RecordEvent of the same type.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_add_medication, null);
        TextView tvAdd = (TextView) headerView.findViewById(R.id.btn_add);
        tvAdd.setText(R.string.other_record);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialogs.showRecordDialog(getActivity(), 4, "recordOtherAdd", null);
            }
        });
        recordAdapter.addHeaderView(headerView);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), 0, R.drawable.shape_line));
        recyclerView.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                // A type of 1 from the dialog confirms and removes the row at the pressed
                // position; any other type only closes the dialog.
                myDialog.show(getActivity(),
                        getString(R.string.operation_tips),
                        getString(R.string.delete_tips),
                        true, new MyDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onClick(View view, int type) {

                                myDialog.dismissDialog();
                                if (type == 1) {
                                    recordAdapter.remove(position);
                                }
                            }
                        });
            }
        });
        recyclerView.setAdapter(recordAdapter);
        subscriptions.add(RxBus.getInstance().toObservable(RecordEvent.class)
                .compose(RxSchedulers.<RecordEvent>applySchedulers())
                .subscribe(new rx.functions.Action1<RecordEvent>() {
                    @Override
                    public void call(RecordEvent recordEvent) {
                        // Only type 4 events belong to this form. A row whose config key is empty
                        // goes to the top of the list; a row with a key is appended to the end.
                        if (recordEvent.getType() == 4) {
                            if (TextUtils.isEmpty(recordEvent.getRecordAddEntity().getConfig().getKey())) {
                                recordAdapter.addData(0, recordEvent.getRecordAddEntity());
                            } else {
                                recordAdapter.addData(recordEvent.getRecordAddEntity());
                            }
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance().toObservable(RecordTemPlateEvent.class)
                .compose(RxSchedulers.<RecordTemPlateEvent>applySchedulers())
                .subscribe(new rx.functions.Action1<RecordTemPlateEvent>() {
                    @Override
                    public void call(RecordTemPlateEvent event) {
                        if(event.getType()==4){
                            RecordCacheEnity recordCacheEnity = event.getRecordCacheEnity();
                            // The remark is always copied, even when empty; the cursor is moved to
                            // the end only when there is text to move past.
                            viewVoiceInput.etVoiceInput.setText(recordCacheEnity.getRemark());
                            if (!TextUtils.isEmpty(recordCacheEnity.getRemark())) {
                                viewVoiceInput.etVoiceInput.setSelection(viewVoiceInput.etVoiceInput.length());
                            }
                            cropConfig = recordCacheEnity.getConfigCrop();
                            etCrop.setText(cropConfig.getText());
                            // Set after the text, whose watcher resets operationConfig.
                            etOperationType.setText(recordCacheEnity.getConfigOperation().getText());
                            operationConfig = recordCacheEnity.getConfigOperation();
                            // Replaces every current row with the template's rows instead of
                            // adding to them.
                            recordAdapter.setNewData(recordCacheEnity.getRecordAddEntityList());
                        }

                    }
                }));
    }

    private void initExtra() {

    }


    @OnClick({R.id.btn_commit, R.id.tv_time, R.id.et_crop,R.id.ib_go_calendar})
    @Override
    public void onClick(View v) {
        // One Bundle is built per click; only the crop and calendar cases fill and use it.
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_time:
                // The popup opens at the time already shown, and the chosen time string replaces
                // the label text unchanged.
                final SelectTimePopupWindow timePopupWindow = new SelectTimePopupWindow((BaseActivity) getActivity(),
                        true);
                timePopupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        tvTime.setText(time);
                    }
                });
                timePopupWindow.showWithTime(tvTime, tvTime.getText().toString().trim());
                break;
            case R.id.et_crop:
                bundle.putBoolean("isSelect", true);
                // Request code 1017 with "isSelect" set; the result goes to the host activity, not
                // to this fragment.
                farmingActivity.openActivityForResult(FarmCropListActivity.class, 1017, bundle);
                break;
            case R.id.btn_commit:

                if (validateInput()) {
                    // With no photos the record is posted straight away with an empty image list;
                    // otherwise only the upload and loading indicator are started here.
                    if (selectorNinePhotoLayout.getData().isEmpty()) {
                        submitRecord(new ArrayList<String>());
                    } else {
                        farmingActivity.showLoading();
                        UploadManager.getInstance().upload(getActivity(), selectorNinePhotoLayout.getData());

                    }
                }
                break;
            case R.id.ib_go_calendar:
                // Without a chosen crop, the crop field's hint is shown as a toast and nothing
                // opens.
                if (cropConfig == null) {
                    showToast(etCrop.getHint().toString());
                    break;
                } else {
                    // statistics range: from the first month of the fixed start date up to the selected month
                    String nowTime = tvTime.getText().toString();
                    // The fixed start string loses its day and its dashes become slashes, so the
                    // start becomes its year/month followed by "/01".
                    String startStr = "2017-01-01";
                    startStr = startStr.substring(0, startStr.lastIndexOf("-")).replaceAll("-", "/");
                    // Keeps the text before the last '/', so a time shown as yyyy/MM/dd HH:mm
                    // becomes yyyy/MM, and the end becomes yyyy/MM/01.
                    nowTime = nowTime.substring(0, nowTime.lastIndexOf("/"));
                    bundle.putString("id", cropConfig.getKey());
                    bundle.putString("type", "2");
                    bundle.putString("recordStartTime", startStr + "/01");
                    bundle.putString("recordEndTime", nowTime + "/01");
                    bundle.putString("name", cropConfig.getText());
                    bundle.putBoolean("cost", false);
                    openActivity(CountDetailActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks time, then crop, then operation type; the first empty one shows its hint as a toast,
     * and true is returned only when all three have text.
     */
    private boolean validateInput() {
        boolean verify = false;

        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            showToast(tvTime.getHint().toString());
        } else if (TextUtils.isEmpty(etCrop.getText().toString())) {
            showToast(etCrop.getHint().toString());
        } else if (TextUtils.isEmpty(etOperationType.getText().toString())) {
            showToast(etOperationType.getHint().toString());
        } else {
            verify = true;
        }
        return verify;
    }

    @Override
    public void onConfigSelected(String type, Config config) {
        switch (type) {
            case "crop":
                etCrop.setText(config.getText());
                cropConfig = config;
                break;
            case "operating_class":
                // Setting the text fires the field's watcher, so operationConfig is assigned
                // afterwards to keep the selected key.
                etOperationType.setText(config.getText());
                operationConfig = config;
                etOperationType.setSelection(etOperationType.length());
                break;
        }
    }

    @Override
    public void onItemClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View v, int position, ArrayList<String> data) {
        // Opens the image selector on the host with request code 1013, the current selection and a
        // limit of 6 images.
        MultiImageSelector.ImageSelectorBuilder selector = MultiImageSelector.ImageSelectorBuilder.create(farmingActivity)
                .maxCount(6)
                .selectedImages(data);
        selector.start(farmingActivity, 1013);
    }

    @Override
    public void onFlagClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View v, int position, String flag, ArrayList<String> data) {
        // The flag tap removes that photo from the layout at the given position.
        selectorNinePhotoLayout.removeItem(position);
    }

    @Override
    public void onFlagLongClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String flag, ArrayList<String> data) {
        MultiImageSelector.ImageSelectorBuilder selector = MultiImageSelector.ImageSelectorBuilder.create(farmingActivity)
                .maxCount(6)
                .selectedImages(data);
        selector.start(farmingActivity, 1013);
    }

    /**
     * Public entry that posts the record with the given image URLs; the commit button calls it
     * directly only when there are no photos.
     */
    public void submitRecord(List<String> imageUrl) {

        List<RecordAddEntity> recordEntities = recordAdapter.getData();
        float volume = 0;
        List<RecordParam> recordParams = new ArrayList<RecordParam>();
        for (RecordAddEntity recordAddEntity : recordEntities) {
            // volume is the sum of every row's number, so rows of 2.5 and 3 give 5.5; a number
            // that is not a valid float makes parseFloat throw.
            volume += Float.parseFloat(recordAddEntity.getNumber());
            recordParams.add(new RecordParam(recordAddEntity.getConfig().getText(), recordAddEntity.getConfig().getKey(), recordAddEntity.getNumber()));
        }
        Map<String, Object> commitMap = new HashMap<>();
        commitMap.put("type", 4);
        // Reads cropConfig's key, which only a crop selection or template provides, since the crop
        // field cannot be typed into.
        commitMap.put("massifId", cropConfig.getKey());
        commitMap.put("operationType", operationConfig.getKey());
        commitMap.put("operationTime", ChineseDateUtil.parseDateToSeconds(tvTime.getText().toString()));
        commitMap.put("imgList", StringUtils.joinWithComma(imageUrl));
        // "list" is sent only when there is at least one row, while "volume" is always sent and is
        // 0 when there are none.
        if (!recordParams.isEmpty()) {
            commitMap.put("list", new Gson().toJson(recordParams));
        }
        commitMap.put("volume", volume);
        commitMap.put("farmId", userInfo.getFarmId());
        commitMap.put("userId", userInfo.getUserId());
        commitMap.put("remarks", viewVoiceInput.getText());

        OkGo.post("https://api.farm-records.example/web/api/index.php?r=/v2/farm-record/set-record")
                .tag(this)
                .upJson(new JSONObject(commitMap))
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response response2) {
                        // On success, an OperationEvent is broadcast, a toast is shown and the
                        // host activity is closed.
                        RxBus.getInstance().post(new OperationEvent());
                        showToast(R.string.add_success);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent callback handles the error first, then the exception message
                        // is shown as a toast.
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });

    }

    /**
     * Nothing is saved unless the same three fields that gate commit are filled.
     */
    public void saveTemplate() {
        if (!validateInput()) {
            return;
        }
        //自定义弹框
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_template_add_name, null);
        final EditText nameEdit = (EditText) customView.findViewById(R.id.et_name);
        // The default name joins the "other" label, the crop text and a compact timestamp with
        // dashes.
        nameEdit.setText(getString(R.string.other) + "-"+etCrop.getText().toString()+"-" + ChineseDateUtil.formatCompactDateTime(String.valueOf(System
                .currentTimeMillis())));
        nameEdit.setSelection(nameEdit.length());
        myDialog.setCustomView(customView, true);
        myDialog.show(getActivity(), getString(R.string.template_name), null, true, true, new MyDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(View view, int type) {
                // Only a type of 1 saves; the dialog is dismissed on every button.
                if (type == 1) {
                    RecordCacheEnity recordCacheEnity = new RecordCacheEnity();
                    recordCacheEnity.setTemplateName(nameEdit.getText().toString());
                    recordCacheEnity.setTime(tvTime.getText().toString());
                    recordCacheEnity.setRemark(viewVoiceInput.etVoiceInput.getText().toString());
                    recordCacheEnity.setConfigCrop(cropConfig);
                    recordCacheEnity.setConfigOperation(operationConfig);
                    List<String> temList = new ArrayList<>();
                    // The copy leaves the layout's own list unchanged; the template keeps its
                    // entries from the second onward.
                    temList.addAll(selectorNinePhotoLayout.getData());
                    recordCacheEnity.setPicList(temList.subList(1, temList.size()));
                    recordCacheEnity.setRecordAddEntityList(recordAdapter.getData());
                    FarmConfigManager.create(getActivity()).saveTemplate(recordCacheEnity, "recordOther");
                }
                myDialog.dismissDialog();
            }
        });
    }
}
