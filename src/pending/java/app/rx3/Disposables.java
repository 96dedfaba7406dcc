package app.rx3;

import io.reactivex.internal.disposables.EmptyDisposable;
import functions.ThrowingAction;
import helpers.EmptyActions;
import helpers.ObjectChecks;

public final class Disposables {
    /**
     * Returns the shared instance, which already reports itself disposed.
     */
    public static io.reactivex.disposables.Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * Not yet disposed; disposing it runs an empty runnable once.
     */
    public static io.reactivex.disposables.Disposable complete() {
        return fromRunnable(EmptyActions.EMPTY_RUNNABLE);
    }

    public static io.reactivex.disposables.Disposable fromAction(ThrowingAction run) {
        // Null is rejected here, at creation, rather than later at dispose.
        ObjectChecks.requireNonNull(run, "run is null");
        return new ActionDisposable(run);
    }

    public static io.reactivex.disposables.Disposable fromRunnable(Runnable run) {
        ObjectChecks.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
