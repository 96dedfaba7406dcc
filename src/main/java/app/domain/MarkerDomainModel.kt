/*
 * A domain model with no fields, distinguished only by its type.
 */
package app.domain

import domain.DomainModel

internal class MarkerDomainModel : DomainModel
