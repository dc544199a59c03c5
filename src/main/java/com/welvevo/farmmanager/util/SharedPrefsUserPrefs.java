package com.welvevo.farmmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvevo.farmmanager.entity.bean.UserEntity;

/**
 * 使用SharedPreferences存放用户偏好数据
 */

public class SharedPrefsUserPrefs implements ReadStateStore {

    private SharedPreferences legacyPrefs;
    private SharedPreferences prefs;
    private com.a.a.d.a_2 converterFactory;

    public SharedPrefsUserPrefs(Context ct, com.a.a.d.a_2 converterFactory) {
        prefs = ct.getSharedPreferences("userpreferences",
                Context.MODE_PRIVATE);
        this.converterFactory = converterFactory;
    }

    public SharedPrefsUserPrefs(Context ct, com.a.a.d.a_2 converterFactory, String id) {
        this.converterFactory = converterFactory;
        prefs = ct.getSharedPreferences("userpreferences" + "_" + id, Context.MODE_PRIVATE);
    }

    @Override
    public void clearAll() {
        prefs.edit().clear().apply();
    }


    @Override
    public String getLanguage() {
        return prefs.getString("language", "zh");
    }

    @Override
    public void setLanguage(String id) {
        prefs.edit().putString("language", id).apply();
    }


    @Override
    public String getUserId() {
        return prefs.getString("userid", null);
    }

    @Override
    public void setUserId(String id) {
        prefs.edit().putString("userid", id).apply();
    }


    @Override
    public String getFarmId() {
        return prefs.getString("farmid", null);
    }

    @Override
    public void setFarmId(String id) {
        prefs.edit().putString("farmid", id).apply();
    }


    @Override
    public String getAccountName() {
        return prefs.getString("accoutname", null);
    }

    @Override
    public void setAccountName(String name) {
        prefs.edit().putString("accoutname", name).apply();
    }

    @Override
    public String getAccountPassword() {
        return prefs.getString("accoutpwd", null);
    }

    @Override
    public void setAccountPassword(String pwd) {
        prefs.edit().putString("accoutpwd", pwd).apply();
    }


    @Override
    public void setUser(UserEntity user) {
        // 必须要判断ConverterFactory是否已经赋值
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        String json = (String) converterFactory.a(UserEntity.class).a(user);
        prefs.edit().putString("user", json).apply();
    }

    @Override
    public UserEntity getUser() {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        String json = prefs.getString("user", null);
        return (UserEntity) converterFactory.b(UserEntity.class).a(json);
    }


    @Override
    public String getDownloadedVersionName() {
        return prefs.getString("downloadedversionname", null);
    }

    @Override
    public void setDownloadedVersionName(String name) {
        prefs.edit().putString("downloadedversionname", name).apply();
    }

    @Override
    public String getDownloadedApkPath() {
        return prefs.getString("downloadedapkpath", null);
    }

    @Override
    public void setDownloadedApkPath(String path) {
        prefs.edit().putString("downloadedapkpath", path).apply();
    }

    @Override
    public boolean isFirstStart() {
        return prefs.getBoolean("firsstart", true);
    }

    @Override
    public void setFirstStart(boolean isFirst) {
        prefs.edit().putBoolean("firsstart", isFirst).apply();
    }

    @Override
    public String getSysMsgId() {
        return prefs.getString("sysmsgid", null);
    }

    @Override
    public void setSysMsgId(String id) {
        prefs.edit().putString("sysmsgid", id).apply();
    }
}
