/*
 * Funnels analytics tasks through one process-wide queue. enqueue either parks a task in the
 * waiting list or, once start has stored the application context, hands it to a single-thread
 * executor, so tasks run one at a time in the order they reach it. start and enqueue are both
 * synchronized on the instance, so a task enqueued while start runs either lands in the list start
 * drains or goes straight to the executor, and is never lost between the two.
 */
package com.ralnoto.tracker.legacy.features.analytics;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs analytics sends one after another on a background thread. Tasks enqueued before start()
 * has given the queue a context wait and run once it has one.
 */
public final class AnalyticsQueue {

    private static final String TAG = "Analytics";
    private static final AnalyticsQueue INSTANCE = new AnalyticsQueue();

    /**
     * One worker thread keeps sends in order, but a slow task also delays every task behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<AnalyticsTask> waiting = new ArrayList<>();
    @Nullable
    private Context context;

    private AnalyticsQueue() {
    }

    @NonNull
    public static AnalyticsQueue getInstance() {
        return INSTANCE;
    }

    public static void logDebug(@NonNull String message) {
        Log.d(TAG, message);
    }

    public synchronized void start(@NonNull Context context) {
        // Only the application context is kept, so the queue never holds on to the activity or
        // service passed in.
        this.context = context.getApplicationContext();
        // Parked tasks are submitted in the order they were enqueued; a later call to start finds
        // the list empty and only replaces the context.
        for (AnalyticsTask task : waiting) {
            submit(task, this.context);
        }
        waiting.clear();
    }

    public synchronized void enqueue(@NonNull AnalyticsTask task) {
        if (context == null) {
            waiting.add(task);
        } else {
            submit(task, context);
        }
    }

    private void submit(@NonNull AnalyticsTask task, @NonNull Context context) {
        executor.execute(() -> {
            try {
                task.execute(context);
            } catch (Exception e) {
                Log.w(TAG, "analytics task failed", e);
            }
        });
    }
}
