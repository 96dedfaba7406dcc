/*
 * Trailing marker item; any two instances compare equal, with one shared hash code from its exact
 * class.
 */
package achievements

import domain.DomainModel

class PlaceholderAchievementModel : DomainModel {

    override fun equals(other: Any?): Boolean =
        other != null && PlaceholderAchievementModel::class.java == other.javaClass

    override fun hashCode(): Int = PlaceholderAchievementModel::class.java.hashCode()
}
