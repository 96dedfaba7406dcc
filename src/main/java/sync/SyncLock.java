/*
 * Holds one shared static monitor object that callers can synchronize on.
 */
package sync;

public class SyncLock {
    public static final Object LOCK = new Object();
}
