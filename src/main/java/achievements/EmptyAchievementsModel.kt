/*
 * Marker list item; any two instances compare equal and share one hash code, based on the exact
 * class.
 */
package achievements

import domain.DomainModel

class EmptyAchievementsModel : DomainModel {

    override fun equals(other: Any?): Boolean =
        other != null && EmptyAchievementsModel::class.java == other.javaClass

    override fun hashCode(): Int = EmptyAchievementsModel::class.java.hashCode()
}
