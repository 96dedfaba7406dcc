/*
 * Domain model holding a single physical score, which may be null.
 */
package app.health2

import domain.DomainModel

data class PhysicalScoreDomainModel(val value: Int?): DomainModel
