/*
 * Base for image loaders: a subclass loads a path of type T into an ImageView, and createImageView
 * supplies a center-cropped ImageView by default.
 */
package com.welvevo.farmmanager.adapter;

import android.content.Context;
import android.widget.ImageView;

public abstract class BaseImageLoader<T> {
    protected abstract void loadImage(Context context,ImageView imageView,T path);

    protected ImageView createImageView(Context context){
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
