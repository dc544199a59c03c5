/*
 * Creates a new crop log or edits an existing one, depending on the boolean "isModify" extra. In
 * create mode the user picks a crop from the dropdown, which sets the plot config, the cover image
 * and a default title. In edit mode the form is filled from the "info" entity, a public checkbox
 * is shown, and a delete action appears in the menu. Saving first checks the form, then hands the
 * image paths to UploadManager. The result comes back as an UploadPicEvent on RxBus, subscribed in
 * onCreate, and only then is the form posted. On success, both the save and the delete requests
 * set RESULT_OK and finish.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.net.UploadManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.app.activity.MultiImageSelector.ImageSelectorBuilder;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;
import com.welvevo.farmmanager.entity.event.UploadPicEvent;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.util.CircleCropTransformation;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.VoiceInputView;
import com.welvevo.farmmanager.view.popup.OnConfigSelectListener;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * 新建或修改作物日志
 */

public class CropLogCreateActivity extends BaseActivity implements OnConfigSelectListener {
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ly_pic)
    LinearLayout lyPic;
    @BindView(R.id.ly_right)
    RelativeLayout lyRight;
    @BindView(R.id.et_crop)
    DropEditText etCrop;
    @BindView(R.id.et_crop_title)
    EditText etCropTitle;
    @BindView(R.id.view_voice_input)
    VoiceInputView viewVoiceInput;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * 修改公开还是私有
     */
    @BindView(R.id.view_line_public)
    View viewLinePublic;
    @BindView(R.id.ck_is_public)
    CheckBox ckIsPublic;
    @BindView(R.id.tv_is_public)
    TextView tvIsPublic;
    /**
     * Selected plot and crop config; its key is sent as farmMassifId. In edit mode it is built
     * from pageInfo, and in create mode it is set only by onConfigSelected, so it stays null until
     * a crop is picked.
     */
    private Config config;

    /**
     * Request code passed to the image selector and matched again in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 9528;

    /**
     * 已经选择的图片列表
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Read once in initData; it decides the visible fields, whether the delete menu is inflated,
     * and whether id and isShow are sent on save.
     */
    private boolean isModify = false;
    /**
     * Set only in edit mode; it supplies the id for both the save and delete requests.
     */
    private CropLogListEntity.PageListEntity pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_log_create);
        // Must run after setContentView and before initData, because initData reads and changes
        // the bound views.
        ButterKnife.bind(this);
        initData();
        // The subscription goes into the base class's compositeSubscription, so it is in place
        // before any save can trigger an upload.
        registerUploadListener();
    }

    private void initData() {
        showToolbarTitle(R.string.crop_log_add);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is read without a null check; a missing "isModify" key means create
        // mode.
        isModify = bundle.getBoolean("isModify", false);
        viewVoiceInput.setHint(getString(R.string.introduction_hint));
        viewVoiceInput.setTitle(getString(R.string.introduction));
        if (isModify) {
            // In edit mode the "info" extra must be present, because pageInfo is used right away.
            pageInfo = (CropLogListEntity.PageListEntity) bundle.getSerializable("info");
            ckIsPublic.setVisibility(View.VISIBLE);
            viewLinePublic.setVisibility(View.VISIBLE);
            viewLinePublic.setVisibility(View.VISIBLE);
            tvIsPublic.setVisibility(View.VISIBLE);
            // 下拉框不显示
            etCrop.setVisibility(View.GONE);
            etCropTitle.setText(pageInfo.getTitle());

            // Moves the cursor to the end of the prefilled title.
            etCropTitle.setSelection(etCropTitle.length());

            showToolbarTitle(pageInfo.getTitle());

            Glide.with(this)
                    .load(pageInfo.getImgUrl())
                    .placeholder(R.mipmap.add_log_addimg)
                    .transform(new CircleCropTransformation(BaseApplication.appContext))
                    .into(ivPic);
            // The existing image URL counts as the chosen cover, so validation passes without
            // picking a new image, and the URL is passed to UploadManager like a local path.
            if (!TextUtils.isEmpty(pageInfo.getImgUrl())) {
                imagePaths.add(pageInfo.getImgUrl());
            }
            // An isShow of "1" means public; saveCropLog writes "1" when checked and "2"
            // otherwise, so any other stored value shows as unchecked.
            ckIsPublic.setChecked(TextUtils.equals(pageInfo.getIsShow(), "1"));
            // Rebuilt from the log's plot id and name so that farmMassifId is sent unchanged when
            // the log is saved.
            config = new Config(pageInfo.getFarmMassifId(), pageInfo.getFarmMassifName());
            viewVoiceInput.setText(pageInfo.getContent());
        } else {
            // 下拉框显示
            etCrop.setVisibility(View.VISIBLE);
            // The activity receives the pick through onConfigSelected, with the "crop" tag passed
            // to loadConfigs on the next line.
            etCrop.setOnItemClick(this);
            etCrop.loadConfigs("crop", null);
            // TYPE_NULL keeps the field from taking typed text, so its value can only come from
            // the dropdown.
            etCrop.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item exists only in edit mode, so deleteCropLog is never reached without
        // pageInfo.
        if (isModify) {
            getMenuInflater().inflate(R.menu.menu_delete, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The confirmation dialog comes from the base class; only the button with index 1
                // deletes, and any button closes the dialog first.
                myDialog.show(this, getString(R.string.operation_tips), getString(R.string.delete_tips), true, new MyDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(View view, int index) {
                        myDialog.dismissDialog();
                        if (index == 1) {
                            deleteCropLog();
                        }
                    }
                });
                break;
        }
        // Every item, delete included, still falls through to the base handling and its result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConfigSelected(String tag, Config info) {
        // Only the "crop" tag is handled; picks with any other tag are ignored.
        switch (tag) {
            case "crop":
                etCrop.setText(info.getText());
                config = info;
                etCrop.setSelection(etCrop.length());
                // 图片
                imagePaths.clear();
                if (!TextUtils.isEmpty(info.getPic())) {
                    imagePaths.add(info.getPic());
                    Glide.with(this)
                            .load(imagePaths.get(0))
                            .placeholder(R.mipmap.add_log_addimg)
                            .transform(new CircleCropTransformation(BaseApplication.appContext))
                            .into(ivPic);
                }
                // Replaces any typed title with the crop name plus the logs suffix, for example
                // "Rice" followed by that string.
                etCropTitle.setText(info.getText() + getString(R.string.logs));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_pic:
                // Single selection; the chosen path comes back in onActivityResult under
                // REQUEST_PICK_IMAGE.
                ImageSelectorBuilder.create(this)
                        .single()
                        .start(CropLogCreateActivity.this, REQUEST_PICK_IMAGE);
                break;
            case R.id.btn_save:
                if (validateInput()) {
                    // 先上传文件，然后再提交数据
                    UploadManager.getInstance().upload(this, imagePaths);
                }
                break;
        }
    }

    /**
     * 相册选择完成后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                //启动相册选择的requestCode
                if (resultCode == RESULT_OK) {
                    //返回选中的图片
                    imagePaths = data.getStringArrayListExtra("select_result");
                    Glide.with(this).load(new File(imagePaths.get(0))).transform(new CircleCropTransformation(BaseApplication.appContext)).into(ivPic);
                }
                break;
        }
    }

    private void registerUploadListener() {
        // Each UploadPicEvent on the bus completes one save. If the upload failed, the loading
        // indicator is dismissed and nothing is posted.
        compositeSubscription.add(RxBus.getInstance().toObservable(UploadPicEvent.class)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Action1<UploadPicEvent>() {
                    @Override
                    public void call(UploadPicEvent event) {
                        dismissLoading();
                        if (event.isUploadSuccess()) {
                            // 上传成功
                            if (event.getUploadSuccess().isEmpty()) {
                                // 不需要上传图片时
                                saveCropLog("");
                            } else {
                                // Only the first uploaded URL is sent, which matches the single
                                // image this form keeps.
                                saveCropLog(event.getUploadSuccess().get(0));
                            }

                        }
                    }
                }));
    }

    /**
     * 提交前的校验
     *
     * @return 当返回true时才上传数据
     */
    private boolean validateInput() {
        LogUtil.logInfo(imagePaths.size() + "---" + imagePaths.toString());
        // Checks run in order: cover, title, content, plot, and the first failure shows its hint
        // and stops. For example, in create mode with no crop picked, the cover message appears,
        // because imagePaths is still empty.
        if (imagePaths == null || imagePaths.isEmpty()) {
            showToast(R.string.select_hint_cover);
            return false;
        }

        if (TextUtils.isEmpty(etCropTitle.getText().toString())) {
            showToast(etCropTitle.getHint().toString());
            return false;
        }

        if (TextUtils.isEmpty(viewVoiceInput.getText())) {
            showToast(viewVoiceInput.getHint());
            return false;
        }

        // The plot is sent as farmMassifId; in create mode it comes only from the dropdown.
        if (config == null) {
            showToast(etCrop.getHint().toString());
            return false;
        }

        return true;
    }

    private void saveCropLog(String imgUrl) {
        HttpParams httpParams = new HttpParams();
        if (isModify) {
            httpParams.put("id", pageInfo.getId());
            httpParams.put("isShow", ckIsPublic.isChecked() ? "1" : "2");
        }
        // Safe to dereference because validateInput has already required a non-null config.
        httpParams.put("farmMassifId", config.getKey());
        httpParams.put("title", etCropTitle.getText().toString());
        httpParams.put("content", viewVoiceInput.getText());
        // This can be an empty string when the upload event reported nothing uploaded.
        httpParams.put("imgUrl", imgUrl);

        // The same endpoint handles create and edit; the presence of "id" distinguishes them. The
        // request is tagged with this activity.
        OkGo.post("https://api.crops.example/web/api/index.php?r=/v2/farm-crop-journal/set-farm-crop-journal-info")
                .tag(this)
                .params(httpParams)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        if (isModify) {
                            showToast(R.string.modify_sucess);
                        } else {
                            showToast(R.string.add_success);
                        }

                        // Reports success to the starting activity before closing this screen.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Runs after the base callback's own error handling and shows the
                        // exception message.
                        showToast(e.getMessage());
                    }
                });
    }

    private void deleteCropLog() {
        HttpParams httpParams = new HttpParams();
        // pageInfo is set here because the delete menu is only inflated in edit mode.
        httpParams.put("id", pageInfo.getId());

        OkGo.post("https://api.crops.example/web/api/index.php?r=/v2/farm-crop-journal/del-farm-crop-journal-info")
                .tag(this)
                .params(httpParams)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        showToast(R.string.delete_succeed);

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }
}
