// Stand-in for OkGo 2.x (com.lzy.okgo.callback.BitmapCallback): callback decoding the body as a bitmap.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        response.close();
        if (bitmap == null) throw new IllegalStateException("not an image");
        return bitmap;
    }
}
