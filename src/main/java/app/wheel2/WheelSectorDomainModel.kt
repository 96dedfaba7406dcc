/*
 * One wheel sector: its key and an optional integer value.
 */
package app.wheel2

internal data class WheelSectorDomainModel(val key: WheelSectorKey, val value: Int?)
