/*
 * Wheel state: score text, maximum score, per-sector values and lock, fold and error flags.
 */
package app.wheel2

import domain.DomainModel

internal data class WheelDomainModel(
    val hsValue: String,
    val maxHsValue: Int,
    val sectors: List<WheelSectorDomainModel>,
    val isLocked: Boolean,
    val isWheelFolded: Boolean,
    val isHsError: Boolean
) : DomainModel
