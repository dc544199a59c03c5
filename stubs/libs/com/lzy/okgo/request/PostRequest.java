// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): an HTTP POST.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(AbsCallback<?> callback) {
        return requestBuilder().post(generateRequestBody(callback)).build();
    }
}
