/*
 * Merges a result into an input and returns an input-typed value, which may be null.
 */
package app.transform;

import androidx.annotation.Nullable;

public interface Combiner<TInput, TResult> {
    @Nullable
    TInput combine(TInput input, TResult result);
}
