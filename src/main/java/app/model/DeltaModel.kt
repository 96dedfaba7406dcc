/*
 * Models a closed family of optional numeric deltas. Each of the nine subclasses fixes its own
 * type code, from 0 to 8, in the constructor and carries one nullable Long or Double that defaults
 * to null.
 */
package app.model

import domain.DomainModel

sealed class DeltaModel(val type: Int) : DomainModel {
    companion object Factory
    class LongDeltaZero(
        val value: Long? = null
    ) : DeltaModel(0)

    class DoubleDeltaOne(
        val value: Double? = null
    ) : DeltaModel(1)

    class LongDeltaTwo(
        val value: Long? = null
    ) : DeltaModel(2)

    class DoubleDeltaThree(
        val value: Double? = null
    ) : DeltaModel(3)

    class LongDeltaFour(
        val value: Long? = null
    ) : DeltaModel(4)

    class LongDeltaFive(
        val value: Long? = null
    ) : DeltaModel(5)

    class DoubleDeltaSix(
        val value: Double? = null
    ) : DeltaModel(6)

    class DoubleDeltaSeven(
        val value: Double? = null
    ) : DeltaModel(7)

    class DoubleDeltaEight(
        val value: Double? = null
    ) : DeltaModel(8)
}
