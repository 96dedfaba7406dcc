package com.ralnoto.tracker.legacy.utils

import java.util.Calendar

/**
 * The same calendar day: same year and day of the year.
 */
fun Calendar.isSameDayOfYear(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

/**
 * The same month of the same year.
 */
fun Calendar.isSameMonth(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.MONTH) == other.get(Calendar.MONTH)
