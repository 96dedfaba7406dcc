/*
 * Holds optional resting pulse and blood pressure integers, each defaulting to null.
 */
package app.domain

import domain.DomainModel

data class HeartrateDomainModel(
    val restingBpm: Int? = null,
    val systolic: Int? = null,
    val diastolic: Int? = null,
) : DomainModel
