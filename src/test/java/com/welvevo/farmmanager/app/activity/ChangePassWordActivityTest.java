/*
 * Drives the change-password screen through its three outcomes. A new password shorter than six
 * characters is refused on the device. A wrong old password is refused by the server. A correct
 * change ends the session, restarts the login screen with a cleared task, and fills that screen
 * with the phone and new password.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** A7: a short password and a wrong old one are refused; the new one logs out and fills in the login screen. */
    @Test
    public void changesThePassword() throws Exception {
        rule.farmOwner();
        // The login screen is built first so that the credentials the password change hands back
        // can be read from its fields afterwards.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ChangePassWordActivity activity = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        activity.etPasswordOld.setText("111111");
        activity.etPassword.setText("65432");
        activity.etErifyPassword.setText("65432");
        activity.findViewById(R.id.btn_modify).performClick();
        // "65432" has five characters and is refused before any request, so no await is needed.
        assertEquals(activity.getString(R.string.input_pwd_length), Toasts.last());

        activity.etPassword.setText("654321");
        activity.etErifyPassword.setText("654321");
        activity.findViewById(R.id.btn_modify).performClick();
        // This refusal comes from the server, so the test waits for the toast instead of reading
        // it at once.
        FarmServerRule.await(() -> "原密码错误".equals(Toasts.last()));

        activity.etPasswordOld.setText("123456");
        activity.findViewById(R.id.btn_modify).performClick();
        // peek leaves the intent in place for getNextStartedActivity on the next line.
        FarmServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The session's user id is cleared when the password changes.
        assertNull(AccountManager.getInstance().getUserId());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("654321", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        // Proves that the server now accepts the new password; loginAs asserts status 1.
        rule.loginAs("13800000001", "654321");
    }
}
