/*
 * Base class for the app's activities. In onCreate it builds one MyDialog that serves for both
 * messages and loading. In onDestroy it unsubscribes every subscription collected during the
 * screen's life. setToolbarTitle turns the layout's toolbar into the action bar with a back arrow.
 * The many same-named helpers are one-line aliases that forward to a single implementation.
 */
package com.welvevo.farmmanager.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.app.constants.AppConstants;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.view.dialog.MyDialog;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: toolbar title with a back arrow, toasts, the loading dialog, screen
 * starts and results, the account, and the subscriptions ended with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The logged-in account (one object under both names).
     */
    protected AccountManager userConfig = AccountManager.getInstance();
    /**
     * Another name for the same shared AccountManager instance.
     */
    protected AccountManager userSession = userConfig;
    /**
     * Unsubscribed in onDestroy (one object under both names).
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Subscriptions added here end when the screen is destroyed.
     */
    protected CompositeSubscription compositeSubscription = subscriptions;
    /**
     * Message and loading dialog of the screen (one object under three names), made in onCreate.
     */
    protected MyDialog dialog, myDialog, dialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog exists only once this has run, so subclasses must call super.onCreate before
        // any showLoading.
        dialog = new MyDialog(this);
        dialog.drawableResources = AppConstants.createDialogDrawables();
        dialog.dialogTheme = R.style.dialog_common;
        dialog.loadingLayoutRes = R.layout.dialog_loading;
        myDialog = dialog;
        dialogHelper = dialog;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; with RxJava's CompositeSubscription, anything added after
        // this point is unsubscribed at once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Left empty so subclasses can pass this as a click listener and override only the cases they
     * need.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the title on the layout's toolbar (id toolbar), made the action bar, whose back arrow
     * closes the screen. Layouts without a toolbar are left alone.
     */
    public void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no title, action bar or back arrow is set.
        if (toolbar == null) {
            return;
        }
        // The toolbar must become the action bar first; otherwise getSupportActionBar would not
        // refer to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationIcon(R.mipmap.m_leftar_link);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setToolbarTitle(int titleRes) {
        setToolbarTitle(getString(titleRes));
    }

    public void showToolbarTitle(String title) {
        setToolbarTitle(title);
    }

    public void showToolbarTitle(int titleRes) {
        setToolbarTitle(titleRes);
    }

    public void setTitleText(int titleRes) {
        setToolbarTitle(titleRes);
    }

    public void initToolbar(int titleRes) {
        setToolbarTitle(titleRes);
    }

    public void showToast(String text) {
        // Uses the application context, so a toast still showing doesn't hold on to the activity.
        ToastUtils.showToast(getApplicationContext(), text);
    }

    public void showToast(int textRes) {
        showToast(getString(textRes));
    }

    public void showToastText(String text) {
        showToast(text);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    /**
     * touchOutsideHides: a touch beside the loading dialog closes it.
     */
    public void showLoading(boolean touchOutsideHides) {
        // All loading calls go through the single dialog, so showing loading twice uses the same
        // dialog.
        dialog.showLoading(touchOutsideHides);
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void setLoading(boolean touchOutsideHides) {
        showLoading(touchOutsideHides);
    }

    public void dismissLoading() {
        dialog.dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Null extras start the screen with no extras.
     */
    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityWithBundle(Class<?> cls, Bundle extras) {
        openActivity(cls, extras);
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void finishWithResult(int resultCode, Bundle extras) {
        // The extras are copied into a fresh Intent returned as the result data.
        setResult(resultCode, new Intent().putExtras(extras));
        finish();
    }

    public void finishWithResultCode(int resultCode) {
        finishWithResult(resultCode);
    }
}
