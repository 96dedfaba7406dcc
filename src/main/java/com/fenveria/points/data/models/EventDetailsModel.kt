/*
 * Describes an event; name is the only property that cannot be null.
 */
package com.fenveria.points.data.models

data class EventDetailsModel(
    val descHeader: String?,
    val descBody: String?,
    val name: String,
    val parameter: Double?
)
