/*
 * Shows an app update prompt with the version name, a downloaded hint and change notes in a dialog
 * 90% of the screen wide. Content can come from the constructor or from setUpdateContent. onCreate
 * binds the views and then replays the stored values through setUpdateContent. The "now" button
 * only notifies the listener, while the "later" button dismisses the dialog.
 */
package com.welvevo.farmmanager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;

public class UpdateDialog extends Dialog{

    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @BindView(R.id.tv_downloaded)
    TextView tvDownloaded;
    @BindView(R.id.tv_updateInfo)
    TextView tvUpdateInfo;
    @BindView(R.id.btn_actionNow)
    TextView btnActionNow;
    @BindView(R.id.btn_actionLater)
    TextView btnActionLater;
    private String versionName;
    /**
     * Controls both whether the downloaded hint is visible and whether the main button reads as
     * install or as start.
     */
    private boolean downloaded = false;
    private String updateInfo;
    private UpdateListener listener;
    /**
     * Kept for string lookups in setUpdateContent.
     */
    private Context context;

    public UpdateDialog(Context context) {
        super(context, R.style.dialogFullScreen);
        this.context = context;
    }

    public UpdateDialog(Context context, UpdateListener listener) {
        super(context, R.style.dialogFullScreen);
        this.listener = listener;
        this.context = context;
    }

    public UpdateDialog(Context context,String versionName,boolean downloaded,String updateInfo, UpdateListener listener) {
        super(context, R.style.dialogFullScreen);
        this.context = context;
        this.versionName = versionName;
        this.downloaded = downloaded;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    public UpdateListener getListener() {
        return listener;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_dialog);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The cast truncates, so on a 1080px screen the width is 972px.
        params.width = (int)(BaseApplication.screenWidth * 0.9);//设置dialog宽度为屏幕的0.9
        getWindow().setAttributes(params);
        ButterKnife.bind(this);
        // Applies the values stored by the constructor or by an earlier setUpdateContent; a null
        // or empty version name or info text leaves the layout's own text.
        setUpdateContent(versionName,downloaded,updateInfo);
    }


    /**
     * Writes to the bound views, so calling it before the dialog has been created throws
     * NullPointerException. The values are stored first either way.
     */
    public void setUpdateContent(String versionName, boolean downloaded, String updateInfo) {
        this.versionName = versionName;
        this.downloaded = downloaded;
        this.updateInfo = updateInfo;
        if (!TextUtils.isEmpty(versionName)){
            tvVersionName.setText(context.getString(R.string.update_latest_version)+"\n　　v"+versionName);
        }
        tvDownloaded.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(updateInfo))
            tvUpdateInfo.setText(context.getString(R.string.update_info)+"\n　　"+updateInfo);
        btnActionNow.setText(downloaded ? context.getString(R.string.update_install) : context.getString(R.string.update_start));
    }

    @OnClick({R.id.btn_actionNow,R.id.btn_actionLater})
    public void onClick(View view){
        switch (view.getId()){
            // The dialog is not dismissed here, so the listener decides whether it closes; with no
            // listener, the tap does nothing.
            case R.id.btn_actionNow:
                if (listener != null)
                    listener.onUpdateNow();
                break;
            case R.id.btn_actionLater:
                dismiss();
                break;
        }
    }


    public interface UpdateListener{
        void onUpdateNow();
    }
}
