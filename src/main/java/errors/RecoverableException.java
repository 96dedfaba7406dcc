package errors;

/**
 * An error the app recovers from: the uncaught-exception handler of MainApplication shows a toast
 * for it instead of ending the process. Written from its reader (MainApplication).
 */
public class RecoverableException extends RuntimeException {

    public RecoverableException(String message) {
        super(message);
    }

    public RecoverableException(String message, Throwable cause) {
        super(message, cause);
    }
}
