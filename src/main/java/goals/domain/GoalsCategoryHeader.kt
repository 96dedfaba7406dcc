package goals.domain

import domain.DomainModel

/**
 * The header of a goals category (its key), shown when the category has no goal suggestions.
 */
data class GoalsCategoryHeader(val category: String) : DomainModel
