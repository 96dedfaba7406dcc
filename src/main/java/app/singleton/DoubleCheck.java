package app.singleton;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Caches the first value from a delegate provider; get is thread safe and the delegate runs at
 * most once unless it calls get again re-entrantly.
 */
public final class DoubleCheck<T> implements Provider<T> {
  /**
   * A private sentinel, so a stored null still counts as initialized.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;

  private volatile Object cachedValue = UNINITIALIZED;

  private DoubleCheck(Provider<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns a {@link Provider} that caches the value from the given delegate provider.
   */
  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
    Preconditions.checkNotNull(delegate);
    // Wrapping an existing DoubleCheck again would add a lock without changing behaviour, so it is
    // returned as is.
    return delegate instanceof DoubleCheck ? delegate
        : new DoubleCheck<T>(delegate);
  }

  @Override
  public T get() {
    // Reading the volatile field once lets initialized calls skip the lock.
    Object result = cachedValue;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Reread under the lock because another thread may have stored the value meanwhile.
        result = cachedValue;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // A re-entrant get from inside the delegate may already have stored a value; the check
          // rejects a different one.
          cachedValue = checkCircularResult(cachedValue, result);
          // release the reference to the delegate, so that it can be garbage collected
          delegate = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * Returns the new value when nothing was stored yet or the same object was stored; a different
   * object throws.
   */
  public static Object checkCircularResult(Object oldResult, Object newResult) {
    boolean oldResultSet = oldResult != UNINITIALIZED;
    if (oldResultSet && oldResult != newResult) {
      // A value was already stored during a re-entrant call and differs from this one.
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + oldResult
              + " & "
              + newResult
              + ". This is likely due to a circular dependency.");
    }
    return newResult;
  }
}
