/*
 * Carries a new blood pressure reading's time, values, origin and source.
 */
package com.fenveria.model

import java.util.Date

data class BloodPressureToUpload(
        val time: Date,
        val systolic: Float,
        val diastolic: Float,
        var originId: String,
        val source: String)
