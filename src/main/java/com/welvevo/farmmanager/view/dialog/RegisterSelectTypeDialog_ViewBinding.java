/*
 * Binds RegisterSelectTypeDialog's two buttons by looking them up by id and assigning them to its
 * fields; unbind clears those fields again.
 */
package com.welvevo.farmmanager.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.DrawableCenterTextView;

public class RegisterSelectTypeDialog_ViewBinding implements Unbinder {
  private RegisterSelectTypeDialog target;

  @UiThread
  public RegisterSelectTypeDialog_ViewBinding(RegisterSelectTypeDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSelectTypeDialog_ViewBinding(RegisterSelectTypeDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the description string names the
    // field in the error message.
    target.btnOperator = Utils.findRequiredViewAsType(source, R.id.btn_operator, "field 'btnOperator'", DrawableCenterTextView.class);
    target.btnFarmers = Utils.findRequiredViewAsType(source, R.id.btn_farmers, "field 'btnFarmers'", DrawableCenterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSelectTypeDialog target = this.target;
    // A second unbind throws because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOperator = null;
    target.btnFarmers = null;
  }
}
