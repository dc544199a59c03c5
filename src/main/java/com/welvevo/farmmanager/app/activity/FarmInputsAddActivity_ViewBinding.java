/*
 * Wires FarmInputsAddActivity's annotated fields to their views. The constructors look up each
 * view id under a root view and assign the view to the matching field. unbind clears those fields
 * and can run only once per binding.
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
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;

/**
 * Keeps the target only so that unbind can reach and clear its fields.
 */
public class FarmInputsAddActivity_ViewBinding implements Unbinder {
    private FarmInputsAddActivity target;

    @UiThread
    public FarmInputsAddActivity_ViewBinding(FarmInputsAddActivity target) {
        // Uses the window's decor view as the root, so setContentView must run before binding, or
        // the lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FarmInputsAddActivity_ViewBinding(FarmInputsAddActivity target, View source) {
        this.target = target;

        // Each lookup fails at once when the id is missing or the view has another type, and the
        // quoted field name identifies which field failed.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
        target.tvPurchaseDate = Utils.findRequiredViewAsType(source, R.id.tv_purchase_date, "field 'tvPurchaseDate'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", DropEditText.class);
        target.etPurchaseNumber = Utils.findRequiredViewAsType(source, R.id.et_purchase_number, "field 'etPurchaseNumber'", EditText.class);
        target.etTotalPrices = Utils.findRequiredViewAsType(source, R.id.et_total_prices, "field 'etTotalPrices'", EditText.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.activityPerfectFarmInfo = Utils.findRequiredViewAsType(source, R.id.activity_perfect_farm_info, "field 'activityPerfectFarmInfo'", LinearLayout.class);
        target.selectorNinePhotoLayout = Utils.findRequiredViewAsType(source, R.id.selector_nine_photo_layout, "field 'selectorNinePhotoLayout'", SelectorNinePhotoLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FarmInputsAddActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity drop its view references; any use of them after
        // this point sees null.
        target.toolbar = null;
        target.appBar = null;
        target.tvPurchaseDate = null;
        target.tvType = null;
        target.etType = null;
        target.etPurchaseNumber = null;
        target.etTotalPrices = null;
        target.btnCommit = null;
        target.activityPerfectFarmInfo = null;
        target.selectorNinePhotoLayout = null;
        target.tvUnit = null;
    }
}
