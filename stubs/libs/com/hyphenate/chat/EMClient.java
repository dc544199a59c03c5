// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMClient: keeps the chat login
// of this device in memory; there is no chat server behind it.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** The SDK's error code for a login without user name or password. */
    public static final int INVALID_USER_NAME = 101;

    private static final EMClient instance = new EMClient();

    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Logs the chat account in; the callback answers at once. */
    public synchronized void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(INVALID_USER_NAME, "user name or password is empty");
            }
            return;
        }
        // Any non-empty password succeeds here, and the callback runs on the caller's thread,
        // unlike Hyphenate, which checks the account with its server and answers later.
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** True while an account is logged in on this device. */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Logs the account out; unbindToken (stop pushes to this device) has nothing to unbind here. */
    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
