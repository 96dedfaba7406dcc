/*
 * Holds one dated goal calendar value; a null or unrecognized status makes isComplete false.
 */
package com.norvolio.network.models

data class GoalCalendarDateModel(val date: String,
                                 val value: Double,
                                 val status: String?) {
    val isComplete: Boolean
        get() = status == GoalCalendarStatus.COMPLETE.statusName
}
