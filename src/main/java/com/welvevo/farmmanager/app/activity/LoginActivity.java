/*
 * Signs a user in with phone and password, then sets up the session. The fields are filled from
 * userConfig when the screen opens, and filled again whenever a RegisterEvent arrives on RxBus.
 * After a successful login, the typed credentials, the user id and the user go to userConfig, and
 * the first farm becomes the stored farm id. The push alias and the chat session are then set, and
 * MainActivity starts in a fresh task while this screen finishes.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.entity.event.RegisterEvent;
import com.welvevo.farmmanager.im.ChatSession;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * 登录: phone and password, filled in from the stored account or from a RegisterEvent (register,
 * password or phone change). A login stores the session and opens the main screen.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Assigned in onCreate and read by fillIn and onClick.
     */
    EditText etPhone;
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        // All three clicks go to this activity's onClick override.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        // Starts with the stored account, so a returning user only has to press login.
        fillIn(userConfig.getAccount(), userConfig.getPassword());
        // Kept in BaseActivity's subscriptions; any later register, password or phone change
        // refills both fields.
        subscriptions.add(RxBus.getInstance().toObservable(RegisterEvent.class).subscribe(new Action1<RegisterEvent>() {
            @Override
            public void call(RegisterEvent event) {
                fillIn(event.getAccount(), event.getPassword());
            }
        }));
    }

    private void fillIn(String phone, String password) {
        etPhone.setText(phone);
        etPassword.setText(password);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // An empty field shows its own hint as the prompt. The text isn't trimmed, so a
                // field of spaces counts as filled.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast(etPhone.getHint().toString());
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    showToast(etPassword.getHint().toString());
                } else {
                    login(etPhone.getText().toString(), etPassword.getText().toString());
                }
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_password:
                openActivity(ForgetPasswordActivity.class);
                break;
        }
    }

    private void login(final String username, final String password) {
        OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/farm-user/login").tag(this)
                .params("userName", username)
                .params("userPassword", password)
                .execute(new ProgressCallback<BaseResponse<UserEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response, Call call, Response rawResponse) {
                        UserEntity user = response.data;
                        // Stores the values the user typed, not values from the server, so the
                        // next prefill matches what just worked.
                        userConfig.setUserName(username);
                        userConfig.setPassword(password);
                        userConfig.setUserId(user.getUserId());
                        userConfig.setUser(user);
                        // The first farm of the list is the current farm.
                        if (user.getList() != null && !user.getList().isEmpty()) {
                            // The farm id is written through SharedPrefsUserPrefs rather than
                            // through userConfig.
                            SharedPrefsUserPrefs.get(LoginActivity.this).setFarmId(user.getList().get(0).getFarmId());
                        }
                        // Binds push to the alias the server issued; the callback ignores the
                        // result.
                        JPushInterface.setAlias(LoginActivity.this, user.getAppPushAlias(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {

                            }
                        });
                        // The chat login uses credentials issued by the server, not the app
                        // password.
                        ChatSession.getInstance().login(user.getHxId(), user.getHxPwd());
                        // A fresh task, so no screen of the previous session stays behind.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed login leaves both fields as typed and shows only the error
                        // text.
                        showToast(e.getMessage());
                    }
                });
    }
}
