/*
 * Pairs a nullable type string with a nullable Long value.
 */
package com.fenveria.points.data.models

data class IntervalModel(
    val type: String?,
    val value: Long?,
)
