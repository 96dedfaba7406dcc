/*
 * Has the same single nullable field as LimitModel but is a distinct type.
 */
package com.fenveria.points.data.models

data class LimitUsageModel(
    val executionsPerMember: ExecutionsPerMemberModel?
)
