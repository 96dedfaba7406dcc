/*
 * Request body for the check-in call, carrying the calendar entries to report.
 */
package com.norvolio.network.models

data class CheckInGoalRequestBody(val calendar: List<GoalCalendarDateModel>)
