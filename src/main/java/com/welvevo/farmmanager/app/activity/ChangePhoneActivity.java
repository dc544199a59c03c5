/*
 * Lets the signed-in user replace the account's phone number after proving they control both the
 * current and the new number by SMS code. The current number is filled in from the session and
 * cannot be edited. Tapping either send-code label posts a verify-code request for that number,
 * and once the server accepts it a countdown starts that keeps that label disabled. The modify
 * button first checks that all four fields are filled, then sends both numbers and both codes in
 * one request. On success the account is logged out, the task is cleared down to the login screen,
 * and a RegisterEvent is posted on RxBus.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welvevo.farmmanager.util.TextCountdown;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.et_new_phone)
    EditText etNewPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.edit_sms_code)
    EditText editSmsCode;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.edit_new_sms_code)
    EditText editNewSmsCode;
    @BindView(R.id.tv_new_sms_code)
    TextView tvNewSmsCode;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.content_register)
    LinearLayout contentRegister;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Each send-code request creates a new countdown in onBefore, so these stay null until the
     * first tap; that is why onDestroy checks them for null.
     */
    private TextCountdown oldPhoneTimer;
    private TextCountdown newPhoneTimer;

    @Override
    protected void onDestroy() {
        // A countdown still running would go on updating this screen's buttons.
        if (oldPhoneTimer != null) {
            oldPhoneTimer.stop();
        }
        if (newPhoneTimer != null) {
            newPhoneTimer.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.phone_modify);
        // Filling this from the session means the code request and the update both use the
        // account's stored number, not anything the user typed.
        etPhone.setText(userSession.getPhone());
        // The current phone number is shown read-only
        etPhone.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed here are ignored; btn_modify only submits once every field has passed
        // validation.
        switch (v.getId()) {
            case R.id.btn_modify:
                if (isInputValid()) {
                    submitPhoneChange();
                }
                break;
            case R.id.tv_new_sms_code:
                sendNewPhoneCode();
                break;
            case R.id.tv_sms_code:
                sendOldPhoneCode();
                break;
        }
    }

    private void sendOldPhoneCode() {
        // The field is filled from the session, so this only trips when the session holds no phone
        // number.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(R.string.input_old_phone);
            return;
        }
        // The same endpoint serves both numbers: type "1" is sent for the current number and type
        // "2" for the new one in sendNewPhoneCode.
        OkGo.post("https://api.example/web/api/index.php?r=/other/verify-code/send").tag(this).params("userName", etPhone.getText().toString())
                .params("type", "1").execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> baseResponse, Call call, Response response) {
                onOldCodeSent(baseResponse, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                tvSmsCode.setEnabled(false);
                tvSmsCode.setText(R.string.loading);
                oldPhoneTimer = new TextCountdown(tvSmsCode, getString(R.string.sms_code_count_down), 60);
                oldPhoneTimer.setListener(new TextCountdown.CountdownListener() {
                    @Override
                    public void onStart() {
                        tvSmsCode.setEnabled(false);
                        tvSmsCode.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public void onTick(int time) {
                    }

                    @Override
                    public void onFinish() {
                        tvSmsCode.setEnabled(true);
                        tvSmsCode.setText(R.string.send_sms_code);
                        tvSmsCode.setTextColor(Color.parseColor("#ffffff"));
                    }
                });
            }

            public void onOldCodeSent(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                // The countdown starts only after the server accepts the request, so a failed send
                // never locks the label for the full count.
                oldPhoneTimer.start();
                showToast(R.string.sms_code_sucess);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Undoes the loading state from onBefore so the user can retry at once. The
                // exception's message is shown as it is.
                oldPhoneTimer.stop();
                tvSmsCode.setEnabled(true);
                tvSmsCode.setText(R.string.send_sms_code);
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Mirrors sendOldPhoneCode for the editable new number, using its own label and timer so the
     * two countdowns run independently.
     */
    private void sendNewPhoneCode() {
        if (TextUtils.isEmpty(etNewPhone.getText().toString())) {
            showToast(R.string.input_new_phone);
            return;
        }
        OkGo.post("https://api.example/web/api/index.php?r=/other/verify-code/send").tag(this).params("userName", etNewPhone.getText().toString())
                .params("type", "2").execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
            @Override
            public void onSuccess(BaseResponse<BaseNoDataResponse> baseResponse, Call call, Response response) {
                onNewCodeSent(baseResponse, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                tvNewSmsCode.setEnabled(false);
                tvNewSmsCode.setText(R.string.loading);
                // This timer is kept separate from oldPhoneTimer, so restarting one never touches
                // the other.
                newPhoneTimer = new TextCountdown(tvNewSmsCode, getString(R.string.sms_code_count_down), 60);
                newPhoneTimer.setListener(new TextCountdown.CountdownListener() {
                    @Override
                    public void onStart() {
                        tvNewSmsCode.setEnabled(false);
                        tvNewSmsCode.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public void onTick(int time) {
                    }

                    @Override
                    public void onFinish() {
                        tvNewSmsCode.setEnabled(true);
                        tvNewSmsCode.setText(R.string.send_sms_code);
                        tvNewSmsCode.setTextColor(Color.parseColor("#ffffff"));
                    }
                });
            }

            public void onNewCodeSent(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                // As with the old number, the countdown begins only on a confirmed send.
                newPhoneTimer.start();
                showToast(R.string.sms_code_sucess);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                newPhoneTimer.stop();
                tvNewSmsCode.setEnabled(true);
                tvNewSmsCode.setText(R.string.send_sms_code);
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, showing a toast for it.
     * Both code fields share one message. Only emptiness is checked here, not the format of a
     * number or code.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(R.string.input_old_phone);
            return false;
        }
        if (TextUtils.isEmpty(editSmsCode.getText().toString())) {
            showToast(R.string.input_sms_code);
            return false;
        }
        if (TextUtils.isEmpty(etNewPhone.getText().toString())) {
            showToast(R.string.input_new_phone);
            return false;
        }
        if (TextUtils.isEmpty(editNewSmsCode.getText().toString())) {
            showToast(R.string.input_sms_code);
            return false;
        }
        return true;
    }

    private void submitPhoneChange() {
        // Sends both numbers as user names, each paired with its own SMS code. An error is only
        // shown as a toast, so the user stays on this screen with their input intact.
        OkGo.post("https://api.example/web/api/index.php?r=/v2/farm-user/update-user-name").tag(this)
                .params("userNameOld", etPhone.getText().toString()).params("oldCode", editSmsCode.getText().toString())
                .params("userNameNew", etNewPhone.getText().toString()).params("newCode", editNewSmsCode.getText().toString())
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        onPhoneChanged(response, call, rawResponse);
                    }

                    public void onPhoneChanged(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        showToast(R.string.modify_sucess);
                        // The phone number is the account's user name, so the session built on the
                        // old number is ended here.
                        AccountManager.getInstance().logout();
                        // NEW_TASK together with CLEAR_TASK removes this screen and everything
                        // beneath it, so Back cannot return to screens of the ended session.
                        startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        // The event carries the new number together with the password still held
                        // in the session.
                        RxBus.getInstance().post(new RegisterEvent(etNewPhone.getText().toString(), userSession.getPassword()));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }
}
