/*
 * Stand-in for kizitonwose CalendarView 1.x (com.github.kizitonwose:CalendarView, JitPack only; the served 2.x
 * has other packages and another API). Only what the code uses, kept small.
 */
package com.kizitonwose.calendarview.model

import java.io.Serializable
import java.time.YearMonth

data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) : Serializable {
    val year: Int get() = yearMonth.year
    val month: Int get() = yearMonth.monthValue
}
