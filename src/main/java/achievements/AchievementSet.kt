package achievements

import domain.DomainModel

/**
 * The achievements the achievements section shows as upcoming, in display order.
 */
data class AchievementSet(val achievements: List<UpcomingAchievementDomainModel>) : DomainModel
