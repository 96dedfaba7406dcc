/*
 * Holds one goal level: its number, importance, optional texts, period count, duration and target
 * value.
 */
package com.norvolio.network.models

/**
 * Callers may omit duration and targetValue, which default to null.
 */
data class GoalLevelModel(
    val level: Int,
    val importance: Double,
    val levelDescription: String?,
    val levelInfo: String?,
    val levelFrequency: String?,
    val levelTitle: String?,
    val periodCount: Int?,
    val duration: Long? = null,
    val targetValue: String? = null
)
