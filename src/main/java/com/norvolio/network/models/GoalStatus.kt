/*
 * Lists the goal states, each mapped to its lowercase string form.
 */
package com.norvolio.network.models

enum class GoalStatus(val statusName: String) {
    ONGOING("ongoing"),
    FAILED("failed"),
    GRACE("grace"),
    COMPLETED("completed"),
    /**
     * QuitGoalRequestBody sends this entry's statusName by default.
     */
    ABANDONED("abandoned")
}
