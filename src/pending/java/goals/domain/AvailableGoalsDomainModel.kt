package goals.domain

import domain.DomainModel

/**
 * Catalog goals together with the filter state that was used to select them.
 */
data class AvailableGoalsDomainModel(
    val items: List<CatalogGoalDomainModel>,
    val filterDomainModel: GoalFilterDomainModel
) : DomainModel
