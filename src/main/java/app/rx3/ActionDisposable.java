/*
 * Disposable that runs its ThrowingAction once, on the first dispose; any throwable from the
 * action goes through ExceptionHelper.wrapOrThrow and is rethrown.
 */
package app.rx3;

import io.reactivex.internal.util.ExceptionHelper;
import functions.ThrowingAction;

final class ActionDisposable extends ReleasableReference<ThrowingAction> {
    ActionDisposable(ThrowingAction t) {
        super(t);
    }

    @Override
    protected void consume(ThrowingAction t) {
        try {
            t.run();
        } catch (Throwable tx) {
            throw ExceptionHelper.wrapOrThrow(tx);
        }
    }
}
