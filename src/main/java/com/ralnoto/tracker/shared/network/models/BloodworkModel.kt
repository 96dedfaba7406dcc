/*
 * Holds one set of bloodwork results along with its identifiers, timestamps, links, sharing,
 * subject, creator and client. Every property is nullable and defaults to null, so any subset of
 * fields can be supplied or left absent.
 */
package com.ralnoto.tracker.shared.network.models

/**
 * Only expirationTime is a var and can be reassigned after construction. Times stay raw Strings,
 * and cre and gfr are Int while the other measurements are Double.
 */
data class BloodworkModel(
        var expirationTime: String? = null,
        val fbg: Double? = null,
        val cbg: Double? = null,
        val hdl: Double? = null,
        val id: String? = null,
        val kind: String? = null,
        val ldl: Double? = null,
        val links: List<LinkModel>? = null,
        val modificationTime: String? = null,
        val sharing: SharingModel? = null,
        val subject: SubjectModel? = null,
        val tgl: Double? = null,
        val time: String? = null,
        val tsc: Double? = null,
        val crp: Double? = null,
        val a1c: Double? = null,
        val cre: Int? = null,
        val apoA: Double? = null,
        val apoB: Double? = null,
        val adi: Double? = null,
        val fib: Double? = null,
        val alb: Double? = null,
        val gfr: Int? = null,
        val cys: Double? = null,
        val valid: Boolean? = null,
        val creator: CreatorModel? = null,
        val client: ClientModel? = null,
        val source: String? = null
)
