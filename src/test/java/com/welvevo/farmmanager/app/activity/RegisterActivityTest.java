/*
 * Exercises registration against the test server. openWithCode requests an SMS code, reads it from
 * the server's outbox and fills the form. submitAs commits and then picks a user type in the
 * dialog that opens. One test covers validation (agreement checkbox, password length, wrong code),
 * registering an operator, filling the login screen, and refusing a code for a registered phone.
 * The other registers a farmer together with a farm through the farm form.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The form filled with a phone that got its code (asked for here), the name and a password. */
    private RegisterActivity openWithCode(String phone, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.etPhone.setText(phone);
        activity.findViewById(R.id.tv_sms_code).performClick();
        // The success toast shows the request was answered, so the code is in the outbox before it
        // is read.
        FarmServerRule.await(() -> activity.getString(R.string.sms_code_sucess).equals(Toasts.last()));
        activity.editSmsCode.setText(rule.server.outbox().lastCode(phone));
        activity.etName.setText("王五");
        activity.etPassword.setText(password);
        // Both password fields receive the same value, so only length and code decide the outcome.
        activity.etErifyPassword.setText(password);
        return activity;
    }

    /** Register, then a button of the type dialog it opens. */
    private static void submitAs(RegisterActivity activity, int typeButton) {
        activity.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(typeButton).performClick();
    }

    /**
     * A3: the agreement enables the button, a short password and a wrong code are refused; an
     * operator is registered and the login screen filled in; the phone gets no second code.
     */
    @Test
    public void registersAnOperatorOnce() throws Exception {
        String phone = "13800000011";
        // Built first so the test can check afterwards that registration filled its phone and
        // password fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity activity = openWithCode(phone, "12345");
        String code = activity.editSmsCode.getText().toString();
        activity.ckUserAgreement.setChecked(false);
        assertFalse(activity.btnCommit.isEnabled());
        activity.ckUserAgreement.setChecked(true);

        activity.findViewById(R.id.btn_commit).performClick();
        // A five-character password is refused with the length toast on the commit alone, before
        // any type dialog is used.
        assertEquals(activity.getString(R.string.input_pwd_length), Toasts.last());

        activity.etPassword.setText("123456");
        activity.etErifyPassword.setText("123456");
        // Toasts.wrong always returns a code different from the real one.
        activity.editSmsCode.setText(Toasts.wrong(code));
        submitAs(activity, R.id.btn_operator);
        FarmServerRule.await(() -> "验证码错误".equals(Toasts.last()));
        // With the wrong code the screen starts no other activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.editSmsCode.setText(code);
        submitAs(activity, R.id.btn_operator);
        FarmServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.register_sucess), Toasts.last());
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        // Logging in with the new phone and password shows the account exists on the server.
        rule.loginAs(phone, "123456");

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        again.etPhone.setText(phone);
        again.findViewById(R.id.tv_sms_code).performClick();
        FarmServerRule.await(() -> "该手机号已注册".equals(Toasts.last()));
        // After the refusal the SMS code button remains enabled.
        assertTrue(again.tvSmsCode.isEnabled());
    }

    /** A4: a farmer goes on to the farm form (the type dialog closed) with the registration, which registers him with his farm. */
    @Test
    public void aFarmerRegistersTogetherWithHisFarm() throws Exception {
        String phone = "13800000012";
        RegisterActivity activity = openWithCode(phone, "123456");
        submitAs(activity, R.id.btn_farmers);
        // Choosing farmer closes the type dialog and goes on to the farm form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FarmAddActivity.class.getName(), next.getComponent().getClassName());
        // With isRegister set, the account is created together with the farm, which the later
        // login returns as its first farm.
        assertTrue(next.getBooleanExtra("isRegister", false));
        FarmAddActivity farm = Robolectric.buildActivity(FarmAddActivity.class, next).setup().get();
        ((EditText) farm.findViewById(R.id.et_farm_name)).setText("东山农场");
        farm.findViewById(R.id.btn_commit).performClick();
        FarmServerRule.await(farm::isFinishing);
        assertEquals("东山农场", rule.loginAs(phone, "123456").getList().get(0).getFarmName());
    }
}
