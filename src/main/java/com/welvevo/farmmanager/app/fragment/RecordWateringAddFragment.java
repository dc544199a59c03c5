/*
 * Screen for recording one watering operation: the user sets a time, crop and volume, adds photos
 * and a remark, then submits it or saves it as a local template. initViews wires the photo grid
 * and listens on RxBus so a type 1 template event refills the form. The crop list and image
 * selector are started through the host RecordFarmingActivity, and a crop choice comes back
 * through onConfigSelected, which sets cropConfig. Submitting and the statistics shortcut both
 * read cropConfig. Commit validates the fields, then either posts the record at once or first
 * starts the photo upload.
 */
package com.welvevo.farmmanager.app.fragment;

import android.os.Bundle;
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

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.app.activity.FarmCropListActivity;
import com.welvevo.farmmanager.app.activity.MultiImageSelector;
import com.welvevo.farmmanager.app.activity.RecordFarmingActivity;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.RecordCacheEnity;
import com.welvevo.farmmanager.entity.event.OperationEvent;
import com.welvevo.farmmanager.entity.event.RecordTemPlateEvent;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 记浇水
 */

public class RecordWateringAddFragment extends BaseFragment
        implements SelectorNinePhotoLayout.NinePhotoDelegate, OnConfigSelectListener {

    /**
     * Set once in initViews; the crop list and image selector are started through this activity
     * with request codes 1014 and 1010.
     */
    private RecordFarmingActivity recordActivity;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_crop)
    public TextView etCrop;
    @BindView(R.id.et_watering_number)
    EditText etWateringNumber;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.view_voice_input)
    VoiceInputView viewVoiceInput;
    @BindView(R.id.selector_nine_photo_layout)
    public SelectorNinePhotoLayout selectorNinePhotoLayout;
    /**
     * Null until a crop is picked or a template is applied; its key becomes massifId on submit and
     * the id passed to the statistics screen.
     */
    public Config cropConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_watering_add, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // The cast assumes the host is RecordFarmingActivity; any other host throws
        // ClassCastException here.
        recordActivity = ((RecordFarmingActivity) getActivity());
        //初始化时间
        tvTime.setText(ChineseDateUtil.formatDateTime(String.valueOf(System.currentTimeMillis())));
        selectorNinePhotoLayout.addPlusItem();
        selectorNinePhotoLayout.setDelegate(this);

        // TYPE_NULL stops the soft keyboard from opening, so tapping the crop field only opens the
        // crop list through onClick.
        etCrop.setInputType(InputType.TYPE_NULL);

        subscriptions.add(RxBus.getInstance()
                .toObservable(RecordTemPlateEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new rx.functions.Action1<RecordTemPlateEvent>() {
                    @Override
                    public void call(RecordTemPlateEvent recordTemPlateEvent) {
                        // Only type 1 events refill the form; any other type is ignored. The saved
                        // time and photos are not restored here, only remark, crop and volume.
                        if (recordTemPlateEvent.getType() == 1) {
                            RecordCacheEnity recordCacheEnity = recordTemPlateEvent.getRecordCacheEnity();
                            viewVoiceInput.etVoiceInput.setText(recordCacheEnity.getRemark());
                            // The cursor is moved only when there is remark text, which puts it
                            // after the restored text.
                            if (!TextUtils.isEmpty(recordCacheEnity.getRemark())) {
                                viewVoiceInput.etVoiceInput.setSelection(viewVoiceInput.etVoiceInput.length());
                            }
                            cropConfig = recordCacheEnity.getConfigCrop();
                            etCrop.setText(cropConfig.getText());
                            etWateringNumber.setText(recordCacheEnity.getCountNumber());
                            etWateringNumber.setSelection(etWateringNumber.length());
                        }
                    }
                }));
    }

    /**
     * Clicks on these four ids arrive through the binder's debounced listeners; a fresh Bundle is
     * built per click, and only the crop and calendar branches fill it.
     */
    @OnClick({R.id.tv_time, R.id.et_crop, R.id.btn_commit, R.id.ib_go_calendar})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_time://选择时间
                SelectTimePopupWindow selectTimePopupWindow = new SelectTimePopupWindow(((BaseActivity) getActivity()), true);
                selectTimePopupWindow.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String chineseDateTime) {
                        tvTime.setText(chineseDateTime);
                    }
                });
                // The popup opens at the time now shown and writes the chosen value back into
                // tvTime, which validateInput and submitRecord read later.
                selectTimePopupWindow.showWithTime(tvTime, tvTime.getText().toString().trim());
                break;
            case R.id.et_crop:
                bundle.putBoolean("isSelect", true);
                recordActivity.openActivityForResult(FarmCropListActivity.class, 1014, bundle);
                break;
            case R.id.ib_go_calendar:
                // Statistics need a crop key, so with no crop the field's hint is shown as the
                // prompt and nothing opens.
                if (cropConfig == null) {
                    showToast(etCrop.getHint().toString());
                    return;
                }
                String date = tvTime.getText().toString();
                // Cutting the fixed literal at its last '-' keeps its year and month; dashes then
                // become slashes and "/01" is appended below, giving the first day of that month.
                String recordStartDate = "2017-01-01".substring(0, "2017-01-01".lastIndexOf("-"));
                recordStartDate = recordStartDate.replaceAll("-", "/");

                // Keeps the text before the last '/', so a time shaped like yyyy/MM/dd HH:mm
                // becomes yyyy/MM and then yyyy/MM/01; the text must contain '/', or substring
                // throws.
                String recordEndDate = date.substring(0, date.lastIndexOf("/"));
                bundle.putString("id", cropConfig.getKey());
                bundle.putString("type", "2");
                bundle.putString("recordStartTime", recordStartDate + "/01");//固定
                bundle.putString("recordEndTime", recordEndDate + "/01");
                bundle.putString("name", cropConfig.getText());
                bundle.putBoolean("cost", false);
                openActivityWithBundle(CountDetailActivity.class, bundle);
                break;
            case R.id.btn_commit:
                //验证输入
                if (!validateInput()) {
                    return;
                }

                // With no photos the record goes out at once with an empty image list. Otherwise
                // the loading view is shown and the photos go to UploadManager, and this branch
                // never calls submitRecord.
                if (selectorNinePhotoLayout.getData().isEmpty()) {
                    submitRecord(new ArrayList<String>());
                    return;
                }
                recordActivity.showLoading();
                UploadManager.getInstance().upload(getActivity(), selectorNinePhotoLayout.getData());
                break;
            default:
                break;
        }


    }

    /**
     * 显示选择结果
     */
    @Override
    public void onConfigSelected(String field, Config config) {
        // Any field other than "crop" is ignored. The text and cropConfig are set together, so
        // validateInput's text check and submitRecord's key agree.
        switch (field) {
            case "crop":
                etCrop.setText(config.getText());
                this.cropConfig = config;
                break;
        }
    }

    @Override
    public void onItemClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The selector reopens with the current paths preselected and a limit of six; the
        // long-press handler below does the same.
        MultiImageSelector.ImageSelectorBuilder.with(recordActivity)
                .maxCount(6).selected(models)
                .startForResult(recordActivity, 1010);
    }

    //删除按钮的点击事件
    @Override
    public void onFlagClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        selectorNinePhotoLayout.removeItem(position);
    }

    @Override
    public void onFlagLongClick(SelectorNinePhotoLayout selectorNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        MultiImageSelector.ImageSelectorBuilder.with(recordActivity)
                .maxCount(6).selected(models)
                .startForResult(recordActivity, 1010);
    }

    /**
     * Checks time, crop text and volume in that order and toasts the hint of the first empty one,
     * so only one message appears. Returns true only when all three have text; the volume is not
     * checked for being a number.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            showToast(tvTime.getHint().toString());
        } else if (TextUtils.isEmpty(etCrop.getText().toString())) {
            showToast(etCrop.getHint().toString());
        } else if (TextUtils.isEmpty(etWateringNumber.getText().toString())) {
            showToast(etWateringNumber.getHint().toString());
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Reads cropConfig's key, so a crop must be chosen first. imgList is the given list joined
     * with commas.
     */
    public void submitRecord(List<String> imgList) {

        HttpParams params = new HttpParams();
        params.put("type", 1);
        params.put("massifId", cropConfig.getKey());
        params.put("volume", etWateringNumber.getText().toString());
        // The shown time is parsed back to seconds, so it must keep the format produced by
        // formatDateTime and the time popup.
        params.put("operationTime", ChineseDateUtil.parseDateToSeconds(tvTime.getText().toString()));
        params.put("imgList", StringUtils.joinWithComma(imgList));
        params.put("remarks", viewVoiceInput.getText());

        // tag(this) makes the fragment the request's tag, which OkGo can use to cancel the request
        // by tag.
        OkGo.<BaseResponse<BaseNoDataResponse>>post("https://api.service.example/web/api/index.php?r=/v2/farm-record/set-record")
                .tag(this)
                .params(params)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response response2) {
                        // The OperationEvent lets other RxBus subscribers refresh before the host
                        // activity is finished.
                        RxBus.getInstance().post(new OperationEvent());
                        showToastRes(R.string.add_success);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 保存模板到本地
     */
    public void saveTemplate() {
        // A template is offered only when the same three fields that commit needs are filled.
        if (!validateInput()) return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_template_add_name, null);
        final EditText nameEdit = ((EditText) view.findViewById(R.id.et_name));
        // The default name joins the watering label, crop text and a compact current timestamp
        // with dashes.
        nameEdit.setText(getString(R.string.watering) + "-" + etCrop.getText().toString() + "-" + ChineseDateUtil.formatCompactDateTime(String.valueOf(System.currentTimeMillis())));
        nameEdit.setSelection(nameEdit.length());
        myDialog.setCustomView(view, true);
        myDialog.show(getActivity(), getString(R.string.template_name), null, true, true, new MyDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(View v, int which) {
                // Only button 1 saves; the dialog is dismissed for every button.
                if (which == 1) {
                    RecordCacheEnity recordCacheEnity = new RecordCacheEnity();
                    recordCacheEnity.setTemplateName(nameEdit.getText().toString());
                    recordCacheEnity.setTime(tvTime.getText().toString());
                    recordCacheEnity.setRemark(viewVoiceInput.etVoiceInput.getText().toString());
                    recordCacheEnity.setCountNumber(etWateringNumber.getText().toString());
                    recordCacheEnity.setConfigCrop(cropConfig);
                    List<String> list = new ArrayList<>();
                    list.addAll(selectorNinePhotoLayout.getData());
                    // Drops the first entry of the copied photo data; subList needs at least one
                    // entry and returns a view backed by the local copy.
                    recordCacheEnity.setPicList(list.subList(1, list.size()));
                    FarmConfigManager.create(getActivity()).saveTemplate(recordCacheEnity, "recordWatering");
                }
                myDialog.dismissDialog();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
