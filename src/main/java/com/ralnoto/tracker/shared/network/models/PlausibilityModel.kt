/*
 * Summary statistics for a value; percentiles default to an empty list and the other fields to
 * null.
 */
package com.ralnoto.tracker.shared.network.models

data class PlausibilityModel(val mean: Double? = null, val count: Int? = null, val percentiles: List<Double> = ArrayList(), val std: Double? = null)
