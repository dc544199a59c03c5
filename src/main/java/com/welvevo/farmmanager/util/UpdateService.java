/*
 * An IntentService that handles start requests one at a time on a single worker thread. For each
 * request it streams the file at downloadUrl into the app's external Downloads folder through
 * OkGo's OkHttp client. On success it stores the version name and absolute path in UserPrefs,
 * where UpdateChecker looks for them; on failure it deletes the partial file. A static flag tells
 * other code whether a download is under way, and toasts are posted to the main thread.
 */
package com.welvevo.farmmanager.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's APK (extras downloadUrl, appVersionName) and records its version and
 * path, so the next update check offers to install it.
 */
public class UpdateService extends IntentService {

    /**
     * Volatile because onStartCommand sets it on the main thread, onHandleIntent sets and clears
     * it on the worker thread, and it may be read from any thread.
     */
    private static volatile boolean downloading;

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * True while a download runs.
     */
    public static boolean isDownloading(Context context) {
        // Reads only the static flag, so the answer is the same for any instance and any thread.
        return downloading;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Counts from the start request, so a check made before the download begins sees it too.
        downloading = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloading = true;
        String url = intent.getStringExtra("downloadUrl");
        String versionName = intent.getStringExtra("appVersionName");
        // The version name is part of the file name, so each version gets its own file and a
        // repeated download of the same version overwrites it. getExternalFilesDir needs no
        // storage permission, and its contents are removed when the app is uninstalled.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "farmmanager-" + versionName + ".apk");
        try {
            download(url, apk);
            // Written only after the whole body has been copied, so a recorded path always refers
            // to a completed download.
            UserPrefs store = SharedPrefsUserPrefs.get(this);
            store.setDownloadedVersionName(versionName);
            store.setDownloadedApkPath(apk.getAbsolutePath());
            showToast(R.string.update_downloaded);
        } catch (Exception e) {
            LogUtil.logWarn("apk download failed: " + e);
            // Removes a partly written file; the stored version name and path are left as they
            // were.
            apk.delete();
            showToast(R.string.update_download_failure);
        } finally {
            downloading = false;
        }
    }

    private void download(String url, File apk) throws Exception {
        apk.getParentFile().mkdirs();
        // A blocking execute is used because onHandleIntent already runs off the main thread.
        Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            // Non-2xx answers become an exception, so the caller's failure branch deletes the file
            // and shows the failure toast.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }

    private void showToast(final int textRes) {
        // onHandleIntent runs on a worker thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getApplicationContext(), getString(textRes));
            }
        });
    }
}
