package app.net.links;

/**
 * This exception will be thrown when client tries to make a non-GET request while offline post request mechanics
 * enabled. See {@link subscription.SubscriptionEvents}
 */
public class OfflinePostException extends RuntimeException {
}
