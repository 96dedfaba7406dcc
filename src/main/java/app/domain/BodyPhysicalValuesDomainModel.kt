/*
 * Holds optional body measurements as a domain model; every field defaults to null.
 */
package app.domain

import domain.DomainModel

data class BodyPhysicalValuesDomainModel(
    val weight: Double? = null,
    val bmi: Double? = null,
    val waist: Double? = null,
    val fatMass: Double? = null,
    val height: Double? = null,
) : DomainModel
