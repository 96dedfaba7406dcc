package com.fenveria.network.model

import u7.c_2
import java.util.Date

/**
 * Every flag is a non-null Boolean, except pht, which is an Int. The modificationTime and time
 * fields are separate Dates.
 */
data class AnamnesisNetwork(
    @c_2("id")
    override val id: String,
    @c_2("kind")
    val kind: String,
    @c_2("subject")
    val subject: EntityNetwork,
    @c_2("valid")
    val valid: Boolean,
    @c_2("sharing")
    val sharing: SharingNetwork,
    @c_2("modificationTime")
    val modificationTime: Date,
    @c_2("time")
    val time: Date,
    @c_2("lvh")
    val lvh: Boolean,
    @c_2("dm2")
    val dm2: Boolean,
    @c_2("hyt")
    val hyt: Boolean,
    @c_2("tht")
    val tht: Boolean,
    @c_2("afn")
    val afn: Boolean,
    @c_2("ckd")
    val ckd: Boolean,
    @c_2("stk")
    val stk: Boolean,
    @c_2("pmi")
    val pmi: Boolean,
    @c_2("chf")
    val chf: Boolean,
    @c_2("fcv")
    val fcv: Boolean,
    @c_2("fdm")
    val fdm: Boolean,
    @c_2("fmi")
    val fmi: Boolean,
    @c_2("pht")
    val pht: Int,
    @c_2("cst")
    val cst: Boolean,
    @c_2("links")
    override val links: List<LinkNetwork>
) : BaseNetwork()
