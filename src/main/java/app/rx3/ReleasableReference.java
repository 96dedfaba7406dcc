/*
 * Base for disposables that hold one value and hand it to consume at most once.
 */
package app.rx3;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

abstract class ReleasableReference<T> extends AtomicReference<T> implements io.reactivex.disposables.Disposable {
    abstract protected void consume(T n);

    ReleasableReference(T t) {
        super(ObjectHelper.requireNonNull(t, "value is null"));
    }

    @Override
    public final void dispose() {
        // The plain read skips the atomic swap when already disposed; getAndSet lets only one of
        // several racing callers receive the value.
        if (get() != null) {
            T r = getAndSet(null);
            if (r != null) {
                consume(r);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
