// Stand-in for OkGo 2.x (com.lzy.okgo.convert.Converter): turns an OkHttp response into T.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /** Runs off the main thread; a thrown exception ends the request in onError. */
    T convertSuccess(Response response) throws Exception;
}
