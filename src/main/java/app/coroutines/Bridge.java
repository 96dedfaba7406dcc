/*
 * Static Java entry points that forward to coroutine helpers: one returns the suspended marker,
 * one passes a continuation to intercepted, one calls createCoroutineUnintercepted with a
 * two-argument block, receiver and completion.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class Bridge {
    public final static Object getCoroutineSuspended() {
        return CoroutineSuspendedKt.getCoroutineSuspended();

    }

    public final static Continuation unwrap(Continuation continuation) {
        return CoroutineIntrinsicsKt.intercepted(continuation);
    }

    public final static Continuation adapt(Function2 block, Object receiver, Continuation completion) {
        return CoroutineIntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }
}
