/*
 * A weight reading queued for upload, with optional fat mass, origin and source.
 */
package com.fenveria.model

import java.util.Date

data class WeightToUpload(
    val time: Date,
    val mass: Float,
    var fatMass: Float? = null,
    var originId: String? = null,
    val source: String? = null
)
