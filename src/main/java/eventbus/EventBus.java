/*
 * Registers a subscriber for events of a class; subscriber accepts supertypes.
 */
package eventbus;

public interface EventBus {
    public <T> void register(Class<T> cls, Subscriber<? super T> subscriber);

}
