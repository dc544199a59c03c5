/*
 * Base OkGo callback that signs each request and turns the encrypted reply into a BaseResponse;
 * UploadManager uses it for picture uploads. onBefore adds nonce, timestamp and signature headers
 * plus the stored userId and farmId but, unlike ApiCallback, no RequestInterceptor. convertSuccess
 * decrypts the body, reads T from the subclass's declared superclass and parses by it: a Void data
 * type goes through BaseNoDataResponse, and any other BaseResponse is returned only when its
 * status is 1.
 */
package com.welvevo.farmmanager.net.callback;

import com.google.gson.stream.JsonReader;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.util.CryptUtils;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.JsonUtils;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;
import com.welvevo.farmmanager.util.SignatureUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class SignedCallback<T> extends AbsCallback<T> {


    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        //为请求添加签名头和用户参数
        String nonce = String.valueOf(System.currentTimeMillis());
        // Two clock reads in milliseconds; the signed text is "nonce&timestamp", e.g. "123&123".
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signature = null;
        // A signing error leaves signature null, and it is still passed as the header value.
        try {
            signature = SignatureUtil.hmacSha1(String.format("%s&%s", nonce, timestamp), "YOUR_SIGNATURE_SECRET");
        } catch (Exception e) {
            //ignored;
        }
        // Ids are read from preferences on each request, so they follow the current user and farm.
        UserPrefs userPrefs = SharedPrefsUserPrefs.get(BaseApplication.context);
        request.headers("nonce", nonce)
                .headers("timestamp", timestamp)
                .headers("signature", signature)
                .params("userId", userPrefs.getUserId())
                .params("farmId", userPrefs.getFarmId());
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        String body = response.body().string();
        // T comes from the concrete subclass, e.g. the anonymous
        // SignedCallback<BaseResponse<UploadPicBean>> in UploadManager gives
        // BaseResponse<UploadPicBean> with data type UploadPicBean.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]; //获取泛型的全部信息
        BaseResponse baseResponse;
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        String decrypt = CryptUtils.decrypt(body);
        LogUtil.logInfo("解密后" + decrypt);

        InputStreamReader initialReader = new InputStreamReader(StringUtils.toStringInputStream(decrypt));
        JsonReader jsonReader = new JsonReader(initialReader);

        if (typeArgument == Void.class) {
            BaseNoDataResponse noDataResponse = JsonUtils.fromJson(jsonReader, BaseNoDataResponse.class);
            // The response is closed in each branch before returning or throwing.
            response.close();
            baseResponse = noDataResponse.toBaseResponse();
            return (T) baseResponse;
        } else if (rawType == BaseResponse.class) {
            baseResponse = JsonUtils.fromJson(jsonReader, type);
            response.close();
            if (baseResponse.status == 1) {
                return (T) baseResponse;
            } else {
                // A status other than 1 throws with the server's tips as the message.
                throw new IllegalStateException(baseResponse.tips);
            }
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }
}
