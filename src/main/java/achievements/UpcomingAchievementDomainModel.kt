/*
 * Achievement item with nullable icon and name and a progress value.
 */
package achievements

import domain.DomainModel

data class UpcomingAchievementDomainModel(
    val iconCode: String?,
    val name: String?,
    val progress: Double
) : DomainModel
