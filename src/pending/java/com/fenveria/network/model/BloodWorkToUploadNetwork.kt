package com.fenveria.network.model

import u7.c_2
import java.util.Date

/**
 * Only a subset of the measurements can be sent, and each defaults to null so callers pass just
 * the values they have. originId is non-null here, unlike the received record.
 */
data class BloodWorkToUploadNetwork(
    @c_2("time") override val time: Date,
    @c_2("originId") override val originId: String,
    @c_2("hdl") val hdl: Float? = null,
    @c_2("ldl") val ldl: Float? = null,
    @c_2("tgl") val tgl: Float? = null,
    @c_2("fbg") val fbg: Float? = null,
    @c_2("cbg") val cbg: Float? = null,
    @c_2("a1c") val a1c: Float? = null,
    @c_2("alb") val alb: Float? = null,
    @c_2("source") override val source: String?
) : BaseUploadResource()
