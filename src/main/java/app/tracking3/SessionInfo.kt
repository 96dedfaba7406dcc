/*
 * Abstract contract for a session exposing its start time and uuid string.
 */
package app.tracking3

abstract class SessionInfo {
    abstract val startTime: Long
    abstract val uuid: String
}
