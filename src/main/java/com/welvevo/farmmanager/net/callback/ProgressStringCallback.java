/*
 * StringCallback that shows a spinner dialog on the given activity while a plain string request
 * runs; unlike ProgressCallback, it adds no signing, user parameters or decryption.
 */
package com.welvevo.farmmanager.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

public abstract class ProgressStringCallback extends StringCallback {

    private ProgressDialog progressDialog;

    /**
     * Dismisses the dialog, if it is showing, after the base handling runs.
     */
    @Override
    public void onAfter(@Nullable String s, @Nullable Exception e) {
        super.onAfter(s, e);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built here but shown only in onBefore, so creating the callback shows nothing.
     */
    public ProgressStringCallback(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
