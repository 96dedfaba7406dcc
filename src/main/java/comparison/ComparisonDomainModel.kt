/*
 * Pairs a health score with an average score; either may be null.
 */
package comparison

import domain.DomainModel

data class ComparisonDomainModel(
    val healthScore: Int?,
    val averageHealthScore: Int?
) : DomainModel
