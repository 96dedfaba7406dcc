/*
 * Value object holding earned points, an optional expiration date string and a flag for several
 * expiries. equals and hashCode use all three fields, so matching instances work as keys in hashed
 * collections.
 */
package app.model2

import domain.DomainModel

class PointsExpiryDomainModel (
    private val earned: Double,
    private val expirationDate: String?,
    private val multipleExpires: Boolean) : DomainModel
{
    fun getEarned() = earned

    fun getExpirationDate() = expirationDate

    fun isMultipleExpires() = multipleExpires

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is PointsExpiryDomainModel) return false

        // compareTo keeps equals consistent with Double.hashCode: NaN equals NaN, while 0.0 and
        // -0.0 differ.
        if (earned.compareTo(other.earned) != 0) return false
        if (expirationDate != other.expirationDate) return false
        if (multipleExpires != other.multipleExpires) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = earned.hashCode()
        // A null date contributes 0, so two records with no date hash alike.
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        // the flag contributes 1 or 0
        result = 31 * result + (if (multipleExpires) 1 else 0)
        return result
    }

    override fun toString(): String
    {
        return "PointsExpiryDomainModel(earned=$earned, expirationDate=$expirationDate," +
            " isMultipleExpires=$multipleExpires)"
    }
}
