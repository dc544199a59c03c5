/*
 * Process-wide event bus built on one PublishSubject: post pushes any object to every current
 * subscriber, and toObservable filters by class. Events posted before a subscription are not
 * replayed to it.
 */
package com.welvevo.farmmanager.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post an event, observe the events of one class.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    /**
     * Serializing the subject lets post be called from several threads at once without breaking
     * the subject's one-at-a-time contract.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return instance;
    }

    public static RxBus getDefault() {
        return getInstance();
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType passes instances of subclasses too, cast to the requested type.
        return bus.ofType(eventType);
    }
}
