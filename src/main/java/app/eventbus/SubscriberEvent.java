package app.eventbus;

/**
 * Pairs an {@link EventBus} with an event object.
 *
 */

public final class SubscriberEvent {
    /**
     * This field holds the EventBus, not a Subscription.
     */
    public final EventBus subscription;
    public final Object event;

    public SubscriberEvent(EventBus subscription, Object event) {
        this.subscription = subscription;
        this.event = event;
    }
}
