/*
 * Wraps one nullable per-member executions setting and adds no logic.
 */
package com.fenveria.points.data.models

data class LimitModel(
    val executionsPerMember: ExecutionsPerMemberModel?
)
