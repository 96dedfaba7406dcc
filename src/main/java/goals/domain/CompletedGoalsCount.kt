package goals.domain

import domain.DomainModel

/**
 * How many goals the user has completed (the joined goals whose status is completed).
 */
data class CompletedGoalsCount(val count: Int) : DomainModel
