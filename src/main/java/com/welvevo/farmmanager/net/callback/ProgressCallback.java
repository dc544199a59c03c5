/*
 * ApiCallback that also shows a spinner dialog on the given activity while the request runs, with
 * its message taken from a string resource; signing, parameters and decryption come from
 * ApiCallback.
 */
package com.welvevo.farmmanager.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.welvevo.farmmanager.R;
import com.lzy.okgo.request.BaseRequest;

public abstract class ProgressCallback<T> extends ApiCallback<T> {


    private ProgressDialog progressDialog;


    public ProgressCallback(Activity activity) {
        super();
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(R.string.loading_on_network));
    }

    @Override
    public void onBefore(BaseRequest request) {
        // Signing headers and user parameters are added before the dialog appears.
        super.onBefore(request);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onAfter(@Nullable T t, @Nullable Exception e) {
        // The dialog is dismissed only if it is showing, so repeated or early calls do nothing.
        super.onAfter(t, e);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
