/*
 * Uploads local pictures one after another and reports the outcome on RxBus. Each local file is
 * compressed with Luban, posted to the image endpoint through SignedCallback, and replaced by the
 * URL the server returns. upload works on plain paths and posts UploadPicEvent; uploadTypePics
 * works on UploadPicType items, keeps each item's type and posts UploadTypePicEvent. Both skip
 * empty and "-1" entries and pass http URLs through without uploading. The single shared instance
 * keeps its result lists between calls, and each entry method clears only its own pair, so run one
 * upload of each kind at a time.
 */
package com.welvevo.farmmanager.net;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.UploadPicBean;
import com.welvevo.farmmanager.entity.bean.UploadPicType;
import com.welvevo.farmmanager.entity.event.UploadPicEvent;
import com.welvevo.farmmanager.entity.event.UploadTypePicEvent;
import com.welvevo.farmmanager.net.callback.SignedCallback;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.ToastUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadManager {

    /**
     * Result of upload in input order: remote URLs as given and, for each local file, its path
     * until its upload replaces it with the returned URL.
     */
    List<String> uploadedUrls = new ArrayList<>();
    /**
     * Local paths whose compression or upload failed; because the chain stops at the first
     * failure, it holds at most one path per call.
     */
    List<String> failedPaths = new ArrayList<>();
    /**
     * Result of uploadTypePics: items that already hold URLs, then one new item per successful
     * upload with the original type and the returned URL.
     */
    List<UploadPicType> uploadedPics = new ArrayList<>();
    /**
     * Items whose compression or upload failed, with their original type and local address; at
     * most one per call, since the chain stops there.
     */
    List<UploadPicType> failedPics = new ArrayList<>();

    private UploadManager() {
    }

    /**
     * Returns the single instance, which is created when InstanceHolder is first loaded, that is,
     * on the first call here.
     */
    public static UploadManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final UploadManager instance = new UploadManager();
    }

    /**
     * Sorts paths into remote URLs and local files, then uploads the local files in order; the
     * result arrives as an UploadPicEvent on RxBus rather than as a return value.
     */
    public void upload(Context context, List<String> paths) {
        // Cleared first because the instance is shared and still holds the previous call's
        // results.
        uploadedUrls.clear();
        failedPaths.clear();
        if (paths == null || paths.isEmpty()) {
            // Null or empty input reports failure with no URLs and a count of zero.
            RxBus.getInstance().post(new UploadPicEvent(null, false, 0));
            return;
        }

        List<String> needUploadPaths = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (TextUtils.isEmpty(path) || TextUtils.equals(path, "-1")) {
                //跳过空路径和 -1 占位项
                continue;
            } else if (StringUtils.isHttpUrl(path)) {
                uploadedUrls.add(path);
            } else {
                needUploadPaths.add(path);
                // holds the place of its URL, so the URLs keep the order of paths
                uploadedUrls.add(path);
            }
        }

        // With nothing local to send, success is posted at once and the count is the number of
        // remote URLs; after a chain the count is instead the number of files uploaded.
        if (needUploadPaths.isEmpty()) {
            //所选图片全部已经上传,则不再上传
            RxBus.getInstance().post(new UploadPicEvent(uploadedUrls, true, uploadedUrls.size()));
        } else {
            uploadFrom(context, needUploadPaths, 0);
        }

    }

    /**
     * Same sorting as upload but for typed items; uploaded items are appended after the remote
     * ones rather than kept in input order, e.g. [local A, remote B] ends as [B, uploaded A].
     */
    public void uploadTypePics(Context context, ArrayList<UploadPicType> uploadPicTypes) {
        uploadedPics.clear();
        failedPics.clear();
        if (uploadPicTypes == null || uploadPicTypes.isEmpty()) {
            RxBus.getInstance().post(new UploadTypePicEvent(null, false, 0));
            return;
        }

        ArrayList<UploadPicType> needUploadPics = new ArrayList<>();
        for (int i = 0; i < uploadPicTypes.size(); i++) {
            UploadPicType uploadPicType = uploadPicTypes.get(i);
            String address = uploadPicType.getAddress();
            if (TextUtils.isEmpty(address) || TextUtils.equals(address, "-1")) {
                //跳过空路径和 -1 占位项
                continue;
            } else if (StringUtils.isHttpUrl(address)) {
                uploadedPics.add(uploadPicType);
            } else {
                // Only local items are queued; unlike upload, no placeholder goes into
                // uploadedPics, because each success appends a new item.
                needUploadPics.add(uploadPicTypes.get(i));
            }
        }

        if (needUploadPics.isEmpty()) {
            //所选图片全部已经上传,则不再上传
            RxBus.getInstance().post(new UploadTypePicEvent(uploadedPics, true, uploadedPics.size()));
        } else {
            uploadTypesFrom(context, needUploadPics, 0);
        }

    }

    /**
     * Handles paths[index], then recurses from the upload callback with index + 1, so only one
     * file is compressed or sent at a time. Reaching index == paths.size() means every local file
     * succeeded, and the success event carries that count.
     */
    private void uploadFrom(Context context, List<String> paths, int index) {
        if (index == paths.size()) {
            RxBus.getInstance().post(new UploadPicEvent(uploadedUrls, true, index));
        } else {
            final String path = paths.get(index);
            // Compresses at THIRD_GEAR first; the compressed file, not the original, is what gets
            // posted.
            Luban.get(context).load(new File(path)).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(final File file) {
                    // Shows the one-based position among local files, e.g. the second local file
                    // shows 2.
                    ToastUtils.showToast(context, String.format(context.getResources().getString(R.string.upload_pic_hint), (index + 1)));
                    String url = "https://api.example/web/api/index.php?r=/v2/farm-user/upload-img";
                    OkGo.post(url)
                            .tag(this)
                            .params("image", file)
                            .execute(new SignedCallback<BaseResponse<UploadPicBean>>() {

                        @Override
                        public void onSuccess(BaseResponse<UploadPicBean> uploadPicBeanBaseResponse, Call call, Response response) {
                            // Swaps the first remaining copy of this local path for the returned
                            // URL before recursing, so the next step and the final event see it.
                            uploadedUrls.set(uploadedUrls.indexOf(path), uploadPicBeanBaseResponse.data.getImgUrl());
                            uploadFrom(context, paths, index + 1);
                            LogUtil.logInfo("--uploadPic--", uploadPicBeanBaseResponse.data.getImgUrl());
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtils.showToast(context, e.getMessage());
                            // Stops the chain: later paths are neither uploaded nor recorded as
                            // failed, and the event's count is the number of files already
                            // uploaded.
                            failedPaths.add(path);
                            RxBus.getInstance().post(new UploadPicEvent(uploadedUrls, false, index));
                        }

                        @Override
                        public void onAfter(@Nullable BaseResponse<UploadPicBean> uploadPicBeanBaseResponse, @Nullable Exception e) {
                            super.onAfter(uploadPicBeanBaseResponse, e);
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // A picture that can't be compressed fails the chain as a failed upload does.
                    failedPaths.add(path);
                    RxBus.getInstance().post(new UploadPicEvent(uploadedUrls, false, index));
                }
            }).launch();
        }
    }

    /**
     * Typed counterpart of uploadFrom, with the same one-at-a-time recursion and the same stop on
     * the first failure.
     */
    private void uploadTypesFrom(Context context, final List<UploadPicType> uploadPicTypes, int index) {
        if (index == uploadPicTypes.size()) {
            RxBus.getInstance().post(new UploadTypePicEvent(uploadedPics, true, index));
        } else {
            final UploadPicType uploadPicType = uploadPicTypes.get(index);
            final String address = uploadPicType.getAddress();
            Luban.get(context).load(new File(address)).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(final File file) {
                    ToastUtils.showToast(context, String.format(context.getResources().getString(R.string.upload_pic_hint), (index + 1)));
                    String url = "https://api.example/web/api/index.php?r=/v2/farm-user/upload-img";
                    OkGo.post(url)
                            .tag(this)
                            .params("image", file)
                            .execute(new SignedCallback<BaseResponse<UploadPicBean>>() {

                        @Override
                        public void onSuccess(BaseResponse<UploadPicBean> uploadPicBeanBaseResponse, Call call, Response response) {

                            // Appends a new item with the original type and the returned URL; the
                            // input item is left unchanged.
                            uploadedPics.add(new UploadPicType(uploadPicType.getType(), uploadPicBeanBaseResponse.data.getImgUrl()));
                            uploadTypesFrom(context, uploadPicTypes, index + 1);
                            LogUtil.logInfo("--uploadPic--", uploadPicBeanBaseResponse.data.getImgUrl());
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtils.showToast(context, e.getMessage());
                            // Records a copy of the failed item with its type and local address;
                            // the chain stops here, and the event's count is the number already
                            // uploaded.
                            failedPics.add(new UploadPicType(uploadPicType.getType(), address));
                            RxBus.getInstance().post(new UploadTypePicEvent(uploadedPics, false, index));
                        }

                        @Override
                        public void onAfter(@Nullable BaseResponse<UploadPicBean> uploadPicBeanBaseResponse, @Nullable Exception e) {
                            super.onAfter(uploadPicBeanBaseResponse, e);

                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // A compression error is handled like a failed upload: the item is recorded
                    // and the chain stops.
                    failedPics.add(new UploadPicType(uploadPicType.getType(), address));
                    RxBus.getInstance().post(new UploadTypePicEvent(uploadedPics, false, index));
                }
            }).launch();
        }
    }
}
