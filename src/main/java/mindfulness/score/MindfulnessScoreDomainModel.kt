/*
 * Wraps a nullable integer score so it can travel as a DomainModel.
 */
package mindfulness.score

import domain.DomainModel

data class MindfulnessScoreDomainModel(val value: Int?) : DomainModel
