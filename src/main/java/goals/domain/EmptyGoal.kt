/*
 * Declares a DomainModel implementation that holds no state and adds no members.
 */
package goals.domain

import domain.DomainModel

class EmptyGoal : DomainModel {
}
