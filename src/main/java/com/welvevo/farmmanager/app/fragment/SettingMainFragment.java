/*
 * Settings tab showing the current farm's name, address and logo, with links to farm, profile,
 * password and about screens, plus update checking, language switching and logout. refreshFarmInfo
 * first resets the header to placeholders and then fills it from the cached farm for the account's
 * farm id. It runs on view creation and on every resume, so changes made elsewhere show up. Logout
 * and the language switch both clear AccountManager and start a fresh task, which drops the
 * current back stack.
 */
package com.welvevo.farmmanager.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.app.activity.AboutWeActivity;
import com.welvevo.farmmanager.app.activity.ChangePassWordActivity;
import com.welvevo.farmmanager.app.activity.LoginActivity;
import com.welvevo.farmmanager.app.activity.MainActivity;
import com.welvevo.farmmanager.app.activity.MyFarmDetailActivity;
import com.welvevo.farmmanager.app.activity.MyFarmListActivity;
import com.welvevo.farmmanager.app.activity.PersonInfoActivity;
import com.welvevo.farmmanager.base.BaseFragment;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.im.ChatSession;
import com.welvevo.farmmanager.util.UpdateChecker;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;
import com.welvevo.farmmanager.util.UpdateService;
import com.welvevo.farmmanager.view.CircleImageView;

import java.util.Locale;
import java.util.Set;

public class SettingMainFragment extends BaseFragment {
    @BindView(R.id.iv_logo)
    CircleImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ry_my_farm)
    RelativeLayout ryMyFarm;
    @BindView(R.id.tv_my_form)
    TextView tvMyForm;
    @BindView(R.id.tv_personal_details)
    TextView tvPersonalDetails;
    @BindView(R.id.tv_password_modify)
    TextView tvPasswordModify;
    @BindView(R.id.tv_check_update)
    TextView tvCheckUpdate;
    @BindView(R.id.tv_switch_language)
    TextView tvSwitchLanguage;
    @BindView(R.id.tv_about_we)
    TextView tvAboutWe;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    /**
     * Kept from ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // With a null root, the layout_* attributes on the layout's root element are ignored.
        View inflate = inflater.inflate(R.layout.fragment_setting_main, null);
        unbinder = ButterKnife.bind(this, inflate);
        refreshFarmInfo();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFarmInfo();
    }

    /**
     * Resets to placeholders and a non-clickable farm row first, so stale values never remain when
     * the account has no farm. The row becomes clickable only once a farm with a name is found.
     */
    private void refreshFarmInfo() {
        tvName.setText(R.string.farm_no);
        tvAddress.setText(R.string.farm_address_no);
        ivLogo.setImageResource(R.mipmap.ic_launcher);
        ryMyFarm.setClickable(false);
        // Needs user info with a non-empty farm list before the cached farm is looked up by the
        // account's farm id.
        if (accountManager.getUserInfo() != null && !accountManager.getUserInfo().getList().isEmpty()) {
            FarmEntity farmEntity = FarmConfigManager.create(getActivity()).getFarmById(accountManager.getFarmId());
            if (!TextUtils.isEmpty(farmEntity.getFarmName())) {
                ryMyFarm.setClickable(true);
                tvName.setText(farmEntity.getFarmName());
                tvAddress.setText(farmEntity.getAddress());
                // The logo is center-cropped and resized to 70 by 70 pixels.
                Glide.with(this).load(farmEntity.getLogoImgUrl()).centerCrop().override(70, 70).into(ivLogo);
            }
        }
    }

    @OnClick({R.id.ry_my_farm, R.id.tv_my_form, R.id.tv_personal_details,
            R.id.tv_password_modify, R.id.tv_check_update,
            R.id.tv_switch_language, R.id.tv_about_we, R.id.tv_login_out})
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Final because the language dialog's listener writes the chosen language through it.
        final UserPrefs userPrefs = SharedPrefsUserPrefs.get(getActivity());
        switch (v.getId()) {
            case R.id.ry_my_farm:
                openActivity(MyFarmDetailActivity.class);
                break;
            case R.id.tv_about_we:
                openActivity(AboutWeActivity.class);
                break;
            case R.id.tv_check_update:
                showToast(getString(R.string.update_start_check));
                checkUpdate();
                break;
            case R.id.tv_login_out:
                // The chat session is logged out only if it is logged in.
                if (ChatSession.getInstance().isLoggedIn()) {
                    ChatSession.getInstance().logout(true, null);
                }
                // The push alias is changed before the local user data is cleared.
                initPushAlias();
                // The language and its changed flag are read before clear() and written back
                // after, so the chosen language survives logout; the guide stays seen.
                String language = userPrefs.getLanguage();
                boolean languageChanged = userPrefs.isLanguageChanged();
                userPrefs.clear();
                userPrefs.setLanguage(language);
                userPrefs.setLanguageChanged(languageChanged);
                userPrefs.setFirstStart(false);
                // Cached farm config and account state are cleared before LoginActivity starts;
                // NEW_TASK together with CLEAR_TASK removes the current activities.
                FarmConfigManager.create(getActivity()).clearCache();
                AccountManager.getInstance().clear();
                startActivity(new Intent(getActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.tv_my_form:
                openActivityWithBundle(MyFarmListActivity.class, bundle);
                break;
            case R.id.tv_password_modify:
                openActivity(ChangePassWordActivity.class);
                break;
            case R.id.tv_personal_details:
                openActivity(PersonInfoActivity.class);
                break;
            case R.id.tv_switch_language:

                // "zh" maps to 0 and "en" to 1; any other stored value leaves 0, so Chinese is
                // preselected.
                int index = 0;
                switch (userPrefs.getLanguage()) {
                    case "zh":
                        index = 0;
                        break;
                    case "en":
                        index = 1;
                        break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.language_switch));
                // The order of these items must match the index mapping above and the cases in the
                // listener.
                final String[] items = {getString(R.string.language_china), getString(R.string.language_english)};
                //获取应用当前的一些配置
                final Resources resources = getActivity().getResources();
                final DisplayMetrics metrics = resources.getDisplayMetrics();
                final Configuration configuration = resources.getConfiguration();

                // Choice 0 stores "zh" with simplified Chinese and choice 1 stores "en" with US
                // English; any other value keeps the system default locale and stores nothing.
                builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Locale locale = Locale.getDefault();
                        //设置显示语言
                        switch (which) {
                            case 0:
                                userPrefs.setLanguage("zh");
                                locale = Locale.SIMPLIFIED_CHINESE;
                                break;
                            case 1:
                                userPrefs.setLanguage("en");
                                locale = Locale.US;
                                break;
                            default:
                                locale = Locale.getDefault();
                                break;
                        }
                        // setLocale exists from API 17; older versions set the public locale
                        // field.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            configuration.setLocale(locale);
                        } else {
                            configuration.locale = locale;
                        }
                        // The new locale is applied to the app resources, then the account is
                        // cleared and MainActivity restarts in a fresh task, so every screen
                        // reloads its strings.
                        resources.updateConfiguration(configuration, metrics);
                        AccountManager.getInstance().clear();

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                });

                // The dialog is shown only while the fragment is attached to an activity.
                if (getActivity() != null) {
                    builder.create().show();
                }
                break;
        }
    }

    private void initPushAlias() {
        //更换别名
        JPushInterface.requestPermission(getActivity());
        // The callback ignores the result, so a failed alias change goes unreported.
        JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

            }
        });
    }

    private void checkUpdate() {
        // While an update download is running, a toast is shown and no new check starts.
        if (UpdateService.isDownloading(getActivity())) {
            showToast(getString(R.string.update_downloading));
            return;
        }
        // 应用自动更新
        UpdateChecker updateChecker = new UpdateChecker(getActivity(), new UpdateChecker.UpdateCheckListener() {
            @Override
            public void onCheckResult(boolean dialogShow) {
                // The update_no_find toast appears only when the checker reports true.
                if (dialogShow) {
                    showToast(getString(R.string.update_no_find));
                }
            }

        });
        updateChecker.checkForUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; after this the fields are null, so refreshFarmInfo must not
        // run.
        unbinder.unbind();
    }
}
