/*
 * Base class for the app's fragments, mirroring BaseActivity. onAttach builds the message and
 * loading dialog on the host context, and onDestroy unsubscribes all subscriptions collected here.
 * Toasts use the application context. The many same-named helpers are one-line aliases that
 * forward to a single implementation.
 */
package com.welvevo.farmmanager.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.app.constants.AppConstants;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.view.dialog.MyDialog;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: toasts, the loading dialog, screen starts, the account, and the
 * subscriptions ended with the fragment.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The logged-in account (one object under both names).
     */
    protected AccountManager accountManager = AccountManager.getInstance();
    /**
     * Another name for the same shared AccountManager instance.
     */
    protected AccountManager userInfo = accountManager;
    /**
     * Unsubscribed in onDestroy (one object under both names).
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Subscriptions added here end in onDestroy.
     */
    protected CompositeSubscription compositeSubscription = subscriptions;
    /**
     * Message and loading dialog (one object under both names), made in onAttach.
     */
    protected MyDialog dialog, myDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built on the context the fragment is attached to. showLoading and hideLoading therefore
        // need onAttach to have run.
        dialog = new MyDialog(context);
        dialog.drawableResources = AppConstants.createDialogDrawables();
        dialog.dialogTheme = R.style.dialog_common;
        dialog.loadingLayoutRes = R.layout.dialog_loading;
        myDialog = dialog;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so no subscription outlives the fragment.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(String text) {
        // Uses the application context, not the activity's, so showing the toast doesn't depend on
        // the host screen.
        ToastUtils.showToast(BaseApplication.appContext, text);
    }

    public void showToast(int textRes) {
        // getString needs the fragment to be attached; only the String overload works without it.
        showToast(getString(textRes));
    }

    public void showToastRes(int textRes) {
        showToast(textRes);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showError(String text) {
        showToast(text);
    }

    public void showErrorMessage(String text) {
        showToast(text);
    }

    /**
     * touchOutsideHides: a touch beside the loading dialog closes it.
     */
    public void showLoading(boolean touchOutsideHides) {
        // Uses the same dialog object as myDialog, since both names refer to one instance.
        dialog.showLoading(touchOutsideHides);
    }

    public void hideLoading() {
        dialog.dismissLoading();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        // The host activity is the context the intent is built from.
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityWithBundle(Class<?> cls, Bundle extras) {
        openActivity(cls, extras);
    }
}
