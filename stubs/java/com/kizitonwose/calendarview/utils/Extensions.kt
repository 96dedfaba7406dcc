/*
 * Stand-in for kizitonwose CalendarView 1.x (com.github.kizitonwose:CalendarView, JitPack only; the served 2.x
 * has other packages and another API). Only what the code uses, kept small.
 */
package com.kizitonwose.calendarview.utils

import java.time.YearMonth

val YearMonth.next: YearMonth
    get() = this.plusMonths(1)

val YearMonth.previous: YearMonth
    get() = this.minusMonths(1)
