/*
 * Latest earned achievement item; every field may be null.
 */
package achievements

import domain.DomainModel

data class LatestAchievementDomainModel(
    val iconCode: String?,
    val name: String?,
    val earnedDate: String?
) : DomainModel
