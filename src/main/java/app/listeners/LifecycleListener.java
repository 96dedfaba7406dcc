package app.listeners;

/**
 * Receives resume and pause callbacks from the owning screen.
 */
public interface LifecycleListener {
    void onRefreshEnabled();
    void onPause();

    /** The owner's refresh has finished (ComparisonFragment ends its parent's swipe refresh). */
    void onRefreshFinished();
}
