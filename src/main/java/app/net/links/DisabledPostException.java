package app.net.links;

/**
 * This exception will be thrown when client tries to make post request while disable post request app settings enabled
 */
public class DisabledPostException extends RuntimeException {
}
