/*
 * The app's Application class. On start it stores itself in static fields so code without a
 * Context can reach one, and records the screen width. It then starts OkGo and adds the
 * RequestInterceptor that every request passes through.
 */
package com.welvevo.farmmanager.base;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.net.RequestInterceptor;

/**
 * The app's Application: keeps the context and the screen width for code without a Context at
 * hand, and sets up OkGo so every request goes through the RequestInterceptor.
 */
public class BaseApplication extends Application {

    /**
     * context, appContext and instance all point to this same object.
     */
    public static Context context;
    public static Context appContext;
    public static BaseApplication instance;
    /**
     * Screen width in pixels.
     */
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = this;
        // Read once at start; it is not updated if the display changes afterwards.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // OkGo must be initialised before the interceptor is added to its instance.
        OkGo.init(this);
        OkGo.getInstance().addInterceptor(new RequestInterceptor());
    }
}
