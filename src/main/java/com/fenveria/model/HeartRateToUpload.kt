package com.fenveria.model

import java.util.Date

/**
 * Heart rate entry prepared for upload.
 **/
data class HeartRateToUpload(
        val time: Date,
        val resting: Int,
        var originId: String,
        val source: String)
