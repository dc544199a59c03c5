/*
 * Covers LoginActivity. A successful login stores the session, starts the chat session and opens
 * MainActivity; a wrong password shows the server's own message. It also checks the local
 * empty-password check, filling the form from a RegisterEvent or from a password change, and the
 * links to registration and password recovery. Accounts are registered on the FarmServerRule
 * server before logging in.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.event.RegisterEvent;
import com.welvevo.farmmanager.im.ChatSession;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();


    /**
     * Builds a fresh login screen, fills both fields and presses login, returning without waiting;
     * tests that reach the server must await the outcome themselves.
     */
    private LoginActivity loginWith(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        rule.register("13800000002", "123456", "2");
        final LoginActivity activity = loginWith("13800000002", "123456");
        FarmServerRule.await(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored session keeps the user, that user's id, the first farm of the user's list as
        // the current farm, and the password as typed.
        UserPrefs store = SharedPrefsUserPrefs.get(BaseApplication.appContext);
        assertEquals(store.getUser().getUserId(), store.getUserId());
        assertEquals(store.getUser().getList().get(0).getFarmId(), store.getFarmId());
        assertEquals("123456", store.getAccountPassword());
        assertTrue(ChatSession.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordShowsTheServersTips() throws Exception {
        rule.register("13800000003", "123456", "1");
        final LoginActivity activity = loginWith("13800000003", "654321");
        // Waits for any toast at all, then checks that its text is the server's reply rather than
        // a local message.
        FarmServerRule.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("账号或密码错误", Toasts.last());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyPasswordIsAskedFor() {
        // No account is registered here; the empty password is refused before any request, so the
        // toast can be checked at once.
        LoginActivity activity = loginWith("13800000004", "");

        assertEquals(activity.getString(R.string.input_password), Toasts.last());
    }

    @Test
    public void aRegisterEventFillsTheForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form is checked right after the post with no waiting, so RxBus delivers the event to
        // the open login screen on the calling thread.
        RxBus.getInstance().post(new RegisterEvent("13800000005", "112233"));

        assertEquals("13800000005", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("112233", ((EditText) activity.findViewById(R.id.et_password)).getText().toString());
    }

    /** The login screen opened by a password change (from the settings of the main screen) shows the new password. */
    @Test
    public void aChangedPasswordIsFilledIn() throws Exception {
        rule.farmOwner();
        // The main screen is set up first, since the password change is reached from its settings.
        Robolectric.buildActivity(MainActivity.class).setup();
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        change.etPasswordOld.setText("123456");
        change.etPassword.setText("654321");
        change.etErifyPassword.setText("654321");
        change.findViewById(R.id.btn_modify).performClick();
        // Waits for the change screen to start its next activity, which happens once the server
        // accepts the change.
        FarmServerRule.await(() -> shadowOf(change).peekNextStartedActivity() != null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        // The phone expected is the one farmOwner() logged in with.
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("654321", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void registerAndForgottenPasswordOpenFromTheLoginScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
