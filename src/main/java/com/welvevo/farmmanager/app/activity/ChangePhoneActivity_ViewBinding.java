/*
 * Assigns the ChangePhoneActivity fields marked with BindView by looking up each view by id under
 * a root view, and clears them again on unbind. Construction must follow setContentView, because
 * the lookups need the views to exist.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view is not of the
    // given class. The quoted field name is used only in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.editSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'editSmsCode'", EditText.class);
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etNewPhone'", EditText.class);
    target.editNewSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_new_sms_code, "field 'editNewSmsCode'", EditText.class);
    target.tvNewSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_new_sms_code, "field 'tvNewSmsCode'", TextView.class);
    target.btnModify = Utils.findRequiredViewAsType(source, R.id.btn_modify, "field 'btnModify'", Button.class);
    target.contentRegister = Utils.findRequiredViewAsType(source, R.id.content_register, "field 'contentRegister'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Unbinding twice throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so this binding no longer
    // holds the activity.
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.etPhone = null;
    target.editSmsCode = null;
    target.tvSmsCode = null;
    target.etNewPhone = null;
    target.editNewSmsCode = null;
    target.tvNewSmsCode = null;
    target.btnModify = null;
    target.contentRegister = null;
  }
}
