/*
 * Assigns each bound view field of CropLogCreateActivity by looking up its id under a root view,
 * and clears all of them in unbind. ButterKnife's findRequiredViewAsType throws if an id is
 * missing or the view is of the wrong type, so the layout must contain all twelve ids. Binding has
 * to happen after the content view is set, and unbind can run only once.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.VoiceInputView;

public class CropLogCreateActivity_ViewBinding implements Unbinder {
  private CropLogCreateActivity target;

  @UiThread
  public CropLogCreateActivity_ViewBinding(CropLogCreateActivity target) {
    // Uses the window's decor view as the root, so the whole content view is searched;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropLogCreateActivity_ViewBinding(CropLogCreateActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.lyPic = Utils.findRequiredViewAsType(source, R.id.ly_pic, "field 'lyPic'", LinearLayout.class);
    target.etCrop = Utils.findRequiredViewAsType(source, R.id.et_crop, "field 'etCrop'", DropEditText.class);
    target.etCropTitle = Utils.findRequiredViewAsType(source, R.id.et_crop_title, "field 'etCropTitle'", EditText.class);
    target.viewVoiceInput = Utils.findRequiredViewAsType(source, R.id.view_voice_input, "field 'viewVoiceInput'", VoiceInputView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.lyRight = Utils.findRequiredViewAsType(source, R.id.ly_right, "field 'lyRight'", RelativeLayout.class);
    // viewLinePublic is declared as a plain View, so no cast is needed.
    target.viewLinePublic = Utils.findRequiredView(source, R.id.view_line_public, "field 'viewLinePublic'");
    target.ckIsPublic = Utils.findRequiredViewAsType(source, R.id.ck_is_public, "field 'ckIsPublic'", CheckBox.class);
    target.tvIsPublic = Utils.findRequiredViewAsType(source, R.id.tv_is_public, "field 'tvIsPublic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropLogCreateActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the activity keeps no view references after unbind.
    target.toolbar = null;
    target.appBar = null;
    target.ivPic = null;
    target.lyPic = null;
    target.etCrop = null;
    target.etCropTitle = null;
    target.viewVoiceInput = null;
    target.btnSave = null;
    target.lyRight = null;
    target.viewLinePublic = null;
    target.ckIsPublic = null;
    target.tvIsPublic = null;
  }
}
