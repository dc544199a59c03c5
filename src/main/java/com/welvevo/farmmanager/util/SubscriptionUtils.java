/*
 * Cancels an RxJava subscription given a possibly null or already ended one, so teardown code can
 * call it without tracking state.
 */
package com.welvevo.farmmanager.util;

import rx.Subscription;

public class SubscriptionUtils {

    /**
     * Ends the subscription if there is one still running.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
