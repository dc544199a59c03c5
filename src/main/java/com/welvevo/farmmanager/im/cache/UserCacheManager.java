/*
 * Stores the logged-in user's chat nickname under his IM id in a private preferences file. The
 * user is taken from AccountManager.
 */
package com.welvevo.farmmanager.im.cache;

import android.content.Context;

import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;

/**
 * Nicknames the chat shows for IM users, kept by IM id (hxId) in the preferences "user_cache".
 */
public class UserCacheManager {

    /**
     * Keeps nick as the logged-in user's own nickname; false without a logged-in IM user.
     */
    public static boolean updateMyNick(String nick) {
        UserEntity user = AccountManager.getInstance().getUser();
        if (user == null || user.getHxId() == null) {
            return false;
        }
        // Apply writes to disk in the background, but later reads in this process already see the
        // new value.
        BaseApplication.appContext.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .edit().putString(user.getHxId(), nick).apply();
        return true;
    }
}
