package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.MessageStatusEntity;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.AppStartupHelper;
import com.welvevo.farmmanager.util.ReadStateStore;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The launcher. A first start shows the guide, a logged-out user the login screen; a logged-in
 * user gets the tabs (operation, statistics, settings) and the message centre with its unread
 * marker.
 */
public class MainActivity extends BaseActivity {

    private View messageDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReadStateStore store = SharedPrefsUserPrefs.get(this);
        applyLanguage(store);
        super.onCreate(savedInstanceState);
        if (store.isFirstStart()) {
            // The guide opens over the login screen, which shows when the guide ends.
            store.setFirstStart(false);
            startActivities(new Intent[]{new Intent(this, LoginActivity.class), new Intent(this, GuideActivity.class)});
            finish();
            return;
        }
        if (TextUtils.isEmpty(userSession.getUserId())) {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        messageDot = findViewById(R.id.iv_message_dot);
        ((RadioGroup) findViewById(R.id.rg_tab)).check(R.id.rb_operation);
        // The drop-down lists of the current farm, and whether a newer version is out.
        FarmConfigManager.create(this).refreshAll();
        new AppStartupHelper(this).checkForUpdate();
    }

    /**
     * Shows every screen in the stored language (zh or en).
     */
    private void applyLanguage(ReadStateStore store) {
        Locale locale = "en".equals(store.getLanguage()) ? Locale.US : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{getApplicationContext().getResources(), getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (messageDot != null) {
            loadMessageStatus();
        }
    }

    private void loadMessageStatus() {
        OkGo.post("http://api.farmapp.example/web/api/index.php?r=/v2/message/get-message-status").tag(this)
                .execute(new ApiCallback<BaseResponse<MessageStatusEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageStatusEntity> response, Call call, Response response2) {
                        messageDot.setVisibility("1".equals(response.data.getIsRed()) ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
