/*
 * Request payload that carries only a time string.
 */
package com.norvolio.network.models

data class GoalScheduleRequestBody(
    val time: String
)
