// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): entry point holding the shared OkHttp 3 client.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;
    private static Application context;

    private OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static void init(Application app) {
        context = app;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Adds an interceptor every later request runs through (before its own interceptors). */
    public synchronized OkGo addInterceptor(Interceptor interceptor) {
        okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Main-thread handler that callbacks are posted to. */
    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels queued and running requests whose tag equals tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
