/*
 * Gson fills this read-only sleep record from JSON, taking each property from the key in its
 * SerializedName annotation. It extends BaseSourceNetwork by overriding the id, time, originId,
 * links and source members. It also nests a subject entity and a SharingNetwork object.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only source is declared nullable; every other property has a non-null Kotlin type.
 */
data class SleepNetwork(

    @SerializedName(value = "id")
    override val id: String,

    @SerializedName(value = "kind")
    val kind: String,

    @SerializedName(value = "subject")
    val subject: EntityNetwork,

    @SerializedName(value = "valid")
    val valid: Boolean,

    @SerializedName(value = "sharing")
    val sharing: SharingNetwork,

    @SerializedName(value = "modificationTime")
    val modificationTime: Date,

    @SerializedName(value = "time")
    override val time: Date,

    @SerializedName(value = "endTime")
    val endTime: Date,

    @SerializedName(value = "originId")
    override val originId: String,

    @SerializedName(value = "bed")
    val bed: Int,

    @SerializedName(value = "asleep")
    val asleep: Int,

    @SerializedName(value = "awoken")
    val awoken: Int,

    @SerializedName(value = "efficiency")
    val efficiency: Float,

    @SerializedName(value = "healthscore")
    val healthscore: String,

    @SerializedName(value = "links")
    override val links: List<LinkNetwork>,

    @SerializedName(value = "source")
    override val source: String?

) : BaseSourceNetwork()
