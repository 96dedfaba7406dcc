/*
 * Marker domain model with no state; only its class carries meaning.
 */
package app.diet2

import domain.DomainModel

class EmptyDietSection : DomainModel
