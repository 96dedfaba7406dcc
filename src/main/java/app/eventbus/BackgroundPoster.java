/*
 * Runs queued subscriber calls one after another inside a single task on the bus executor. enqueue
 * adds a pending post and submits this runnable only when no drain is running, and run keeps
 * taking posts until the queue stays empty. The running flag is read and set under the instance
 * lock in enqueue and in the final empty check, so a second task is not submitted while one is
 * still draining.
 */
package app.eventbus;

final class BackgroundPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    /**
     * True from the submit in enqueue until run finds the queue empty or ends, so later enqueue
     * calls only add to the queue.
     */
    private volatile boolean running;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!running) {
                running = true;
                eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        // Re-checking under the lock closes the race with enqueue: a post added
                        // after the unlocked poll but before running is cleared would otherwise
                        // wait with no task to run it.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                running = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                android.util.Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Clearing the flag in finally, also after an interrupt or a subscriber exception,
            // lets the next enqueue start a fresh task.
            running = false;
        }
    }

}
