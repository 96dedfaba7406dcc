package com.fenveria.network.model

import u7.c_2
import java.util.Date

/**
 * Each property maps to the JSON key given in its c_2 annotation, so renaming a property is safe
 * but changing a key string breaks parsing. Measurement fields are nullable because a record may
 * carry any subset of values; code reading them must handle null for every one.
 */
data class BloodWorkNetwork(
    @c_2("id") override val id: String,
    @c_2("kind") val kind: String,
    @c_2("subject") val subject: EntityNetwork,
    @c_2("valid") val valid: Boolean,
    @c_2("sharing") val sharing: SharingNetwork,
    @c_2("modificationTime") val modificationTime: Date,
    @c_2("time") override val time: Date,
    @c_2("originId") override val originId: String?,
    @c_2("tsc") val tsc: Float?,
    @c_2("hdl") val hdl: Float?,
    @c_2("ldl") val ldl: Float?,
    @c_2("tgl") val tgl: Float?,
    @c_2("fbg") val fbg: Float?,
    @c_2("cbg") val cbg: Float?,
    @c_2("crp") val crp: Float?,
    @c_2("a1c") val a1c: Float?,
    @c_2("cre") val cre: Float?,
    @c_2("apoA") val apoA: Float?,
    @c_2("apoB") val apoB: Float?,
    @c_2("adi") val adi: Float?,
    @c_2("fib") val fib: Float?,
    @c_2("alb") val alb: Float?,
    @c_2("gfr") val gfr: Float?,
    @c_2("cys") val cys: Float?,
    @c_2("links") override val links: List<LinkNetwork>,
    @c_2("source") override val source: String?
) : BaseSourceNetwork()
