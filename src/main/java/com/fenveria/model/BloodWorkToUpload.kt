/*
 * Holds one timed set of blood-work readings for an origin id; any reading left unset stays null.
 */
package com.fenveria.model

import java.util.Date

data class BloodWorkToUpload(
    val time: Date,
    val originId: String,
    val hdl: Float? = null,
    val ldl: Float? = null,
    val tgl: Float? = null,
    val fbg: Float? = null,
    val cbg: Float? = null,
    val a1c: Float? = null,
    val alb: Float? = null,
    val source: String?
)
