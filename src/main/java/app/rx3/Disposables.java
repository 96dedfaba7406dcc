/*
 * Static factories for Disposable instances.
 */
package app.rx3;

import io.reactivex.internal.disposables.EmptyDisposable;
import functions.ThrowingAction;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

public final class Disposables {
    /**
     * Returns the shared instance, which already reports itself disposed.
     */
    public static io.reactivex.disposables.Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * Unlike disposed(), the result starts undisposed and does nothing when disposed.
     */
    public static io.reactivex.disposables.Disposable complete() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    /**
     * Both wrappers reject a null callback at once rather than at dispose time.
     */
    public static io.reactivex.disposables.Disposable fromAction(ThrowingAction run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new ActionDisposable(run);
    }

    public static io.reactivex.disposables.Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
