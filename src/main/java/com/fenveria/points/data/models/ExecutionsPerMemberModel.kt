/*
 * Groups nullable Long counters with an IntervalModel; nothing here enforces any relation among
 * them.
 */
package com.fenveria.points.data.models

data class ExecutionsPerMemberModel(
    val currentValue: Long?,
    val interval: IntervalModel?,
    val limitValue: Long?,
    val remaining: Long?,
    val value: Long?,
)
