/*
 * Pairs a nullable completed count with a nullable list of per-rule progress entries.
 */
package com.fenveria.points.data.models

data class MemberProgressModel(
    val completedCount: Long?,
    val rules: List<MemberProgressRuleModel>?
)
