/*
 * Value object pairing a balance with a uri, compared by value instead of identity.
 */
package app.model2

import domain.DomainModel

class EarningHeaderDomainModel (
    private val balance: Double,
    private val uri: String) : DomainModel
{
    fun getBalance() = balance

    fun getUri() = uri

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is EarningHeaderDomainModel) return false

        // compareTo matches Double.hashCode: NaN equals NaN, but 0.0 and -0.0 are unequal.
        if (balance.compareTo(other.balance) != 0) return false
        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = balance.hashCode()
        result = 31 * result + uri.hashCode()
        return result
    }

    override fun toString(): String
    {
        return "EarningHeaderDomainModel(balance=$balance, uri=$uri)"
    }
}
