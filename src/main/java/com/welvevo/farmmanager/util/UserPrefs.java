/*
 * Getters and setters for stored per-user values: language and its change flag, user, farm and
 * account identity, the cached user object, the first-start flag, the last system message id, and
 * the version and path of a downloaded update APK. Instances are obtained through
 * SharedPrefsUserPrefs.get.
 */
package com.welvevo.farmmanager.util;

import com.welvevo.farmmanager.entity.bean.UserEntity;

/**
 * UpdateService writes the downloaded version name and path together after a finished download.
 * UpdateChecker reads them and uses the path only when the version name matches the one offered.
 * clear wipes every value at once.
 */
public interface UserPrefs {

    /**
     * Key获取数据
     */
    String getLanguage();

    /**
     * Key存储数据
     *
     * @param language
     */
    void setLanguage(String language);


    /**
     * Key获取数据
     */
    String getUserId();

    /**
     * Key存储数据
     *
     * @param id
     */
    void setUserId(String id);


    /**
     * Key获取数据
     */
    String getFarmId();

    /**
     * Key存储数据
     *
     * @param id
     */
    void setFarmId(String id);


    /**
     * Key获取数据
     */
    String getAccountName();

    /**
     * Key存储数据
     *
     * @param name
     */
    void setAccountName(String name);

    /**
     * Key获取数据
     */
    String getAccountPassword();

    /**
     * Key存储数据
     *
     * @param pwd
     */
    void setAccountPassword(String pwd);

    /**
     * Key存储数据
     *
     * @param user
     */
    void setUser(UserEntity user);

    /**
     * Key获取数据
     */
    UserEntity getUser();

    /**
     * Key获取数据
     */
    String getDownloadedVersionName();

    /**
     * Key存储数据
     *
     * @param name
     */
    void setDownloadedVersionName(String name);

    /**
     * Key获取数据
     */
    String getDownloadedApkPath();

    /**
     * Key存储数据
     *
     * @param path
     */
    void setDownloadedApkPath(String path);

    /**
     * Key获取数据
     */
    boolean isFirstStart();

    /**
     * Key存储数据
     *
     * @param isFirst
     */
    void setFirstStart(boolean isFirst);

    /**
     * Key获取数据
     */
    String getSysMsgId();

    /**
     * Key存储数据
     *
     * @param id
     */
    void setSysMsgId(String id);

    boolean isLanguageChanged();

    void setLanguageChanged(boolean changed);

    /**
     * 清除存储的所有数据
     */
    void clear();

}
