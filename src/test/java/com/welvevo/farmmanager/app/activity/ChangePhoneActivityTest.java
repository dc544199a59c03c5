/*
 * Drives the change-login-phone screen. The old phone comes from the session. Submitting without
 * codes is refused. Codes are requested for the old and the new phone and read back from the
 * server's outbox. A successful change logs out and fills the login screen with the new phone and
 * the unchanged password.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** Clicks a "send code" label and waits for its answer. */
    private static void sendCode(ChangePhoneActivity activity, int label) {
        // The count is taken before the click, so the wait below stops only at a toast this click
        // caused, not at an earlier one.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(label).performClick();
        FarmServerRule.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(activity.getString(R.string.sms_code_sucess), Toasts.last());
    }

    /** A8: the old phone is the session's, a missing code is asked for; with both codes the login phone changes. */
    @Test
    public void changesTheLoginPhone() throws Exception {
        rule.farmOwner();
        String phone = "13800000021";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // Prefilled with farmOwner's phone.
        assertEquals("13800000001", activity.etPhone.getText().toString());
        activity.findViewById(R.id.btn_modify).performClick();
        // No code has been entered yet, so the submission stops at the missing code without a
        // request.
        assertEquals(activity.getString(R.string.input_sms_code), Toasts.last());

        sendCode(activity, R.id.tv_sms_code);
        activity.etNewPhone.setText(phone);
        // The new phone is entered before its code is requested, since the request is for the
        // number in that field.
        sendCode(activity, R.id.tv_new_sms_code);
        // Each code is read from the server's outbox for its own phone.
        activity.editSmsCode.setText(rule.server.outbox().lastCode("13800000001"));
        activity.editNewSmsCode.setText(rule.server.outbox().lastCode(phone));
        activity.findViewById(R.id.btn_modify).performClick();
        FarmServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AccountManager.getInstance().getUserId());
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        // The password is still farmOwner's "123456", because only the phone changed.
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        // The server accepts the new phone as the login name.
        rule.loginAs(phone, "123456");
    }
}
