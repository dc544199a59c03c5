/*
 * Shows a farm invitation passed in the intent extras as a MessageList.PageListEntity, and lets
 * the user accept or refuse it. Logo, name and address come from the message, and the buttons show
 * only when its invite status is "1". Accepting fetches the user info again, so the stored farm
 * list includes the new farm, and then closes. Refusing closes straight away. Both request methods
 * read the message field set in onCreate.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.MessageList;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 农场邀请：加入或拒绝
 */
public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ry_my_farm)
    RelativeLayout ryMyFarm;
    @BindView(R.id.btn_take_in)
    Button btnTakeIn;
    @BindView(R.id.btn_turn_down)
    Button btnTurnDown;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.ly_btn_layout)
    LinearLayout lyBtnLayout;

    /**
     * Set in onCreate and read by both requests for its id and farm id.
     */
    private MessageList.PageListEntity message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        initToolbar(R.string.farm_invite);

        // The caller must put the "message" extra, or this line fails.
        message = (MessageList.PageListEntity) getIntent().getExtras().getSerializable("message");
        tvName.setText(message.getFarmName());
        tvAddress.setText(message.getAddress());
        // The app icon shows as the placeholder while the logo loads.
        Glide.with(this).load(message.getLogoImgUrl()).placeholder(R.mipmap.ic_launcher).into(ivLogo);
        // an invitation already answered can't be answered again
        lyBtnLayout.setVisibility(TextUtils.equals(message.getInviteStatus(), "1") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_take_in:
                answerInvite("2");
                break;
            case R.id.btn_turn_down:
                answerInvite("3");
                break;
        }
    }

    /**
     * status "2" joins the farm, "3" refuses.
     */
    private void answerInvite(final String status) {
        OkGo.post("https://api.farmservice.example/web/api/index.php?r=/v2/farm-user/set-invite-status")
                .tag(this)
                .params("id", message.getId())
                .params("status", status)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> response, Call call, Response rawResponse) {
                        // Only a join fetches the user info again; a refusal changes no farm data
                        // and closes at once.
                        if (TextUtils.equals(status, "2")) {
                            showToast(R.string.invite_taken_in);
                            refreshFarms();
                        } else {
                            showToast(R.string.invite_turned_down);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * The joined farm comes into the stored user's farm list; it becomes the current farm when
     * there was none.
     */
    private void refreshFarms() {
        OkGo.post("https://api.farmservice.example/web/api/index.php?r=/v2/farm-user/get-user-info")
                .tag(this)
                .execute(new ApiCallback<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response, Call call, Response rawResponse) {
                        // The fresh user replaces the stored one, so the joined farm appears in
                        // its farm list.
                        userSession.setUser(response.data);
                        // An existing current farm is kept: with farm "7" current, joining "9"
                        // leaves "7" current.
                        if (TextUtils.isEmpty(userSession.getFarmId())) {
                            SharedPrefsUserPrefs.get(MessageDetailActivity.this).setFarmId(message.getFarmId());
                        }
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                        // The join already succeeded, so the screen closes even when this fetch
                        // fails.
                        finish();
                    }
                });
    }
}
