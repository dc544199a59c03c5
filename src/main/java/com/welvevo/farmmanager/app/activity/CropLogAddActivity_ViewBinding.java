/*
 * Binds the activity's six annotated view fields by id, looking them up in a given root view or,
 * by default, in the window's decor view. The unbind method clears all six fields again.
 */
package com.welvevo.farmmanager.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevo.farmmanager.R;

public class CropLogAddActivity_ViewBinding implements Unbinder {
    private CropLogAddActivity target;

    @UiThread
    public CropLogAddActivity_ViewBinding(CropLogAddActivity target) {
        // Without an explicit root, the views are searched for in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CropLogAddActivity_ViewBinding(CropLogAddActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the message
        // names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.lyBtnLayout = Utils.findRequiredViewAsType(source, R.id.ly_btn_layout, "field 'lyBtnLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropLogAddActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appBar = null;
        target.recyclerView = null;
        target.btnDelete = null;
        target.btnCommit = null;
        target.lyBtnLayout = null;
    }
}
