package app.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to pass the events between the threads and poster.
 *
 */
final class PendingPost {

    Object event;
    Subscription subscription;
    /**
     * Link to the next post in the queue chain; cleared on obtain and on recycle.
     */
    PendingPost next;
    private static final List<PendingPost> POOL = new ArrayList<>();

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    //get current pending event for subscriber and event
    static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (POOL) {
            int size = POOL.size();
            if (size > 0) {
                PendingPost pendingPost = POOL.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    //recycles the pending post
    static void recycle(PendingPost pendingPost) {
        // Cleared so pooled posts keep no event or subscriber reachable.
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (POOL) {
            // Don't let the pool grow indefinitely
            if (POOL.size() < 10000) {
                POOL.add(pendingPost);
            }
        }
    }

}
