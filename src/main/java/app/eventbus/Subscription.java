package app.eventbus;

import java.lang.reflect.Method;

/**
 * A subscriber object with the method that receives one type of event; the posters hand it, with
 * the event, back to EventBus.invokeSubscriber.
 */
final class Subscription {

    final Object subscriber;
    final Method method;

    /**
     * Cleared when the subscriber unregisters, so queued posts for it are dropped.
     */
    volatile boolean active;

    Subscription(Object subscriber, Method method) {
        this.subscriber = subscriber;
        this.method = method;
        active = true;
    }
}
