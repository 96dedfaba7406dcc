/*
 * DomainModel wrapping a category string kept private, so unreadable from outside.
 */
package app.goals.model

import domain.DomainModel

class GoalsCategoryModel(private val goalsCategory: String) : DomainModel
