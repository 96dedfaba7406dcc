/*
 * Request payload whose status defaults to "abandoned", taken from GoalStatus.ABANDONED.
 */
package com.norvolio.network.models

data class QuitGoalRequestBody(
    val status: String = GoalStatus.ABANDONED.statusName
)
