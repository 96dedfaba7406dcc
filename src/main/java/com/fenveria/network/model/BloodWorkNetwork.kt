package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Each property maps to the JSON key given in its SerializedName annotation, so renaming a property is safe
 * but changing a key string breaks parsing. Measurement fields are nullable because a record may
 * carry any subset of values; code reading them must handle null for every one.
 */
data class BloodWorkNetwork(
    @SerializedName("id") override val id: String,
    @SerializedName("kind") val kind: String,
    @SerializedName("subject") val subject: EntityNetwork,
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("sharing") val sharing: SharingNetwork,
    @SerializedName("modificationTime") val modificationTime: Date,
    @SerializedName("time") override val time: Date,
    @SerializedName("originId") override val originId: String?,
    @SerializedName("tsc") val tsc: Float?,
    @SerializedName("hdl") val hdl: Float?,
    @SerializedName("ldl") val ldl: Float?,
    @SerializedName("tgl") val tgl: Float?,
    @SerializedName("fbg") val fbg: Float?,
    @SerializedName("cbg") val cbg: Float?,
    @SerializedName("crp") val crp: Float?,
    @SerializedName("a1c") val a1c: Float?,
    @SerializedName("cre") val cre: Float?,
    @SerializedName("apoA") val apoA: Float?,
    @SerializedName("apoB") val apoB: Float?,
    @SerializedName("adi") val adi: Float?,
    @SerializedName("fib") val fib: Float?,
    @SerializedName("alb") val alb: Float?,
    @SerializedName("gfr") val gfr: Float?,
    @SerializedName("cys") val cys: Float?,
    @SerializedName("links") override val links: List<LinkNetwork>,
    @SerializedName("source") override val source: String?
) : BaseSourceNetwork()
