/*
 * Category filter state: the category now selected and all categories offered.
 */
package goals.domain

import domain.DomainModel

data class GoalFilter(
    val activeCategory: String,
    val categories: List<String>
) : DomainModel
