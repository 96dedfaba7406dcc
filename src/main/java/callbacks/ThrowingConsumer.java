package callbacks;

import io.reactivex.functions.Consumer;

/**
 * A consumer whose accept may throw (an RxJava Consumer), as WorkoutManager's workout updates take
 * it.
 */
public interface ThrowingConsumer<T> extends Consumer<T> {
}
