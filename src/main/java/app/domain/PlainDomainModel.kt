/*
 * A domain model with no fields or behaviour, identified only by type.
 */
package app.domain

import domain.DomainModel

internal class PlainDomainModel : DomainModel
