/*
 * Collects a phone number, SMS code, real name and a six-character password entered twice, then
 * either registers the user here or passes the form on to farm creation. Tapping the code link
 * posts the phone number to the verify-code endpoint and, once the code is sent, runs a countdown
 * on the link; smsCountDown is the state shared between sending and onDestroy. Commit runs
 * checkInput and, if it passes, shows a type dialog whose choice picks the route. Type 1 posts to
 * the create-user endpoint and, on success, opens login and publishes the credentials on RxBus;
 * any other type forwards the parameters to FarmAddActivity.
 */
package com.welvevo.farmmanager.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.util.NetUtils;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.event.RegisterEvent;
import com.welvevo.farmmanager.util.TextCountdown;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.view.dialog.RegisterSelectTypeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call and after
     * the binding is cleared.
     */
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
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_erify_password)
    EditText etErifyPassword;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.content_register)
    LinearLayout contentRegister;
    @BindView(R.id.ck_user_agreement)
    CheckBox ckUserAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        showToolbarTitle(R.string.register);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the listener below needs ckUserAgreement to be bound already.
        ButterKnife.bind(this);
        ckUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Commit works only while the agreement box is checked; before the first toggle,
                // its state comes from the layout.
                btnCommit.setEnabled(isChecked);
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing one toast for it
     * and returning false. Both passwords must be exactly six characters long and equal: "12345"
     * fails the length check, while "123456" and "123457" both pass it and then fail the match.
     * True is returned only when every check passes.
     */
    private boolean checkInput() {
        boolean isOk = false;
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(R.string.input_phone);
        } else if (TextUtils.isEmpty(editSmsCode.getText().toString())) {
            showToast(R.string.input_sms_code);
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            showToast(R.string.input_name);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showToast(R.string.input_password);
        } else if (etPassword.length() != 6) {
            showToast(getString(R.string.input_pwd_length));
        } else if (TextUtils.isEmpty(etErifyPassword.getText().toString())) {
            showToast(R.string.input_verify_password);
        } else if (etErifyPassword.length() != 6) {
            showToast(getString(R.string.input_pwd_length));
        } else if (!TextUtils.equals(etPassword.getText().toString(), etErifyPassword.getText().toString())) {
            showToast(R.string.entered_passwords_differ);
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                // Nothing is sent until a registration type is picked in the dialog, and the
                // fields are read again at that moment rather than when commit was pressed.
                if (checkInput()) {
                    RegisterSelectTypeDialog dialog = new RegisterSelectTypeDialog(this);
                    dialog.typeListener = new RegisterSelectTypeDialog.OnTypeSelectListener() {
                        @Override
                        public void onClick(int type) {
                            HttpParams params = new HttpParams();
                            params.put("userName", etPhone.getText().toString());
                            params.put("codeText", editSmsCode.getText().toString());
                            params.put("realName", etName.getText().toString());
                            params.put("userPassword", etPassword.getText().toString());
                            params.put("userPasswordR", etErifyPassword.getText().toString());
                            // The chosen type goes out with the form and also decides the branch
                            // below.
                            params.put("type", type);
                            if (type == 1) {
                                registerUser(params, etPhone.getText().toString(), etPassword.getText().toString());
                            } else {
                                // The whole parameter set travels as a Serializable under
                                // "json_tag", with isRegister set to true, so the form reaches
                                // FarmAddActivity unsent; this screen makes no request for these
                                // types.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("json_tag", params);
                                bundle.putBoolean("isRegister", true);
                                openActivity(FarmAddActivity.class, bundle);
                            }
                        }
                    };
                    dialog.show();
                }
                break;
            case R.id.tv_sms_code:
                sendSmsCode();
                break;
            case R.id.tv_user_agreement:
                // Opens the user agreement page in WebViewActivity through its "url" extra.
                Bundle bundle=new Bundle();
                bundle.putString("url","http://www.farmapp.example/web/html/Service/index.html");
                openActivity(WebViewActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the prepared form. Phone and password are passed separately because the success
     * callback needs them for the RegisterEvent after the request. ProgressCallback receives this
     * activity as its context.
     */
    private void registerUser(HttpParams params, final String phone, final String password) {
        OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/farm-user/create")
                .tag(this)
                .params(params)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {

                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        showToast(R.string.register_sucess);
                        openActivity(LoginActivity.class);
                        // Publishes the phone number and password as a RegisterEvent on the shared
                        // RxBus for any subscriber to that event.
                        RxBus.getInstance().post(new RegisterEvent(phone, password));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // ProgressCallback's own error handling runs before the exception's
                        // message is shown.
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }


    /**
     * Null until the first code request reaches onBefore, and each request replaces it with a new
     * countdown. It is stopped on error and in onDestroy.
     */
    private TextCountdown smsCountDown;

    @Override
    protected void onDestroy() {
        // A countdown still running would go on updating this screen's button.
        if (smsCountDown != null) {
            smsCountDown.stop();
        }
        super.onDestroy();
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // The request needs a non-empty phone number and an available network; if either check
        // fails, the code only shows a toast and leaves the link as it is.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(R.string.input_phone);
        } else if (!NetUtils.hasNetwork(this)) {
            showToast(R.string.network_unavailable);
        } else {
            // The phone number is sent as userName, the same key used for registration, with the
            // fixed type "2".
            OkGo.post("https://api.farmapp.example/web/api/index.php?r=/other/verify-code/send")
                    .tag(this)
                    .params("userName", etPhone.getText().toString())
                    .params("type", "2")
                    .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            tvSmsCode.setEnabled(false);
                            tvSmsCode.setText(R.string.loading);
                            // The countdown writes into tvSmsCode using the sms_code_count_down
                            // format string and starts from 60.
                            smsCountDown = new TextCountdown(tvSmsCode, getString(R.string.sms_code_count_down), 60);
                            smsCountDown.setCountdownListener(new TextCountdown.CountdownListener() {
                                @Override
                                public void onStart() {
                                    tvSmsCode.setEnabled(false);
                                    // While counting, the link stays disabled and grey; onFinish
                                    // restores its label, its white text and its clicks.
                                    tvSmsCode.setTextColor(Color.parseColor("#999999"));
                                }

                                @Override
                                public void onTick(int remainTime) {
                                }

                                @Override
                                public void onFinish() {
                                    tvSmsCode.setEnabled(true);
                                    tvSmsCode.setText(R.string.send_sms_code);
                                    tvSmsCode.setTextColor(Color.parseColor("#ffffff"));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(BaseResponse<BaseNoDataResponse> data, Call call, Response response) {
                            // The countdown starts only after the server accepts the request;
                            // until then the link shows the loading text.
                            smsCountDown.start();
                            showToast(R.string.sms_code_sucess);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Resets the link to its original, enabled state so the user can ask
                            // for a code again; the countdown only ever starts after a success.
                            smsCountDown.stop();
                            tvSmsCode.setEnabled(true);
                            tvSmsCode.setText(R.string.send_sms_code);
                            showToast(e.getMessage());
                        }
                    });
        }
    }
}
