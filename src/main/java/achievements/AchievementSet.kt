package achievements

import domain.DomainModel

/**
 * The user's achievements, earned and upcoming, in the order the repository ranked them.
 */
data class AchievementSet(val achievements: List<UpcomingAchievementDomainModel>) : DomainModel
