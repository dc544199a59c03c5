/*
 * Finds the password-reset screen's views in a view tree and assigns them to the activity's
 * fields. These are the toolbar, app bar, phone, code, password and confirmation inputs, code
 * label, commit button and root layout; unbind sets them back to null. The one-argument
 * constructor searches the activity window's decor view, so it must run after setContentView, as
 * ForgetPasswordActivity does.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is absent or the view has
    // another class, so the layout must include all nine views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.editSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'editSmsCode'", EditText.class);
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etErifyPassword = Utils.findRequiredViewAsType(source, R.id.et_erify_password, "field 'etErifyPassword'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.contentRegister = Utils.findRequiredViewAsType(source, R.id.content_register, "field 'contentRegister'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw at the check above. After
    // unbind the activity's view fields are null and must not be touched, including by a countdown
    // still running.
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.etPhone = null;
    target.editSmsCode = null;
    target.tvSmsCode = null;
    target.etPassword = null;
    target.etErifyPassword = null;
    target.btnCommit = null;
    target.contentRegister = null;
  }
}
