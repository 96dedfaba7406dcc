/*
 * Holds optional blood test values; each defaults to null, so any subset may be given.
 */
package app.domain

import domain.DomainModel

data class BloodworksDomainModel(
    val tsc: Double? = null,
    val ldl: Double? = null,
    val hdl: Double? = null,
    val tgl: Double? = null,
    val fbg: Double? = null,
    val hbA1cPercents: Double? = null,
) : DomainModel
