/*
 * Pairs the active frequency with the list offered, compared by value.
 */
package app.model2

import domain.DomainModel

class FrequencyFilterDomainModel (
    private val active: FrequencyModel,
    private val frequencies: List<FrequencyModel>) : DomainModel
{
    fun getActive()= active

    fun getFrequencies()= frequencies

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is FrequencyFilterDomainModel) return false

        // FrequencyModel does not override equals, so this matches only the very same instances;
        // the list check compares elements in order.
        if (active != other.active) return false
        if (frequencies != other.frequencies) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = active.hashCode()
        result = 31 * result + frequencies.hashCode()
        return result
    }

    override fun toString(): String
    {
        return "FrequencyFilterDomainModel(active=$active, frequencies=$frequencies)"
    }
}
