/*
 * Severity categories; EventBus keeps one listener list per value.
 */
package events

enum class EventLevel {
    ERROR, WARNING, LOG, NETWORK
}
