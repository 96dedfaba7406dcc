/*
 * Carries one blood-work record to upload, with a required time, a non-null originId and fewer
 * measurement fields than the downloaded record model.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Measurements default to null, so callers name only the values they have; each JSON key matches
 * the one the downloaded record model uses.
 */
data class BloodWorkToUploadNetwork(
    @SerializedName("time") override val time: Date,
    @SerializedName("originId") override val originId: String,
    @SerializedName("hdl") val hdl: Float? = null,
    @SerializedName("ldl") val ldl: Float? = null,
    @SerializedName("tgl") val tgl: Float? = null,
    @SerializedName("fbg") val fbg: Float? = null,
    @SerializedName("cbg") val cbg: Float? = null,
    @SerializedName("a1c") val a1c: Float? = null,
    @SerializedName("alb") val alb: Float? = null,
    @SerializedName("source") override val source: String?
) : BaseUploadResource()
