/*
 * Catalog goals to list, paired with the category filter state shown alongside them.
 */
package goals.domain

import domain.DomainModel

data class AvailableGoals(
    val items: List<CatalogGoal>,
    val filterDomainModel: GoalFilter
) : DomainModel
