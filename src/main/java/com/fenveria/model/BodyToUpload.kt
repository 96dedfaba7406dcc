/*
 * Carries body fields for upload; only originId is mutable, and it starts null.
 */
package com.fenveria.model

import java.util.Date

data class BodyToUpload(
    val time: Date,
    val dateOfBirth: Date,
    val sex: String,
    val height: Float,
    var originId: String? = null,
    val source: String? = null,
    val sharing: Sharing? = null
)
