package app.net.links;

/**
 * This exception will be thrown when client tries to make a non-GET request while offline post request mechanics
 * enabled. See {@link subscriptioncheck.SubscriptionEvents}
 */
public class OfflinePostException extends RuntimeException {
}
