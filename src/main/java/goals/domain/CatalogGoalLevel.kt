/*
 * One level of a catalog goal: its importance, duration, period count and texts; the nullable
 * fields may be absent.
 */
package goals.domain

import domain.DomainModel

data class CatalogGoalLevel(
    val level: Int,
    val importance: Double,
    val duration: Long,
    val levelDescription: String?,
    val levelInfo: String?,
    val levelFrequency: String?,
    val levelTitle: String?,
    val periodCount: Int?,
    val isRecommended: Boolean,
    val targetValue: String?
) : DomainModel
