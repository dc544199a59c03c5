package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.net.callback.ProgressCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人资料: the user's head image, name and login phone, read from the server each time the screen
 * shows; the name opens ChangeNameActivity, the phone ChangePhoneActivity.
 */
public class PersonInfoActivity extends BaseActivity {

    ImageView ivHead;
    TextView tvName;
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        setToolbarTitle(R.string.label_personal_details);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void loadUserInfo() {
        OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/farm-user/get-user-info").tag(this)
                .execute(new ProgressCallback<BaseResponse<UserEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response, Call call, Response rawResponse) {
                        UserEntity user = response.data;
                        tvName.setText(user.getRealName());
                        tvPhone.setText(userSession.getPhone());
                        Glide.with(PersonInfoActivity.this).load(user.getHeadImgUrl()).centerCrop().into(ivHead);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_name:
                openActivity(ChangeNameActivity.class);
                break;
            case R.id.ll_phone:
                openActivity(ChangePhoneActivity.class);
                break;
        }
    }
}
