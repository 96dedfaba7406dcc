/*
 * Domain model with no fields, so only its class tells results apart.
 */
package app.domain.model

import domain.DomainModel

class NoValueDomainModelA : DomainModel
