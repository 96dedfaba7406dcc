package app.listeners;

/**
 * Receives resume and pause callbacks from the owning screen.
 */
public interface LifecycleListener {
    void onResume2();
    void onPause();
}
