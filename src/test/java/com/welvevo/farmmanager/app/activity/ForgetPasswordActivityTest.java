/*
 * Walks ForgetPasswordActivity through a password reset: the empty-phone check, requesting a code,
 * refusal of a wrong code and success with the code the test server recorded. The new password is
 * finally proven by logging in with it through the rule.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** A6: an empty phone and a wrong SMS code are refused, the right code sets the new password. */
    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        String phone = "13800000002";
        rule.register(phone, "123456", "1");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();

        // With no phone entered, the commit is refused locally with the input_phone toast.
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(activity.getString(R.string.input_phone), Toasts.last());

        activity.etPhone.setText(phone);
        activity.findViewById(R.id.tv_sms_code).performClick();
        FarmServerRule.await(() -> activity.getString(R.string.sms_code_sucess).equals(Toasts.last()));
        // After a code has been sent, the send button is disabled.
        assertFalse(activity.tvSmsCode.isEnabled());
        // The code is read from the server's outbox for that phone, so the test needs no real SMS.
        String code = rule.server.outbox().lastCode(phone);
        activity.editSmsCode.setText(Toasts.wrong(code));
        activity.etPassword.setText("654321");
        activity.etErifyPassword.setText("654321");
        activity.findViewById(R.id.btn_commit).performClick();
        FarmServerRule.await(() -> "验证码错误".equals(Toasts.last()));
        // A wrong code leaves the screen open, so the same form is corrected and submitted again.
        assertFalse(activity.isFinishing());

        activity.editSmsCode.setText(code);
        activity.findViewById(R.id.btn_commit).performClick();
        FarmServerRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_sucess), Toasts.last());
        rule.loginAs(phone, "654321");
    }
}
