/*
 * Declares a domain model that carries no data at all.
 */
package garbevex

import domain.DomainModel

class EmptySmokingModel : DomainModel
