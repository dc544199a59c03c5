/*
 * Lets the user add a farm-input purchase record, or edit one, for record type "1" to "4"; the
 * launching intent's extras choose the mode and type. onCreate binds the views, subscribes to
 * UploadPicEvent on RxBus, and sets the titles, labels and name-field behaviour for the type and
 * mode. The commit button validates the form and shows a summary dialog. Confirming starts an
 * UploadManager upload of the photo grid's images. When a successful UploadPicEvent arrives,
 * submitPurchase posts the form with the returned image list and finishes with RESULT_OK. Images
 * picked in the selector come back through onActivityResult for request 1011.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.app.activity.MultiImageSelector.ImageSelectorBuilder;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.FarmInputsDetail;
import com.welvevo.farmmanager.entity.event.UploadPicEvent;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.popup.SelectTimePopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * Acts as the photo grid's delegate for taps on tiles and flags, and as the listener for picks
 * from the name field's config drop-down.
 */
public class FarmInputsAddActivity extends BaseActivity implements SelectorNinePhotoLayout.NinePhotoDelegate, OnConfigSelectListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.tv_purchase_date)
    TextView tvPurchaseDate;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_type)
    DropEditText etType;
    @BindView(R.id.et_purchase_number)
    EditText etPurchaseNumber;
    @BindView(R.id.et_total_prices)
    EditText etTotalPrices;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.activity_perfect_farm_info)
    LinearLayout activityPerfectFarmInfo;
    @BindView(R.id.selector_nine_photo_layout)
    SelectorNinePhotoLayout selectorNinePhotoLayout;
    /*入库记录类型*/
    private String recordType = "3";
    /**
     * Kept so that later steps can read "id" and "name"; initPageByType dereferences it at once,
     * so the launching intent must carry extras.
     */
    private Bundle intentExtras;
    /**
     * Edit mode fills and locks the name field and sends "id" with the submit; add mode attaches
     * the config drop-down instead.
     */
    private boolean isModify = false;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    /**
     * Replaced only by an OK result from the image selector; isInputValid refuses to continue
     * while it is empty.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Set only by onConfigSelected, so it stays null in edit mode or when the name is typed by
     * hand; when non-null its key is sent as "massifId".
     */
    private Config selectedConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_inputs_add);
        // Binding must come first, because both following calls use the bound views, starting with
        // selectorNinePhotoLayout.
        ButterKnife.bind(this);
        setupUploadListener();
        initPageByType();
    }


    /**
     * Adds the plus tile and the delegate to the grid, then keeps the RxBus subscription in the
     * inherited subscriptions collection so that upload results reach this screen on the main
     * thread.
     */
    private void setupUploadListener() {
        selectorNinePhotoLayout.addPlusItem();
        selectorNinePhotoLayout.setDelegate(this);
        subscriptions.add(RxBus.getInstance().toObservable(UploadPicEvent.class)
            .compose(RxSchedulers.mainThread())
            .subscribe(new Action1<UploadPicEvent>() {
                @Override
                public void call(UploadPicEvent uploadPicEvent) {
                    // The loading shown before the upload is dismissed for every event; only a
                    // successful one goes on to submitPurchase, with the list of uploaded images,
                    // so a failed upload sends nothing.
                    dismissLoading();
                    if (uploadPicEvent.isUploadSuccess()) {
                        submitPurchase(uploadPicEvent.getUploadSuccess());
                    }
                }
            }));
    }


    /**
     * 通过入库记录类型初始化页面
     */
    private void initPageByType() {
        // Bundle.getBoolean gives false when "isModify" is absent, so a missing flag means add
        // mode; "type" must be present, because a switch on a null String throws
        // NullPointerException.
        intentExtras = getIntent().getExtras();
        isModify = intentExtras.getBoolean("isModify");
        recordType = intentExtras.getString("type");

        // The date label starts at the current time, formatted from the millisecond count passed
        // as a string; the picker or the user replaces it later.
        tvPurchaseDate.setText(ChineseDateUtil.formatDateTime(String.valueOf(System.currentTimeMillis())));

        if (isModify) {
            // 编辑入库记录
            switch (recordType) {
                case "1":
                    setToolbarTitle(R.string.replenish_seedlings);

                    tvType.setText(getString(R.string.seedlings_name));
                    etType.setHint(getString(R.string.seedlings_name_hint));
                    tvUnit.setText(R.string.unit_a_seed);
                    break;

                case "2":
                    setToolbarTitle(R.string.replenish_fertilizer);
                    tvType.setText(getString(R.string.fertilizer_name));
                    etType.setHint(getString(R.string.fertilizer_name_hint));
                    tvUnit.setText(R.string.kg_or_l);
                    break;

                case "3":
                    setToolbarTitle(R.string.replenish_pesticide);
                    tvType.setText(getString(R.string.pesticide_name));
                    etType.setHint(getString(R.string.pesticide_name_hint));
                    // The pesticide case sets no unit, so tvUnit keeps whatever text the layout
                    // gives it.
                    break;

                case "4":
                    setToolbarTitle(R.string.modify_other);
                    tvType.setText(getString(R.string.replenish_other));
                    etType.setHint(getString(R.string.other_name_hint));
                    // An empty unit means the summary dialog appends nothing after the quantity.
                    tvUnit.setText("");
                    break;
            }
            // 填充名称输入框内容
            etType.setText(intentExtras.getString("name"));
            // TYPE_NULL keeps the keyboard from editing the name supplied by the "name" extra; no
            // drop-down listener is attached here, so selectedConfig stays null.
            etType.setInputType(InputType.TYPE_NULL);

        } else {
            // 添加入库记录
            etType.setOnItemClick(this);
            // Registers this activity for drop-down picks and turns on filtering; each type below
            // then loads configs under its own key.
            etType.setFilter(true);
            switch (recordType) {
                case "1":
                    setToolbarTitle(R.string.add_seedlings);

                    tvType.setText(getString(R.string.seedlings_name));
                    etType.setHint(getString(R.string.seedlings_name_hint));
                    tvUnit.setText(R.string.unit_a_seed);

                    etType.loadConfigs("recordWateringAdd", null, false, true);
                    break;
                case "2":
                    setToolbarTitle(R.string.add_fertilizer);
                    tvType.setText(getString(R.string.fertilizer_name));
                    etType.setHint(getString(R.string.fertilizer_name_hint));
                    tvUnit.setText(R.string.kg_or_l);
                    etType.loadConfigs("recordFertilizationAdd", null, false, true);
                    break;
                case "3":
                    setToolbarTitle(R.string.add_pesticide);
                    tvType.setText(getString(R.string.pesticide_name));
                    etType.setHint(getString(R.string.pesticide_name_hint));
                    etType.loadConfigs("recordMedicationAdd", null, false, true);
                    break;
                case "4":
                    setToolbarTitle(R.string.add_other);
                    tvType.setText(getString(R.string.other_name));
                    etType.setHint(getString(R.string.other_name_hint));
                    tvUnit.setText("");
                    etType.loadConfigs("recordOtherAdd", null, false, true);
                    break;
            }
            // Plain text input lets the user type a name that is not in the drop-down, in which
            // case selectedConfig stays null.
            etType.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onConfigSelected(String configKey, Config config) {
        // The picked config's text becomes the name, and the config is kept so that submitPurchase
        // can send its key as "massifId".
        etType.setText(config.getText());
        selectedConfig = config;

        // 将光标移至文字末尾
        etType.setSelection(etType.length());

    }

    // 加载入库记录详情
    private void loadPurchaseDetail() {
        // Asks the list endpoint for the record with this id and type, then fills date, price,
        // volume and photos from the first entry returned.
        HttpParams params = new HttpParams();
        // 入库记录id
        params.put("id", intentExtras.getString("id"));
        //入库类型，1：苗种；2：化肥；3：农药；4：其他
        params.put("type", recordType);
        OkGo.post("https://api.service.example/web/api/index.php?r=/v2/purchase/get-purchase-record-list")
            .tag(this)
            .params(params)
            .execute(new ProgressCallback<BaseResponse<FarmInputsDetail>>(this) {
                @Override
                public void onSuccess(BaseResponse<FarmInputsDetail> farmInputsDetailSimpleBody, Call call, Response response) {
                    showPurchaseDetail(farmInputsDetailSimpleBody, call, response);
                }

                private void showPurchaseDetail(BaseResponse<FarmInputsDetail> farmInputsDetailSimpleBody, Call call,
                                                Response response) {
                    // An empty pageList leaves every field as initPageByType set it.
                    if (!farmInputsDetailSimpleBody.data.getPageList().isEmpty()) {
                        FarmInputsDetail.PageListEntity pageListEntity = farmInputsDetailSimpleBody.data
                            .getPageList()
                            .get(0);
                        tvPurchaseDate.setText(ChineseDateUtil.formatYmdSlash(pageListEntity.getPurchaseTime()));
                        // The pattern always prints two decimals, so a total of 12.5 shows as
                        // "12.50" and 3 shows as "3.00".
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        etTotalPrices.setText(decimalFormat.format(pageListEntity.getTotalPrice()));
                        etPurchaseNumber.setText(decimalFormat.format(pageListEntity.getVolume()));
                        selectorNinePhotoLayout.addData(StringUtils.splitToList(pageListEntity.getImgUrl()));
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showMessage(e.getMessage());
                }
            });
    }

    /**
     * Checks the fields in screen order and reports only the first gap: the date, then the name,
     * quantity and total price, whose hints double as the message, and finally that at least one
     * image was picked.
     */
    private boolean isInputValid() {
        boolean isInputValid = false;
        if (TextUtils.isEmpty(tvPurchaseDate.getText().toString())) {
            showToast(R.string.purchase_date_hint);
        } else if (TextUtils.isEmpty(etType.getText().toString())) {
            showMessage(etType.getHint().toString());
        } else if (TextUtils.isEmpty(etPurchaseNumber.getText().toString())) {
            showMessage(etPurchaseNumber.getHint().toString());
        } else if (TextUtils.isEmpty(etTotalPrices.getText().toString())) {
            showMessage(etTotalPrices.getHint().toString());
        } else if (imagePaths.isEmpty()) {
            showToast(R.string.crop_log_add_pic_min);
        } else {
            isInputValid = true;
        }
        return isInputValid;
    }

    /**
     * @Event {@link R.id#btn_commit}『提交』按钮的点击事件<br>
     * {@link R.id#tv_purchase_date}日期选择的点击事件<br>
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                if (isInputValid()) {
                    // The summary dialog's view is inflated without a parent because the dialog
                    // helper hosts it.
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_farm_inputs_common_dialog, null);
                    TextView name = (TextView) dialogView.findViewById(R.id.tv_name);
                    TextView number = (TextView) dialogView.findViewById(R.id.tv_number);
                    TextView money = (TextView) dialogView.findViewById(R.id.tv_money);
                    // The quantity line is the label, a colon, spacing and the value followed by
                    // the unit, so quantity "5" with unit "kg" ends in "5kg".
                    number.setText(String.format("%s：  %s", getString(R.string.purchase_number), "　" + etPurchaseNumber.getText()
                        .toString()) + tvUnit.getText().toString());
                    if (TextUtils.isEmpty(etTotalPrices.getText().toString())) {
                        money.setText(getString(R.string.total_prices));
                    } else {
                        // The price line is built in the same way and ends with the currency unit
                        // string.
                        money.setText(String.format("%s：  %s", getString(R.string.total_prices), "　　" + etTotalPrices.getText()
                            .toString()) + getResources().getString(R.string.unit_only_money));
                    }

                    // The dialog title and the name label follow the same mode and type split as
                    // initPageByType; an unknown type leaves both null.
                    String title = null;
                    String nameStr = null;

                    if (isModify) {
                        switch (recordType) {
                            case "1":
                                title = getString(R.string.replenish_seedlings);
                                nameStr = getString(R.string.seedlings_name);
                                break;
                            case "2":
                                title = getString(R.string.replenish_fertilizer);
                                nameStr = getString(R.string.fertilizer_name);
                                break;
                            case "3":
                                title = getString(R.string.replenish_pesticide);
                                nameStr = getString(R.string.pesticide_name);
                                break;
                            case "4":
                                title = getString(R.string.modify_other);
                                nameStr = getString(R.string.replenish_other);
                                break;

                        }
                        name.setText(String.format("%s：  %s", nameStr, etType.getText().toString()));
                    } else {

                        switch (recordType) {
                            case "1":
                                title = getString(R.string.add_seedlings);
                                nameStr = getString(R.string.seedlings_name);
                                break;
                            case "2":
                                title = getString(R.string.add_fertilizer);
                                nameStr = getString(R.string.fertilizer_name);
                                break;
                            case "3":
                                title = getString(R.string.add_pesticide);
                                nameStr = getString(R.string.pesticide_name);
                                break;
                            case "4":
                                title = getString(R.string.add_other);
                                nameStr = getString(R.string.other_name);
                                break;
                        }
                        name.setText(String.format("%s：  %s", nameStr, etType.getText().toString()));
                    }
                    // Button 1 starts the upload; whichever button is pressed, the dialog is
                    // dismissed afterwards.
                    dialogHelper.setCustomView(dialogView, true);
                    dialogHelper.show(this, title, null, true, true, new MyDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onClick(View v, int button) {
                            switch (button) {
                                case 1:
                                    // The loading shown here is dismissed by the RxBus listener
                                    // when UploadPicEvent arrives; the upload sends the grid's
                                    // current data, not imagePaths.
                                    showLoading();
                                    UploadManager.getInstance()
                                        .upload(FarmInputsAddActivity.this, selectorNinePhotoLayout.getData());
                                    break;
                            }
                            dialogHelper.dismissDialog();
                        }
                    });
                }
                break;
            case R.id.tv_purchase_date:
                // The popup opens at the date already shown and writes its result back as text,
                // which submitPurchase later converts to seconds.
                final SelectTimePopupWindow popup = new SelectTimePopupWindow(this);
                popup.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String dateTime) {
                        tvPurchaseDate.setText(dateTime);
                    }
                });
                popup.showWithTime(tvPurchaseDate, tvPurchaseDate.getText().toString().trim());
                break;
        }
    }

    /**
     * 提交入库记录
     */
    private void submitPurchase(List<String> data) {
        // Runs only from the upload listener, with the uploaded image list; add and edit share one
        // endpoint and differ only in whether "id" is sent.
        HttpParams params = new HttpParams();

        // 修改入库记录需要传入id
        if (isModify) {
            params.put("id", intentExtras.getString("id"));
        }
        // 入库记录类型
        params.put("type", recordType);
        // 入库数量
        params.put("volume", etPurchaseNumber.getText().toString());
        // 入库总价
        params.put("totalPrice", etTotalPrices.getText().toString());
        // 入库时间
        params.put("purchaseTime", ChineseDateUtil.parseDateToSeconds(tvPurchaseDate.getText().toString().trim()));
        // 入库名称
        params.put("name", etType.getText().toString());
        // 上传入库的图片
        params.put("imgUrl", StringUtils.joinWithComma(data));

        if (selectedConfig != null) {
            params.put("massifId", selectedConfig.getKey());
        }

        OkGo.post("https://api.service.example/web/api/index.php?r=/v2/purchase/set-purchase-record")
            .tag(this)
            .params(params)
            .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                @Override
                public void onSuccess(BaseResponse<BaseNoDataResponse> body, Call call, Response response) {
                    onSubmitSuccess(body, call, response);
                }

                private void onSubmitSuccess(BaseResponse<BaseNoDataResponse> body, Call call, Response response) {
                    // On success the activity finishes with RESULT_OK, shows a toast, and asks
                    // FarmConfigManager to refreshAll.
                    finishWithResult(RESULT_OK);
                    showToast(R.string.add_success);
                    FarmConfigManager.create(FarmInputsAddActivity.this).refreshAll();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // On failure the exception message is shown and the activity stays open with
                    // the form intact, so the user can commit again.
                    super.onError(call, response, e);
                    showMessage(e.getMessage());
                }
            });
    }

    /**
     * Opens the multi-image selector with the current grid preselected and at most 10 images;
     * request code 1011 must match the one checked in onActivityResult.
     */
    @Override
    public void onItemClick(SelectorNinePhotoLayout nineGridView, View view, int position, ArrayList<String> models) {
        //跳转到多图选择界面
        ImageSelectorBuilder.with(this)
            .maxCount(10)
            .selected(models)
            .startForResult(this, 1011);
    }


    @Override
    public void onFlagClick(SelectorNinePhotoLayout nineGridView, View view, int position, String buttonName, ArrayList<String> models) {
        // Removes the tile from the grid only; imagePaths keeps its entries until the next
        // selector result.
        nineGridView.removeItem(position);
    }

    /**
     * A long press opens the same selector as a tap, with the same limit and request code.
     */
    @Override
    public void onFlagLongClick(SelectorNinePhotoLayout nineGridView, View view, int position, String buttonName, ArrayList<String> models) {
        //跳转到多图选择界面
        ImageSelectorBuilder.with(this)
            .maxCount(10)
            .selected(models)
            .startForResult(this, 1011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 1011 replaces imagePaths and the grid data; a cancelled
        // pick keeps both.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            //重置已选图片数据
            imagePaths = data.getStringArrayListExtra("select_result");
            // On an OK result, data is expected to carry "select_result", and the grid is redrawn
            // from exactly that list.
            selectorNinePhotoLayout.setData(imagePaths);
        }
    }

}
