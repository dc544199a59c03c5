/*
 * Resets a password by phone. The user requests an SMS code, enters it with a new password typed
 * twice, and submits. onClick runs BaseActivity's handling first, then sends the code button to
 * sendSmsCode and the commit button, once validateInputs passes, to submitNewPassword, which posts
 * phone, code and new password and closes the screen on success. sendSmsCode builds a
 * TextCountdown on the code button just before its request. It starts the countdown only on
 * success, and stops it on error or when the screen is destroyed.
 */
package com.welvevo.farmmanager.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.TextCountdown;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.edit_sms_code)
    EditText editSmsCode;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_erify_password)
    EditText etErifyPassword;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.content_register)
    LinearLayout contentRegister;

    /**
     * Created in onBefore of each SMS request, so it is null until the first request; onSuccess
     * and onError rely on onBefore having run, and onDestroy checks for null.
     */
    private TextCountdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        showToolbarTitle(R.string.forget_password);
        ButterKnife.bind(this);
    }

    /**
     * Checks the fields in order and toasts only the first problem before returning false; for
     * example a 5-character password shows input_pwd_length even if the confirmation is empty.
     * Both password fields must be exactly 6 characters and equal.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            // Empty fields use their own hint as the message, so these inputs need a hint set in
            // the layout for getHint().toString() to work.
            showToast(etPhone.getHint().toString());
        } else if (TextUtils.isEmpty(editSmsCode.getText().toString())) {
            showToast(editSmsCode.getHint().toString());
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showToast(etPassword.getHint().toString());
        } else if (etPassword.length() != 6) {
            showToast(getString(R.string.input_pwd_length));
        } else if (TextUtils.isEmpty(etErifyPassword.getText().toString())) {
            showToast(R.string.input_verify_password);
        } else if (etErifyPassword.length() != 6) {
            showToast(getString(R.string.input_pwd_length));
        } else if (!TextUtils.equals(etPassword.getText().toString(), etErifyPassword.getText().toString())) {
            //检查密码是否相同
            showToast(R.string.entered_passwords_differ);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                if (validateInputs()) {
                    // The confirmation field is not sent; validateInputs has already required it
                    // to equal newPassword.
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("userName", etPhone.getText().toString());
                    httpParams.put("verifyCode", editSmsCode.getText().toString());
                    httpParams.put("newPassword", etPassword.getText().toString());
                    submitNewPassword(httpParams);
                }
                break;
            case R.id.tv_sms_code:
                sendSmsCode();
                break;
        }
    }

    private void submitNewPassword(HttpParams httpParams) {
        PostRequest postRequest = OkGo.post("https://api.example/web/api/index.php?r=/v2/farm-user/update-new-password").tag(this)
                .params(httpParams);
        postRequest.execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                //成功
                showToast( R.string.modify_sucess);
                // Closes the screen after the success toast; on error the entered values stay so
                // the user can try again.
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                //失败
                super.onError(call, response, e);
                showToast(e.getMessage());
            }
        });
    }

    private void sendSmsCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(R.string.input_phone);
            return;
        }
        PostRequest postRequest = OkGo.post("https://api.example/web/api/index.php?r=/other/verify-code/send").tag(this)
                .params("userName", etPhone.getText().toString())
                .params("type", "1");
        postRequest.execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                //成功
                countdown.start();
                showToast(R.string.sms_code_sucess);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // onBefore runs before the request goes out: the button is disabled and shows a
                // loading label while waiting, and a new countdown of 60 is created for this
                // request.
                tvSmsCode.setEnabled(false);
                tvSmsCode.setText(R.string.loading);
                countdown = new TextCountdown(tvSmsCode, getString(R.string.sms_code_count_down), 60);
                countdown.setListener(new TextCountdown.CountdownListener() {
                    @Override
                    public void onStart() {
                        //开始
                        tvSmsCode.setEnabled(false);
                        // Grey text marks the disabled state; onFinish switches it back to white.
                        tvSmsCode.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public void onTick(int remaining) {
                        //时间
                    }

                    @Override
                    public void onFinish() {
                        //结束
                        tvSmsCode.setEnabled(true);
                        tvSmsCode.setText(R.string.send_sms_code);
                        tvSmsCode.setTextColor(Color.parseColor("#ffffff"));
                    }
                });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                //失败
                super.onError(call, response, e);
                // On failure the countdown created in onBefore is stopped and the button is
                // restored at once, so the user can retry without waiting.
                countdown.stop();
                tvSmsCode.setEnabled(true);
                tvSmsCode.setText(R.string.send_sms_code);
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would go on updating this screen's button.
        if (countdown != null) {
            countdown.stop();
        }
        super.onDestroy();
    }
}
