/*
 * Gives the screens named getters and setters for the logged-in account. Every value is read from
 * and written to the app's UserPrefs, reached through the application context on each call;
 * nothing is cached here. Several methods are plain aliases that return the same stored value
 * under another name.
 */
package com.welvevo.farmmanager.app.constants;

import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

/**
 * The logged-in account. Everything is kept in the app's UserPrefs; this class only gives it
 * the names the screens use.
 */
public class AccountManager {

    /**
     * Created eagerly once; every caller shares this instance.
     */
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Looked up on each call, so a value written here is what the next getter reads. It depends on
     * BaseApplication.appContext, which is set in the application's onCreate.
     */
    private UserPrefs store() {
        return SharedPrefsUserPrefs.get(BaseApplication.appContext);
    }

    /**
     * Ends the session: user id, current farm and login data are forgotten. The account name and
     * password stay, so the login screen can be filled in again; so do the language and the other
     * settings.
     */
    public void logout() {
        UserPrefs store = store();
        // Nulling these three is all a logout does; the account name and password are not touched
        // here.
        store.setUserId(null);
        store.setFarmId(null);
        store.setUser(null);
    }

    /**
     * Drops what this class holds itself, which is nothing: the stored session stays (logout()
     * ends it).
     */
    public void clear() {
    }

    public String getUserId() {
        return store().getUserId();
    }

    public void setUserId(String userId) {
        store().setUserId(userId);
    }

    /**
     * The account name is the phone number the user logs in with.
     */
    public String getUserName() {
        return store().getAccountName();
    }

    /**
     * getAccount and getPhone both return the stored account name.
     */
    public String getAccount() {
        return getUserName();
    }

    public String getPhone() {
        return getUserName();
    }

    public void setUserName(String userName) {
        store().setAccountName(userName);
    }

    public String getPassword() {
        return store().getAccountPassword();
    }

    public void setPassword(String password) {
        store().setAccountPassword(password);
    }

    /**
     * The login data: the user and the list of his farms.
     */
    public UserEntity getUser() {
        return store().getUser();
    }

    public UserEntity getUserInfo() {
        return getUser();
    }

    /**
     * Returns the whole stored user object, not a separate list.
     */
    public UserEntity getFarmList() {
        return getUser();
    }

    public void setUser(UserEntity user) {
        store().setUser(user);
    }

    public void saveUser(UserEntity user) {
        setUser(user);
    }

    public String getFarmId() {
        return store().getFarmId();
    }

    public String getCurrentFarmId() {
        return getFarmId();
    }

    /**
     * Stored as the system message id.
     */
    public void setLatestMessageId(String id) {
        store().setSysMsgId(id);
    }
}
