/*
 * Marker event with no data; its type alone signals that a sync completed.
 */
package app.state3;

public class SyncCompletedEvent {
}
