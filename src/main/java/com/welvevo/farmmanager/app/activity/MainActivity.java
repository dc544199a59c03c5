/*
 * The entry screen chooses between guide, login and the main tabs before inflating any layout. The
 * language is applied before super.onCreate so that everything created afterwards uses it. Tabs
 * are fragments tagged with their RadioButton id: each is added the first time it is shown, then
 * shown or hidden, and currentTab suppresses repeat events. messageDot is set only on the main
 * path, and onResume uses it as the sign that the main layout exists before polling message
 * status.
 */
package com.welvevo.farmmanager.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.app.fragment.CountMainFragment;
import com.welvevo.farmmanager.app.fragment.OperationMainFragment;
import com.welvevo.farmmanager.app.fragment.SettingMainFragment;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.MessageStatusEntity;
import com.welvevo.farmmanager.entity.event.RegisterEvent;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.UpdateChecker;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * The launcher. A first start shows the guide, a logged-out user the login screen; a logged-in
 * user gets the tabs (operation, statistics, settings) and the message centre with its unread
 * marker.
 */
public class MainActivity extends BaseActivity {

    /**
     * Stays null when onCreate redirects to the guide or login, and onResume relies on that.
     */
    private View messageDot;
    /**
     * 0 until the first tab is shown; no resource id is 0, so the first check always passes.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserPrefs store = SharedPrefsUserPrefs.get(this);
        // Runs before super.onCreate, so resources loaded during creation already use the stored
        // language.
        applyLanguage(store);
        super.onCreate(savedInstanceState);
        if (store.isFirstStart()) {
            // The guide opens over the login screen, which shows when the guide ends.
            store.setFirstStart(false);
            // startActivities puts the last intent on top: the guide shows first, and finishing it
            // reveals the login screen.
            startActivities(new Intent[]{new Intent(this, LoginActivity.class), new Intent(this, GuideActivity.class)});
            finish();
            return;
        }
        // No stored user id means no one is logged in.
        if (TextUtils.isEmpty(userSession.getUserId())) {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        messageDot = findViewById(R.id.iv_message_dot);
        findViewById(R.id.ly_message).setOnClickListener(this);
        RadioGroup tabBar = (RadioGroup) findViewById(R.id.rg_tab);
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // check fires the listener, which creates and shows the operation fragment.
        tabBar.check(R.id.rb_operation);
        // A password or phone change posts the new account while no login screen is open yet; it is
        // kept, so the login screen opened next shows it.
        subscriptions.add(RxBus.getInstance().toObservable(RegisterEvent.class).subscribe(new Action1<RegisterEvent>() {
            @Override
            public void call(RegisterEvent event) {
                // Stored in userSession rather than passed to a screen.
                userSession.setUserName(event.getAccount());
                userSession.setPassword(event.getPassword());
            }
        }));
        // The drop-down lists of the current farm, and whether a newer version is out.
        FarmConfigManager.create(this).refreshAll();
        new UpdateChecker(this).checkForUpdate();
    }

    /**
     * Shows the tab's fragment (made when first shown) and hides the others.
     */
    private void showTab(int tabId) {
        // RadioGroup.check reports the same tab twice.
        if (tabId == currentTab) {
            return;
        }
        currentTab = tabId;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int id : new int[]{R.id.rb_operation, R.id.rb_count, R.id.rb_setting}) {
            // Fragments are found by the string form of their tab id, e.g.
            // String.valueOf(R.id.rb_count) for the statistics tab.
            Fragment fragment = manager.findFragmentByTag(String.valueOf(id));
            // First visit: the fragment is created and added under its tag.
            if (id == tabId && fragment == null) {
                transaction.add(R.id.fl_content, createTab(id), String.valueOf(id));
            } else if (id == tabId) {
                transaction.show(fragment);
            } else if (fragment != null) {
                // Only fragments that already exist are hidden; tabs never opened are left alone.
                transaction.hide(fragment);
            }
        }
        // One transaction per switch, so the show and the hides take effect together.
        transaction.commit();
    }

    private Fragment createTab(int tabId) {
        switch (tabId) {
            case R.id.rb_operation:
                return new OperationMainFragment();
            case R.id.rb_count:
                return CountMainFragment.newInstance(false);
            default:
                // The default branch covers rb_setting, the only remaining id.
                return new SettingMainFragment();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_message:
                openActivity(MessageListActivity.class);
                break;
        }
    }

    /**
     * Shows every screen in the stored language (zh or en).
     */
    private void applyLanguage(UserPrefs store) {
        // Any value other than "en", null included, gives Simplified Chinese.
        Locale locale = "en".equals(store.getLanguage()) ? Locale.US : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        // Both the application and the activity resources are updated, so strings read through
        // either follow the language.
        for (Resources resources : new Resources[]{getApplicationContext().getResources(), getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when onCreate redirected, since messageDot is then null and no main layout was
        // set.
        if (messageDot != null) {
            loadMessageStatus();
        }
    }

    private void loadMessageStatus() {
        OkGo.post("https://api.farmapp.example/web/api/index.php?r=/v2/message/get-message-status").tag(this)
                .execute(new ApiCallback<BaseResponse<MessageStatusEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageStatusEntity> response, Call call, Response rawResponse) {
                        // The dot shows only when the flag is "1", and any other value hides it;
                        // it is checked on every resume, so coming back from the message list
                        // updates it.
                        messageDot.setVisibility("1".equals(response.data.getIsRed()) ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
