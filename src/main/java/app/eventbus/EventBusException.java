/*
 * Unchecked exception for event-bus failures, with or without a cause; HandlerPoster throws it
 * when a handler message cannot be sent.
 */
package app.eventbus;

/**
 * EventBus Exception class
 */

public class EventBusException extends RuntimeException {

    public EventBusException(String message) {
        super(message);
    }

    public EventBusException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
