package app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;

/**
 * The bus the posters deliver for: it runs their queued posts on its executor and invokes the
 * subscriber method of each post. Written from the posters (AsyncPoster, BackgroundPoster,
 * HandlerPoster), configured through EventBusOptions.
 */
public class EventBus {

    private final ExecutorService executorService;

    EventBus(EventBusOptions options) {
        executorService = options.executor;
    }

    ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Delivers a queued post unless its subscriber has unregistered meanwhile; the post goes back
     * to the pool first.
     */
    void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        PendingPost.recycle(pendingPost);
        if (subscription.active) {
            try {
                subscription.method.invoke(subscription.subscriber, event);
            } catch (InvocationTargetException e) {
                throw new EventBusException("Invoking subscriber failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Unexpected exception", e);
            }
        }
    }
}
