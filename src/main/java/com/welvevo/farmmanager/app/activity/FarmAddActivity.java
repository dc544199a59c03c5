/*
 * Collects a farm's details in a form and saves them to the server. The save can add a new farm,
 * edit an existing one, or be part of a farmer registration. Picture slots are filled by the
 * single-image picker or, when editing, by the loaded farm, and every slot shares the pics map
 * keyed by picture kind. Submitting validates the text fields, uploads the pictures through
 * UploadManager, waits for the UploadTypePicEvent on RxBus to swap in the returned addresses, and
 * only then posts the farm. The address and its coordinate come back from
 * SelectFarmAddressActivity through onActivityResult.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.MultiImageSelector.ImageSelectorBuilder;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.entity.bean.UploadPicType;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.entity.event.RegisterEvent;
import com.welvevo.farmmanager.entity.event.UploadTypePicEvent;
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * 添加农场: name, mailbox, address (picked on the map), logo, both sides of the legal person's ID
 * card and the business licence. Pictures are uploaded first, then the farm is saved. Registering
 * as a farmer (extras json_tag = the registration params, isRegister) sends the farm together with
 * the registration. PerfectFarmInfoActivity uses the same form for the current farm.
 */
public class FarmAddActivity extends BaseActivity {

    private static final String PIC_LOGO = "logo";
    private static final String PIC_ID_CARD_FRONT = "idCardFront";
    private static final String PIC_ID_CARD_REVERSE = "idCardReverse";
    private static final String PIC_LICENSE = "businessLicense";
    /**
     * Request code for the address picker. It lies above 4, so it never collides with the picture
     * picker codes 1 to 4 handled in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 5;

    @BindView(R.id.tv_add_pic)
    TextView tvAddPic;
    @BindView(R.id.iv_farm_pic)
    ImageView ivFarmPic;
    @BindView(R.id.et_farm_name)
    EditText etFarmName;
    @BindView(R.id.et_farm_email)
    EditText etFarmEmail;
    @BindView(R.id.et_farm_address)
    EditText etFarmAddress;
    @BindView(R.id.iv_selelct_address)
    ImageView ivSelelctAddress;
    @BindView(R.id.iv_idCard_front)
    ImageView ivIdCardFront;
    @BindView(R.id.iv_idCard_reverse_side)
    ImageView ivIdCardReverseSide;
    @BindView(R.id.business_license)
    ImageView businessLicense;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ly_pic)
    LinearLayout lyPic;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.activity_perfect_farm_info)
    LinearLayout activityPerfectFarmInfo;

    /**
     * Picture kind → local path or URL; request code of the picker = index + 1.
     */
    private final String[] picTypes = {PIC_LOGO, PIC_ID_CARD_FRONT, PIC_ID_CARD_REVERSE, PIC_LICENSE};
    /**
     * Filled by showPic and by the upload event; submitFarm reads the final value of each kind
     * from here. A kind that was never set gives null from get.
     */
    private final Map<String, String> pics = new HashMap<>();
    /**
     * Location string of the address, set either by the address picker or by loadFarm and sent
     * unchanged in the location param; null until one of them runs.
     */
    private String coordinate;
    private boolean isRegister;
    /**
     * Registration params passed in by the caller. They are merged into the save request and read
     * again for the user name and password after a successful registration.
     */
    private HttpParams registerParams;
    /**
     * The farm being edited; null when a new farm is added.
     */
    private String farmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_farm_info);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRegister = extras.getBoolean("isRegister");
            registerParams = (HttpParams) extras.getSerializable("json_tag");
        }
        // Read before the title and the load, so a subclass that returns an id switches the screen
        // to edit mode.
        farmId = editedFarmId();
        setToolbarTitle(farmId == null ? R.string.farm_add : R.string.farm_info);
        // Upload results arrive here rather than in uploadPics. Every UploadTypePicEvent on the
        // bus is handled on the main thread, and the subscription is kept in subscriptions.
        subscriptions.add(RxBus.getInstance().toObservable(UploadTypePicEvent.class)
                .compose(RxSchedulers.<UploadTypePicEvent>mainThread())
                .subscribe(new Action1<UploadTypePicEvent>() {
                    @Override
                    public void call(UploadTypePicEvent event) {
                        dismissLoading();
                        // A failed upload was already shown by the upload; the form stays.
                        if (event.isUploadSuccess()) {
                            for (UploadPicType pic : event.getUploadSucess()) {
                                // Replaces each local path with the address the upload returned,
                                // so submitFarm sends server addresses; kinds missing from the
                                // event keep their current value.
                                pics.put(pic.getType(), pic.getAddress());
                            }
                            submitFarm();
                        }
                    }
                }));
        if (farmId != null) {
            loadFarm();
        }
    }

    /**
     * The farm whose information the form edits; null: a new farm.
     */
    protected String editedFarmId() {
        return null;
    }

    /**
     * Fills the form from the server copy of the farm. Each picture goes through showPic, so it
     * lands in pics as well as in its view, and coordinate is set here too.
     */
    private void loadFarm() {
        OkGo.post("https://api.farm.example/web/api/index.php?r=/v2/farm/get-farm-info")
                .tag(this)
                .params("id", farmId)
                .execute(new ProgressCallback<BaseResponse<FarmEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<FarmEntity> response, Call call, Response rawResponse) {
                        FarmEntity farm = response.data;
                        etFarmName.setText(farm.getFarmName());
                        etFarmEmail.setText(farm.getMailbox());
                        etFarmAddress.setText(farm.getAddress());
                        coordinate = farm.getLocation();
                        showPic(PIC_LOGO, farm.getLogoImgUrl());
                        // Both ID card sides share one field: the first element fills the front
                        // and the second the reverse. For example, a list of one element shows
                        // only the front.
                        List<String> idCard = StringUtils.splitToList(farm.getLegalPersonImg());
                        showPic(PIC_ID_CARD_FRONT, idCard.size() > 0 ? idCard.get(0) : null);
                        showPic(PIC_ID_CARD_REVERSE, idCard.size() > 1 ? idCard.get(1) : null);
                        showPic(PIC_LICENSE, farm.getBusinessLicense());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Empty or null paths are ignored, which leaves any earlier picture of that kind in place. The
     * view is found by the kind's index in picTypes, so picTypes and the views array must keep the
     * same order.
     */
    private void showPic(String type, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        pics.put(type, path);
        ImageView[] views = {ivFarmPic, ivIdCardFront, ivIdCardReverseSide, businessLicense};
        for (int i = 0; i < picTypes.length; i++) {
            if (picTypes[i].equals(type)) {
                Glide.with(this).load(path).centerCrop().into(views[i]);
            }
        }
        // Only the logo slot has a placeholder label, and it is hidden once a picture is shown.
        if (PIC_LOGO.equals(type)) {
            tvAddPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_pic:
                // Codes 1 to 4 are the index plus one into picTypes, and onActivityResult maps
                // them back; for example, 3 gives picTypes[2], the reverse side of the ID card.
                pickPic(1);
                break;
            case R.id.iv_idCard_front:
                pickPic(2);
                break;
            case R.id.iv_idCard_reverse_side:
                pickPic(3);
                break;
            case R.id.business_license:
                pickPic(4);
                break;
            case R.id.iv_selelct_address:
                openActivityForResult(SelectFarmAddressActivity.class, REQUEST_ADDRESS, null);
                break;
            case R.id.btn_commit:
                // Pictures are uploaded only after the text fields pass; the save itself follows
                // in submitFarm.
                if (checkInput()) {
                    uploadPics();
                }
                break;
            default:
                break;
        }
    }

    private void pickPic(int requestCode) {
        ImageSelectorBuilder.create(this).single().start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADDRESS) {
            etFarmAddress.setText(data.getStringExtra("address"));
            coordinate = data.getStringExtra("coordinate");
        } else if (requestCode >= 1 && requestCode <= picTypes.length) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            // The picker is opened in single mode, so only the first entry is used.
            if (result != null && !result.isEmpty()) {
                showPic(picTypes[requestCode - 1], result.get(0));
            }
        }
    }

    private boolean checkInput() {
        // The name is required; the mailbox is optional but, when given, must pass
        // StringUtils.isEmail. The check stops at the first problem and shows a toast.
        if (TextUtils.isEmpty(etFarmName.getText().toString().trim())) {
            showToast(R.string.farm_name_hint);
            return false;
        }
        String mailbox = etFarmEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(mailbox) && !StringUtils.isEmail(mailbox)) {
            showToast(R.string.farm_email_error);
            return false;
        }
        return true;
    }

    /**
     * Local pictures are uploaded first (the answer comes as UploadTypePicEvent); without any
     * picture the farm is saved at once.
     */
    private void uploadPics() {
        // Collects each kind that has a non-empty value, in picTypes order.
        ArrayList<UploadPicType> uploads = new ArrayList<>();
        for (String type : picTypes) {
            if (!TextUtils.isEmpty(pics.get(type))) {
                uploads.add(new UploadPicType(type, pics.get(type)));
            }
        }
        if (uploads.isEmpty()) {
            submitFarm();
        } else {
            // The loading view is closed by the upload event subscriber in onCreate, whether or
            // not the upload succeeded.
            showLoading();
            UploadManager.getInstance().uploadTypePics(this, uploads);
        }
    }

    /**
     * Builds the save request from the form fields and pics. It must run after the uploads have
     * replaced local paths with returned addresses.
     */
    private void submitFarm() {
        HttpParams params = new HttpParams();
        if (isRegister && registerParams != null) {
            // The registration params are merged in, so one request carries both the user and the
            // farm.
            params.put(registerParams);
        }
        if (farmId != null) {
            params.put("id", farmId);
        }
        params.put("farmName", etFarmName.getText().toString().trim());
        params.put("mailbox", etFarmEmail.getText().toString().trim());
        params.put("address", etFarmAddress.getText().toString().trim());
        params.put("location", coordinate);
        params.put("logoImgUrl", pics.get(PIC_LOGO));
        List<String> idCard = new ArrayList<>();
        // Front then reverse, skipping empty sides, joined by StringUtils.joinWithComma into the
        // single legalPersonImg field.
        for (String type : new String[]{PIC_ID_CARD_FRONT, PIC_ID_CARD_REVERSE}) {
            if (!TextUtils.isEmpty(pics.get(type))) {
                idCard.add(pics.get(type));
            }
        }
        params.put("legalPersonImg", StringUtils.joinWithComma(idCard));
        params.put("businessLicense", pics.get(PIC_LICENSE));
        // A registration always goes to the create route, even when farmId is set. Otherwise the
        // set-farm-info route serves both adding and editing.
        String route = isRegister ? "/v2/farm-user/create" : "/v2/farm/set-farm-info";
        OkGo.post("https://api.farm.example/web/api/index.php?r=" + route)
                .tag(this)
                .params(params)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        if (isRegister) {
                            showToast(R.string.register_sucess);
                            openActivity(LoginActivity.class);
                            // The login screen gets the new credentials through RegisterEvent,
                            // taken from the registration params.
                            RxBus.getInstance().post(new RegisterEvent(registerParams.urlParamsMap.get("userName"),
                                    registerParams.urlParamsMap.get("userPassword")));
                            finish();
                            return;
                        }
                        if (farmId != null) {
                            // Only an edit touches the stored login data; a newly added farm is
                            // not put there.
                            updateStoredFarm();
                        }
                        showToast(response.tips);
                        // Refreshes the cached farm configuration before the caller is told that
                        // the save succeeded.
                        FarmConfigManager.create(FarmAddActivity.this).refreshAll();
                        finishWithResult(RESULT_OK);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * The farm as kept in the login data shows the new information too (title of the farm
     * screens, current-farm card).
     */
    private void updateStoredFarm() {
        // Matches the edited farm by id with TextUtils.equals and writes back the name, mailbox,
        // address, location and logo; the ID card and licence pictures are not copied there. The
        // changed user is then passed back to setUser.
        UserEntity user = userSession.getUser();
        // With no stored user or no farm list there is nothing to update.
        if (user == null || user.getList() == null) {
            return;
        }
        for (FarmEntity farm : user.getList()) {
            if (TextUtils.equals(farm.getFarmId(), farmId)) {
                farm.setFarmName(etFarmName.getText().toString().trim());
                farm.setMailbox(etFarmEmail.getText().toString().trim());
                farm.setAddress(etFarmAddress.getText().toString().trim());
                farm.setLocation(coordinate);
                farm.setLogoImgUrl(pics.get(PIC_LOGO));
            }
        }
        userSession.setUser(user);
    }
}
