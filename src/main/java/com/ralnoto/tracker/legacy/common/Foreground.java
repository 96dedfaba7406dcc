/*
 * Follows the process lifecycle through ON_START and ON_STOP and fans each change out to the
 * registered listeners. This works once the instance is added as an observer of a Lifecycle. The
 * state lives in a static flag, so isForeground reads it without an instance.
 */
package com.ralnoto.tracker.legacy.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ralnoto.tracker.legacy.utils.AppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks whether the application is in the foreground or in the background
 * and notifies the registered listeners about changes.
 */
public class Foreground implements LifecycleObserver {
    // true while the application is in the background
    private static AtomicBoolean foreground = new AtomicBoolean(true);

    private static Foreground instance;

    public static Foreground getInstance() {
        if (instance == null) {
            instance = new Foreground();
        }
        return instance;
    }

    public static boolean isForeground() {
        // This gives false before getInstance is first called, and until the first ON_START,
        // because the flag starts as true.
        return instance != null && !foreground.get();
    }

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners during the loops below without
     * a ConcurrentModificationException.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    private Foreground() {

    }

    public void addListener(ForegroundListener listener) {
        // Removing first keeps a listener from being added twice; adding one that is already
        // present moves it to the end of the order.
        listeners.remove(listener);
        listeners.add(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void becameBackground() {
        AppLog.logVerbose("LIFECYCLE_OBSERVER went background");
        // Setting the flag to true means background; the field's name is the reverse of its
        // meaning.
        foreground.set(true);
        for (ForegroundListener listener : listeners) {
            // Each listener has its own try, so one that throws is logged and the rest are still
            // notified.
            try {
                listener.onBackground();
            } catch (Exception exc) {
                AppLog.logException(exc);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void becameForeground() {
        AppLog.logVerbose("LIFECYCLE_OBSERVER went foreground");
        foreground.set(false);
        for (ForegroundListener listener : listeners) {
            try {
                listener.onForeground();
            } catch (Exception exc) {
                AppLog.logException(exc);
            }
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public interface ForegroundListener
    {
        void onForeground();

        void onBackground();
    }

}
