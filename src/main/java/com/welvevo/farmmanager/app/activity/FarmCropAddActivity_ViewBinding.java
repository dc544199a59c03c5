/*
 * Connects the annotated view fields of FarmCropAddActivity to views in its layout and clears them
 * again. The one-argument constructor searches from the activity's decor view; the two-argument
 * one looks up each id under source and casts it to the field's type, naming the field in any
 * failure. unbind clears the stored target first, so a second call throws IllegalStateException,
 * and then nulls every bound field.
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
import com.welvevo.farmmanager.view.DropEditText;
import com.welvevo.farmmanager.view.VoiceInputView;

public class FarmCropAddActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; null once unbind has run.
     */
    private FarmCropAddActivity target;

    @UiThread
    public FarmCropAddActivity_ViewBinding(FarmCropAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FarmCropAddActivity_ViewBinding(FarmCropAddActivity target, View source) {
        this.target = target;

        // Each lookup fails if its id is absent or the view has a different type, so the layout
        // must contain all twelve ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
        target.etCrop = Utils.findRequiredViewAsType(source, R.id.et_crop, "field 'etCrop'", TextView.class);
        target.etCropDosage = Utils.findRequiredViewAsType(source, R.id.et_crop_dosage, "field 'etCropDosage'", EditText.class);
        target.etPlantAree = Utils.findRequiredViewAsType(source, R.id.et_plant_aree, "field 'etPlantAree'", EditText.class);
        target.etWaterWay = Utils.findRequiredViewAsType(source, R.id.et_water_way, "field 'etWaterWay'", DropEditText.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvExpectedEndTime = Utils.findRequiredViewAsType(source, R.id.tv_expected_end_time, "field 'tvExpectedEndTime'", TextView.class);
        target.etSiteName = Utils.findRequiredViewAsType(source, R.id.et_site_name, "field 'etSiteName'", EditText.class);
        target.viewVoiceInput = Utils.findRequiredViewAsType(source, R.id.view_voice_input, "field 'viewVoiceInput'", VoiceInputView.class);
        target.tvTextHint = Utils.findRequiredViewAsType(source, R.id.tv_text_hint, "field 'tvTextHint'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FarmCropAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point every bound field reads null, so later code in the activity must not
        // use them.
        target.toolbar = null;
        target.appBar = null;
        target.etCrop = null;
        target.etCropDosage = null;
        target.etPlantAree = null;
        target.etWaterWay = null;
        target.tvStartTime = null;
        target.tvExpectedEndTime = null;
        target.etSiteName = null;
        target.viewVoiceInput = null;
        target.tvTextHint = null;
        target.btnCommit = null;
    }
}
