package app.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Posts events on the thread of the given looper.
 *
 *
 */
final class HandlerPoster extends Handler {

    private final PendingPostQueue queue;
    private final int maxMillisInsideHandler;
    private final EventBus eventBus;
    /**
     * True while a drain message is queued or running, so at most one is pending at a time.
     */
    private boolean handlerActive;

    HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInsideHandler) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInsideHandler = maxMillisInsideHandler;
        queue = new PendingPostQueue();
    }

    //add in queque on the top of loop
    void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            //push handler on the top this queue of events.
            if (!handlerActive) {
                handlerActive = true;
                // A false return means the looper is quitting and the event would never be
                // delivered.
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    //read current event in the queue and post from it.
    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();

            //loop post the events while on the top of looper
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    // This second poll under the same lock as enqueue keeps a post added just now
                    // from being left without a message.
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }

                //post event
                eventBus.invokeSubscriber(pendingPost);

                //if the event on top process more than maxsize allocated
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Hands the looper back once the budget is spent. For example, with 10 ms a long
                // burst goes on in the next message and other messages run in between.
                if (timeInMethod >= maxMillisInsideHandler) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a follow-up message was sent; a subscriber exception clears it,
            // so the next enqueue sends a new message.
            handlerActive = rescheduled;
        }
    }

}
