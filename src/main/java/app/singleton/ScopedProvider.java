/*
 * Marks a Provider as scoped without adding any methods of its own.
 */
package app.singleton;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
