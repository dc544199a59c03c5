/*
 * OkHttp interceptor that passes each request's URL through redirect before sending it on.
 * Redirect is public and static, so code outside OkHttp can map URLs the same way.
 */
package com.welvevo.farmmanager.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server named by the system property "farm.api" (e.g.
 * http://127.0.0.1:8080): scheme, host and port are replaced, path and query are kept. Without the
 * property the request goes out as written.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = redirect(request.url());
        // Redirect returns the very same object when nothing changes, so a reference check is
        // enough to skip rebuilding the request.
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    /**
     * The URL with the scheme, host and port of "farm.api" (path and query kept); without the
     * property the same URL. Pages the app opens (WebView) go where its requests go.
     */
    public static HttpUrl redirect(HttpUrl url) {
        String api = System.getProperty("farm.api");
        // A value that does not parse makes HttpUrl.parse return null, and the URL is then left as
        // it is.
        HttpUrl base = api == null ? null : HttpUrl.parse(api);
        if (base == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }
}
