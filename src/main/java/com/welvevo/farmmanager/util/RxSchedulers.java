/*
 * Transformer factories for Observable.compose that move subscription work onto the io scheduler
 * and deliver emissions on the Android main thread. ioToMain, ioMain and ioToMainThread all return
 * the same kind of transformer as applySchedulers.
 */
package com.welvevo.farmmanager.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thread switches for Observable.compose.
 */
public class RxSchedulers {

    /**
     * Subscribes on the io threads, delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A fresh stateless transformer is built on every call, so one instance may be reused for
        // several streams.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn decides where the upstream subscription runs; observeOn moves only
                // the emissions after it onto the main looper.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioToMainThread() {
        return applySchedulers();
    }

    /**
     * Delivers on the main thread only.
     */
    public static <T> Observable.Transformer<T, T> mainThread() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The upstream keeps whatever thread it subscribes or emits on; only delivery
                // changes.
                return observable.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
