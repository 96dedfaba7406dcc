package eventbus;

/**
 * What EventBus.register takes for a class of events. Written from that one caller, which hands it
 * on and calls nothing on it.
 */
public interface Subscriber<T> {
}
