/*
 * A catalog goal with its levels and target fields, plus two helpers that read the target; only
 * scheduleKey and reminderFrequency are var, so they can change after construction.
 */
package goals.domain

import domain.DomainModel

data class CatalogGoal(
    val key: String,
    val category: String,
    val durationDays: String,
    val title: String?,
    val imageUri: String?,
    val shortDescription: String?,
    val description: String?,
    val objectiveDescription: String?,
    val isRecommended: Boolean,
    val isPopular: Boolean,
    val levels: List<CatalogGoalLevel>,
    val target: String?,
    val targetType: String?,
    val targetValue: String?,
    val isIneligible: Boolean,
    var scheduleKey: String?,
    var reminderFrequency: String?,
) : DomainModel{

    fun hasTargetType(): Boolean{
        // Null, empty and whitespace-only types all count as absent.
        return !targetType.isNullOrBlank()
    }

    fun usesStepTracking(): Boolean{
        // Either field alone is enough: target "summaries_steps" with any targetType, or
        // targetType "steps" with any target.
        return (target == "summaries_steps" || targetType == "steps")
    }
}
