/*
 * Bitmap download callback that shows an untitled spinner dialog on the given activity before the
 * request and dismisses it once the request ends; subclasses still handle the bitmap itself.
 */
package com.welvevo.farmmanager.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.BaseRequest;

public abstract class BitmapProgressCallback extends BitmapCallback {

    private ProgressDialog progressDialog;

    /**
     * Does not call super; because of the isShowing check, a second call does nothing.
     */
    @Override
    public void onAfter(@Nullable Bitmap bitmap, @Nullable Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public BitmapProgressCallback(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        // The window feature is requested while the dialog is built, before it is first shown, as
        // Android requires.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
