/*
 * Converter that decrypts an API response body and parses it into T the same way as the signed
 * callbacks, but adds no headers or parameters and maps error statuses to messages. T is read from
 * the generic superclass of the concrete class, so it has to be used through a subclass that fixes
 * T, such as new ApiConverter<BaseResponse<X>>(){}. Void data yields the response built from
 * BaseNoDataResponse; BaseResponse data must carry status 1, or an IllegalStateException is
 * thrown.
 */
package com.welvevo.farmmanager.net.callback;

import com.google.gson.stream.JsonReader;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.util.CryptUtils;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.JsonUtils;
import com.welvevo.farmmanager.util.LogUtil;
import com.lzy.okgo.convert.Converter;

import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class ApiConverter<T> implements Converter<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        String body = response.body().string();
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]; //获取泛型的全部信息
        BaseResponse baseResponse;
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        String decrypt = CryptUtils.decrypt(body);
        LogUtil.logInfo("解密后" + decrypt);

        InputStreamReader initialReader = new InputStreamReader(StringUtils.toStringInputStream(decrypt));
        JsonReader jsonReader = new JsonReader(initialReader);

        // Void replies skip the status check below.
        if (typeArgument == Void.class) {
            BaseNoDataResponse noDataResponse = JsonUtils.fromJson(jsonReader, BaseNoDataResponse.class);
            response.close();
            baseResponse = noDataResponse.toBaseResponse();
            return (T) baseResponse;
        } else if (rawType == BaseResponse.class) {
            baseResponse = JsonUtils.fromJson(jsonReader, type);
            response.close();
            // Status 1 returns the response; 104, 105, 106 and 300 throw fixed messages; any other
            // status throws a message with the code and the server's tips, e.g. status 7 gives
            // both 7 and the tips text.
            switch (baseResponse.status) {
                case 1:
                    break;
                case 104:
                    throw new IllegalStateException("用户授权信息无效");
                case 105:
                    throw new IllegalStateException("用户收取信息已过期");
                case 106:
                    throw new IllegalStateException("用户账户被禁用");
                case 300:
                    throw new IllegalStateException("其他乱七八糟的等");
                default:
                    throw new IllegalStateException("错误代码：" + baseResponse.status + "，错误信息：" + baseResponse.tips);
            }
            return (T) baseResponse;
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }
}
