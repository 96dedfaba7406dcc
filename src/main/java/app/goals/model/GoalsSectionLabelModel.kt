/*
 * DomainModel whose nullable label starts null; only this class can set it.
 */
package app.goals.model

import domain.DomainModel

class GoalsSectionLabelModel : DomainModel
{
    var label: String? = null
        private set
}
