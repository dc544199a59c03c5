/*
 * Lets the signed-in user change their real name. onCreate fills the field with the cached name
 * from userSession and puts the cursor at the end. A btn_modify click runs submitName, which posts
 * the name to the server. On success the same name is written to the cached user, the session
 * store and the chat nickname cache before the screen closes, so all three stay in step.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.im.cache.UserCacheManager;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改名称
 */
public class ChangeNameActivity extends BaseActivity {


    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.content_register)
    LinearLayout contentRegister;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Same object the session returned in onCreate; submitName changes it and saves it back on
     * success.
     */
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        setTitleText(R.string.name_modify);
        user = userSession.getUser();
        etName.setText(user.getRealName());
        etName.setSelection(etName.length());
    }


    private void submitName() {
        final String name = etName.getText().toString();
        // An empty name never reaches the server; the field's hint text is shown instead, so the
        // hint doubles as the prompt.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, etName.getHint().toString());
        } else {
            // Tagged with the activity so requests can be cancelled by this tag; the name is sent
            // as the realName form parameter.
            PostRequest request = OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/farm-user/update-real-name").tag(this)
                    .params("realName", name);

            request.execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                @Override
                public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {

                    showToast(R.string.modify_sucess);
                    // Local updates run only after the server accepts the change, so a failed
                    // request leaves the stored name unchanged.
                    user.setRealName(name);
                    userSession.saveUser(user);
                    UserCacheManager.updateMyNick(name);
                    finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showMessage(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_modify:
                submitName();
                break;
        }
    }
}
