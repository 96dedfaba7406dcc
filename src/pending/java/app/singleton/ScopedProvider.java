package app.singleton;

import providers.Provider;

/**
 * Marks a Provider as scoped; it adds no methods.
 */
public interface ScopedProvider<T> extends Provider<T> {
}
