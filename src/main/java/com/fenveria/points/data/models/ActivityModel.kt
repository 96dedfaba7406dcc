/*
 * Carries an optional start and end time, kept as unparsed strings.
 */
package com.fenveria.points.data.models

data class ActivityModel(
    val startsAt: String?,
    val endsAt: String?,
)
