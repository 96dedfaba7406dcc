/*
 * Wraps a possibly null integer peldenia score as a domain model.
 */
package peldenia

import domain.DomainModel

data class PeldeniaScoreDomainModel(
        val value: Int?
) : DomainModel
