/*
 * Data class wrapping an optional integer sleep score, compared by value.
 */
package app.domain.model

import domain.DomainModel

data class SleepScoreDomainModel(
    val value: Int?
) : DomainModel
