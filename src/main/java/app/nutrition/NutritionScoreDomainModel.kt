/*
 * Wraps a nullable integer nutrition score as a domain model.
 */
package app.nutrition

import domain.DomainModel

data class NutritionScoreDomainModel(val value: Int?) : DomainModel
