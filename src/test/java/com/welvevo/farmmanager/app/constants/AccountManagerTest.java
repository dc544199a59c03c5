/*
 * Checks that AccountManager.logout clears the user id, stored user and farm id, but keeps the
 * account, the password and the language in the prefs store.
 */
package com.welvevo.farmmanager.app.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /**
     * Logging out ends the session but keeps what the login screen and the chosen language need:
     * the account and password, read after logout() by the password and phone change screens.
     */
    @Test
    public void logoutEndsTheSessionAndKeepsAccountAndLanguage() {
        // AccountManager is a singleton, so the test sets every value it later reads.
        AccountManager account = AccountManager.getInstance();
        UserEntity user = new UserEntity();
        user.setUserId("7");
        user.setRealName("Li");
        account.setUserName("13800000000");
        account.setPassword("123456");
        account.setUserId("7");
        account.saveUser(user);
        // Farm id and language are written straight to the prefs store; after logout the farm id
        // reads null while the language remains.
        UserPrefs store = SharedPrefsUserPrefs.get(BaseApplication.appContext);
        store.setFarmId("3");
        store.setLanguage("en");
        assertEquals("Li", account.getUser().getRealName());

        account.logout();

        assertNull(account.getUserId());
        assertNull(account.getUser());
        assertNull(account.getFarmId());
        assertEquals("13800000000", account.getAccount());
        assertEquals("123456", account.getPassword());
        assertEquals("en", store.getLanguage());
    }
}
