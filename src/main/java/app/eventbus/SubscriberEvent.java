package app.eventbus;

/**
 * Pairs an {@link EventBus} with an event object.
 *
 */

public final class SubscriberEvent {
    public final EventBus eventBus;
    public final Object event;

    public SubscriberEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }
}
