/*
 * Request payload pairing a goal string with an integer level.
 */
package com.norvolio.network.models

data class JoinGoalRequestBody(
    val goal: String,
    val level: Int
)
