/*
 * Stand-in for kizitonwose CalendarView 1.x (com.github.kizitonwose:CalendarView, JitPack only; the served 2.x
 * has other packages and another API). Only what the code uses, kept small.
 */
package com.kizitonwose.calendarview.model

import java.io.Serializable
import java.time.LocalDate

enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner) : Serializable {
    val day: Int get() = date.dayOfMonth
}
