/*
 * Pairs each calendar status with its lowercase string, such as complete.
 */
package com.norvolio.network.models

enum class GoalCalendarStatus(val statusName: String) {
    COMPLETE("complete"),
    INCOMPLETE("incomplete")
}
