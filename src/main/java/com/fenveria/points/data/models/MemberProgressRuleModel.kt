/*
 * Carries progress figures for one rule; every field is nullable, so readers must handle absent
 * values.
 */
package com.fenveria.points.data.models

data class MemberProgressRuleModel(
    val achievementRuleId: String?,
    val completedConsecutivePeriods: Long?,
    val consecutivePeriods: Long?,
    val currentPeriodValue: Long?,
    val periodGoal: Long?,
    val periodType: String?,
    val trigger: String?,
    val type: String?
)
