/*
 * Stateless DomainModel with no fields, told apart from others only by type.
 */
package app.goals.model

import domain.DomainModel

class EmptyGoalsModel : DomainModel
