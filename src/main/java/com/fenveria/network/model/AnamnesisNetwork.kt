/*
 * Gson maps a JSON anamnesis record onto this data class. It holds a subject entity, sharing
 * settings, validity, two timestamps, a set of Boolean flags with the integer pht, and the links
 * that BaseNetwork requires.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is declared non-null, but Gson fills fields by reflection, so a key missing from
 * the JSON can still leave null in a non-null property.
 */
data class AnamnesisNetwork(
    @SerializedName("id")
    override val id: String,
    @SerializedName("kind")
    val kind: String,
    @SerializedName("subject")
    val subject: EntityNetwork,
    @SerializedName("valid")
    val valid: Boolean,
    @SerializedName("sharing")
    val sharing: SharingNetwork,
    @SerializedName("modificationTime")
    val modificationTime: Date,
    @SerializedName("time")
    val time: Date,
    @SerializedName("lvh")
    val lvh: Boolean,
    @SerializedName("dm2")
    val dm2: Boolean,
    @SerializedName("hyt")
    val hyt: Boolean,
    @SerializedName("tht")
    val tht: Boolean,
    @SerializedName("afn")
    val afn: Boolean,
    @SerializedName("ckd")
    val ckd: Boolean,
    @SerializedName("stk")
    val stk: Boolean,
    @SerializedName("pmi")
    val pmi: Boolean,
    @SerializedName("chf")
    val chf: Boolean,
    @SerializedName("fcv")
    val fcv: Boolean,
    @SerializedName("fdm")
    val fdm: Boolean,
    @SerializedName("fmi")
    val fmi: Boolean,
    @SerializedName("pht")
    val pht: Int,
    @SerializedName("cst")
    val cst: Boolean,
    @SerializedName("links")
    override val links: List<LinkNetwork>
) : BaseNetwork()
