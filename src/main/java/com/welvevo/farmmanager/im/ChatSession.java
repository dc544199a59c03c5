/*
 * Process-wide singleton over the EMClient chat SDK. Login starts an asynchronous login whose
 * result is only logged, and isLoggedIn asks the SDK whether a session was kept from before.
 * Logout passes its callback straight through to the SDK.
 */
package com.welvevo.farmmanager.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.welvevo.farmmanager.util.LogUtil;

/**
 * The chat session of the logged-in user: logged in with the chat account the login data carries
 * (hxId, hxPwd), logged out with the app's logout.
 */
public class ChatSession {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ChatSession instance = new ChatSession();

    public static ChatSession getInstance() {
        return instance;
    }

    public void login(String hxId, String hxPwd) {
        // Returns at once and the callback fires later, so isLoggedIn may still be false right
        // after this call.
        EMClient.getInstance().login(hxId, hxPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // A failed chat login leaves the app logged in; only chat is unavailable.
                LogUtil.logWarn("chat login failed: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
