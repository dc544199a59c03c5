/*
 * Screen for adding a planting record or, when opened with the isModify extra, showing an existing
 * one read-only with an option to mark its recovery as ended. onCreate binds the views, then
 * initData sets up an RxBus crop subscription and an area watcher. initViews fills the form for
 * the chosen mode and requests seed and watering configs; those results, like picks from the
 * dropdown, arrive in onConfigSelected, which sets cropId and wateringType. onClick dispatches by
 * view id to crop picking, the date popups and submission, which posts with OkGo and finishes the
 * activity on success.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.FarmCropListEntity;
import com.welvevo.farmmanager.entity.event.RecordConfigEvent;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 种植信息（添加）
 */
public class FarmCropAddActivity extends BaseActivity implements OnConfigSelectListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.et_crop)
    TextView etCrop;
    @BindView(R.id.et_crop_dosage)
    EditText etCropDosage;
    @BindView(R.id.et_plant_aree)
    EditText etPlantAree;
    @BindView(R.id.et_water_way)
    DropEditText etWaterWay;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_expected_end_time)
    TextView tvExpectedEndTime;
    @BindView(R.id.et_site_name)
    EditText etSiteName;
    @BindView(R.id.view_voice_input)
    VoiceInputView viewVoiceInput;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_text_hint)
    TextView tvTextHint;

    /**
     * Key of the chosen seed config, set by onConfigSelected or by a RecordConfigEvent;
     * validateInput refuses to submit while it is empty.
     */
    private String cropId;
    /**
     * Key of the chosen watering config, filled only through onConfigSelected and posted as
     * wateringType.
     */
    private String wateringType;
    /**
     * Read from the isModify extra and left false when the intent has no extras, so the edit
     * branch of initViews never runs with a null bundle.
     */
    private boolean isModify = false;
    /**
     * Record passed under the info extra and set only in edit mode; its id identifies the record
     * in both server requests.
     */
    private FarmCropListEntity.PageListBean cropInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_crop_add);
        // Binding must follow setContentView so the views exist, and must precede initData, which
        // uses every bound field.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Runs before initViews, which requests seed and watering configs from the same manager.
        FarmConfigManager.create(this).cacheStaticConfigs();
        // initViews runs before the area watcher below is attached, so prefilling the area in edit
        // mode does not rebuild and overwrite the stored site name.
        initViews();
        // Each RecordConfigEvent replaces the crop text and cropId directly, without going through
        // onConfigSelected; the subscription is kept in subscriptions.
        subscriptions.add(RxBus.getInstance().toObservable(RecordConfigEvent.class)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new rx.functions.Action1<RecordConfigEvent>() {
                    @Override
                    public void call(RecordConfigEvent event) {
                        etCrop.setText(event.getPageListBean().getName());
                        cropId = event.getPageListBean().getId();
                    }
                }));
        etPlantAree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSiteName();
            }
        });
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isModify = bundle.getBoolean("isModify");
        }
        String cropIdStr = "", wateringTypeStr = "";
        viewVoiceInput.setTitle(getString(R.string.crop_explain));
        viewVoiceInput.setHint(getString(R.string.crop_explain_hint));
        // In edit mode the inputs are prefilled from the record, the date views are disabled, and
        // the text fields get TYPE_NULL so the keyboard cannot change them.
        if (isModify) {
            cropInfo = (FarmCropListEntity.PageListBean) bundle.getSerializable("info");
            setTitleText(R.string.crop_detail);
            tvStartTime.setEnabled(false);
            tvExpectedEndTime.setEnabled(false);
            // The record's crop and watering keys are kept here for the config lookups at the end
            // of this method.
            FarmCropListEntity.PageListBean info = (FarmCropListEntity.PageListBean) bundle.getSerializable("info");
            cropIdStr = info.getCropId();
            wateringTypeStr = info.getWateringType();
            etCropDosage.setText(info.getSeedQuantity());
            etCropDosage.setSelection(etCropDosage.length());
            etCropDosage.setInputType(InputType.TYPE_NULL);
            etPlantAree.setText(info.getMassifSize());
            etPlantAree.setSelection(etPlantAree.length());
            etPlantAree.setInputType(InputType.TYPE_NULL);
            tvStartTime.setText(ChineseDateUtil.formatYmdSlash(info.getSeedingTime()));
            tvExpectedEndTime.setText(ChineseDateUtil.formatYmdSlash(info.getExpectedEndTime()));
            etSiteName.setText(info.getMassifName());
            etSiteName.setSelection(etSiteName.length());
            etSiteName.setInputType(InputType.TYPE_NULL);
            tvTextHint.setVisibility(View.VISIBLE);
            // A status equal to "3" hides both the hint and the commit button; any other status
            // turns the button into the recovery-end action handled by submitRecoveryEnd.
            if (TextUtils.equals("3", info.getStatus())) {
                tvTextHint.setVisibility(View.GONE);
                btnCommit.setVisibility(View.GONE);
            } else {
                btnCommit.setText(R.string.recovery_success);
                btnCommit.setBackgroundResource(R.drawable.selector_btn_register);
            }
            // An empty remark also clears the hint, so the voice view shows no placeholder text.
            if (TextUtils.isEmpty(info.getRemarks())) {
                viewVoiceInput.setHint("");
            }
            viewVoiceInput.setShowStyle(info.getRemarks());
        } else {
            setTitleText(R.string.crop_add);
            // New records start both dates at today, with dashes replaced by slashes to match the
            // slash form the edit branch displays.
            tvStartTime.setText(TimeUtils.getCurrentDate().replaceAll("-", "/"));
            tvExpectedEndTime.setText(TimeUtils.getCurrentDate().replaceAll("-", "/"));
            tvTextHint.setVisibility(View.GONE);
            btnCommit.setText(R.string.commit);
            btnCommit.setBackgroundResource(R.drawable.selector_btn_login);
            // Only a new record gets the crop click handler that opens the picker.
            etCrop.setOnClickListener(this);
        }
        // In add mode the target keys are still empty strings; each returned config flows through
        // onConfigSelected just like a user choice.
        loadConfig("seed", cropIdStr);
        etWaterWay.setOnItemClick(this);
        // The third argument is !isModify, so the dropdown is set up differently for adding and
        // editing; TYPE_NULL then blocks keyboard typing into the field.
        etWaterWay.loadConfigs("watering_ways", null, !isModify);
        etWaterWay.setInputType(InputType.TYPE_NULL);
        loadConfig("watering_ways", wateringTypeStr);
    }

    /**
     * Each Config emitted for configType is logged and passed to onConfigSelected with that same
     * type, so preset values take the same path as a dropdown pick.
     */
    private void loadConfig(String configType, String targetKey) {
        subscriptions.add(FarmConfigManager.create(this).getConfig(configType, targetKey)
                .subscribe(new rx.functions.Action1<Config>() {
                    @Override
                    public void call(Config config) {
                        LogUtil.logInfo(config.toString());
                        onConfigSelected(configType, config);
                    }
                }));
    }

    @Override
    public void onConfigSelected(String type, Config config) {
        switch (type) {
            case "seed":
                etCrop.setText(config.getText());
                cropId = config.getKey();
                break;
            case "watering_ways":
                etWaterWay.setText(config.getText());
                wateringType = config.getKey();
                etWaterWay.setSelection(etWaterWay.length());
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one: with cropId set but no
     * dosage text, only the dosage toast appears and false is returned. The watering type is not
     * among the checks.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(cropId)) {
            showToast(R.string.crop_hint);
            return false;
        } else if (TextUtils.isEmpty(etCropDosage.getText().toString())) {
            showToast(R.string.crop_dosage_hint);
            return false;
        } else if (TextUtils.isEmpty(etPlantAree.getText().toString())) {
            showToast(R.string.plant_aree_hint);
            return false;
        } else if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
            showToast(R.string.start_time_hint);
            return false;
        } else if (TextUtils.isEmpty(tvExpectedEndTime.getText().toString())) {
            showToast(R.string.expected_end_hint);
            return false;
        } else if (TextUtils.isEmpty(etSiteName.getText().toString())) {
            showToast(R.string.site_name_hint);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Joins crop, start time and area with dashes: crop Wheat, start text T and area 12 give
     * Wheat-T-12; the cursor then moves to the end.
     */
    private void updateSiteName() {
        etSiteName.setText(etCrop.getText().toString() + "-"
                + tvStartTime.getText().toString() + "-"
                + etPlantAree.getText().toString());
        etSiteName.setSelection(etSiteName.getText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A popup is built on every click, but only the two date cases show it.
        SelectTimePopupWindow popupWindow = new SelectTimePopupWindow(this, false);
        switch (v.getId()) {
            // Opens FarmInputsActivity with isSelect true and type 1; cropId can later be replaced
            // through the RecordConfigEvent subscription set up in initData.
            case R.id.et_crop:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", true);
                bundle.putInt("type", 1);
                openActivity(FarmInputsActivity.class, bundle);
                break;
            case R.id.tv_start_time:
                // The start time is part of the site name, so choosing it also rebuilds that name;
                // the end-time case below does not.
                popupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        tvStartTime.setText(time);
                        updateSiteName();
                    }
                });
                // The popup is anchored at the view and given its current trimmed text as the
                // starting time.
                popupWindow.showWithTime(tvStartTime, tvStartTime.getText().toString().trim());
                break;
            case R.id.tv_expected_end_time:
                popupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        tvExpectedEndTime.setText(time);
                    }
                });
                popupWindow.showWithTime(tvExpectedEndTime, tvExpectedEndTime.getText().toString().trim());
                break;
            case R.id.btn_commit:
                // Edit mode skips validation and goes straight to the confirmation dialog; add
                // mode must pass validateInput first.
                if (isModify) {
                    //回收结束
                    submitRecoveryEnd();
                } else {
                    //添加
                    if (validateInput()) {
                        submitCropInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitRecoveryEnd() {
        // Asks for confirmation first; every button dismisses the dialog, and only buttonType 1
        // sends the request with the record id as massifId.
        myDialog.show(this,
                getString(R.string.operation_tips),
                getString(R.string.recovery_success_hint),
                true, new MyDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(View view, int buttonType) {
                        FarmCropAddActivity.this.myDialog.dismissDialog();
                        if (buttonType == 1) {
                            HttpParams params = new HttpParams();
                            params.put("massifId", cropInfo.getId());
                            OkGo.post("https://api.farmmanager.example/web/api/index.php?r=/v2/recovery-record/set-record-end")
                                    .tag(this)
                                    .params(params)
                                    .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(FarmCropAddActivity.this) {
                                        @Override
                                        public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, okhttp3.Response rawResponse) {
                                            onCommitSuccess(response, call, rawResponse);
                                        }

                                        // On success the massif list is fetched again, RESULT_OK
                                        // is set for the caller and the screen closes before the
                                        // message is shown.
                                        public void onCommitSuccess(BaseResponse<BaseNoDataResponse> response, Call call, okhttp3.Response rawResponse) {
                                            FarmConfigManager.create(FarmCropAddActivity.this).fetchMassifList();
                                            setResult(RESULT_OK);
                                            finish();
                                            FarmCropAddActivity.this.showMessage(getString(R.string.modify_sucess));
                                        }

                                        @Override
                                        public void onError(Call call, okhttp3.Response response, Exception e) {
                                            // The ProgressCallback error handling runs first, then
                                            // the exception message is shown.
                                            super.onError(call, response, e);
                                            FarmCropAddActivity.this.showMessage(e.getMessage());
                                        }
                                    });
                        }
                    }
                });
    }

    private void submitCropInfo() {
        // Field values are posted as displayed, except that both dates are converted to seconds by
        // ChineseDateUtil and the remarks come from the voice input view.
        HttpParams params = new HttpParams();
        if (isModify) {
            params.put("id", cropInfo.getId());
        }
        params.put("cropName", etCrop.getText().toString());
        params.put("cropId", cropId);
        params.put("seedQuantity", etCropDosage.getText().toString());
        params.put("massifSize", etPlantAree.getText().toString());
        params.put("wateringType", wateringType);
        params.put("seedingTime", ChineseDateUtil.parseDateToSeconds(tvStartTime.getText().toString().trim()));
        params.put("expectedEndTime", ChineseDateUtil.parseDateToSeconds(tvExpectedEndTime.getText().toString()));
        params.put("massifName", etSiteName.getText().toString());
        params.put("remarks", viewVoiceInput.getText());
        OkGo.post("https://api.farmmanager.example/web/api/index.php?r=/v2/farm-massif/set-farm-massif-info")
                .tag(this)
                .params(params)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(FarmCropAddActivity.this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, okhttp3.Response rawResponse) {
                        onCommitSuccess(response, call, rawResponse);
                    }

                    public void onCommitSuccess(BaseResponse<BaseNoDataResponse> response, Call call, okhttp3.Response rawResponse) {
                        // Closes with RESULT_OK, then refreshes all cached configs and shows the
                        // add or modify success text depending on isModify.
                        FarmCropAddActivity.this.finishWithResult(RESULT_OK);
                        FarmConfigManager.create(FarmCropAddActivity.this).refreshAll();
                        FarmCropAddActivity.this.showMessage(getString(isModify ? R.string.modify_sucess : R.string.add_success));
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // The base callback handles the error first, then the exception message is
                        // shown to the user.
                        super.onError(call, response, e);
                        FarmCropAddActivity.this.showMessage(e.getMessage());
                    }
                });
    }
}
