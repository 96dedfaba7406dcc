package app.goals5

import goals.domain.CatalogGoalLevel
import domain.DomainModel

/**
 * A completed catalog goal. Only id and key are required.
 */
data class CompletedGoalDomainModel(
    /** The id of this goal. */
    val id: String,

    /** The code name of this goal. */
    val key: String,

    /** The title of this goal. */
    val title: String?,

    /** The image uri of the goal. */
    val imageUri: String?,

    /** The completion time of the goal. */
    val completionTime: String?,

    /** The level of the goal. */
    val level: CatalogGoalLevel?
) : DomainModel
