/*
 * Identifies a goal target by key, with optional description and type text.
 */
package com.norvolio.network.models

data class GoalTargetModel(
    val key: String,
    val description: String?,
    val type: String?
)
