/*
 * Carries one named event with its date and type, all nullable.
 */
package com.fenveria.points.data.models

data class CustomEvent(
    val eventDate: String?,
    val eventName: String?,
    val type: String?,
)
