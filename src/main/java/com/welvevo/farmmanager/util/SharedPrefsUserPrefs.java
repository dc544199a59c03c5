/*
 * Keeps user settings as key/value pairs in one private SharedPreferences file: each getter reads
 * a fixed key with a default, and each setter writes that key with apply(). The user object is
 * stored as JSON text, which setUser and getUser produce and read through a ConverterFactory built
 * on Gson. get(Context) hands out one shared instance bound to the application context. The
 * constructors let a caller open either the default file or a separate file named after an id.
 */
package com.welvevo.farmmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import java.lang.reflect.Type;

/**
 * 使用SharedPreferences存放用户偏好数据
 */

public class SharedPrefsUserPrefs implements UserPrefs {

    private SharedPreferences legacyPrefs;
    private SharedPreferences prefs;
    private ConverterFactory converterFactory;
    private static SharedPrefsUserPrefs shared;
    private static Context sharedContext;

    /**
     * The one store of the app, built on the application context.
     */
    public static synchronized UserPrefs get(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is built on the first call and whenever the application context differs
        // from the cached one, so the returned store always belongs to the current application
        // context.
        if (shared == null || sharedContext != app) {
            // The factory is always supplied here, so setUser and getUser on the shared instance
            // never reach their null-factory exception.
            shared = new SharedPrefsUserPrefs(app, new ConverterFactory());
            sharedContext = app;
        }
        return shared;
    }

    public SharedPrefsUserPrefs(Context ct, ConverterFactory converterFactory) {
        prefs = ct.getSharedPreferences("userpreferences",
                Context.MODE_PRIVATE);
        this.converterFactory = converterFactory;
    }

    /**
     * Each id gets its own file, e.g. id "7" opens "userpreferences_7", so stores with different
     * ids never see each other's keys or those of the default file.
     */
    public SharedPrefsUserPrefs(Context ct, ConverterFactory converterFactory, String id) {
        this.converterFactory = converterFactory;
        prefs = ct.getSharedPreferences("userpreferences" + "_" + id, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Only this instance's file is emptied; afterwards every getter returns its default, e.g.
        // getLanguage gives "zh" and isFirstStart gives true.
        prefs.edit().clear().apply();
    }


    @Override
    public String getLanguage() {
        return prefs.getString("language", "zh");
    }

    @Override
    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }


    @Override
    public String getUserId() {
        // Returns null until an id has been written, so callers must handle the unset case.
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
        // The key strings must stay exactly as written, or values already saved under them will no
        // longer be found.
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

        // The converter from fromType calls gson.toJson with the UserEntity type, so the cast to
        // String matches what it returns.
        String json = (String) converterFactory.fromType(UserEntity.class).convert(user);
        prefs.edit().putString("user", json).apply();
    }

    @Override
    public UserEntity getUser() {
        if (converterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        String json = prefs.getString("user", null);
        // When no user was ever saved, json is null and Gson returns null for null input, so
        // getUser yields null rather than an empty entity.
        return (UserEntity) converterFactory.toType(UserEntity.class).convert(json);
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
        // Defaults to true, so a new or cleared file reports a first start until
        // setFirstStart(false) is stored.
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

    @Override
    public boolean isLanguageChanged() {
        return prefs.getBoolean("languagechanged", false);
    }

    @Override
    public void setLanguageChanged(boolean changed) {
        prefs.edit().putBoolean("languagechanged", changed).apply();
    }

    /**
     * A single-method interface, so ConverterFactory can return lambdas that the store uses
     * without knowing about Gson.
     */
    public interface Converter {
        Object convert(Object value);
    }

    /**
     * Stored objects are JSON text (Gson).
     */
    public static class ConverterFactory {
        /**
         * One Gson instance per factory, shared by every converter the factory creates.
         */
        private final Gson gson = new Gson();

        public Converter fromType(final Type type) {
            return value -> gson.toJson(value, type);
        }

        public Converter toType(final Type type) {
            // The input must be a String; any other type makes the cast throw ClassCastException.
            return value -> gson.fromJson((String) value, type);
        }
    }
}
