/*
 * Single-method test on a value of type T, returning a boolean.
 */
package app.listeners;

public interface Predicate<T> {

    boolean apply(T type);
}
