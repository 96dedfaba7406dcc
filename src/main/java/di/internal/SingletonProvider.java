/*
 * Wraps a provider so that the result of its first get() is cached and returned on every later
 * call. The wrapped provider is dropped after that. Double-checked locking over the volatile
 * fields lets calls after the first skip the lock.
 */
package di.internal;

import javax.inject.Provider;

public final class SingletonProvider<T> implements Provider<T> {
    /**
     * A private sentinel unequal to any provided value, so a delegate that returns null is cached
     * as null rather than asked again.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        ResultWrapper.checkNotNull(delegate);
        // A provider that is already a SingletonProvider is returned unchanged, so wrapping twice
        // adds no second cache.
        if (delegate instanceof SingletonProvider) {
            return delegate;
        }
        return new SingletonProvider(delegate);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // The lock is reentrant, so if delegate.get() re-entered this get() and stored
                    // a value, instance is no longer the sentinel. checkRecursion then throws if
                    // that stored value differs from result.
                    instance = checkRecursion(instance, result);
                    // Once instance is set, later calls never reach delegate, so the reference can
                    // be released.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    private static Object checkRecursion(
            Object tempInstance, Object actualInstance) {
        if (tempInstance != UNINITIALIZED && tempInstance != actualInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + tempInstance
                            + " & "
                            + actualInstance
                            + ". This is likely due to a circular dependency.");
        }
        return actualInstance;
    }
}
