/*
 * Asks the server for the latest version and leads the user through updating. checkForUpdate posts
 * the request. When the returned version code is larger than the installed one, it opens the
 * update dialog and reports false to the listener; otherwise, or on error, it reports true. The
 * dialog's default action either starts UpdateService to download the APK or, when that service
 * already recorded an APK for the offered version, opens the package installer on it. Both paths
 * require the system download provider to be enabled, and each step sets AppConfig's mode to a
 * different number.
 */
package com.welvevo.farmmanager.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AppConfig;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.UpdateInfo;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.view.dialog.UpdateDialog;
import com.lzy.okgo.OkGo;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateChecker {

    private Context context;
    private UpdateCheckListener listener;
    /**
     * Kept in a field so that the default listener can dismiss the dialog it belongs to; each
     * showUpdateDialog call replaces it.
     */
    private UpdateDialog updateDialog;

    public UpdateChecker(Context ct) {
        this.context = ct;
    }

    public UpdateChecker(Context ct, UpdateCheckListener listener) {
        this.context = ct;
        this.listener = listener;
    }

    public UpdateCheckListener getListener() {
        return listener;
    }

    public void setListener(UpdateCheckListener listener) {
        this.listener = listener;
    }


    public void checkForUpdate() {

        // Tagged with this checker, so the request can be found and cancelled by that tag through
        // OkGo.
        OkGo.post("https://api.farm-service.example/web/api/index.php?r=/other/verify-code/get-version-info")
                .tag(this)
                .params("type", 1)
                .execute(new ApiCallback<BaseResponse<UpdateInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<UpdateInfo> o, Call call, Response response) {
                        handleVersionInfo(o, call, response);
                    }

                    // Compares the installed code from UiUtils.getVersionCode with the server's
                    // code; only a strictly larger server code counts as an update. Example:
                    // installed 12 and server 13 shows the dialog and reports false, while server
                    // 12 or 11 reports true.
                    public void handleVersionInfo(BaseResponse<UpdateInfo> updateInfo, okhttp3.Call call, Response response) {
                        if (UiUtils.getVersionCode(context) < updateInfo.data.getVersionCode()) {
                            //版本不一致
                            showUpdateDialog(updateInfo.data, null);//显示文件下载
                            if (listener != null) {
                                listener.onCheckResult(false);
                            }
                            AppConfig.setMode(2);
                        } else {
                            //版本一致
                            if (listener != null) {
                                listener.onCheckResult(true);
                            }
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        // A failed check reports the app as current, so the caller goes on instead
                        // of waiting for an update that could not be fetched.
                        super.onError(call, response, e);
                        if (listener != null) {
                            listener.onCheckResult(true);
                        }
                        AppConfig.setMode(1);
                    }
                });
    }

    /**
     * A non-null updateListener replaces the whole built-in download and install behaviour, and
     * the caller then handles onUpdateNow itself.
     */
    public void showUpdateDialog(final UpdateInfo info, final UpdateDialog.UpdateListener updateListener) {
        File apk = findDownloadedApk(info);
        // True only when a recorded APK for exactly this version is still on disk; it decides both
        // the dialog's state and what accepting does.
        boolean alreadyDownloaded = apk != null && apk.exists();

        if (updateListener != null) {
            updateDialog = new UpdateDialog(context, info.getVersionNumber(), alreadyDownloaded, info.getVersionInfo(), updateListener);
        } else {
            updateDialog = new UpdateDialog(context, info.getVersionNumber(), alreadyDownloaded, info.getVersionInfo(), new UpdateDialog.UpdateListener() {
                @Override
                public void onUpdateNow() {
                    // When the provider is disabled, its settings screen has already been opened
                    // and the dialog stays up, so the user can accept again after enabling it.
                    if (isDownloadManagerEnabled()) {
                        updateDialog.dismiss();

                        if (!alreadyDownloaded) {
                            startDownload(info);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is required to start an activity from a context that is not
                            // an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                                // The authority must match a provider declared for the app, and
                                // the APK's directory must be among the paths it exposes,
                                // otherwise getUriForFile throws.
                                Uri apkUri = FileProvider.getUriForFile(context, "com.welvevo.farmmanager.fileprovider", apk);
                                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            }
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        // Touching outside does not dismiss it.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    private void startDownload(UpdateInfo updateInfo) {
        // With no download URL nothing starts, a failure toast is shown and the mode stays
        // unchanged.
        if (!TextUtils.isEmpty(updateInfo.getVersionUrl())) {
            // The extras downloadUrl and appVersionName are the keys UpdateService reads. The
            // version name becomes part of the saved file name and is recorded when the download
            // ends.
            Intent it = new Intent(context, UpdateService.class);
            it.putExtra("downloadUrl", updateInfo.getVersionUrl());
            it.putExtra("appVersionName", updateInfo.getVersionNumber());
            context.startService(it);
            AppConfig.setMode(3);
        } else {
            ToastUtils.showToast(context, context.getString(R.string.update_download_failure));
        }
    }

    /**
     * Reads the enabled state of the system download provider package. Any of the three disabled
     * states opens that package's details screen and returns false; if the details screen cannot
     * be found, the general application list opens instead. Every other state, including the
     * default one, returns true.
     */
    private boolean isDownloadManagerEnabled() {
        String packageName = "com.android.providers.downloads";
        int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                context.startActivity(intent);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the stored APK only when the recorded version name equals the offered version number
     * and the recorded path still exists. A recorded APK of another version, an empty value or a
     * deleted file gives null, so the dialog offers a fresh download.
     */
    private File findDownloadedApk(UpdateInfo updateInfo) {
        UserPrefs pref = SharedPrefsUserPrefs.get(context);
        if (pref != null) {
            String downloadVersionName = pref.getDownloadedVersionName();
            if (!TextUtils.isEmpty(downloadVersionName) && downloadVersionName.equals(updateInfo.getVersionNumber())) {
                String downloadedApkPath = pref.getDownloadedApkPath();
                if (!TextUtils.isEmpty(downloadedApkPath)) {
                    File file = new File(downloadedApkPath);
                    if (file.exists()) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Receives true when no update was offered, because the server is not newer or the check
     * failed, and false when the update dialog was shown.
     */
    public interface UpdateCheckListener {
        void onCheckResult(boolean isLatestVersion);
    }

}
