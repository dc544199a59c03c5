/*
 * Connects the settings tab's views to the SettingMainFragment fields. The constructor looks up
 * each view by id and stores it in the matching field. For the farm card and the seven rows, it
 * also keeps the view and attaches a listener that passes the tap to the single target.onClick.
 * unbind reverses this: it clears the fields, removes the listeners and forgets the views. It may
 * run only once per binding.
 */
package com.welvevo.farmmanager.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.CircleImageView;

/**
 * Binds the settings tab's farm card and rows, and sends taps on the farm card and the rows to
 * target.onClick.
 */
public class SettingMainFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private SettingMainFragment target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener.
   */
  private View ryMyFarmView;

  private View tvMyFormView;

  private View tvPersonalDetailsView;

  private View tvPasswordModifyView;

  private View tvCheckUpdateView;

  private View tvSwitchLanguageView;

  private View tvAboutWeView;

  private View tvLoginOutView;

  @UiThread
  public SettingMainFragment_ViewBinding(final SettingMainFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view is not of the given class; the quoted text
    // names the field in that error.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Found first as a plain View, because the same view is both cast into the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ry_my_farm, "field 'ryMyFarm' and method 'onClick'");
    target.ryMyFarm = Utils.castView(view, R.id.ry_my_farm, "field 'ryMyFarm'", RelativeLayout.class);
    ryMyFarmView = view;
    // A debouncing listener ignores a tap that arrives in the same moment as a previous one, so a
    // double tap doesn't trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound row calls the same method, so SettingMainFragment.onClick has to tell the
        // rows apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_form, "field 'tvMyForm' and method 'onClick'");
    target.tvMyForm = Utils.castView(view, R.id.tv_my_form, "field 'tvMyForm'", TextView.class);
    tvMyFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_details, "field 'tvPersonalDetails' and method 'onClick'");
    target.tvPersonalDetails = Utils.castView(view, R.id.tv_personal_details, "field 'tvPersonalDetails'", TextView.class);
    tvPersonalDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_modify, "field 'tvPasswordModify' and method 'onClick'");
    target.tvPasswordModify = Utils.castView(view, R.id.tv_password_modify, "field 'tvPasswordModify'", TextView.class);
    tvPasswordModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_update, "field 'tvCheckUpdate' and method 'onClick'");
    target.tvCheckUpdate = Utils.castView(view, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    tvCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_language, "field 'tvSwitchLanguage' and method 'onClick'");
    target.tvSwitchLanguage = Utils.castView(view, R.id.tv_switch_language, "field 'tvSwitchLanguage'", TextView.class);
    tvSwitchLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_we, "field 'tvAboutWe' and method 'onClick'");
    target.tvAboutWe = Utils.castView(view, R.id.tv_about_we, "field 'tvAboutWe'", TextView.class);
    tvAboutWeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'tvLoginOut' and method 'onClick'");
    target.tvLoginOut = Utils.castView(view, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    tvLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMainFragment target = this.target;
    // Catches a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call fails at the check above.
    this.target = null;

    // Nulling the fields lets the fragment stop holding views that belong to a destroyed view
    // tree.
    target.ivLogo = null;
    target.tvName = null;
    target.tvAddress = null;
    target.ryMyFarm = null;
    target.tvMyForm = null;
    target.tvPersonalDetails = null;
    target.tvPasswordModify = null;
    target.tvCheckUpdate = null;
    target.tvSwitchLanguage = null;
    target.tvAboutWe = null;
    target.tvLoginOut = null;

    // The listener captures target, so removing it keeps the view from holding on to the fragment.
    ryMyFarmView.setOnClickListener(null);
    ryMyFarmView = null;
    tvMyFormView.setOnClickListener(null);
    tvMyFormView = null;
    tvPersonalDetailsView.setOnClickListener(null);
    tvPersonalDetailsView = null;
    tvPasswordModifyView.setOnClickListener(null);
    tvPasswordModifyView = null;
    tvCheckUpdateView.setOnClickListener(null);
    tvCheckUpdateView = null;
    tvSwitchLanguageView.setOnClickListener(null);
    tvSwitchLanguageView = null;
    tvAboutWeView.setOnClickListener(null);
    tvAboutWeView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;
  }
}
