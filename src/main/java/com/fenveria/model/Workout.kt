/*
 * One workout with its activity, start time and segments; the end time, duration, distance, climb
 * and location may be absent.
 */
package com.fenveria.model

data class Workout(
    val id: String,
    val startTime: Long,
    val endTime: Long?,
    val activity: String,
    val segments: List<Segment>,
    val duration: Int? = null,
    val ascent: Float? = null,
    val descent: Float? = null,
    val distance: Float? = null,
    val location: SimpleLocation? = null
)
