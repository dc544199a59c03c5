/*
 * Binds the views of FarmAddActivity's layout to the activity's fields and sends clicks from six
 * of them to the activity's single onClick(View); unbind undoes all of this. The constructor looks
 * up each view by id under the source root and casts it to the field's type, failing at once if a
 * view is missing or of the wrong class. The six clickable views are also kept in private fields
 * so unbind can detach their listeners after the activity's fields are nulled. unbind can run only
 * once per instance.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class FarmAddActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FarmAddActivity target;

  /**
   * This and the next five View fields keep the clickable views so unbind can remove their
   * listeners even after it has nulled the activity's own fields.
   */
  private View selectAddressView;

  private View idCardFrontView;

  private View idCardReverseSideView;

  private View businessLicenseView;

  private View commitView;

  private View picView;

  @UiThread
  public FarmAddActivity_ViewBinding(FarmAddActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FarmAddActivity_ViewBinding(final FarmAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tvAddPic = Utils.findRequiredViewAsType(source, R.id.tv_add_pic, "field 'tvAddPic'", TextView.class);
    target.ivFarmPic = Utils.findRequiredViewAsType(source, R.id.iv_farm_pic, "field 'ivFarmPic'", ImageView.class);
    target.etFarmName = Utils.findRequiredViewAsType(source, R.id.et_farm_name, "field 'etFarmName'", EditText.class);
    target.etFarmEmail = Utils.findRequiredViewAsType(source, R.id.et_farm_email, "field 'etFarmEmail'", EditText.class);
    target.etFarmAddress = Utils.findRequiredViewAsType(source, R.id.et_farm_address, "field 'etFarmAddress'", EditText.class);
    // Fetched as a plain View first because the same object becomes both the typed field and the
    // click source; castView then checks the ImageView type.
    view = Utils.findRequiredView(source, R.id.iv_selelct_address, "field 'ivSelelctAddress' and method 'onClick'");
    target.ivSelelctAddress = Utils.castView(view, R.id.iv_selelct_address, "field 'ivSelelctAddress'", ImageView.class);
    selectAddressView = view;
    // A debouncing listener suppresses repeat clicks that arrive in quick succession, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six views call the same target.onClick, which must tell them apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idCard_front, "field 'ivIdCardFront' and method 'onClick'");
    target.ivIdCardFront = Utils.castView(view, R.id.iv_idCard_front, "field 'ivIdCardFront'", ImageView.class);
    idCardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idCard_reverse_side, "field 'ivIdCardReverseSide' and method 'onClick'");
    target.ivIdCardReverseSide = Utils.castView(view, R.id.iv_idCard_reverse_side, "field 'ivIdCardReverseSide'", ImageView.class);
    idCardReverseSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_license, "field 'businessLicense' and method 'onClick'");
    target.businessLicense = Utils.castView(view, R.id.business_license, "field 'businessLicense'", ImageView.class);
    businessLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_pic, "field 'lyPic' and method 'onClick'");
    target.lyPic = Utils.castView(view, R.id.ly_pic, "field 'lyPic'", LinearLayout.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get fields only and no click listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.activityPerfectFarmInfo = Utils.findRequiredViewAsType(source, R.id.activity_perfect_farm_info, "field 'activityPerfectFarmInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarmAddActivity target = this.target;
    // Makes unbind one-shot: a second call throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so a later call hits the guard above.
    this.target = null;

    target.tvAddPic = null;
    target.ivFarmPic = null;
    target.etFarmName = null;
    target.etFarmEmail = null;
    target.etFarmAddress = null;
    target.ivSelelctAddress = null;
    target.ivIdCardFront = null;
    target.ivIdCardReverseSide = null;
    target.businessLicense = null;
    target.btnCommit = null;
    target.lyPic = null;
    target.toolbar = null;
    target.appBar = null;
    target.activityPerfectFarmInfo = null;

    // Removing the listener drops the anonymous listener and the reference to target it captured.
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    idCardFrontView.setOnClickListener(null);
    idCardFrontView = null;
    idCardReverseSideView.setOnClickListener(null);
    idCardReverseSideView = null;
    businessLicenseView.setOnClickListener(null);
    businessLicenseView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    picView.setOnClickListener(null);
    picView = null;
  }
}
