/*
 * Reports whether the implementer currently holds no content at all.
 */
package app.listeners;

public interface Emptiable {

    boolean isEmpty();
}
