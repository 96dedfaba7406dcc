/*
 * Wraps the three callbacks in an observer that hands every event to one worker of the given
 * scheduler, logs any exception a callback throws instead of letting it reach the stream, and
 * disposes that worker once the terminal callback has run.
 */
package tm;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * A disposable observer made of three callbacks that all run on the given scheduler, in the
 * order the stream delivers them. A callback that throws is logged.
 */
public class ResultSubscriber<T> extends DisposableObserver<T> {
    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;
    private final Scheduler.Worker worker;

    public ResultSubscriber(@NonNull Consumer<? super T> onNext, @NonNull Consumer<? super Throwable> onError,
                            @NonNull Action onComplete, @NonNull Scheduler scheduler) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        // One worker per subscriber: an RxJava worker runs its tasks one at a time in the order
        // they were scheduled, so every onNext callback finishes before the terminal callback
        // starts.
        this.worker = scheduler.createWorker();
    }

    @Override
    public void onNext(@NonNull T t) {
        deliver(() -> onNext.accept(t));
    }

    @Override
    public void onError(@NonNull Throwable e) {
        deliver(() -> {
            try {
                onError.accept(e);
            } finally {
                // The finally disposes the worker even when the callback throws; that exception
                // then reaches the catch in deliver and is logged.
                worker.dispose();
            }
        });
    }

    @Override
    public void onComplete() {
        deliver(() -> {
            try {
                onComplete.run();
            } finally {
                worker.dispose();
            }
        });
    }

    private void deliver(Action action) {
        worker.schedule(() -> {
            try {
                action.run();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        });
    }
}
