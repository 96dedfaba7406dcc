/*
 * DomainModel carrying one visible flag, false when no argument is given.
 */
package app.goals.model

import domain.DomainModel

class GoalsVisibilityModel(val visible: Boolean = false) : DomainModel
