/*
 * Lets the signed-in user change their password. A btn_modify click runs validateInputs, and only
 * if every check passes does submitPassword post the old, new and repeated passwords. On success
 * the account is logged out and the login screen is started as the root of a fresh task. A
 * RegisterEvent carrying the account and the new password is then posted on RxBus for any
 * listener.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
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
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.event.RegisterEvent;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码
 */
public class ChangePassWordActivity extends BaseActivity {

    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.et_password_old)
    EditText etPasswordOld;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_erify_password)
    EditText etErifyPassword;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.content_register)
    LinearLayout contentRegister;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        ButterKnife.bind(this);
        setTitleText(R.string.password_modify);
    }

    /**
     * Checks run in a fixed order: old, then new, then confirmation, each first for emptiness and
     * then for a length of exactly 6. The first failure shows its message and returns false, so
     * each click shows only one message. For example, old "123456" with new "12345" passes the
     * old-password checks and stops at the new-password length check. The new and confirmation
     * values are compared only after all three have the right length.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(etPasswordOld.getText().toString())) {
            showToast(R.string.input_password_old);
            return false;
        } else if (etPasswordOld.length() != 6) {
            showMessage(getString(R.string.input_pwd_length));
            return false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showToast(R.string.input_password_new);
            return false;
        } else if (etPassword.length() != 6) {
            showMessage(getString(R.string.input_pwd_length));
            return false;
        } else if (TextUtils.isEmpty(etErifyPassword.getText().toString())) {
            showToast(R.string.input_verify_password);
            return false;
        } else if (etErifyPassword.length() != 6) {
            showMessage(getString(R.string.input_pwd_length));
            return false;
        } else if (!TextUtils.equals(etPassword.getText().toString(), etErifyPassword.getText().toString())) {
            showToast(R.string.entered_passwords_differ);
            return false;
        } else {
            return true;
        }
    }

    private void submitPassword() {
        // All three fields are sent, the repeat included, as read at the moment of the click that
        // passed validation.
        PostRequest request = OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/farm-user/update-user-password").tag(this)
                .params("userPasswordOld", etPasswordOld.getText().toString())
                .params("userPassword", etPassword.getText().toString())
                .params("userPasswordR", etErifyPassword.getText().toString());

        request.execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {

                showToast(R.string.modify_sucess);
                AccountManager.getInstance().logout();
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task,
                // this one included, so Back cannot return to screens from the logged-out session.
                startActivity(new Intent(ChangePassWordActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                RxBus.getInstance().post(new RegisterEvent(userSession.getAccount(), etPassword.getText().toString()));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showMessage(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_modify:
                if (validateInputs()) {
                    submitPassword();
                }
                break;
        }
    }
}
