/*
 * Receives results of type T and a separate completion signal.
 */
package app.listeners;

public interface ResultCallback<T> {

    void onResult(T result);

    void onComplete();
}
